/*
 * Shows a list of ListDialogModel entries as dialog rows, each with its text, an optional icon and
 * an optional check image, and leaves choosing a row to a UnitRadioView. onCreateViewHolder
 * inflates a row and can give it a set background. onBindViewHolder gives the row and its position
 * to the UnitRadioView first, then fills the views from the model. setList swaps the backing list
 * by reference and calls no notify method, so the caller must refresh the adapter.
 */
package com.alnevex.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.R;
import com.alnevex.me.model.ListDialogModel;
import com.alnevex.me.util.UnitRadioView;

import java.util.LinkedList;
import java.util.List;

public class DialogRadioAdapter extends RecyclerView.Adapter {
    private int backgroundResId;
    private int textColor;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_radio, parent, false);
        // Zero means no background was set, so the layout's own background stays.
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Holder itemHolder = (Holder) holder;
        // The row goes to unitRadioView before the model fields are applied. This holder is the
        // same one cast on the line above.
        unitRadioView.setView(holder.itemView, position);
        // Zero counts as "not set", so a fully transparent color (0) can never be applied through
        // setTextColor.
        if (textColor != 0) {
            itemHolder.tvContent.setTextColor(textColor);
        }
        ListDialogModel model = list.get(position);
        itemHolder.tvContent.setText(model.text);
        // A zero resource id hides the icon with GONE, so the text takes up the freed space.
        if (model.iconResId != 0) {
            itemHolder.ivIcon.setVisibility(View.VISIBLE);
            itemHolder.ivIcon.setImageResource(model.iconResId);
        } else {
            itemHolder.ivIcon.setVisibility(View.GONE);
        }
        if (model.checkResId != 0) {
            itemHolder.ivCheck.setVisibility(View.VISIBLE);
            itemHolder.ivCheck.setImageResource(model.checkResId);
        } else {
            itemHolder.ivCheck.setVisibility(View.GONE);
        }
        // The row's selected state comes straight from the model, so any state-based drawables
        // follow isChecked.
        itemHolder.itemView.setSelected(model.isChecked);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnSelectListener(UnitRadioView.OnSelectListener onSelectListener) {
        unitRadioView.setOnSelectListener(onSelectListener);
    }

    /**
     * Starts as an empty list, so getItemCount returns 0 until setList is called. Each
     * list.get(position) walks the LinkedList nodes.
     */
    private List<ListDialogModel> list = new LinkedList<>();
    private UnitRadioView unitRadioView = new UnitRadioView();

    public void setList(final List<ListDialogModel> list) {
        this.list = list;
    }

    public void select(int position) {
        unitRadioView.select(position);
    }

    /**
     * Returns the position that unitRadioView tracks; this adapter keeps no selection of its own.
     */
    public int getSelectPositions() {
        return unitRadioView.getSelectPosition();
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView tvContent;
        public ImageView ivIcon;
        public ImageView ivCheck;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_dialog_check_item);
            ivIcon = itemView.findViewById(R.id.iv_dialog_check_icon);
            ivCheck = itemView.findViewById(R.id.check_dialog);
        }
    }
}
