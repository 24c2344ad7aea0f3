/*
 * Builds the concrete binding for fragment_sport_setting. Its constructor asks
 * ViewDataBinding.mapBindings to walk the view tree into a 13-slot array. Slots 6–12 are found by
 * view id through sViewsWithIds and slots 0–5 by binding tags; each slot is then cast and passed
 * up by position. The layout declares no variables and no observed fields, so the dirty-flag
 * methods only track whether a rebind is pending, and executeBindings writes nothing to the views.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentSportSettingBindingImpl extends FragmentSportSettingBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot. For example, R.id.layout_title maps to 6, so bindings[6]
        // becomes layoutTitle.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 6);
        sViewsWithIds.put(R.id.iv_image, 7);
        sViewsWithIds.put(R.id.tv_steps_target, 8);
        sViewsWithIds.put(R.id.tv_outdoor_target, 9);
        sViewsWithIds.put(R.id.tv_outdoor_remind_interval, 10);
        sViewsWithIds.put(R.id.tv_free_target, 11);
        sViewsWithIds.put(R.id.tv_free_remind_interval, 12);
    }
    /**
     * The root LinearLayout from slot 0; the abstract class exposes no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSportSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, covering indexes 0 through 12. It must exceed every index used in
        // the id table and in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSportSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The casts depend on the slot
        // numbering: bindings[5] becomes btnFreeInterval and bindings[1] becomes btnStepsTarget.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[7]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the binding tags that mapBindings used to locate these views, leaving the tags
        // unset.
        this.btnFreeInterval.setTag(null);
        this.btnFreeTarget.setTag(null);
        this.btnRunInterval.setTag(null);
        this.btnStepsTarget.setTag(null);
        this.btnTarget.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view's tag.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is the only flag this layout needs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings has run, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the id and value are ignored and true is returned for
        // any input.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever requests a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; hasPendingBindings then returns false until
            // invalidateAll sets them again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
