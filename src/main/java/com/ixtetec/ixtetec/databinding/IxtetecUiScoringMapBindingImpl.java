/*
 * Caches the views of a map and start panel layout rooted in a LinearLayout. mapBindings fills ten
 * slots, with the root at 0 and nine views located by ID. The private constructor casts them for
 * the parent class: six ImageViews, one IxtetecCircleImageView, a TextView and a plain View. Since
 * the layout declares no variables, invalidateAll, hasPendingBindings and executeBindings share
 * nothing but the dirty-flag word, each under the instance lock.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class IxtetecUiScoringMapBindingImpl extends IxtetecUiScoringMapBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must line up with the casts. iv_run_map is 5, so bindings[5] must hold an
        // IxtetecCircleImageView, while iv_setting at 6 only needs to be an ImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_gps_point1, 1);
        sViewsWithIds.put(R.id.iv_gps_point2, 2);
        sViewsWithIds.put(R.id.iv_gps_point3, 3);
        sViewsWithIds.put(R.id.iv_music, 4);
        sViewsWithIds.put(R.id.iv_run_map, 5);
        sViewsWithIds.put(R.id.iv_setting, 6);
        sViewsWithIds.put(R.id.iv_start_run, 7);
        sViewsWithIds.put(R.id.tv_sport_gps_title, 8);
        sViewsWithIds.put(R.id.view_center, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public IxtetecUiScoringMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root at 0 plus the nine IDs in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private IxtetecUiScoringMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 is the observed-field count; slots 1 to 9 follow in order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the binding retrievable from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after any
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing together under the lock means an invalidate that lands after this
        // point is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
