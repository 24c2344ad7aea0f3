/*
 * Viewer for a nine-grid photo list, built on AbstractViewer by supplying three parts: an
 * Ixtetec9GridTransformer under the viewer's map key, an IxtetecDataProvider over the given list
 * and start position, and an IxtetecImageLoader. Both constructors pass a map key to the
 * superclass, KEY_MAIN when none is given. They then set the static
 * ViewerCoreConfig.TRANSITION_OFFSET_Y to the status bar height. getWrapUpperView supplies an
 * overlay with a delete button that calls the listener set through setOnDeleteListener. The
 * lifecycle overrides only call the superclass.
 */
package com.ixtetec.ixtetec.other.viewer.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.viewer.AbstractViewer;
import com.ixtetec.ixtetec.other.viewer.core.ViewerCoreConfig;
import com.ixtetec.ixtetec.other.viewer.core.ViewerDataProvider;
import com.ixtetec.ixtetec.other.viewer.core.ViewerImageLoader;
import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.core.ViewerTransformer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.List;

import kotlin.jvm.functions.Function0;

public class Ixtetec9GridViewer<T extends ViewerPhoto> extends AbstractViewer<T> {

    @Override
    protected ViewerTransformer getTransformer(String mapkey) {
        // Each call builds a new transformer, and its constructor also overwrites the static
        // Ixtetec9GridTransformer.sMapKey with this key.
        return new Ixtetec9GridTransformer(mapkey);
    }

    @Override
    protected ViewerDataProvider getDataProvider(List<T> mediaFileDataList, int position) {
        // The provider serves the list passed to the constructor.
        return new IxtetecDataProvider<>(mediaFileDataList, position);
    }

    @Override
    protected ViewerImageLoader getImageLoader() {
        return new IxtetecImageLoader();
    }

    /**
     * May be null or set at any time; its String result is ignored by the click handler.
     */
    private Function0<String> mOnListener;

    public void setOnDeleteListener(Function0<String> onDeleteListener) {
        this.mOnListener = onDeleteListener;
    }

    public Ixtetec9GridViewer(IxtetecFragment owner, List<T> mediaFileDataList, int position) {
        super(owner, mediaFileDataList, position,Ixtetec9GridTransformer.KEY_MAIN);
        // Static config shared by every viewer, rewritten each time one of these viewers is
        // constructed.
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
    }

    public Ixtetec9GridViewer(IxtetecFragment owner, List<T> mediaFileDataList, int position,String mapKey) {
        super(owner, mediaFileDataList, position,mapKey);
        ViewerCoreConfig.TRANSITION_OFFSET_Y = DisplayUtils.statusBarHeight;
    }

    @Override
    public View getWrapUpperView() {
        // With a null parent, layout parameters on the inflated root are not applied; a new view
        // is built on each call.
        View mWrapUpperView = LayoutInflater.from(mOwner.getContext()).inflate(R.layout.item_9grid_delete_wrap, null, false);
        ImageView iv_delete=mWrapUpperView.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                // The listener is read when the button is clicked, so setting it after the overlay
                // is built still takes effect.
                if(Ixtetec9GridViewer.this.mOnListener!=null){
                    Ixtetec9GridViewer.this.mOnListener.invoke();
                }
            }
        });
        return mWrapUpperView;
    }


    public void dismiss() {
        // Delegates to the actions view model inherited from AbstractViewer.
        mViewerActionsViewModel.dismiss();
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
