/*
 * Finds the eleven views of layout_comment_bottom once and has no values to bind afterwards. The
 * public constructor runs mapBindings over the inflated tree into an eleven-slot array, and the
 * private one casts those slots into the nine base class fields and two private views. Rebinding
 * follows the usual invalidateAll, requestRebind and executeBindings cycle, which here only sets
 * and clears mDirtyFlags under a lock on the binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class LayoutCommentBottomBindingImpl extends LayoutCommentBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot from 2 to 10; slots 0 and 1 belong to the root FrameLayout and the
        // ConstraintLayout, which have no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_top, 2);
        sViewsWithIds.put(R.id.fl_comment, 3);
        sViewsWithIds.put(R.id.tv_comment, 4);
        sViewsWithIds.put(R.id.iv_good, 5);
        sViewsWithIds.put(R.id.tv_good_count, 6);
        sViewsWithIds.put(R.id.iv_comments, 7);
        sViewsWithIds.put(R.id.tv_comments_count, 8);
        sViewsWithIds.put(R.id.iv_collect, 9);
        sViewsWithIds.put(R.id.tv_collect_count, 10);
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    public LayoutCommentBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length, since the highest slot used is 10 (tv_collect_count).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutCommentBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, not slot order: ivCollect comes
        // second and reads bindings[9] because iv_collect was put at 9, and ivGood reads
        // bindings[5]. Keep each index equal to its sViewsWithIds entry. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[5]
            , (View) bindings[2]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the view's tag once mapBindings has located the view, leaving the tag free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root, so binding the same view again returns this object
        // instead of mapping the tree again.
        setRootTag(root);
        // Sets the dirty flag and schedules executeBindings for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because a full rebind is the only kind this binding can
                // request.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
        // Accepts any variableId and reports true without storing a value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole rebind is clearing the flags; hasPendingBindings returns false after this
            // until invalidateAll runs.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set, so hasPendingBindings is true even before invalidateAll in the
     * constructor narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
