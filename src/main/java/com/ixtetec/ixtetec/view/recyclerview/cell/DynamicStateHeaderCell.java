/*
 * Binds the header row of one post in a RecyclerView list. The row shows the author's avatar and
 * name, the date and location, the text, a lock icon and an optional follow button.
 * onBindViewHolder fills the data-bound views from the daily record held in mData. loadUserData
 * either uses the name and avatar already on that record, or fetches them through LogicMine and
 * applies the reply only while the avatar view's tag still matches the bound position. The follow
 * button is wired through the activity-scoped SocialCommonViewModel, and relation changes it
 * reports are written back into the record so later binds start from them.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateHeaderBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.other.listener.CellListener;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.DynamicStateDetailFragment;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import kotlin.jvm.functions.Function0;

public class DynamicStateHeaderCell extends RVBaseCell<DailyData> {
    private final boolean mIsShowFollowButton;
    private final boolean mIsAutoExpandContent;
    private final boolean mIsHideTime;
    /**
     * May be null; only the collapsed content text's click uses it, and that click checks for null
     * first.
     */
    private final CellListener<DailyData> mListener;
    private final IxtetecFragment mOwner;
    /**
     * Looked up through LogicMgr when the cell is created; loadUserData uses it to fetch author
     * details that the record lacks.
     */
    private final LogicMine mLogicMine = LogicMgr.Get(LogicMine.class);
    private final OnFollowListener mOnFollowListener;
    /**
     * Obtained per activity, so every cell created for fragments of the same activity works with
     * the same instance; onBindViewHolder uses it to wire the follow button.
     */
    private final SocialCommonViewModel mSocialCommonViewModel;

    /**
     * Callback contract that takes the other user's ID and a follow flag; the instance passed to
     * the constructor is kept in mOnFollowListener.
     */
    public interface OnFollowListener {
        /**
         * @param userId   对方的用户ID
         */
        void onFollow(long userId, boolean isFollow);
    }

    /**
     * The three flags are fixed for the cell's lifetime and pick the follow, content and time
     * branches of onBindViewHolder. The owner must be attached to an activity, because
     * requireActivity throws IllegalStateException otherwise while the shared view model is
     * fetched.
     */
    public DynamicStateHeaderCell(IxtetecFragment owner,
                                  DailyData dailyData,
                                  boolean isShowFollowButton,
                                  boolean isAutoExpandContent,
                                  boolean isHideTime,
                                  CellListener<DailyData> listener,
                                  OnFollowListener onFollowListener) {
        super(dailyData);
        mOwner = owner;
        mIsShowFollowButton = isShowFollowButton;
        mIsAutoExpandContent = isAutoExpandContent;
        mIsHideTime = isHideTime;
        mListener = listener;
        mOnFollowListener = onFollowListener;
        mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(owner.requireActivity());
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // When bind yields null, nothing is filled and the view keeps whatever it last showed.
        ItemDynamicStateHeaderBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null)
            return;
        Context context = binding.getRoot().getContext();
        // 加载用户数据
        loadUserData(context, binding, position);
        // 时间 地址
        String address = mData.getDaily().getLocation();
        // With the time hidden only the location is shown. Otherwise the date, formatted with the
        // ixtetec_date_form_ymdahm pattern, comes before the location, separated by one space.
        if (mIsHideTime) {
            String template = "%s";
            binding.tvTimeAndAddress.setText(String.format(template, address));
        } else {
            String time = DateUtils.TimeToDate(mOwner.getResources().getString(R.string.ixtetec_date_form_ymdahm), mData.getDaily().getTime());
            String template = "%s %s";
            binding.tvTimeAndAddress.setText(String.format(template, time, address));
        }
        // 内容
        if (mIsAutoExpandContent) {
            // Expanded mode sets the whole text with no click handling.
            binding.tvContent.setText(mData.getDaily().getContentText());
        } else {
            // Collapsed mode uses the content view's three-argument setText, passing false and a
            // handler that forwards this post to mListener when one is set.
            binding.tvContent.setText(mData.getDaily().getContentText(), false, new OnStandardClick() {
                @Override
                public void click(View v) {
                    if (mListener != null)
                        mListener.itemOnClick(mData);
                }
            });
        }
        // Open posts hide the lock with INVISIBLE rather than GONE, so the header keeps the same
        // spacing whether or not the lock shows.
        if (mData.getDaily().isIsOpen()) {
            binding.ivLock.setVisibility(View.INVISIBLE);
        } else {
            binding.ivLock.setVisibility(View.VISIBLE);
        }
        // Tapping anywhere on the header opens the author's personal page in the actmain_fragments
        // container; the user ID is read from mData at click time.
        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // 打开个人主页
                mOwner.AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(mData.getDaily().getUserId()));
            }
        });
        if (mIsShowFollowButton) {
            // In DynamicStateDetailFragment the button keeps its current visibility until the view
            // model's callback makes it visible. Elsewhere it is shown at once and seeded with the
            // block, mutual-follow and follow flags cached on the record.
            if (mOwner instanceof DynamicStateDetailFragment) {
                mSocialCommonViewModel.bindFollowButton(
                        mOwner,
                        binding.tvFollow,
                        mData.getDaily().getUserId(), () -> {
                            binding.tvFollow.setVisibility(View.VISIBLE);
                            return null;
                        }, null
                );
            } else {
                binding.tvFollow.setVisibility(View.VISIBLE);
                mSocialCommonViewModel.bindFollowButton2(
                        mOwner,
                        binding.tvFollow,
                        mData.getDaily().getUserId(),
                        mData.getDaily().getIsBlock(),
                        mData.getDaily().getIsMutualConcern(),
                        mData.getDaily().getIsConcern(),
                        accountRelationData -> {
                            // Relation updates are stored back as 1 or 0, so a later rebind of
                            // this cell, for example after scrolling, passes the current flags to
                            // bindFollowButton2.
                            mData.getDaily().setIsBlock(accountRelationData.isBlock() ? 1 : 0);
                            mData.getDaily().setIsMutualConcern(accountRelationData.isMutualConcern() ? 1 : 0);
                            mData.getDaily().setIsConcern(accountRelationData.isConcern() ? 1 : 0);
                            return null;
                        }
                );
            }
        } else {
            // INVISIBLE keeps the button's space, so headers line up with and without it.
            binding.tvFollow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the avatar to the default drawable first, so a reused view never shows another author
     * while loading. Only when the record has neither an avatar nor a name does it ask LogicMine
     * for the user's info; otherwise it uses the record's values and loads the avatar only if one
     * is present.
     */
    private void loadUserData(Context context, ItemDynamicStateHeaderBinding binding, int position) {
        binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img);
        if (TextUtil.isEmpty(mData.getDaily().getUserImg())
                && TextUtil.isEmpty(mData.getDaily().getUserName())) {
            // setTag boxes the position into an Integer, which is why the reply compares against
            // Integer.valueOf(position).
            binding.ivUserIcon.setTag(position);

            mLogicMine.SendGetOtherUserInfo(
                    mData.getDaily().getUserId(),
                    new RequestLiveData<>(data -> {
                        // The reply is applied only while the tag still equals this bind's
                        // position. Example: the view is bound at position 3 and a request goes
                        // out. The view is then rebound at position 7 with a known name, so its
                        // tag becomes null. When the reply for 3 arrives, the check fails and it
                        // is dropped.
                        if (Integer.valueOf(position).equals(binding.ivUserIcon.getTag())) {
                            binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img);
                            // The fetched avatar is loaded only when the reply has one; the name
                            // is set either way.
                            if (!TextUtil.isEmpty(data.userImg)) {
                                GlideUtil.load(context, data.userImg, binding.ivUserIcon, new GlideUtil.Option().setAliyunSource(true).setRequestWidth(128));
                            }
                            binding.tvUsername.setText(data.userName);
                        }
                        return null;
                    }),
                    false
            );
        } else {
            // Clearing the tag makes any reply still pending from an earlier bind of this view
            // fail the position check.
            binding.ivUserIcon.setTag(null);
            if (!TextUtil.isEmpty(mData.getDaily().getUserImg())) {
                // Same 128-wide request with setAliyunSource(true) as the fetched path, so both
                // paths load avatars alike.
                GlideUtil.load(context, mData.getDaily().getUserImg(), binding.ivUserIcon, new GlideUtil.Option().setAliyunSource(true).setRequestWidth(128));
            }
            binding.tvUsername.setText(mData.getDaily().getUserName());
        }
    }

    private void refreshFollowActionButton(IxtetecFragment owner, TextView actionButton, Long userId, UserData userData) {
        final int type;
        if (userData.isBlock) {
            type = 4;
        } else if (userData.isMutualConcern) {
            type = 0;
        } else if (userData.isConcern) {
            type = 1;
        } else {
            type = 2;
        }

        switch (type) {
            case 4:
                actionButton.setText(
                        owner.getString(R.string.ixtetec_my_follows_blacklist_blocked)
                );
                actionButton.setBackground(owner.getResources().getDrawable(R.drawable.rect20_transparent_stroke_gray_selector, null));
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(), R.color.gray_black_text));
                break;
            case 0:
                actionButton.setText(
                        owner.getString(R.string.ixtetec_my_fans_follow_together)
                );
                actionButton.setBackground(owner.getResources().getDrawable(R.drawable.rect20_transparent_stroke_gray_selector, null));
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(), R.color.gray_black_text));
                break;
            case 1:
                actionButton.setText(
                        owner.getString(R.string.ixtetec_my_fans_followed)
                );
                actionButton.setBackground(ActivityCompat.getDrawable(owner.requireContext(), R.drawable.rect20_transparent_stroke_gray_selector));
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(), R.color.gray_black_text));
                break;
            default:
            case 2:
                actionButton.setText(
                        owner.getString(R.string.ixtetec_my_fans_follow)
                );
                actionButton.setBackground(ActivityCompat.getDrawable(owner.requireContext(), R.drawable.rect20_blue_selector));
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(), R.color.white));
                break;
        }
        actionButton.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                switch (type) {
                    case 4:
                        // 取消拉黑
                        showDialog(owner, "是否取消拉黑", new Function0() {
                            @Override
                            public Object invoke() {
                                mOnFollowListener.onFollow(userId, false);
                                return null;
                            }
                        });
                        break;
                    case 0:
                    case 1:
                        // 取消关注
                        showDialog(owner, "是否取消关注", new Function0() {
                            @Override
                            public Object invoke() {
                                mOnFollowListener.onFollow(userId, false);
                                return null;
                            }
                        });
                        break;
                    default:
                    case 2:
                        mOnFollowListener.onFollow(userId, false);
                        break;
                }
            }
        });
        actionButton.setVisibility(View.VISIBLE);
    }

    private void showDialog(IxtetecFragment owner, String text, Function0 callback) {
        DialogConfirm.ShowDialog(owner.requireActivity(), "", text, 0, new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                callback.invoke();
            }

            @Override
            public void OnCancel() {

            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        // onBindViewHolder binds the holder's view as ItemDynamicStateHeaderBinding, so the view
        // must come from this layout.
        return R.layout.item_dynamic_state_header;
    }
}
