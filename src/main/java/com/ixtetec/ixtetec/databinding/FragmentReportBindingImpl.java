/*
 * Binds the report screen's layout to the typed view fields declared by FragmentReportBinding. The
 * public constructor walks the inflated tree once and collects 19 views into an array indexed by
 * the id table. The private constructor then casts each slot and passes it to the parent's fields.
 * A single dirty flag, guarded by the instance lock, records whether a rebind is pending:
 * invalidateAll sets it and schedules a pass, and executeBindings only clears it, because no
 * variables or expressions are bound to these views.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.R;

public class FragmentReportBindingImpl extends FragmentReportBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 and 1 hold the two untagged root
     * containers, so ids start at slot 2 and end at 18, which is why 19 slots are requested below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line1, 2);
        sViewsWithIds.put(R.id.line5, 3);
        sViewsWithIds.put(R.id.ui_head, 4);
        sViewsWithIds.put(R.id.grid_radio_group, 5);
        sViewsWithIds.put(R.id.rb_1, 6);
        sViewsWithIds.put(R.id.rb_2, 7);
        sViewsWithIds.put(R.id.rb_3, 8);
        sViewsWithIds.put(R.id.rb_4, 9);
        sViewsWithIds.put(R.id.rb_5, 10);
        sViewsWithIds.put(R.id.rb_6, 11);
        sViewsWithIds.put(R.id.rb_7, 12);
        sViewsWithIds.put(R.id.tv_description_title, 13);
        sViewsWithIds.put(R.id.et_description, 14);
        sViewsWithIds.put(R.id.tv_description_count, 15);
        sViewsWithIds.put(R.id.tv_photo_title, 16);
        sViewsWithIds.put(R.id.ixtetec_9_grid_mananger_layout, 17);
        sViewsWithIds.put(R.id.tv_commit, 18);
    }
    // views
    @NonNull
    @SuppressWarnings("unused")
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    @SuppressWarnings("unused")
    private final android.widget.RelativeLayout relativeLayout;

    public FragmentReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Views are collected before the this(...) call so the private constructor can pass them
        // straight to super, which has to run first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are tracked, which matches onFieldChange returning false
        // for everything. After the count, each cast slot must line up with the parent
        // constructor's parameter order, for example slot 14 for the edit text and slot 5 for the
        // radio group.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[14]
            , (com.ixtetec.ixtetec.view.widget.GridRadioGroup) bindings[5]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[12]
            , (com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[4]
            );
        this.relativeLayout = (android.widget.RelativeLayout) bindings[0];
        // The tag was only needed while mapBindings located this view, so clearing it frees the
        // view's tag for app code.
        this.relativeLayout.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        // Records this binding on the root view so a later lookup on the same root can return it.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass, which does nothing here but
        // clear the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and stands for everything. Any nonzero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a concurrent invalidateAll or
            // executeBindings is seen consistently.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because nothing is bound that would need
            // pushing into the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
