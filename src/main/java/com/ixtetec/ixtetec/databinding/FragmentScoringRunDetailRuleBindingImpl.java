/*
 * Binds the scoring run rule detail layout: three LinearLayoutCompat rows, eleven text views and a
 * header, under a root LinearLayout. The constructor fills a 16-slot array from the id table and
 * passes slots 1 to 15 to the base type in order. No variables or observed fields exist, so the
 * rebind cycle only sets mDirtyFlags in invalidateAll and clears it in executeBindings, both under
 * a lock on this instance.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentScoringRunDetailRuleBindingImpl extends FragmentScoringRunDetailRuleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 hold the LinearLayoutCompat rows, 4 to 14 the text views and 15 the header.
        // For example, R.id.tv_task_explain maps to 13, whose cast in the constructor is
        // AppCompatTextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_necessary_through_point1, 1);
        sViewsWithIds.put(R.id.ll_necessary_through_point2, 2);
        sViewsWithIds.put(R.id.ll_task_explain, 3);
        sViewsWithIds.put(R.id.tv_necessary_through_point1, 4);
        sViewsWithIds.put(R.id.tv_necessary_through_point2, 5);
        sViewsWithIds.put(R.id.tv_require_run_times, 6);
        sViewsWithIds.put(R.id.tv_single_day_times_max, 7);
        sViewsWithIds.put(R.id.tv_single_run_distance, 8);
        sViewsWithIds.put(R.id.tv_single_run_score, 9);
        sViewsWithIds.put(R.id.tv_student_sex, 10);
        sViewsWithIds.put(R.id.tv_subscribe_place_deduction, 11);
        sViewsWithIds.put(R.id.tv_task_completed_date, 12);
        sViewsWithIds.put(R.id.tv_task_explain, 13);
        sViewsWithIds.put(R.id.tv_task_session, 14);
        sViewsWithIds.put(R.id.ui_head, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentScoringRunDetailRuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the highest slot, 15, because slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentScoringRunDetailRuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three row layouts come first, then the text views in slot order. Any change to the
        // id table must keep these casts in line with it.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 0x1 and drops any earlier value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The only pending state is this binding's own flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // True for any id, though no variable is declared.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No field ids are registered, so nothing is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps the flag from being lost or
            // cleared twice.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
