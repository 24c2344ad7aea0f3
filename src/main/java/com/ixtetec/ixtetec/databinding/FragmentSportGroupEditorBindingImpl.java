/*
 * Builds FragmentSportGroupEditorBinding from a root view. mapBindings walks the tree and fills a
 * 17-slot array: slots 0 and 1 are the root LinearLayoutCompat and ConstraintLayout, found by tag,
 * and slots 2 to 16 are the 15 views whose ids sViewsWithIds lists. The private constructor casts
 * each slot to its field type, clears the container tags, registers the binding on the root and
 * requests a first pass. No variables or observable fields exist, so the dirty flag only records
 * whether a pass is pending.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentSportGroupEditorBindingImpl extends FragmentSportGroupEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The value for each id is its slot index; mapBindings is given 17, the 15 ids here plus
        // the two containers at slots 0 and 1, so a new id needs a new slot and a larger count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line1, 2);
        sViewsWithIds.put(R.id.line2, 3);
        sViewsWithIds.put(R.id.line3, 4);
        sViewsWithIds.put(R.id.ui_head, 5);
        sViewsWithIds.put(R.id.v_background1, 6);
        sViewsWithIds.put(R.id.tv_sport_group_name, 7);
        sViewsWithIds.put(R.id.et_sport_group_name, 8);
        sViewsWithIds.put(R.id.tv_sport_group_classify, 9);
        sViewsWithIds.put(R.id.et_sport_group_classify, 10);
        sViewsWithIds.put(R.id.tv_sport_group_icon, 11);
        sViewsWithIds.put(R.id.cv_icon, 12);
        sViewsWithIds.put(R.id.iv_sport_group_icon, 13);
        sViewsWithIds.put(R.id.v_background2, 14);
        sViewsWithIds.put(R.id.tv_sport_group_introduce_title, 15);
        sViewsWithIds.put(R.id.et_sport_group_introduce, 16);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentSportGroupEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has to be filled before the super call, which needs the views; that is why
        // this constructor delegates to the private one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSportGroupEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; for example uiHead is slot 5, to match R.id.ui_head in
        // sViewsWithIds.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Removes the lookup tag the runtime relied on, leaving the view's tag free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Ties this binding to the root view so the runtime can find it again from that root.
        setRootTag(root);
        // Sets the pending flag and schedules a pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, since there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock matches the writes in invalidateAll and executeBindings, so a flag set on
            // another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId and returns true, but keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, as no observable objects are registered to change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so the pass only resets the flag to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
