/*
 * Concrete binding for item_left_chat. A static table assigns six view ids to slots 1 to 6 of a
 * seven-slot array that mapBindings fills from the inflated tree, with the root ConstraintLayout
 * at slot 0. The constructor passes those slots to the parent in field order and then starts a
 * rebind cycle. No variables or observables exist, so executeBindings only clears the pending flag
 * that invalidateAll set.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class ItemLeftChatBindingImpl extends ItemLeftChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.tv_time maps to slot 1, so bindings[1] later becomes tvTime.
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.iv_user_icon, 2);
        sViewsWithIds.put(R.id.bubble_view, 3);
        sViewsWithIds.put(R.id.tv_chat_content, 4);
        sViewsWithIds.put(R.id.iv_error, 5);
        sViewsWithIds.put(R.id.ios_loading_view, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemLeftChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 7 covers the root at slot 0 plus the six id slots up to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemLeftChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices here are not in order (3, 6, 5, 2, 4, 1), because they follow the parent's
        // parameter order and not the id table.
        super(bindingComponent, root, 0
            , (com.ixtetec.ixtetec.view.widget.BubbleView) bindings[3]
            , (com.ixtetec.ixtetec.view.ui.IOSLoadingView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Slot 0 is the root, kept here as mboundView0 because the parent class has no field for
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the root's plain tag must come first; setRootTag then stores this binding on
        // that same root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks everything for the one rebind that requestRebind schedules.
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
        boolean variableSet = true;
            // Nothing is stored, and the result is true whatever id is passed.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll sets it to 1 after the
     * initializers run.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
