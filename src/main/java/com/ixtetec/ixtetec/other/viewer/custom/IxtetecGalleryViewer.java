/*
 * Browses gallery images with no overlay. It always registers under KEY_MAIN, the key
 * IxtetecGalleryTransformer reads. When isPicked is true, no transformer is supplied. The
 * lifecycle overrides only delegate to the base class.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.view.View;

import com.ixtetec.ixtetec.other.viewer.AbstractViewer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.List;

/**
 * 相册图片浏览组件
 */
public class IxtetecGalleryViewer<T extends ViewerPhoto> extends AbstractViewer<T> {
    /**
     * When true, getTransformer returns null, so the builder is given no transformer.
     */
    private final boolean mIsPicked;

    public IxtetecGalleryViewer(IxtetecFragment owner, List<T> mediaFileDataList, int initPosition) {
        // Defaults to the not-picked mode, which uses the gallery transformer.
        this(owner, mediaFileDataList, initPosition, false);
    }

    public IxtetecGalleryViewer(IxtetecFragment owner, List<T> mediaFileDataList, int initPosition, boolean isPicked) {
        // Always uses KEY_MAIN, the only key IxtetecGalleryTransformer reads.
        super(owner, mediaFileDataList, initPosition, IxtetecGalleryTransformer.KEY_MAIN);
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
        mIsPicked = isPicked;
        // Runs after mIsPicked is assigned, so the builder gets the transformer that matches the
        // flag. The map key is ignored, so null is passed.
        mBuilder.setViewerTransformer(getTransformer(null));
    }

    @Override
    protected ViewerTransformer getTransformer(String mapKey) {
        // The mapKey argument is unused; the gallery transformer always reads KEY_MAIN.
        return mIsPicked ? null : new IxtetecGalleryTransformer();
    }

    @Override
    protected ViewerDataProvider getDataProvider(List<T> mediaFileDataList, int position) {
        return new IxtetecDataProvider<>(mediaFileDataList, position);
    }

    @Override
    protected ViewerImageLoader getImageLoader() {
        return new IxtetecImageLoader();
    }

    /**
     * Returns no overlay view.
     */
    @Override
    public View getWrapUpperView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
