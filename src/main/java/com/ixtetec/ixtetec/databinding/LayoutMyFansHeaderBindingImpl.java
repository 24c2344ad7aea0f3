/*
 * Binds the fans-list header layout, whose ConstraintLayout root embeds the search-header layout
 * as a nested binding alongside a UIHead view. The constructor maps the view tree into a
 * three-slot array, passes slots 1 and 2 to the base class, registers the nested binding as a
 * child and then marks everything dirty. Dirty state is kept in one bit field, always accessed
 * while synchronized on this. Invalidation, pending-work checks, the lifecycle owner and execution
 * are each forwarded to the nested search binding, so both rebind together.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.BR;

public class LayoutMyFansHeaderBindingImpl extends LayoutMyFansHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 3 matches the three binding slots, and index 0 records that the root view in
        // slot 0 includes layout_search_header, whose binding is placed in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_header"},
            new int[] {1},
            new int[] {com.ixtetec.ixtetec.R.layout.layout_search_header});
        sViewsWithIds = new android.util.SparseIntArray();
        // The ui_head id is mapped to slot 2, which the private constructor casts to UIHead.
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.ui_head, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView;

    public LayoutMyFansHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 must equal root plus included binding plus UIHead; mapBindings fills each
        // slot from sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutMyFansHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared because the nested search binding is observed as
        // localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.LayoutSearchHeaderBinding) bindings[1]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[2]
            );
        // This must run after super has stored includeSearch, and it links that binding as a child
        // so its invalidations reach onFieldChange.
        setContainedBinding(this.includeSearch);
        this.boundView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tag on the root view is cleared, and setRootTag then stores this binding on root so
        // later bind calls on that view can find it.
        this.boundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of flag 1 replaces any pending includeSearch bit, because a
                // full rebind already covers it.
                mDirtyFlags = 0x2L;
        }
        includeSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the nested binding counts as pending here too.
        if (includeSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as accepted without storing
        // anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeSearch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeSearch((com.ixtetec.ixtetec.databinding.LayoutSearchHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeSearch(com.ixtetec.ixtetec.databinding.LayoutSearchHeaderBinding IncludeSearch, int fieldId) {
        // Only BR._all sets bit 0x1; any other field id returns false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nested binding executes, so changes raised during that
            // call set fresh bits that are kept.
            mDirtyFlags = 0;
        }
        // The nested search header's pending bindings are run within this pass rather than
        // scheduled on their own.
        executeBindingsOn(includeSearch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeSearch
        flag 1 (0x2L): null
    flag mapping end*/
}
