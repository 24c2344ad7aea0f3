/*
 * Binds one comment in a reply thread list, where position 0 is the main comment. The main comment
 * gets a white background and a link to its source. Later rows get a gray background and, unless
 * they reply to the main comment, a '回复 name ：content' prefix whose name part is colored and opens
 * that user's page. Taps on the user, reply, like and source link all go to the Callback with this
 * row's data, and the cell itself does not change the like state.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemAllReplyCommentBinding;
import com.ixtetec.ixtetec.logic.data.CommentData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.PersonalPageFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class AllReplyCommentsCell extends RVBaseCell<CommentData> {
    private final IxtetecFragment mOwner;
    // 是否回复的是主评论
    private final boolean mIsReplyMainComment;
    /**
     * Receives every tap from the row; it is called without a null check, so it must be non-null.
     */
    private final Callback mCallback;

    public AllReplyCommentsCell(IxtetecFragment owner,
                                boolean isReplyMainComment,
                                CommentData data,
                                Callback callback) {
        super(data);

        mIsReplyMainComment = isReplyMainComment;
        mOwner = owner;
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemAllReplyCommentBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;

        Context context = binding.getRoot().getContext();
        // 设置主评论背景颜色
        if (position == 0) {
            binding.vBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
            // The source link is shown only for the main comment; the listener block at the end
            // reads this visibility, so it must be set before that block runs.
            binding.tvLookSource.setVisibility(View.VISIBLE);
        } else {
            binding.vBackground.setBackgroundColor(context.getResources().getColor(R.color.ixtetec_bg_gray_light));
            binding.tvLookSource.setVisibility(View.GONE);
        }
        // 设置用户图像
        binding.ivUserIcon.setImageResource(R.drawable.icon_avatar_img);
        // Unlike the account row, the default avatar is always set first and the URL is handed to
        // GlideUtil even when it is empty.
        GlideUtil.load(context, mData.getUserImg(), binding.ivUserIcon);
        // 设置用户名
        binding.tvUsername.setText(mData.getUserName());
        // 设置评论时间
        binding.tvDate.setText(mData.getUpdated_at());
        // 设置点赞数
        binding.tvGoodCount.setText(String.valueOf(mData.getGoodNum()));
        // 设置好评按钮图像
        binding.ivGood.setImageResource(mData.getIsGood() ?
                R.drawable.icon_good2 : R.drawable.icon_good);
        // 设置用户图像、用户名、时间点击事件
        OnStandardClick userClickListener = new OnStandardClick() {
            @Override
            public void click(View v) {
                // 用户图像、用户名点击回调
                mCallback.onUserIconClick(mData);
            }
        };
        binding.tvDate.setOnClickListener(userClickListener);
        binding.tvUsername.setOnClickListener(userClickListener);
        binding.ivUserIcon.setOnClickListener(userClickListener);
        // 评论按钮点击事件
        binding.ivComment.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {

                mCallback.onCommentReply(mData);
            }
        });

        // 好评按钮点击事件
        binding.ivGood.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The like state passed on is read from the icon shown at click time, not from the
                // data: with icon_good2 shown, isGood returns true.
                mCallback.onCommentGood(mData, isGood(binding.ivGood));
            }
        });

        // The main comment and replies to it show plain content; any other row replies to another
        // reply and gets the prefixed, clickable name.
        if (position == 0 || mIsReplyMainComment) {
            // 设置评论内容
            binding.tvContent.setText(mData.getContent());
        } else {
            // 回复 xxx
            SpannableString spanText_ConversionException = new SpannableString(
                    String.format("回复 %s ：%s",
                            mData.getReplyUserName(),
                            mData.getContent()));
            // Span indices assume the two-character prefix plus a space. With reply user name
            // 'Tom' the text is '回复 Tom ：…' and the span runs from 2 to 6, covering the space and
            // 'Tom'. The reply user name must be non-null, since its length is taken.
            spanText_ConversionException.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                    2,
                    mData.getReplyUserName().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText_ConversionException.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Opens the page of the replied-to user, mData.getReplyId(), on the
                            // root fragment.
                            mOwner.getRootFragment().AddFragment(R.id.actmain_fragments, PersonalPageFragment.Companion.getInstance(mData.getReplyId()));
                        }
                    },
                    2,
                    mData.getReplyUserName().length() + 3,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvContent.setText(spanText_ConversionException);

        }

        // 点击查看原评论
        if (binding.tvLookSource.getVisibility() == View.VISIBLE) {
            binding.tvLookSource.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    mCallback.onLookSource(mData);
                }
            });
        } else {
            // Cleared on non-main rows so a recycled view that once held the main comment does not
            // keep its source-link listener.
            binding.tvLookSource.setOnClickListener(null);
        }
    }

    /**
     * Returns true when the icon shown is not the plain icon_good drawable, by comparing constant
     * states, which drawables loaded from the same resource share; any other icon, such as
     * icon_good2, counts as liked.
     */
    private boolean isGood(ImageView ivGood) {
        Drawable current = ivGood.getDrawable();
        Drawable judge_with = ivGood.getContext().getResources().getDrawable(R.drawable.icon_good);
        return current.getConstantState() != judge_with.getConstantState();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_all_reply_comment;
    }

    /**
     * Events raised by the row; each method receives this row's comment data, and onCommentGood
     * also gets the like state read from the icon.
     */
    public interface Callback {
        void onUserIconClick(CommentData data);

        void onCommentReply(CommentData data);

        void onCommentGood(CommentData data, boolean isGood);

        void onLookSource(CommentData data);
    }
}
