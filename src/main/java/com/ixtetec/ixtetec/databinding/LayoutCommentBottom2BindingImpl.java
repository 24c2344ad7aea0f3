/*
 * Locates the views of layout_comment_bottom2 once and then has no values to bind. The public
 * constructor calls mapBindings to fill a five-slot array, and the private one casts the slots
 * into the base class fields. invalidateAll, hasPendingBindings and executeBindings run the usual
 * invalidate, requestRebind and execute cycle, which here only sets and clears mDirtyFlags. Every
 * read and write of the flags is synchronized on the binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class LayoutCommentBottom2BindingImpl extends LayoutCommentBottom2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots; slots 0 and 1 are left for the root FrameLayout and the
        // ConstraintLayout, which have no id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_top, 2);
        sViewsWithIds.put(R.id.fl_comment, 3);
        sViewsWithIds.put(R.id.tv_comment, 4);
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    public LayoutCommentBottom2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array length: the highest slot used is 4 (tv_comment), so slots 0 through 4
        // exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutCommentBottom2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must match sViewsWithIds: fl_comment was put at 3, so bindings[3] becomes
        // flComment; a mismatch would put the wrong view in a field or fail the cast. The 0 means
        // no observable fields are tracked.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (View) bindings[2]
            , (AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root, so a later bind on the same view finds it instead of
        // building another.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing.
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
            // Nothing reads the flags besides hasPendingBindings, so after this it returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
