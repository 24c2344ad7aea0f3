/*
 * Wraps the ground-reserve fragment layout. One pass over the view tree fills a 26-slot array, and
 * each slot is cast to its view type and handed to the base binding's fields; the two tagged
 * ConstraintLayouts in slots 0 and 1 are kept as private fields. There are no variables or
 * observable fields, so binding work comes down to one dirty flag: the constructor sets it,
 * requestRebind schedules executeBindings, and that method clears it. Every read and write of the
 * flag holds the instance lock.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.R;

public class FragmentGroundReserveBindingImpl extends FragmentGroundReserveBinding  {

    /**
     * No include tags are resolved, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The highest slot is 25, for tv_apply,
     * which is why the array is sized 26.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 are left out because those two views are found by their binding tags
        // rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line_1, 2);
        sViewsWithIds.put(R.id.line_2, 3);
        sViewsWithIds.put(R.id.line_3, 4);
        sViewsWithIds.put(R.id.ui_head, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.ll_school_name, 7);
        sViewsWithIds.put(R.id.tv_school_name, 8);
        sViewsWithIds.put(R.id.ll_school_area, 9);
        sViewsWithIds.put(R.id.tv_school_area, 10);
        sViewsWithIds.put(R.id.ll_place_type, 11);
        sViewsWithIds.put(R.id.tv_place_type, 12);
        sViewsWithIds.put(R.id.ll_place_name, 13);
        sViewsWithIds.put(R.id.tv_place_name, 14);
        sViewsWithIds.put(R.id.ll_place_id, 15);
        sViewsWithIds.put(R.id.tv_place_id, 16);
        sViewsWithIds.put(R.id.ll_sport_staff, 17);
        sViewsWithIds.put(R.id.tv_title_sport_staff, 18);
        sViewsWithIds.put(R.id.rv_sport_man, 19);
        sViewsWithIds.put(R.id.ll_number, 20);
        sViewsWithIds.put(R.id.et_number, 21);
        sViewsWithIds.put(R.id.tv_reserve_time, 22);
        sViewsWithIds.put(R.id.tab_layout, 23);
        sViewsWithIds.put(R.id.view_pager, 24);
        sViewsWithIds.put(R.id.tv_apply, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 1 is a ConstraintLayout nested under the root in slot 0, and the base class has no
     * public field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentGroundReserveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 26 must be one more than the highest slot in sViewsWithIds, or mapBindings
        // would have no room for tv_apply at index 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentGroundReserveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order. For
        // example, et_number is slot 21 and goes first, as the AppCompatEditText. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[21]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.ScrollView) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[24]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this binding has nothing else to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are kept, so the arguments are ignored and the call reports true for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data, so the pass only resets the flag, which makes
            // hasPendingBindings false again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
