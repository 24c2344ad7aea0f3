/*
 * A callback interface reporting a click on a cell and passing its value.
 */
package com.ixtetec.ixtetec.other.listener;

public interface CellListener<T> {
    void itemOnClick(T t);
}
