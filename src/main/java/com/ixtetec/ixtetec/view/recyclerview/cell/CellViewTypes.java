/*
 * Shared view-type codes for error and empty list cells.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

/**
 * Cell View Type
 */

public class CellViewTypes {

    public static int VIEW_TYPE_ERROR = 1;
    public static int VIEW_TYPE_EMPTY = 0;

}
