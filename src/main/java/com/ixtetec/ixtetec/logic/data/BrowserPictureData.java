/*
 * Wraps one picture for the viewer and exposes its id and item type through the ViewerPhoto
 * getters. Two instances count as equal when their paths match.
 */
package com.ixtetec.ixtetec.logic.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;

public class BrowserPictureData implements ViewerPhoto{
    public long id;
    public int type;
    public String path;
    public Bitmap bitmap;
    public Rect rect;

    public BrowserPictureData(long id, int type, String path, Bitmap bitmap, Rect rect) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof BrowserPictureData)) return false;
        BrowserPictureData r = (BrowserPictureData) obj;
        // Equal paths decide equality; otherwise it falls back to identity. hashCode also hashes
        // only path, so equal objects share a hash, and a null path hashes to 0.
        if(path.equals(r.path)) return true;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
