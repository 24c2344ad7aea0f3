/*
 * Concrete binding for fragment_all_reply_comments that owns a nested binding for its include. The
 * constructor resolves three slots (root, included binding and UIHead), links the nested binding
 * to this one and requests a first pass. Invalidation, pending checks, the lifecycle owner and
 * binding passes are all forwarded to includeBottomComment. A change reported by the nested
 * binding sets bit 0 of mDirtyFlags through onFieldChange.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.BR;
import com.ixtetec.ixtetec.R;

public class FragmentAllReplyCommentsBindingImpl extends FragmentAllReplyCommentsBinding  {

    /**
     * IncludedLayouts(3) matches the three binding slots. setIncludes(0, ...) places the include
     * inside the slot-0 root and stores its binding, built from layout_key_board_comment, in slot
     * 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_key_board_comment"},
            new int[] {1},
            new int[] {R.layout.layout_key_board_comment});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ui_head, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAllReplyCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAllReplyCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field: the included binding, whose changes arrive as localFieldId 0.
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding) bindings[1]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the nested binding to this one, so its rebind requests go through this binding
        // instead of being scheduled on their own.
        setContainedBinding(this.includeBottomComment);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 1 (0x2) is the invalidate-all bit here, because bit 0 records changes from
     * includeBottomComment. The nested binding is invalidated too, so both rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includeBottomComment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the nested binding has any.
        if (includeBottomComment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the nested binding, which keeps its own owner.
        super.setLifecycleOwner(lifecycleOwner);
        includeBottomComment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBottomComment((com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks bit 0 and returns true. Any other field id returns false, which tells the
     * base class no rebind is needed.
     */
    private boolean onChangeIncludeBottomComment(com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding IncludeBottomComment, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The bits are cleared without being inspected, so a nested change (0x1) and a full invalidate
     * (0x2) end the same way. In both cases executeBindingsOn runs the nested binding's own pass.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeBottomComment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBottomComment
    flag mapping end*/
}
