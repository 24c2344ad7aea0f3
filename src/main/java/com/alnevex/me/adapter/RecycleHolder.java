/*
 * A RecyclerView holder for a row view, with public position and model fields that this class
 * never fills.
 */
package com.alnevex.me.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleHolder extends RecyclerView.ViewHolder {
    public int position;
    public Object model;
    public RecycleHolder(@NonNull View itemView) {
        super(itemView);
    }
}
