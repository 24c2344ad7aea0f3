package com.alnevex.me.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A plain list adapter showing one line per string.
 */
public class StringAdapter extends ArrayAdapter<String> {
    public StringAdapter(Context context, String[] list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
