/*
 * Builds the concrete binding for ixtetec_ui_scoring_top. The public constructor asks mapBindings
 * to walk the root view and fill a 21-slot array, using sViewsWithIds to place each id'd view in
 * its slot. The private constructor then casts the slots into the fields of
 * IxtetecUiScoringTopBinding. A dirty-flag long, read and written only under the instance lock,
 * records whether a bind pass is pending. invalidateAll sets it and requests a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binds ixtetec_ui_scoring_top. With no variables and no observable fields, binding only finds views
 * and clears tags.
 */
public class IxtetecUiScoringTopBindingImpl extends IxtetecUiScoringTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are bound, so there is no included-layout table.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.tv_unread_count
        // goes to slot 5, which the private constructor passes last so it becomes tvUnreadCount.
        // Slots 0 and 1 have no entry here; mapBindings fills them from the views' binding tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.tv_school_name, 3);
        sViewsWithIds.put(R.id.tv_school_message, 4);
        sViewsWithIds.put(R.id.tv_unread_count, 5);
        sViewsWithIds.put(R.id.tv_student_name, 6);
        sViewsWithIds.put(R.id.tv_student_info, 7);
        sViewsWithIds.put(R.id.tv_scoring_task_target, 8);
        sViewsWithIds.put(R.id.tv_complete_time, 9);
        sViewsWithIds.put(R.id.tv_run_record, 10);
        sViewsWithIds.put(R.id.ll_titles, 11);
        sViewsWithIds.put(R.id.ll_counts, 12);
        sViewsWithIds.put(R.id.tv_run_target, 13);
        sViewsWithIds.put(R.id.tv_run_target_unit, 14);
        sViewsWithIds.put(R.id.tv_total_completed, 15);
        sViewsWithIds.put(R.id.tv_total_completed_unit, 16);
        sViewsWithIds.put(R.id.tv_run_completed, 17);
        sViewsWithIds.put(R.id.tv_run_completed_unit, 18);
        sViewsWithIds.put(R.id.tv_subscribe_completed, 19);
        sViewsWithIds.put(R.id.tv_subscribe_completed_unit, 20);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public IxtetecUiScoringTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count, one more than the highest index (20) used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private IxtetecUiScoringTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Slot 0 is the root CardView and slot 1 is a ConstraintLayout. Their tags are set to null
        // once the views are captured, so the tags served only for mapping.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag stores this binding on the root view, so a later bind on that same view finds
        // this instance.
        setRootTag(root);
        // Starts with a pending pass, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning the single bit 0x1 replaces the initial all-ones value. With no
                // variables, one bit is enough to mean "rebind everything".
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs after the lock is released, so scheduling does not hold this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones starting value, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and keeps no reference to the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed 0 as the local field count, so no observable is registered and a
        // change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags: there are no expressions to evaluate, so no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
