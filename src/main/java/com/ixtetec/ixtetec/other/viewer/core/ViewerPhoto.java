/*
 * Minimal viewer item contract: a long id and an integer item type.
 */
package com.ixtetec.ixtetec.other.viewer.core;

public interface ViewerPhoto {

    long getId();

    int getItemType();
}
