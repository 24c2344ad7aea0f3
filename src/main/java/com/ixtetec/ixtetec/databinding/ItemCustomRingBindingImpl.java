/*
 * Binds a layout made of a single TextView that is itself the root, so the root and the only field
 * are the same view. No id map is needed, because mapBindings fills its one slot with the root.
 * The constructor passes that slot to super before it sets up the tags and a first rebind. With no
 * variables or observed fields, a rebind only clears the dirty state.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class ItemCustomRingBindingImpl extends ItemCustomRingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no child needs an id lookup; the root reaches slot 0 without one.
        sViewsWithIds = null;
    }

    public ItemCustomRingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: index 0 is the root, the group row's text (CustomRingFunctionAdapter casts it), passed on as tvTitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemCustomRingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // The root is held in the superclass field tvTitle, so its marker tag is cleared through
        // that field; this class has no mboundView0.
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 until the scheduled executeBindings sets it back to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true between invalidateAll and the next executeBindings, and false otherwise.
     */
    @Override
    public boolean hasPendingBindings() {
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

    /**
     * The super call registered 0 local fields, so no observable is watched and this returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
