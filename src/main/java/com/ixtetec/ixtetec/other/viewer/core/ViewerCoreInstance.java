/*
 * All three collaborators are static, so only one set is current per process: a later set()
 * replaces an earlier one. ViewerAdapter calls requireImageLoader on every bind, so set must come
 * before pages bind and clear only after they are done.
 */
package com.ixtetec.ixtetec.other.viewer.core;

/**
 * The loader, data provider and transformer of the viewer that is showing, set by
 * ViewerBuilder.show(); the require* getters throw while none is set.
 */
public class ViewerCoreInstance {

    private static ViewerImageLoader sImageLoader;
    private static ViewerDataProvider sDataProvider;
    private static ViewerTransformer sTransformer;

    public static void set(ViewerImageLoader imageLoader, ViewerDataProvider dataProvider, ViewerTransformer transformer) {
        sImageLoader = imageLoader;
        sDataProvider = dataProvider;
        sTransformer = transformer;
    }

    /**
     * Passing nulls makes every require* getter throw until set runs again.
     */
    public static void clear() {
        set(null, null, null);
    }

    public static ViewerImageLoader requireImageLoader() {
        if (sImageLoader == null) throw new IllegalStateException("no viewer image loader");
        return sImageLoader;
    }

    public static ViewerDataProvider requireDataProvider() {
        if (sDataProvider == null) throw new IllegalStateException("no viewer data provider");
        return sDataProvider;
    }

    public static ViewerTransformer requireTransformer() {
        if (sTransformer == null) throw new IllegalStateException("no viewer transformer");
        return sTransformer;
    }
}
