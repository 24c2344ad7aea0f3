/*
 * Draws one row per run level, showing how many users reached it, the level's target and a
 * vertical progress bar with a marker. mStaData supplies the unit choice through its type and
 * supplies the user's own distance or time. setStaData must therefore be called before rows bind.
 * Types 1 to 3 use distance and every other type uses time, in both the target text and the
 * progress.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemRunLevelBinding;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.utils.DisplayUtils;

import java.util.Locale;

public class RunLevelAdapter extends BaseRecycleAdapter<SportLevel> {

    private SportDataStatistic mStaData;

    public void setStaData(SportDataStatistic staData) {
        this.mStaData = staData;
    }

    @Override
    protected void setItemView(RecycleHolder holder, SportLevel model, int position, int viewType) {
        ItemRunLevelBinding binding;
        try {
            // The generated bind is tried first. If it throws, DataBindingUtil's binding is used,
            // and a null result skips the row.
            binding = ItemRunLevelBinding.bind(holder.itemView);
        } catch (Exception e) {
            binding = DataBindingUtil.bind(holder.itemView);
        }
        if (binding == null) return;

        if (model.userCount > 0) {
            binding.tvCount.setVisibility(View.VISIBLE);
            UtilView.setTvText(binding.tvCount, model.userCount + "人达成");
        } else {
            binding.tvCount.setVisibility(View.INVISIBLE);
        }
        UtilView.setTvText(binding.tvLv, model.name + "等级");

        switch (mStaData.type) {
            case 1:
            case 2:
            case 3:
                // The target is divided by 1000 and shown with two decimals, e.g. 5000 gives
                // "5.00" beside the km unit.
                UtilView.setTvText(binding.tvDistance, String.format(Locale.getDefault(), "%.2f", (float) model.num / 1000));
                binding.tvUnit.setText(R.string.ixtetec_dir_unit_km);
                break;
            default:
                // Integer division truncates, e.g. 150 gives "2" minutes.
                UtilView.setTvText(binding.tvDistance, String.format(Locale.getDefault(), "%d", model.num / 60));
                binding.tvUnit.setText(R.string.ixtetec_time_min1);
        }

        String timeString = (model.getTimeString());
        float progress = 0;
        // A non-null time string marks a level the user has history for; only these rows compute a
        // progress, and the others keep 0.
        if (timeString != null) { //用户有历史数据
            UtilView.setTvText(binding.tvTime, timeString);
            holder.itemView.setSelected(true);
            binding.ivPro.setVisibility(View.VISIBLE);
            progress = 0;
            switch (mStaData.type) {
                case 1:
                case 2:
                case 3:
                    progress = model.getProgress(mStaData.distance);
                    break;
                default:
                    progress = model.getProgress(mStaData.timeLen);
            }
        } else {
            UtilView.setTvText(binding.tvTime, "");
            holder.itemView.setSelected(false);
            binding.ivPro.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams indexParams = (RelativeLayout.LayoutParams) binding.ivTarget.getLayoutParams();
        // The marker moves only for progress strictly between 0 and 1. At 0, or at 1 and above, it
        // sits at the top unselected. For 0.25 the top margin is a quarter of 100 dp in pixels.
        if (progress >= 1 || progress <= 0) {
            binding.ivTarget.setSelected(false);
            indexParams.topMargin = 0;
        } else {
            binding.ivTarget.setSelected(true);
            indexParams.topMargin = (int) (DisplayUtils.dip2px(100) * progress);
        }
        RelativeLayout.LayoutParams proParams = (RelativeLayout.LayoutParams) binding.ivPro.getLayoutParams();
        // The bar height uses the same progress against 100 dp, so 0.5 gives 50 dp and 0 gives no
        // height.
        proParams.height = (int) (progress * DisplayUtils.dip2px(100));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_run_level;
    }
}
