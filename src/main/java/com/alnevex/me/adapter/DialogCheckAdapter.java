/*
 * RecyclerView adapter for a dialog's checkable rows, each showing text, an optional icon and an
 * optional check image from a ListDialogModel, while a UnitCheckView tracks which positions are
 * checked. setList appends one extra row with the text "全部" and installs a check listener that
 * ties it to the other rows. When the current position is that row, every other row is checked;
 * when the old position is that row, they are unchecked; otherwise a checked extra row is
 * unchecked. getCheckedPositions reports the checked positions with that row left out.
 */
package com.alnevex.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.R;
import com.alnevex.me.model.ListDialogModel;
import com.alnevex.me.util.UnitCheckView;

import java.util.LinkedList;
import java.util.List;

public class DialogCheckAdapter extends RecyclerView.Adapter {
    private List<ListDialogModel> list = new LinkedList<>();
    /**
     * Holds the check state per position; each row view is handed to it in onBindViewHolder.
     */
    private UnitCheckView unitCheckView = new UnitCheckView();
    private int backgroundResId;
    /**
     * Check image of the last bound row that had one; setList gives it to the appended row.
     */
    private int checkResId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_check, parent, false);
        // Zero keeps the layout's own background.
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;
        unitCheckView.setView(holder.itemView, position);
        ListDialogModel model = list.get(position);
        itemHolder.tvContent.setText(model.text);
        if (model.iconResId != 0) {
            itemHolder.ivIcon.setImageResource(model.iconResId);
            itemHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.ivIcon.setVisibility(View.GONE);
        }
        if (model.checkResId != 0) {
            itemHolder.ivCheck.setVisibility(View.VISIBLE);
            itemHolder.ivCheck.setImageResource(model.checkResId);
            checkResId = model.checkResId;
        } else {
            itemHolder.ivCheck.setVisibility(View.GONE);
        }
    }

    public void setList(final List<ListDialogModel> list) {
        // The given list becomes the backing list and the extra row is added to it, so the
        // caller's list grows by one.
        this.list = list;
        final ListDialogModel listDialogModel = new ListDialogModel();
        listDialogModel.text = "全部";
        listDialogModel.checkResId = checkResId;
        // With no remembered image, the last non-zero one in the list is used because the loop
        // does not stop early. Example: images 0, A, B give B.
        if (listDialogModel.checkResId == 0) {
            for (ListDialogModel item : list) {
                if (item.checkResId != 0) {
                    listDialogModel.checkResId = item.checkResId;
                }
            }
        }
        this.list.add(listDialogModel);
        unitCheckView.setOnCheckedListener(new UnitCheckView.OnCheckedListener() {
            @Override
            public boolean onChecked(View oldView, int oldPosition, View currentView, int currentPosition) {
                // Index of the appended row; the loops below cover every other row, 0 to
                // list.size() - 2.
                int lastPosition = list.indexOf(listDialogModel);
                if (currentPosition == lastPosition) {
                    for (int i = 0; i < list.size() - 1; i++) {
                        unitCheckView.setChecked(i, true);
                    }
                }
                // When oldPosition is the appended row, all other rows are unchecked. Otherwise a
                // checked appended row is unchecked with the three-argument setChecked.
                if (oldPosition == lastPosition) {
                    for (int i = 0; i < list.size() - 1; i++) {
                        unitCheckView.setChecked(i, false);
                    }
                } else if (unitCheckView.isChecked(lastPosition)) {
                    unitCheckView.setChecked(lastPosition, false, false);
                }
                return false;
            }
        });
        // Initial states come from each model's isChecked, the appended row included.
        for (int i = 0; i < list.size(); i++) {
            unitCheckView.setChecked(i, list.get(i).isChecked);
        }
    }

    public void checkAll() {
        unitCheckView.checkAll();
    }

    public LinkedList<Integer> getCheckedPositions() {
        LinkedList<Integer> list = unitCheckView.getCheckedPositions();
        // Drops the appended row when it is the last checked position, working on a copy so the
        // list from unitCheckView is unchanged. Example: 4 rows checked at [0, 2, 3] returns [0,
        // 2].
        if (list.size() > 0 && list.getLast() == this.list.size() - 1) {
            LinkedList<Integer> list1 = new LinkedList<>();
            list1.addAll(list);
            if (list1.size() > 0) {
                list1.removeLast();
            }
            return list1;
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per created row.
         */
        public TextView tvContent;
        public ImageView ivCheck, ivIcon;

        public Holder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_dialog_check_item);
            ivIcon = itemView.findViewById(R.id.iv_dialog_check_icon);
            ivCheck = itemView.findViewById(R.id.check_dialog);
        }
    }
}
