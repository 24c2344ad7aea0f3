package com.ixtetec.ixtetec.other.viewer.adapter;

import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;

/**
 * One page of the viewer: the photo's id (the paging key), its item type (1 photo, 2 large
 * image, 3 video) and the photo itself.
 */
public class ViewerItem {
    public final Long id;
    public final int type;
    public final ViewerPhoto extra;

    public ViewerItem(long id, int type, ViewerPhoto extra) {
        this.id = id;
        this.type = type;
        this.extra = extra;
    }

    public static ViewerItem from(ViewerPhoto photo) {
        return new ViewerItem(photo.getId(), photo.getItemType(), photo);
    }
}
