/*
 * Binds one card of a two-column post grid. The card shows a cover picture sized to half the
 * screen width with a clamped aspect ratio, the author's avatar and name, the text, a like button
 * and, for type 2 posts, a play overlay with a duration. Clicking the picture opens
 * DynamicStateDetailFragment for the post; clicking the avatar or name opens the author's
 * PersonalPageFragment. Likes are wired through the activity-scoped SocialCommonViewModel, and the
 * OnGoodListener set through setOnGoodListener receives whatever GoodDailyData the view model's
 * callback passes.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateInterestBinding;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.GoodDailyData;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.DynamicStateDetailFragment;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class DynamicStateInterestCell extends RVBaseCell<DailyData> {
    private IxtetecFragment mOwner;
    /**
     * Null until setOnGoodListener is called; the like callback checks for null before forwarding.
     */
    private OnGoodListener mOnGoodListener;
    private SocialCommonViewModel mSocialCommonViewModel;

    public interface OnGoodListener {
        void onGood(GoodDailyData goodDailyData);
    }

    public void setOnGoodListener(OnGoodListener onGoodListener) {
        mOnGoodListener = onGoodListener;
    }

    public DynamicStateInterestCell(IxtetecFragment owner, DailyData dailyData) {
        super(dailyData);
        mOwner = owner;
        // requireActivity throws IllegalStateException if the owner is not attached, so cells must
        // be built while the fragment has an activity.
        mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(mOwner.requireActivity());
    }

    /**
     * Width is half of the screen width minus 28 dp, and height follows the content's
     * width-to-height ratio. For portrait content the ratio is raised to at least 0.5625 (9/16);
     * otherwise it is capped at about 16/9. Example: a 1080 px screen at density 3 gives (1080 −
     * 84) / 2 = 498; content 500×2000 has rate 0.25, clamped to 0.5625, so the size is 498×885.
     */
    private Size calculateSize() {
        final float singleSpanWidth = (DisplayUtils.screenWidth - DensityUtil.dip2px(mOwner.requireContext(), 28.0f)) / 2.0f;
        // The float cast makes this a floating division. A height of 0 with positive width gives
        // Infinity, which the cap turns into 16/9.
        float rate = (float) mData.getDaily().getContentW() / mData.getDaily().getContentH();

        if (mData.getDaily().getContentH() > mData.getDaily().getContentW()) {
            rate = Math.max(0.5625f, rate);
        } else {
            rate = Math.min(rate, 1.7777778f);
        }

        return new Size((int) singleSpanWidth, (int) (singleSpanWidth / rate));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemDynamicStateInterestBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null)
            return;
        Context context = binding.getRoot().getContext();
        // Any bound or transform changes made to the root's children during this bind, such as the
        // resized image, are animated on the next layout pass.
        TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot(), new TransitionSet().addTransition(new ChangeTransform()).addTransition(new ChangeBounds()));
        // Clear the image so a recycled card does not keep the previous post's picture.
        binding.ivImage.setImageDrawable(null);
        // The post's image field is a JSON array of URLs; only the first one is loaded.
        takeFirstOneImageUrlAndLoad(mData.getDaily().getContentImage(), binding.ivImage);
        // The default avatar shows until Glide delivers the author's picture.
        binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img);
        GlideUtil.load(context, mData.getDaily().getUserImg(), binding.ivUserIcon);
        // Both width and height come from calculateSize, so the image view matches the clamped
        // ratio regardless of the layout's own values.
        ViewGroup.LayoutParams layoutParams = binding.ivImage.getLayoutParams();
        Size size = calculateSize();
        layoutParams.width = size.getWidth();
        layoutParams.height = size.getHeight();
        binding.ivImage.setLayoutParams(layoutParams);
        binding.tvContent.setText(mData.getDaily().getContentText());
        binding.tvUsername.setText(mData.getDaily().getUserName());

        // Starts from the record's liked flag and like count; each GoodDailyData the view model
        // passes back is forwarded to mOnGoodListener if one is set.
        mSocialCommonViewModel.bindGoodDailyButton(
                mOwner,
                binding.ivGood,
                binding.tvGoodCount,
                mData.getDaily().getId(),
                -1L,
                mData.isGood(),
                mData.getDaily().getGoodNum(),
                R.drawable.icon_good,
                R.drawable.icon_good2,
                goodDailyData -> {
                    if (mOnGoodListener != null) {
                        mOnGoodListener.onGood(goodDailyData);
                    }
                    return null;
                }
        );

        // Both listeners read mData when tapped, so they open pages for the post bound at that
        // moment.
        OnStandardClick detailClick = new OnStandardClick() {
            @Override
            public void click(View v) {
                mOwner.AddFragment(
                        R.id.actmain_fragments,
                        DynamicStateDetailFragment.getInstance(
                                mData.getDaily().getUserId(),
                                mData.getDaily().getId()
                        )
                );
            }
        };
        OnStandardClick personalClick = new OnStandardClick() {
            @Override
            public void click(View v) {
                mOwner.AddFragment(
                        R.id.actmain_fragments,
                        PersonalPageFragment.Companion.getInstance(
                                mData.getDaily().getUserId()
                        )
                );
            }
        };

        binding.ivImage.setOnClickListener(detailClick);
        binding.ivUserIcon.setOnClickListener(personalClick);
        binding.tvUsername.setOnClickListener(personalClick);

        // The gray cover, play icon and duration label show only for type 2 posts; GONE removes
        // them from layout for all other types.
        binding.ivGrayCover.setVisibility(mData.getDaily().getType() == 2 ? View.VISIBLE : View.GONE);
        binding.ivPlayIcon.setVisibility(mData.getDaily().getType() == 2 ? View.VISIBLE : View.GONE);
        binding.tvVideoTime.setVisibility(mData.getDaily().getType() == 2 ? View.VISIBLE : View.GONE);
        // The length is multiplied by 1000 and truncated to long before time2MMss splits it into
        // two fields. The label text is set for every post, though it shows only for type 2.
        int[] mmss = DateUtils.time2MMss((long) (mData.getDaily().getContentVideoLen() * 1000.0));
        String mmssStr;
        // Each field is zero-padded to two digits, for example {1, 5} becomes "01:05"; digits
        // follow the default locale.
        mmssStr = String.format(Locale.getDefault(), "%02d:%02d", mmss[0], mmss[1]);
        binding.tvVideoTime.setText(mmssStr);
    }

    /**
     * subscribe() is called without a scheduler, so the body runs on the calling thread during
     * subscribe and emits nothing. Gson parses the JSON into a list of strings; for input like
     * ["u1","u2"] it loads "u1" at width 256 with setAliyunSource(true).
     */
    public void takeFirstOneImageUrlAndLoad(String json, ImageView imageView) {
        Observable
                .create((ObservableOnSubscribe<Object>) emitter -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<String>>() {}.getType();
                    List<String> list = gson.fromJson(json, type);
                    // A null JSON string gives a null list, and an empty array gives an empty one;
                    // in both cases nothing is loaded and the image stays as it was cleared.
                    if (!CollectionUtil.isEmpty(list)) {
                        String data = list.get(0);
                        GlideUtil.Option options = new GlideUtil.Option().setRequestWidth(256);
                        options.setAliyunSource(true);
                        GlideUtil.load(imageView.getContext(), data, imageView, options);
                    }
                }).subscribe();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_interest;
    }
}
