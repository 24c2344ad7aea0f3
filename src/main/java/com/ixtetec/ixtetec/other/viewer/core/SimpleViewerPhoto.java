/*
 * Value object implementing ViewerPhoto with an id, an item type and a source string, all set only
 * in the constructor; getSource is an extra accessor outside the interface.
 */
package com.ixtetec.ixtetec.other.viewer.core;

public class SimpleViewerPhoto implements ViewerPhoto {

    private long id;
    private int itemType;
    private String source;
    public SimpleViewerPhoto(long id, int itemType, String source){
        this.id = id;
        this.itemType = itemType;
        this.source = source;
    }
    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getSource() {
        return source;
    }


}
