/*
 * Shows a scoring run record row exactly as its layout inflates it. Binding sets nothing, and the
 * object passed in is not read.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

/**
 * 积分跑记录cell
 */
public class ScoringRunRecordCell extends RVBaseCell<Object> {

    public ScoringRunRecordCell(Object o) {
        super(o);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_scoring_run_task_record;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

    }
}
