/*
 * Adapts DiffUtil's position-based callbacks to item-based ones. Each position call fetches both
 * items from the stored lists and forwards them, together with the positions, to the four-argument
 * method. The lists are kept as given, so they must not change while the diff is being computed.
 */
package com.alnevex.me.recycler;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * DiffUtil.Callback over an old and a new list; subclasses compare items with their positions.
 * Contents count as the same when the items are equal, and no payload is given unless overridden.
 */
public abstract class DiffCallback<T> extends DiffUtil.Callback {
    private final List<T> oldList;
    private final List<T> newList;

    public DiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil treats every item of the other list as inserted
        // or removed and never asks for a position in the null one.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only passes positions below the sizes reported above, so get() stays in range.
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition), oldItemPosition, newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition), oldItemPosition, newItemPosition);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition), oldItemPosition, newItemPosition);
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem, int lastPosition, int nextPosition);

    public boolean areContentsTheSame(T oldItem, T newItem, int lastPosition, int nextPosition) {
        // Two nulls match, and a null never matches a non-null. Otherwise the old item's equals
        // decides, so a T that does not override equals is compared by identity.
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    public Object getChangePayload(T oldItem, T newItem, int lastPosition, int nextPosition) {
        // A null payload means the adapter rebinds the changed item fully instead of partially.
        return null;
    }
}
