/*
 * Renders one row of a school ranking list: the rank badge, avatar, name and distance in
 * kilometres. The name and distance colours depend on whether the row belongs to the current user,
 * and the badge style depends on the rank number. Each choice sets its view in every branch, so a
 * recycled row does not keep the previous row's look.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSchoolRankingBinding;
import com.ixtetec.ixtetec.logic.data.SchoolRankingData;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

import java.util.Locale;

/**
 * 校园排行榜单
 */
public class SchoolRankingCell extends RVBaseCell<SchoolRankingData.SchoolRankingDetailData> {

    /**
     * True when this row belongs to the viewing user; it switches the name and distance to
     * highlight colours.
     */
    private final boolean mIsSelf;
    /**
     * Ranking kind given by the caller. Each branch below makes the avatar visible and sets the
     * name in the same way.
     */
    private final int mRankType;

    public SchoolRankingCell(boolean isSelf, SchoolRankingData.SchoolRankingDetailData data, int rankType) {
        super(data);
        mIsSelf = isSelf;
        mRankType = rankType;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemSchoolRankingBinding bind = DataBindingUtil.bind(holder.itemView);
        if (bind == null) {
            return;
        }
        Context context = bind.getRoot().getContext();
        if (mIsSelf) {
            bind.tvName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.ixtetec_darkorange));
            bind.tvDistance.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue));
        } else {
            bind.tvName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray_text));
            bind.tvDistance.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black_text));
        }

        int ranking = mData.getRanking();
        // Ranks 1 to 3 get a medal drawable. Any other value, including 0 or a negative, gets a
        // transparent background, which also clears a medal left over from a recycled row.
        switch (ranking) {
            case 1:
                bind.tvSort.setBackgroundResource(R.drawable.icon_route_ranking_first);
                break;
            case 2:
                bind.tvSort.setBackgroundResource(R.drawable.icon_route_ranking_second);
                break;
            case 3:
                bind.tvSort.setBackgroundResource(R.drawable.icon_route_ranking_third);
                break;
            default:
                bind.tvSort.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
                break;
        }

        // A rank of 0 or below means the user has no rank and is shown as "--". For example, rank
        // 5 shows "5" and rank 0 shows "--".
        if (ranking <= 0) {
            bind.tvSort.setText("--");
        } else {
            bind.tvSort.setText(String.valueOf(ranking));
        }


        // Ranks 1 to 3 use white text on the medal images. All other ranks use black text on the
        // transparent background.
        if (ranking > 3 || ranking <= 0) {
            bind.tvSort.setTextColor(context.getResources().getColor(R.color.black_text));
        } else {
            bind.tvSort.setTextColor(context.getResources().getColor(R.color.white));
        }

        if (mRankType == 2) {
            bind.ivImage.setVisibility(View.VISIBLE);
            bind.tvName.setText(mData.getName());
        } else if (mRankType == 3) {
            bind.ivImage.setVisibility(View.VISIBLE);
            bind.tvName.setText(mData.getName());
        } else {
            bind.ivImage.setVisibility(View.VISIBLE);
            bind.tvName.setText(mData.getName());
        }

        // The distance is divided by 1000 and printed with two decimals in the default locale. For
        // example, 2500 becomes "2.50", and some locales print a comma instead of the point.
        bind.tvDistance.setText(String.format(Locale.getDefault(), "%.2f", mData.getDistance() / 1000.0f));

        // A null or empty image URL falls back to the default avatar drawable instead of loading
        // through GlideUtil.
        if (!TextUtils.isEmpty(mData.getUserImg())) {
            GlideUtil.load(context, mData.getUserImg(), bind.ivImage);
        } else {
            bind.ivImage.setImageResource(R.drawable.icon_avatar_img);
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_school_ranking;
    }
}
