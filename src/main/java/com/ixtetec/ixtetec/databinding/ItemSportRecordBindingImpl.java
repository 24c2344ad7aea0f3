/*
 * Binds a record row whose LinearLayout root holds one AppCompatImageView and nine
 * AppCompatTextViews arranged as three groups of description, unit and value. All ten are passed
 * to the ItemSportRecordBinding superclass. The public constructor fills an eleven-slot array
 * through mapBindings. The private constructor casts slots 1 to 10 in order, tags the root with
 * this binding and marks it dirty. mDirtyFlags is the only mutable state, and with no variables or
 * observed fields a rebind just clears it.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class ItemSportRecordBindingImpl extends ItemSportRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots follow this table. iv_icon is 1, the descriptions are 2 to 4, the units 5 to 7
        // and the values 8 to 10. For example, tv_value2 lands in bindings[9].
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_desc1, 2);
        sViewsWithIds.put(R.id.tv_desc2, 3);
        sViewsWithIds.put(R.id.tv_desc3, 4);
        sViewsWithIds.put(R.id.tv_unit1, 5);
        sViewsWithIds.put(R.id.tv_unit2, 6);
        sViewsWithIds.put(R.id.tv_unit3, 7);
        sViewsWithIds.put(R.id.tv_value1, 8);
        sViewsWithIds.put(R.id.tv_value2, 9);
        sViewsWithIds.put(R.id.tv_value3, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSportRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is slot 0 for the root plus the ten ids above. Raising the table without raising
        // this count would put a slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemSportRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in index order, so the superclass receives tv_desc1 through tv_value3
        // in the sequence of the table above. A type mismatch at any id throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag before setRootTag attaches this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests a rebind, so hasPendingBindings is true once
        // construction ends.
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
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variables are declared, so nothing is stored and any id yields true.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed field exists, so nothing triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does, since none of the ten views is bound to an
            // expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
