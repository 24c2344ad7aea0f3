/*
 * Shows one entry in the list of people on a ground reservation. An entry whose name equals the
 * localized add-staff label is drawn underlined and blue, and it passes taps to the
 * AdapterListener. Every other entry shows class, name and student number as plain text.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemGroundReserveSportManBinding;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.other.listener.AdapterListener;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.SpannableUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * Description:预定场地负责人元素
 */
public class GroundReserveSportManCell extends RVBaseCell<StudentData> {


    /**
     * May be null, in which case tapping the add link does nothing.
     */
    private AdapterListener<StudentData> mOnAddSportManListener;
    public GroundReserveSportManCell(StudentData data, AdapterListener<StudentData> onAddSportManListener) {
        super(data);
        mOnAddSportManListener = onAddSportManListener;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemGroundReserveSportManBinding binding = DataBindingUtil.bind(holder.itemView);
        if(binding == null)
            return;

        // A row is treated as the add link exactly when its name equals that string resource's
        // text. No other field of the StudentData is checked.
        if (mData.getName().equals(holder.itemView.getContext().getString(R.string.ground_reserve_add_sport_staff))) {
            SpannableStringBuilder builder = SpannableUtil.getBuilder(mData.getName()).setUnderline()
                    .setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.blue)).create();
            binding.tvText.setText(builder);
            binding.tvText.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View view) {
                    if (mOnAddSportManListener != null) {
                        mOnAddSportManListener.itemOnClick(mData);
                    }
                }
            });
        } else {
            String text = String.format("%s·%s（学号 %s）",mData.getClazz(),mData.getName(),mData.getStudentNumber());
            binding.tvText.setText(text);
            // Removing the listener matters because views are recycled. A view that last showed
            // the add link would otherwise still respond to taps on a plain student row.
            binding.tvText.setOnClickListener(null);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_ground_reserve_sport_man;
    }
}
