/*
 * Child-row click callback carrying what, the view, both positions and the item.
 */
package com.alnevex.me.interfac;

import android.view.View;

public interface OnListChildClickListener<T> {
    void onListChildClick(int what, View view, int groupPosition, int childPosition, T item);
}
