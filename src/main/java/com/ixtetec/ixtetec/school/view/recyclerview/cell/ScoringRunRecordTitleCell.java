/*
 * Shows a date title row using the same layout as the run task date cell. Binding leaves that
 * layout as inflated, so the date string passed in is not displayed.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * 积分跑记录日期标题cell
 */
public class ScoringRunRecordTitleCell extends RVBaseCell<String> {

    public ScoringRunRecordTitleCell(String date) {
        super(date);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_scoring_run_task_record_date;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

    }
}
