/*
 * Resolves the twelve views of ixtetec_ui_scoring_bottom into the parent's fields and tracks
 * whether a rebind is pending. Construction runs in this order: mapBindings fills an array of
 * slots, the private constructor casts the slots, ties the root to this binding, then
 * invalidateAll raises the dirty bit and requests a rebind. The one flag is guarded by a lock on
 * this object.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class IxtetecUiScoringBottomBindingImpl extends IxtetecUiScoringBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, every slot comes from the id table below or from the root.
        sIncludes = null;
        // Maps each view id to its array slot. Slot 0 is the root, so the ids take slots 1 to 12
        // in groups of three per entry: container, icon, label.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_run_rule, 1);
        sViewsWithIds.put(R.id.iv_run_rule, 2);
        sViewsWithIds.put(R.id.tv_run_rule, 3);
        sViewsWithIds.put(R.id.ll_rank, 4);
        sViewsWithIds.put(R.id.iv_rank, 5);
        sViewsWithIds.put(R.id.tv_rank, 6);
        sViewsWithIds.put(R.id.ll_run_course, 7);
        sViewsWithIds.put(R.id.iv_run_course, 8);
        sViewsWithIds.put(R.id.tv_run_course, 9);
        sViewsWithIds.put(R.id.ll_subscribe_place, 10);
        sViewsWithIds.put(R.id.iv_subscribe_place, 11);
        sViewsWithIds.put(R.id.tv_subscribe_place, 12);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public IxtetecUiScoringBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots are the root plus the 12 ids. This number must grow with the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IxtetecUiScoringBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are ordered by the parent's parameters. For example, ivRank is first and reads
        // bindings[5], where R.id.iv_rank was put, while llRunRule reads bindings[1]. The 0 passed
        // up means no observed fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root CardView's tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures a first executeBindings pass by leaving a pending rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one bit used, discarding the all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The argument is ignored and true is returned for any variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never reports a need to rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expressions bind values to these
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
