/*
 * Base cell that holds one data item and an optional click listener. Its layout resource id
 * doubles as its view type, and it inflates that layout through data binding into an
 * RVBaseViewHolder. Subclasses supply the layout id and the full bind.
 */
package com.ixtetec.ixtetec.view.recyclerview.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.other.listener.AdapterListener;

import java.util.List;

/**
 * 封装数据转换
 * @param <T> 原始数据，转换用
 **/
public abstract class RVBaseCell<T> implements ICell {
    public T mData;
    protected AdapterListener<T> mOnItemClickListener;

    public RVBaseCell(T data, AdapterListener<T> listener) {
        mData = data;
        mOnItemClickListener = listener;
    }

    public RVBaseCell(T data) {
        mData = data;
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    @Override
    public int getViewType() {
        // Cells with the same layout share a view type, so RVBaseAdapter lets them reuse each
        // other's holders.
        return getLayoutResourceId();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getLayoutResourceId(), parent, false);
        return new RVBaseViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {

    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {

    }
}
