/*
 * Concrete binding for item_fans_notify_message. A static table maps eight view ids to slots 2 to
 * 9 of a ten-slot array that mapBindings fills by walking the inflated tree, and the constructor
 * passes those slots to the parent as typed fields. No variables or observable fields are bound,
 * so the dirty-flag cycle only tracks whether a rebind is pending: invalidateAll sets the flags
 * and executeBindings clears them.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class ItemFansNotifyMessageBindingImpl extends ItemFansNotifyMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 0 and 1 have no id entry: slot 0 is the root and slot 1 the inner
        // ConstraintLayout, so the ids start at 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_delete, 2);
        sViewsWithIds.put(R.id.fl_container, 3);
        sViewsWithIds.put(R.id.iv_user_icon, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_title_tip, 6);
        sViewsWithIds.put(R.id.tv_sub_title, 7);
        sViewsWithIds.put(R.id.tv_sub_title_tip, 8);
        sViewsWithIds.put(R.id.tv_follow, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ItemFansNotifyMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 must exceed the highest slot index, which is 9, or the casts below would
        // read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemFansNotifyMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index comes from the id table: R.id.tv_follow maps to 9, so bindings[9] becomes
        // tvFollow, and bindings[0], the root, becomes swipeRevealLayout.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[4]
            , (com.chauthai.swipereveallayout.SwipeRevealLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Clears the plain tags that let mapBindings find these two untagged-id views; setRootTag
        // then records this binding on the root view.
        this.mboundView1.setTag(null);
        this.swipeRevealLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind so that hasPendingBindings reports true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough here, since any nonzero value counts as pending.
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
            // There are no variables, so nothing is stored, and the result is true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered that could call this.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to write into the views, running the bindings only clears the pending
            // state.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites this with 1,
     * because instance initializers run before the constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
