/*
 * Bridges a ViewerDataProvider to Android Paging so the viewer can page through ViewerItem objects
 * keyed by a long id. The provider is fetched once from ViewerCoreInstance when the repository is
 * built. Every create() call on the factory hands back the same single ItemKeyedDataSource. That
 * source loads its first page synchronously from the provider, while later pages go through the
 * provider's callback, and each page of ViewerPhoto is converted to ViewerItem before being passed
 * to Paging.
 */
package com.ixtetec.ixtetec.other.viewer.adapter;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreInstance;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;

import java.util.List;

/**
 * Describe:图片查看器Repository
 */
public class ViewerRepository {

    /**
     * Resolved in the constructor; the data source below reads it only inside its load methods,
     * which run after construction has finished.
     */
    private final ViewerDataProvider mViewerDataProvider;


    public ViewerRepository() {
        mViewerDataProvider = ViewerCoreInstance.requireDataProvider();
    }

    /**
     * The factory never builds a new source; every create() returns the one mDataSource instance
     * held by this repository.
     */
    public DataSource.Factory<Long, ViewerItem> dataSourceFactory() {
        return new DataSource.Factory<Long, ViewerItem>() {
            @NonNull
            @Override
            public DataSource<Long, ViewerItem> create() {
                return mDataSource;
            }
        };
    }

    private final ItemKeyedDataSource<Long, ViewerItem> mDataSource = new ItemKeyedDataSource<Long, ViewerItem>() {

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Long> params, @NonNull LoadInitialCallback<ViewerItem> callback) {
            // Runs synchronously on the calling thread, and the initial key and size in params are
            // ignored; the provider alone decides the first page.
            List<ViewerPhoto> rslt = mViewerDataProvider.loadInit();
            List<ViewerItem> viewerItems = map(rslt);
            // Position 0 with a total equal to the page size means no items are counted before or
            // after, e.g. 5 photos report positions 0 to 4 out of 5.
            callback.onResult(viewerItems, 0, rslt.size());
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Long> params, @NonNull LoadCallback<ViewerItem> callback) {
            // params.key is the id getKey returned for the last loaded item; the provider may call
            // back later, and whatever list it passes is mapped and delivered.
            mViewerDataProvider.loadAfter(params.key, data -> {
                callback.onResult(map(data));
            });
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Long> params, @NonNull LoadCallback<ViewerItem> callback) {
            mViewerDataProvider.loadBefore(params.key, data -> {
                callback.onResult(map(data));
            });
        }

        @NonNull
        @Override
        public Long getKey(@NonNull ViewerItem item) {
            // This id is what loadAfter and loadBefore later receive as params.key.
            return item.id;
        }

        // Converts each photo with ViewerItem.from, keeping the provider's order.
        private List<ViewerItem> map(List<ViewerPhoto> viewerPhotos) {
            return Stream.of(viewerPhotos).map(ViewerItem::from).collect(Collectors.toList());
        }
    };


}
