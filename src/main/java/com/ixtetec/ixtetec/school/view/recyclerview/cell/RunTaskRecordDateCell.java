/*
 * Shows one date string as a list row by writing it into the date text view of its item layout. It
 * keeps no state beyond that string.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemScoringRunTaskRecordDateBinding;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * 跑步任务记录日期cell
 */
public class RunTaskRecordDateCell extends RVBaseCell<String> {

    public RunTaskRecordDateCell(String date) {
        super(date);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The binding is used without a null check, so the holder's view must be inflated from the
        // layout that getLayoutResourceId returns.
        ItemScoringRunTaskRecordDateBinding bind = DataBindingUtil.bind(holder.itemView);
        bind.tvDate.setText(mData);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_scoring_run_task_record_date;
    }
}
