/*
 * Renders one student as a row for picking athletes, showing class, name and student number joined
 * in a fixed format. When the checkbox is enabled, each tap is passed to an OnCheckListener, and
 * the listener's answer becomes the cell's checked state. When it is disabled, the box only shows
 * the state given at construction.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemAddSportManBinding;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * Description: 加入运动员的元素
 */
public class AddSportManCell extends RVBaseCell<StudentData> {
    /**
     * Called on each tap with the requested new state. The returned value is stored and shown, so
     * a listener can refuse a change by returning the current state.
     */
    public interface OnCheckListener {
        boolean onCheck(boolean check,StudentData data);
    }


    private OnCheckListener mOnCheckedListener = null;
    private boolean mCheckBoxEnable = false;
    /**
     * Checked state owned by this cell. After construction it changes only through the listener's
     * answer in the click handler.
     */
    private boolean mIsChecked = false;

    public AddSportManCell(boolean checkBoxEnable, boolean isChecked, StudentData data, OnCheckListener onCheckedListener) {
        super(data);
        mCheckBoxEnable = checkBoxEnable;
        mIsChecked = isChecked;
        mOnCheckedListener = onCheckedListener;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemAddSportManBinding binding = DataBindingUtil.bind(holder.itemView);
        if(binding == null)
            return;

        String text = String.format("%s·%s（学号 %s）",mData.getClazz(),mData.getName(),mData.getStudentNumber());
        binding.tvText.setText(text);
        // An enabled box first shows the stored state, then routes every tap through the listener.
        // With a null listener, the stored flag is left as it was.
        if (mCheckBoxEnable) {
            binding.checkbox.setEnabled(true);
            binding.checkbox.setChecked(mIsChecked);
            binding.checkbox.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View view) {
                    if (mOnCheckedListener != null) {
                        // For example, if the stored state is false, a tap sends true. If the
                        // listener returns false, the box is set back to unchecked and the stored
                        // flag stays false.
                        mIsChecked = mOnCheckedListener.onCheck(!mIsChecked, mData);
                        binding.checkbox.setChecked(mIsChecked);
                    }
                }
            });
        } else {
            // A disabled row still shows the preset state but has no click handler. Setting the
            // state on every bind keeps a recycled view from showing the previous row's check.
            binding.checkbox.setChecked(mIsChecked);
            binding.checkbox.setEnabled(false);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_add_sport_man;
    }


}
