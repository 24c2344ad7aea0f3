/*
 * Represents one reservable time slot. The data is a start time and a duration, both scaled by
 * 1000 before being formatted as an HH:mm range. The caller sets the selected and enabled state
 * through setters before binding. An enabled slot passes taps to a Callback. A disabled slot shows
 * its range in the second time view with the tip visible and no click handler.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemReserveTimeBinding;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

public class ReserveTimeCell extends RVBaseCell<Integer> {
    private boolean mIsSelected = false;
    private boolean mEnable = true;
    /**
     * Receives the selection state from before the tap. The cell never flips mIsSelected itself,
     * so the receiver must call setSelected and rebind for the highlight to change.
     */
    public interface Callback {
        void selected(int beginTime,int duration,boolean isSelected,int pos);
    }

    private int mDuration;
    private Callback mCallback;

    /**
     * Start time becomes the cell's data. The slot starts unselected and enabled.
     */
    public ReserveTimeCell(int startTime,int duration) {
        super(startTime);
        mDuration = duration;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemReserveTimeBinding binding = DataBindingUtil.bind(holder.itemView);
        if(binding == null)
            return;
        holder.itemView.getContext();
        if (mEnable) {
            binding.getRoot().setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View view) {
                    if (mCallback != null) {
                        // The position reported here is the one captured at the last bind.
                        mCallback.selected(mData,mDuration, mIsSelected, position);
                    }
                }
            });
            // The blue background marks a selected slot and the gray one an unselected slot.
            if (mIsSelected) {
                binding.tvTime.setBackgroundResource(R.drawable.bg_corner2_blue);
            } else {
                binding.tvTime.setBackgroundResource(R.drawable.bg_corner2_gray);
            }
            binding.tvTips.setVisibility(View.GONE);
            binding.tvTime1.setVisibility(View.GONE);

            binding.tvTime.setText(getTimeRegion(mData,mDuration));
        } else {
            // A disabled slot always uses the gray background and clears the main time text. Both
            // are set explicitly so a recycled view that was selected shows neither blue nor the
            // old range there.
            binding.tvTime.setBackgroundResource(R.drawable.bg_corner2_gray);
            binding.tvTips.setVisibility(View.VISIBLE);
            binding.tvTime1.setVisibility(View.VISIBLE);
            binding.getRoot().setOnClickListener(null);
            binding.tvTime.setText("");
            binding.tvTime1.setText(getTimeRegion(mData,mDuration));
        }

    }

    /**
     * For example, begin 28800 with duration 3600 formats 28800000 and 32400000, joined by a dash.
     */
    private String getTimeRegion(int beginTime,int duration) {
        return String.format("%s-%s", DateUtils.timeToHHmmFromCurrentDay(beginTime * 1000),
                DateUtils.timeToHHmmFromCurrentDay((beginTime+duration)*1000));
    }



    /**
     * Only stores the flag; the new highlight appears on the next bind.
     */
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_reserve_time;
    }
}
