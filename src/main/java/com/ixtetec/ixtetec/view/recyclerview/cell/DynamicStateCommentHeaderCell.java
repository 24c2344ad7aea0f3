/*
 * Renders the header above the comment list: the comment count and two sort options, hot and time.
 * The chosen option is kept in mRankingType and shown by bolding its label. Each tap stores the
 * new option, restyles both labels and reports the choice through Callback.onRankingChanged.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsHeaderBinding;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.SpannableUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class DynamicStateCommentHeaderCell extends RVBaseCell<Integer> {
    private Context mContext;
    private DynamicStateCommentHeaderCell.Callback mCallback;
    /**
     * Starts as RANKING_TYPE_HOT and survives rebinds, so a row that is bound again keeps the
     * user's last choice.
     */
    private int mRankingType; // (0 热门 1 时间)
    public static int RANKING_TYPE_HOT = 0;
    /**
     * Equals 1, one above the hot value.
     */
    public static int RANKING_TYPE_TIME = RANKING_TYPE_HOT + 1;

    public DynamicStateCommentHeaderCell(Context context, Integer commentsCount, DynamicStateCommentHeaderCell.Callback callback) {
        super(commentsCount);
        mContext = context;
        mCallback = callback;
        mRankingType = RANKING_TYPE_HOT;
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        ItemDynamicStateCommentsHeaderBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;

        // mData is the comment count passed to the constructor; it is joined with a space and a
        // string resource, and styled through SpannableUtil's builder.
        SpannableUtil.Builder builder = SpannableUtil.getBuilder(mData + " ")
                .setForegroundColor(mContext.getResources().getColor(R.color.black_text))
                .setBold().append(mContext.getString(R.string.ixtetec_dynamic_state_comments_count));
        binding.tvCommentsCount.setText(builder.create());
        // Applied on every bind so the typefaces match the stored choice on a reused view.
        setRankingType(binding, mRankingType);

        binding.tvAccordingHot.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // A tap on the option that is already selected still restyles the labels and fires
                // the callback.
                mRankingType = RANKING_TYPE_HOT;
                setRankingType(binding, mRankingType);
                if (mCallback != null) {
                    mCallback.onRankingChanged(mRankingType);
                }
            }
        });

        binding.tvAccordingTime.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mRankingType = RANKING_TYPE_TIME;
                setRankingType(binding, mRankingType);
                if (mCallback != null) {
                    mCallback.onRankingChanged(mRankingType);
                }
            }
        });
    }

    /**
     * Bolds the label for type and sets the other to normal; any value other than the two
     * constants leaves both labels unchanged.
     */
    private void setRankingType(ItemDynamicStateCommentsHeaderBinding binding, int type) {
        if (type == RANKING_TYPE_HOT) {
            binding.tvAccordingHot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvAccordingTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (type == RANKING_TYPE_TIME) {
            binding.tvAccordingTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvAccordingHot.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_comments_header;
    }

    public interface Callback {
        // 切换了排序方式
        void onRankingChanged(int rankingType);
    }
}
