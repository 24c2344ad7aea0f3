/*
 * Item click callback carrying what, the item, its view and its position.
 */
package com.alnevex.me.interfac;

import android.view.View;

public interface OnListClickListener<T> {
    void onListClick(int what, T item, View view, int position);
}
