/*
 * Long-click counterpart of OnListClickListener, taking the same arguments.
 */
package com.alnevex.me.interfac;

import android.view.View;

public interface OnListLongClickListener<T> {
    void onListLongClick(int what, T item, View view, int position);
}
