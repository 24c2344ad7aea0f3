/*
 * Renders one comment row in a post's comment list: the author's avatar, name and time, the like
 * count and state, the comment text, and up to two reply previews. The cell holds the CommentData
 * (mData), the DailyData it belongs to and a Callback. onBindViewHolder fills the bound layout and
 * turns clicks on the reply, like, author and reply-area views into Callback calls that carry both
 * objects. Reply previews are spanned text in which the names are coloured and, when a reply
 * target exists, open that user's PersonalPageFragment through the owner's root fragment.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsBinding;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.List;

public class DynamicStateCommentCell extends RVBaseCell<CommentData> {
    private IxtetecFragment mOwner;
    private Context mContext;
    private Callback mCallback;
    /**
     * The post this comment belongs to; it is passed with every Callback call and can be replaced
     * through setDailyData.
     */
    private DailyData mDailyData;

    public void setDailyData(DailyData dailyData) {
        mDailyData = dailyData;
    }

    public DailyData getDailyData() {
        return mDailyData;
    }

    public DynamicStateCommentCell(IxtetecFragment owner, CommentData comment, DailyData dailyData, Callback callback) {
        super(comment);
        mOwner = owner;
        // The context is taken from the owner once, at construction, and is later used for strings
        // and colours.
        mContext = owner.getContext();
        mDailyData = dailyData;
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemDynamicStateCommentsBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;
        Context context = binding.getRoot().getContext();
        // The default avatar is set first so a reused row does not show the previous user's
        // picture while the new image loads.
        binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img);
        GlideUtil.load(context, mData.getUserImg(), binding.ivUserIcon);
        binding.tvUsername.setText(mData.getUserName());
        binding.tvTime.setText(mData.getUpdated_at());
        binding.tvGoodCount.setText(String.valueOf(mData.getGoodNum()));
        binding.ivGood.setImageResource(mData.getIsGood() ? R.drawable.icon_good2 : R.drawable.icon_good);
        binding.tvCommentText.setText(mData.getContent());
        int commentCount = mData.getCommentNum();
        binding.tvCommentReplySeeAll.setText(String.format(mContext.getString(R.string.ixtetec_dynamic_state_comments_see_all), commentCount));

        binding.ivComment.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    mCallback.onCommentReply(mDailyData, mData);
                }
            }
        });

        binding.ivGood.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    // isGood reads the icon currently shown, so the callback gets the like state
                    // as it was displayed before this tap.
                    mCallback.onGoodComment(mDailyData, mData, isGood(binding.ivGood));
                }
            }
        });

        List<CommentData> comments = mData.getComments();
        // The reply card is hidden when there are no replies. The see-all link is shown only when
        // more than two replies exist: 3 replies show it and 2 do not, since two previews already
        // cover them.
        binding.cardView.setVisibility(comments == null || comments.isEmpty() ? View.GONE : View.VISIBLE);
        if (commentCount > 2) {
            binding.tvCommentReplySeeAll.setVisibility(View.VISIBLE);
        } else {
            binding.tvCommentReplySeeAll.setVisibility(View.GONE);
        }

        if (comments != null && !comments.isEmpty()) {
            // Both preview lines start hidden so that a reused row with fewer replies than before
            // does not keep a stale second line.
            binding.tvCommentTextReply1.setVisibility(View.GONE);
            binding.tvCommentTextReply2.setVisibility(View.GONE);
            for (CommentData commentData : comments) {
                String userName = commentData.getUserName();
                String replayUsername;
                long replayUserId;
                // A reply without a reply user name is treated as answering the comment's own
                // author, so that author's name and id are used instead.
                if (TextUtil.isEmpty(commentData.getReplyUserName())) {
                    replayUsername = mData.getUserName();
                    replayUserId = mData.getUserId();
                } else {
                    replayUsername = commentData.getReplyUserName();
                    replayUserId = commentData.getReplyId();
                }
                String commentContent = commentData.getContent();
                SpannableString spannableString;
                if (TextUtils.isEmpty(replayUsername)) {
                    spannableString = new SpannableString(String.format("%s ：%s", userName, commentContent));
                } else {
                    spannableString = new SpannableString(String.format("%s 回复 %s ：%s", userName, replayUsername, commentContent));
                }
                // The author's name, from character 0 to its length, is always coloured.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The offset skips the name plus the four characters of the separator before the
                // target name. For user name "Ann" the target starts at 3 + 4 = 7, and for target
                // "Bob" indexTo is 10. When the target name is empty, indexTo equals indexFrom and
                // no target span is added.
                int indexFrom = userName.length() + 4;
                int indexTo = TextUtils.isEmpty(replayUsername) ? indexFrom : indexFrom + replayUsername.length();
                if (indexTo > indexFrom) {
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), indexFrom, indexTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the personal page of the reply's author.
                        mOwner.getRootFragment().AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(commentData.getUserId()));
                    }
                };
                ClickableSpan replySpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the personal page of the user the reply answers.
                        mOwner.getRootFragment().AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(replayUserId));
                    }
                };
                // The name links are attached only when a target name exists; with the shorter
                // format neither name is clickable.
                if (indexTo > indexFrom) {
                    spannableString.setSpan(clickableSpan, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        // 前方文字
                    spannableString.setSpan(replySpan, indexFrom, indexTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);        // 用来回复的文字
                }

                // The position is looked up with indexOf, so the first two entries fill the two
                // preview lines and the loop stops at the third.
                int index = comments.indexOf(commentData);
                if (index == 0) {
                    binding.tvCommentTextReply1.setText(spannableString);
                    binding.tvCommentTextReply1.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    binding.tvCommentTextReply2.setText(spannableString);
                    binding.tvCommentTextReply2.setVisibility(View.VISIBLE);
                } else {
                    break;
                }
            }
        }

        // The author's avatar, name and time share one listener; the reply area and the see-all
        // link share another.
        OnStandardClick onClick = new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    mCallback.onClickUserIcon(mDailyData, mData);
                }
            }
        };
        binding.tvTime.setOnClickListener(onClick);
        binding.tvUsername.setOnClickListener(onClick);
        binding.ivUserIcon.setOnClickListener(onClick);
        onClick = new OnStandardClick() {
            @Override
            public void click(View v) {
                if (mCallback != null) {
                    mCallback.onClickAllReply(mDailyData, mData);
                }
            }
        };
        binding.llReplyBackground.setOnClickListener(onClick);
        binding.tvCommentReplySeeAll.setOnClickListener(onClick);
    }

    /**
     * Returns true whenever the shown drawable's constant state differs from icon_good's, which
     * after binding means icon_good2 from the liked branch above.
     */
    private boolean isGood(ImageView ivGood) {
        if (!(ivGood.getDrawable().getConstantState() ==
                ivGood.getContext().getResources().getDrawable(R.drawable.icon_good).getConstantState())) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_comments;
    }

    /**
     * Receives user actions from the row; every method gets the post and the comment that was
     * acted on.
     */
    public interface Callback {
        // 回复一条消息
        void onCommentReply(DailyData dailyData, CommentData commentData);

        // 给评论点赞：isGood ： 原本是否点赞
        void onGoodComment(DailyData dailyData, CommentData commentData, boolean isGood);

        // 点击查看全部回复
        void onClickAllReply(DailyData dailyData, CommentData commentData);

        // 点击用户的头像、用户名或时间
        void onClickUserIcon(DailyData dailyData, CommentData commentData);
    }
}
