/*
 * Opens the shared viewer over one or more photos with a fixed transformer, data provider and
 * loader, each created new on every factory call. Every constructor sets the global transition
 * offset to the status bar height after the base constructor runs. The lifecycle overrides only
 * delegate to the base class.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fixed wiring: Ixtetec9GridTransformer for transitions, IxtetecDataProvider for items,
 * IxtetecSimpleImageLoader for loading.
 */
public class IxtetecSimpleViewer<T extends ViewerPhoto> extends AbstractViewer<T> {

    public IxtetecSimpleViewer(IxtetecFragment ixtetecFragment, T photo) {
        // A single photo is wrapped in a mutable ArrayList at position 0, under the default map
        // key "key_main".
        super(ixtetecFragment, new ArrayList<>(Collections.singletonList(photo)), 0, "key_main");
        // This is a static field, so the offset applies to every viewer, not only this one.
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
    }
    public IxtetecSimpleViewer(IxtetecFragment context, List<T> photos, int position) {
        super(context, photos, position, "key_main");
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
    }

    public IxtetecSimpleViewer(IxtetecFragment context, List<T> photos, int position, String mapKey) {
        super(context, photos, position, mapKey);
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
    }

    @Override
    protected ViewerTransformer getTransformer(String mapKey) {
        // The map key given to the constructor reaches the transformer here.
        return new Ixtetec9GridTransformer(mapKey);
    }

    @Override
    protected ViewerDataProvider getDataProvider(List<T> photos, int position) {
        return new IxtetecDataProvider<>(photos, position);
    }

    @Override
    protected ViewerImageLoader getImageLoader() {
        return new IxtetecSimpleImageLoader();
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

    @Override
    public View getWrapUpperView() {
        // Returns no upper view.
        return null;
    }
}
