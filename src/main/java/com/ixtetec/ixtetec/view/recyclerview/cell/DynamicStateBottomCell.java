/*
 * Binds the bottom part of a post item, choosing one of the BOTTOM_TYPE_* layouts from the type
 * given at construction. The social types show like, comment and collect counts, with buttons
 * wired through the activity-scoped SocialCommonViewModel, while the text type shows the date and
 * read count instead. The cell also binds an optional topic chip, a preview of up to two comments,
 * and taps that open the post's detail page. On the social type the more button opens a popup to
 * pin, unpin or delete, each confirmed in a dialog before the request goes to
 * DynamicStateDetailViewModel and the ActionCallback is told. On the text type it offers a report
 * page.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateBottomBinding;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.logic.viewmodel.DynamicStateDetailViewModel;
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel;
import com.ixtetec.ixtetec.other.listener.CellListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.DynamicStateDetailFragment;
import com.ixtetec.ixtetec.view.ReportFragment;
import com.ixtetec.ixtetec.view.TopicDetailPageFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicStateBottomCell extends RVBaseCell<DailyData> {

    /*
      底部类型 - 文字
     */
    public static final int BOTTOM_TYPE_TEXT = 0;
    /*
      底部类型 - 具备社交组件
     */
    public static final int BOTTOM_TYPE_SOCIAL = 1;
    /*
      底部类型 - 具备社交组件，无更多数据相关信息
     */
    public static final int BOTTOM_TYPE_SOCIAL_NO_MORE = 2;
    /*
      底部类型 - 视频
     */
    public static final int BOTTOM_TYPE_VIDEO_SOCIAL = 3;

    private final IxtetecFragment mOwner;
    //是否显示评论
    private final boolean mIsShowComment;
    /**
     * One of the BOTTOM_TYPE_* constants; any other value skips both layout branches in
     * onBindViewHolder and binds only the topic, the comments and the clicks.
     */
    private final int mType;
    /**
     * May be null; a row tap is then ignored.
     */
    private final CellListener<DailyData> mListener;
    /**
     * Receives the pin and delete requests confirmed from the popup.
     */
    final DynamicStateDetailViewModel mDynamicStateDetailViewModel;

    public DynamicStateBottomCell(IxtetecFragment owner,
                                  DynamicStateDetailViewModel dynamicStateDetailViewModel,
                                  DailyData data,
                                  CellListener<DailyData> listener,
                                  int type,
                                  boolean isShowComment) {
        super(data);
        mOwner = owner;
        mListener = listener;
        mType = type;
        mIsShowComment = isShowComment;
        mDynamicStateDetailViewModel = dynamicStateDetailViewModel;
        // Taken from the owner's activity, so the owner must already be attached when the cell is
        // built, since requireActivity throws otherwise.
        mSocialCommonViewModel = SocialCommonViewModel.Companion.getInstance(owner.requireActivity());
    }

    private final SocialCommonViewModel mSocialCommonViewModel;

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemDynamicStateBottomBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;
        // 当前点赞数
        int cur_goodNum = mData.getDaily().getGoodNum();
        // 评论数量
        int commentNum = mData.getDaily().getCommentNum();
        // 收藏数量
        int collectionNum = mData.getDaily().getCollectionNum();
        // 底部条目
        if (mType == BOTTOM_TYPE_VIDEO_SOCIAL || mType == BOTTOM_TYPE_SOCIAL || mType == BOTTOM_TYPE_SOCIAL_NO_MORE) {
            binding.constraintLayoutBottomInfo.setVisibility(View.VISIBLE);
            binding.tvBottomInfo.setVisibility(View.INVISIBLE);
            binding.tvGoodCount.setText(String.valueOf(cur_goodNum));
            binding.tvCommentsCount.setText(String.valueOf(commentNum));
            binding.tvCollectCount.setText(String.valueOf(collectionNum));
            // Comment rows are made visible here because the text type hides them and rows of this
            // layout are reused; the comment block further down may hide the second row again.
            binding.tvCommentUsername1.setVisibility(View.VISIBLE);
            binding.tvCommentUsername2.setVisibility(View.VISIBLE);
            binding.tvCommentContent1.setVisibility(View.VISIBLE);
            binding.tvCommentContent2.setVisibility(View.VISIBLE);

            // The no-more and video types hide the more button with INVISIBLE, which keeps its
            // space in the layout; only the plain social type can pin or delete.
            if (mType == BOTTOM_TYPE_SOCIAL_NO_MORE || mType == BOTTOM_TYPE_VIDEO_SOCIAL) {
                // 隐藏更多按钮
                binding.ivMore.setVisibility(View.INVISIBLE);
            } else {
                binding.ivMore.setVisibility(View.VISIBLE);
                // 更多按钮
                binding.ivMore.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        // 展示底部 - 第一个数据源
                        showBottomPopupWindow();
                    }
                });
            }

            // 点赞按钮点击事件
            mSocialCommonViewModel.bindGoodDailyButton(mOwner, binding.ivGood, binding.tvGoodCount,
                    mData.getDaily().getId(),
                    -1L,
                    mData.isGood(),
                    mData.getDaily().getGoodNum(),
                    R.drawable.ic_heart,
                    R.drawable.ic_heart_checked,
                    null);
            // 收藏
            mSocialCommonViewModel.bindCollectionDailyButton(mOwner, binding.ivCollect, binding.tvCollectCount,
                    mData.getDaily().getId(), mData.isCollection(), mData.getDaily().getCollectionNum(),
                    R.drawable.icon_collection, R.drawable.icon_collection2,
                    null);
        } else if (mType == BOTTOM_TYPE_TEXT) {
            // The text type swaps the counts block for a single info line and always offers the
            // more button, which here leads to reporting.
            binding.constraintLayoutBottomInfo.setVisibility(View.INVISIBLE);
            binding.tvBottomInfo.setVisibility(View.VISIBLE);
            binding.ivMore.setVisibility(View.VISIBLE);
            // 评论内容不需要显示
            binding.tvCommentUsername1.setVisibility(View.GONE);
            binding.tvCommentUsername2.setVisibility(View.GONE);
            binding.tvCommentContent1.setVisibility(View.GONE);
            binding.tvCommentContent2.setVisibility(View.GONE);

            /*
             * 更多按钮/举报按钮
             */
            binding.ivMore.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    // 举报
                    showBottomPopupWindow2();
                }
            });

            // The date pattern comes from a string resource and is applied to the post's time by
            // DateUtils.
            String dateTimeStr = DateUtils.TimeToDate(mOwner.getString(R.string.ixtetec_date_form_ymdahm),
                    mData.getDaily().getTime());
            int readNum = mData.getDaily().getReadNum();
            // Example: a read count of 12 gives the date string, two spaces, then '12 阅读'.
            binding.tvBottomInfo.setText(String.format("%s" + "  %s 阅读", dateTimeStr, readNum));
        }

        //话题
        if (!TextUtils.isEmpty(mData.getDaily().getName())) {
            binding.includeTopic.tvText.setText(mData.getDaily().getName());
            binding.includeTopic.getRoot().setVisibility(View.VISIBLE);
            binding.includeTopic.getRoot().setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    // Opens the topic page with the post's topic, topic name and classify values.
                    mOwner.getRootFragment().AddFragment(R.id.actmain_fragments,
                            TopicDetailPageFragment.Companion.getInstance(mData.getDaily().getTopic(), mData.getDaily().getName(), mData.getDaily().getClassify()));
                }
            });
        } else {
            // The text is cleared and the chip hidden when the post has no topic name, so a reused
            // row does not show an old topic.
            binding.includeTopic.tvText.setText(null);
            binding.includeTopic.getRoot().setVisibility(View.GONE);
        }

        //评论语句
        if (mIsShowComment && mData.getComments() != null && mData.getComments().size() > 0) {
            // Shown only when comments are enabled for this cell and the post has at least one; at
            // most the first two are previewed.
            binding.clComment.setVisibility(View.VISIBLE);

            CommentData firstComment = mData.getComments().get(0);
            // User names are shown with a trailing colon, so a name X appears as 'X:'.
            binding.tvCommentUsername1.setText(String.format("%s:", firstComment.getUserName()));
            binding.tvCommentContent1.setText(firstComment.getContent());

            if (mData.getComments().size() > 1) {
                CommentData secondComment = mData.getComments().get(1);
                binding.tvCommentUsername2.setText(String.format("%s:", secondComment.getUserName()));
                binding.tvCommentContent2.setText(secondComment.getContent());
            } else {
                // With exactly one comment the second row is hidden; this runs after the type
                // branch, so it overrides the VISIBLE set there.
                binding.tvCommentUsername2.setVisibility(View.GONE);
                binding.tvCommentContent2.setVisibility(View.GONE);
            }
            //点击评论查看该说说所有评论
            binding.clComment.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    //跳转到动态说说详情
                    gotoDynamicStateDetail(mData);
                }
            });
        } else {
            binding.clComment.setVisibility(View.GONE);
            // The listener is cleared along with hiding the block, so a reused row does not keep a
            // stale jump to another post.
            binding.clComment.setOnClickListener(null);
        }

        //点击评论跳转说说详情
        binding.ivComments.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                //跳转到动态说说详情
                gotoDynamicStateDetail(mData);
            }
        });

        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mListener != null) {
                    // Hands the whole post data to the list's listener.
                    mListener.itemOnClick(mData);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        ItemDynamicStateBottomBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;

        if (!payloads.isEmpty()) {
            Bundle bundle = (Bundle) payloads.get(0);
            bundle.getBoolean("isGood");
            bundle.getBoolean("isCollection");
        }
    }

    // 回调
    ActionCallback mActionCallback;

    /*
      设置回调
     */
    public void setActionCallback(ActionCallback actionCallback) {
        // Optional; when it is unset, confirmed pin and delete still send their requests but no
        // callback is told.
        mActionCallback = actionCallback;
    }

    /**
     * 展示底部PopupWindow - 数据源1
     */
    private void showBottomPopupWindow() {
        //置顶状态
        boolean isTop = mData.getDaily().isIsTop();
        // Labels are built as [pin-or-unpin, delete], and the tapped item is matched back to its
        // index with indexOf, so the order of this list decides the action. The pin state is read
        // once here, so the label, the dialog and the request all use the state at popup time.
        String strDelete = mOwner.getResources().getString(R.string.ixtetec_dynamic_state_delete);
        // 置顶/取消置顶
        String strTop = isTop ?
                mOwner.getResources().getString(R.string.ixtetec_dynamic_state_cancel_top) :
                mOwner.getResources().getString(R.string.ixtetec_dynamic_state_top);
        List<String> strings = new ArrayList<>(
                Arrays.asList(strTop, strDelete));
        PopupWindowCustom custom = new PopupWindowCustom.Builder(mOwner.requireActivity())
                .setStrings(strings)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .build();
        custom.showBottom(mOwner.requireActivity().getWindow().getDecorView());
        custom.setListItemOnClickListener(model -> {
            // A label not found in the list gives -1 and matches no branch, so the tap only
            // dismisses the popup.
            int current_index = strings.indexOf(model);
            // 让当前弹窗消失
            custom.dismiss();
            // 逻辑处理
            if (current_index == 0) {
                // 置顶/取消置顶确认框弹出 - TIP 置顶/取消置顶
                String activeName = "" + strTop;
                // The tip is a format resource with the pin or unpin label put into it.
                String tip = String.format(mOwner.getString(R.string.ixtetec_dynamic_state_top_tips), strTop);
                DialogConfirm.ShowDialog(mOwner.requireActivity(), activeName, tip, 0, new DialogConfirm.Callback() {
                    // Confirm sends the opposite of the current pin state, so a pinned post sends
                    // false, and then tells the ActionCallback right after the request call
                    // returns.
                    @Override
                    public void OnConfirm() {
                        // 请求后台置顶/取消置顶接口
                        mDynamicStateDetailViewModel.sendTopDaily(mData.getDaily().getId(), !isTop);

                        if (mActionCallback != null) {
                            mActionCallback.onClickTop();
                        }
                    }

                    @Override
                    public void OnCancel() {
                    }
                });
            } else if (current_index == 1) {
                // 删除确认框弹出 - TIP
                String tip = mOwner.getString(R.string.ixtetec_dynamic_state_delete_tips);
                // Delete uses an empty title; on confirm the delete request is sent with the post
                // id before the ActionCallback is told.
                DialogConfirm.ShowDialog(mOwner.requireActivity(), "", tip, 0, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        // 请求后台删除接口
                        mDynamicStateDetailViewModel.sendDeleteDaily(mData.getDaily().getId());

                        if (mActionCallback != null) {
                            mActionCallback.onClickDelete();
                        }
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
            }

        });
    }

    /**
     * 展示底部PopupWindow - 数据源2
     */
    private void showBottomPopupWindow2() {
        // Popup for the text type with [report, cancel]. Only index 0 acts, opening the report
        // page for the post's user id and post id, while cancel just dismisses.
        String strImpeach = mOwner.getString(R.string.ixtetec_personal_page_impeach);
        List<String> strings = new ArrayList<>(
                Arrays.asList(strImpeach, mOwner.getString(R.string.cancel)));
        PopupWindowCustom custom = new PopupWindowCustom.Builder(mOwner.requireActivity())
                .setStrings(strings)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .build();
        custom.showBottom(mOwner.requireActivity().getWindow().getDecorView());
        custom.setListItemOnClickListener(model -> {
            int current_index = strings.indexOf(model);
            // 让当前弹窗消失
            custom.dismiss();
            // 逻辑处理
            if (current_index == 0) {
                // 选择了“举报”
                mOwner.getRootFragment().AddFragment(R.id.actmain_fragments,
                        ReportFragment.Companion.getInstanceFromDynamic(mData.getDaily().getUserId(), mData.getDaily().getId()));
            }
        });
    }

    //跳转动态说说详情
    private void gotoDynamicStateDetail(DailyData data) {
        // Opens the post detail page in the root fragment's container for the post's user id and
        // post id.
        mOwner.getRootFragment().AddFragment(R.id.actmain_fragments,
                DynamicStateDetailFragment.getInstance(data.getDaily().getUserId(), data.getDaily().getId(), true));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_bottom;
    }

    /*
      回调 - 操作
     */
    public interface ActionCallback {
        //删除
        void onClickDelete();

        // 置顶
        void onClickTop();
    }

}
