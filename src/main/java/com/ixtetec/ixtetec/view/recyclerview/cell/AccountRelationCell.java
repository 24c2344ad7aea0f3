/*
 * Binds one row of an account relation list: it shows the user's avatar and name from the row
 * data, wires a follow button through the shared SocialCommonViewModel, and opens that user's
 * personal page when the row is tapped. The follow button and the page both use the user id given
 * to the constructor, not a value read from the data, so callers must pass the id that matches the
 * data.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemAccountRelaionBinding;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class AccountRelationCell extends RVBaseCell<AccountRelationData> {

    private final IxtetecFragment mOwner;
    private final SocialCommonViewModel mSocialCommonViewModel;
    /**
     * User id that drives both the follow button and the personal page this row opens.
     */
    private final long mUserId;

    public AccountRelationCell(IxtetecFragment owner, SocialCommonViewModel socialCommonViewModel, AccountRelationData data, long userId) {
        super(data);
        mOwner = owner;
        mSocialCommonViewModel = socialCommonViewModel;
        mUserId = userId;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemAccountRelaionBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) {
            return;
        }
        Context context = binding.getRoot().getContext();
        // 用户图像
        if (TextUtil.isEmpty(mData.getUserImg())) {
            // With no image URL the default avatar is set explicitly, so a reused row does not
            // keep the previous user's picture.
            binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img);
        } else {
            GlideUtil.load(context, mData.getUserImg(), binding.ivUserIcon);
        }
        // 用户名
        binding.tvUsername.setText(mData.getUserName());
        // 关注按钮绑定
        mSocialCommonViewModel.bindFollowButton(mOwner, binding.tvFollow, mUserId, null, null);
        // Item点击跳转
        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // Pushes the profile page into the actmain_fragments container through the owning
                // fragment.
                mOwner.AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(mUserId));
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_account_relaion;
    }
}
