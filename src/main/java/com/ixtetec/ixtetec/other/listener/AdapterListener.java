/*
 * A callback interface reporting a click on an item and passing that item's value.
 */
package com.ixtetec.ixtetec.other.listener;

public interface AdapterListener<T> {
    void itemOnClick(T t);
}
