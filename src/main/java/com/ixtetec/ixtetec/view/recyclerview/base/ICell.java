/*
 * Contract each list item meets so the adapter can ask it for a view type, build a holder for that
 * type, bind it fully or by payload, and release it when detached.
 */
package com.ixtetec.ixtetec.view.recyclerview.base;

import android.view.ViewGroup;

import java.util.List;

/**
 * @see RVBaseAdapter
 **/
public interface ICell {
    /**
     * 获取布局资源Id
     */
    int getLayoutResourceId();

    /**
     * 获取RecyclerView ViewType(RVBaseCell 默认为布局资源Id)
     */
    int getViewType();

    RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RVBaseViewHolder holder, int position);

    void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads);

    /**
     * 释放资源
     */
    void releaseResource(RVBaseViewHolder holder);
}
