/*
 * Shows a post's videos full screen on the shared viewer. The overlay is a full-screen video upper
 * view, built with the post, attached to this viewer and given the user callback and a back action
 * that dismisses the viewer. The screen is kept on while the viewer is resumed and released on
 * pause and on destroy.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.view.View;

import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.other.viewer.AbstractViewer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.UIFullScreenVideoUpper;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.List;

/**
 * 动态视频大浏览组件
 */
public class IxtetecDynamicVideoViewer<T extends ViewerPhoto> extends AbstractViewer<T> {
    /**
     * Handed to the overlay only when getWrapUpperView runs, so it must be set before then; this
     * class does not pass on later changes.
     */
    private ViewerCallback mUserCallback;

    public void setUserCallback(ViewerCallback userCallback) {
        mUserCallback = userCallback;
    }

    private final DailyData mDailyData;

    /**
     * Like the image viewer, it assigns the static transition offset to the status bar height.
     */
    public IxtetecDynamicVideoViewer(IxtetecFragment owner, List<T> mediaFileDataList, int initPosition, String cacheMapKey, DailyData dailyData) {
        super(owner, mediaFileDataList, initPosition, cacheMapKey);
        mDailyData = dailyData;
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
    }

    @Override
    public View getWrapUpperView() {
        // requireActivity throws if the fragment is not attached when the overlay is built.
        UIFullScreenVideoUpper upper = new UIFullScreenVideoUpper(mOwner.requireActivity(), mOwner, mDailyData);
        upper.attachViewer(this);
        upper.setUserCallback(mUserCallback);
        upper.setBackListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mViewerActionsViewModel.dismiss();
            }
        });
        return upper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming turns keep-screen-on back on, for example after returning from the background.
        mViewerActionsViewModel.setKeepScreenOn(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewerActionsViewModel.setKeepScreenOn(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared again on destroy as well as on pause.
        mViewerActionsViewModel.setKeepScreenOn(false);
    }

    @Override
    protected ViewerTransformer getTransformer(String mapKey) {
        return new Ixtetec9GridTransformer(mapKey);
    }

    @Override
    protected ViewerDataProvider getDataProvider(List<T> mediaFileDataList, int position) {
        return new IxtetecDataProvider<>(mediaFileDataList, position);
    }

    @Override
    protected ViewerImageLoader getImageLoader() {
        return new IxtetecImageLoader();
    }

}
