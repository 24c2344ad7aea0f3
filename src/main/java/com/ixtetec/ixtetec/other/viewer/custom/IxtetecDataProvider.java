/*
 * Serves a fixed in-memory list to the viewer. loadInit returns the list passed to the
 * constructor, converted to ViewerPhoto through CollectionUtil.castList. loadAfter has an empty
 * body, and loadBefore falls through to the empty base method, so neither ever calls back with
 * more items.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.utils.CollectionUtil;

import java.util.List;

public class IxtetecDataProvider<T extends ViewerPhoto> extends ViewerDataProvider {
    private List<T> mMediaFileDataList;

    private int mCurrentPosition;

    public IxtetecDataProvider(List<T> mediaFileDataList, int position) {
        this.mMediaFileDataList = mediaFileDataList;
        mCurrentPosition = position;
    }

    @Override
    public List<ViewerPhoto> loadInit() {
        return slice(mMediaFileDataList,mCurrentPosition);
    }

    @Override
    public void loadAfter(long key, Callback<ViewerPhoto> callback) {

    }

    @Override
    public void loadBefore(long key, Callback<ViewerPhoto> callback) {
        // The base method is empty, so the callback is never invoked.
        super.loadBefore(key,callback);
    }

    private List<ViewerPhoto> slice(List<T> v, int position){
        return CollectionUtil.castList(v, ViewerPhoto.class);
    }
}
