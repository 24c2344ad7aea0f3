// Stand-in for WheelView (com.wx.wheelview, not served): only the members this app calls.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The wheel's rows: holds the items and lets the subclass build each row's view. */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    protected boolean mLoop = false;

    public final void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public final void setLoop(boolean loop) {
        mLoop = loop;
    }

    public final List<T> getData() {
        return mList;
    }

    @Override
    public final int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        if (mList.isEmpty()) {
            return null;
        }
        return mList.get(position % mList.size());
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position % Math.max(1, mList.size()), convertView, parent);
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
