/*
 * Concrete binding for the refresh header, which maps eight id-bearing views plus the
 * RelativeLayout root into a nine-slot array and hands them to the base constructor. The layout
 * has no included layouts, observed fields or variables. Because of that, the single dirty bit
 * only records that a rebind is pending, and executing bindings just clears it. The dirty state is
 * read and written while synchronized on this.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutRefreshHeaderBindingImpl extends LayoutRefreshHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No nested layouts are included, so mapBindings only resolves ids from sViewsWithIds.
        sIncludes = null;
        // Ids are assigned to slots 1 to 8, and slot 0 is the root; the constructor's casts depend
        // on these exact slot numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.ll_ok, 1);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.iv_ok, 2);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_ok, 3);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.ll_refresh, 4);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.pb_refresh, 5);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.iv_refresh, 6);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_tip, 7);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_time, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout boundView;

    public LayoutRefreshHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutRefreshHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared because nothing is observed. The slots are reordered to
        // match the base parameters, for example ivOk takes slot 2 and tvTip takes slot 7.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.boundView = (android.widget.RelativeLayout) bindings[0];
        // The layout tag on the root view is cleared, and setRootTag then records this binding on
        // root.
        this.boundView.setTag(null);
        setRootTag(root);
        // This sets the dirty bit so the first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout has, and it means a full rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After executeBindings has reset the flags, this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because zero local fields were registered, so every change is
        // ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole binding pass, since there are no bound expressions
            // to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
