package com.alnevex.me.recycler;

import android.view.View;

import java.util.List;

/**
 * An adapter with head and foot views around its data items.
 */
public interface RecyclerHeadFootI<T> {
    void addFootViewI(View view);

    void removeFootViewI(View view);

    void addHeadViewI(View view);

    void removeHeadViewI(View view);

    int getHeadCountI();

    int getFootCountI();

    /**
     * The number of data items.
     */
    int getCountI();

    void setList(List<T> list);

    void addList(List<T> list);
}
