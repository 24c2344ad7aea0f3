/*
 * Binds a layout whose LinearLayout root holds an included search header and a head view, and
 * keeps the included binding in step with this one. mapBindings fills three slots: the root at 0,
 * the search header's own binding at 1 and the head at 2. The included binding is observed as
 * local field 0, so its changes set bit 0x1, while bit 0x2 marks a full rebind. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the included binding
 * after handling this one.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.BR;
import com.ixtetec.ixtetec.R;

public class LayoutSportGroupMembersTopBindingImpl extends LayoutSportGroupMembersTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots to match mapBindings below; setIncludes says the view at slot 0 contains one
        // include of layout_search_header whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_header"},
            new int[] {1},
            new int[] {R.layout.layout_search_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ui_head, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutSportGroupMembersTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutSportGroupMembersTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for the included binding, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.LayoutSearchHeaderBinding) bindings[1]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[2]
            );
        // Links includeSearch to this binding as its container; it must run before invalidateAll,
        // which already calls into includeSearch.
        setContainedBinding(this.includeSearch);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind with no variable behind it; the included
                // binding is invalidated too, so both are pending for the next pass.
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
        if (includeSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // BR._all means every property changed: bit 0x1 is set and true asks for a rebind. Any
        // other fieldId returns false and marks nothing.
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
        // Bits are cleared first, then executeBindingsOn runs whatever the included header still
        // has pending. For example, a BR._all change on includeSearch sets 0x1, hasPendingBindings
        // turns true, and this pass brings the flags back to 0.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeSearch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeSearch
        flag 1 (0x2L): null
    flag mapping end*/
}
