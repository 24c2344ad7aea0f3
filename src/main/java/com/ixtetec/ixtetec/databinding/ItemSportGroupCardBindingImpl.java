/*
 * Binds the card layout and keeps its included sport group binding in step with it. The include
 * table places the child binding in slot 1 of a two-slot array, and the constructor registers it
 * as a contained binding and as observed local field 0. Invalidation, pending checks, the
 * lifecycle owner and execution are all passed down to the child. A change reported by the child
 * sets flag 0, and executeBindings then runs the child's pending bindings.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemSportGroupCardBindingImpl extends ItemSportGroupCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots: 0 for the CardView root and 1 for the included binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // Index 0 places the include under the root view; the name, slot 1 and layout id describe
        // the single included layout.
        sIncludes.setIncludes(0, 
            new String[] {"item_sport_group"},
            new int[] {1},
            new int[] {com.ixtetec.ixtetec.R.layout.item_sport_group});
        // No view apart from the include needs its own id slot, so no id table is kept.
        sViewsWithIds = null;
    }
    // views
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemSportGroupCardBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSportGroupCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, the included binding, which onFieldChange
        // sees as local field 0.
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.ItemSportGroupBinding) bindings[1]
            );
        // Makes this card the container of the child binding, so the child's changes reach this
        // card through onFieldChange.
        setContainedBinding(this.includeSportGroup);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 marks a full rebind; flag 0 is kept for changes reported by the child.
                mDirtyFlags = 0x2L;
        }
        // The child has its own dirty flags, so invalidating only the card would leave the child's
        // views stale.
        includeSportGroup.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending for the card too, even when the card's own flags are
        // clear.
        if (includeSportGroup.hasPendingBindings()) {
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
        // Forwarded so the included binding observes lifecycle-aware data with the same owner as
        // the card.
        includeSportGroup.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding registered by the constructor.
                return onChangeIncludeSportGroup((com.ixtetec.ixtetec.databinding.ItemSportGroupBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeSportGroup(ItemSportGroupBinding IncludeSportGroup, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data binding id for a change to all fields; any other id returns
            // false and marks nothing.
            case 0: {
                synchronized(this) {
                        // OR keeps any flags already set, such as the full-rebind bit, instead of
                        // overwriting them.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after the card's flags are cleared and pushes any pending bindings of the child
        // view tree.
        executeBindingsOn(includeSportGroup);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeSportGroup
        flag 1 (0x2L): null
    flag mapping end*/
}
