/*
 * Default data source for the viewer: loadInit returns a new empty list, and loadBefore and
 * loadAfter never call their callbacks.
 */
package com.ixtetec.ixtetec.other.viewer.core;

import java.util.ArrayList;
import java.util.List;

public class ViewerDataProvider {

    public List<ViewerPhoto> loadInit() {
        return new ArrayList<>();
    }

    public void loadBefore(long key, Callback<ViewerPhoto> callback) {
    }

    public void loadAfter(long key, Callback<ViewerPhoto> callback) {
    }

    /**
     * Delivers one page of results; ViewerRepository maps the list into ViewerItems.
     */
    public interface Callback<V> {

        void onResult(List<V> data);
    }

}
