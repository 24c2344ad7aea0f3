/*
 * Concrete binding for the feedback detail layout: a root ConstraintLayout (slot 0) holds a
 * LinearLayout (slot 1), which hosts seven included ui_double_text rows (slots 2 to 8), plus a
 * UIHead (slot 9). The layout has no variables of its own. Its work is to pass lifecycle,
 * invalidation, pending checks and execution on to the seven child bindings, and to record each
 * child's whole-object change as one dirty bit. In mDirtyFlags, bits 0 to 6 stand for one include
 * each, and bit 7 stands for a full invalidation.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentFeedbackDetailBindingImpl extends FragmentFeedbackDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 10 slots: 0 is the root, 1 the container, 2 to 8 the includes, 9 the head.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Index 1 says the includes sit inside the view at slot 1. The three parallel arrays give,
        // for each include, its layout name, its slot and its layout resource, so all three must
        // have seven entries in the same order.
        sIncludes.setIncludes(1, 
            new String[] {"ui_double_text", "ui_double_text", "ui_double_text", "ui_double_text", "ui_double_text", "ui_double_text", "ui_double_text"},
            new int[] {2, 3, 4, 5, 6, 7, 8},
            new int[] {com.ixtetec.ixtetec.R.layout.ui_double_text, com.ixtetec.ixtetec.R.layout.ui_double_text,
            com.ixtetec.ixtetec.R.layout.ui_double_text, com.ixtetec.ixtetec.R.layout.ui_double_text,
            com.ixtetec.ixtetec.R.layout.ui_double_text, com.ixtetec.ixtetec.R.layout.ui_double_text,
            com.ixtetec.ixtetec.R.layout.ui_double_text});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the head is found by id. The includes are placed by sIncludes.
        sViewsWithIds.put(R.id.ui_head, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentFeedbackDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 must equal the highest slot, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is one local field per include. Slots are not in field order: includeContact is
        // slot 3, includeFeedbackContent is slot 2, and includeState is slot 6.
        super(bindingComponent, root, 7
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[3]
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[2]
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[5]
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[4]
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[7]
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[8]
            , (com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) bindings[6]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[9]
            );
        // Links each child to this binding so the child's rebind requests go through it.
        // executeBindings then runs them through executeBindingsOn.
        setContainedBinding(this.includeContact);
        setContainedBinding(this.includeFeedbackContent);
        setContainedBinding(this.includeFeedbackTime);
        setContainedBinding(this.includeFeedbackUser);
        setContainedBinding(this.includeReplyContent);
        setContainedBinding(this.includeReplyTime);
        setContainedBinding(this.includeState);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because invalidateAll calls into each include
        // field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is bit 7, the entry mapped to null. Only that bit is set, and each child is
                // invalidated separately below.
                mDirtyFlags = 0x80L;
        }
        // The children are marked dirty before requestRebind, so the pass it schedules finds them
        // pending.
        includeFeedbackContent.invalidateAll();
        includeContact.invalidateAll();
        includeFeedbackUser.invalidateAll();
        includeFeedbackTime.invalidateAll();
        includeState.invalidateAll();
        includeReplyContent.invalidateAll();
        includeReplyTime.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's flags first, then each child in turn, and returns true at the
            // first one that is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeFeedbackContent.hasPendingBindings()) {
            return true;
        }
        if (includeContact.hasPendingBindings()) {
            return true;
        }
        if (includeFeedbackUser.hasPendingBindings()) {
            return true;
        }
        if (includeFeedbackTime.hasPendingBindings()) {
            return true;
        }
        if (includeState.hasPendingBindings()) {
            return true;
        }
        if (includeReplyContent.hasPendingBindings()) {
            return true;
        }
        if (includeReplyTime.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and returns true without storing anything.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives every included binding the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includeFeedbackContent.setLifecycleOwner(lifecycleOwner);
        includeContact.setLifecycleOwner(lifecycleOwner);
        includeFeedbackUser.setLifecycleOwner(lifecycleOwner);
        includeFeedbackTime.setLifecycleOwner(lifecycleOwner);
        includeState.setLifecycleOwner(lifecycleOwner);
        includeReplyContent.setLifecycleOwner(lifecycleOwner);
        includeReplyTime.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId n sets bit 1<<n in the matching handler. For example, case 3
        // (includeFeedbackTime) sets 0x8. The case order differs from the constructor's argument
        // order.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeReplyTime((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
            case 1 :
                return onChangeIncludeFeedbackContent((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
            case 2 :
                return onChangeIncludeContact((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
            case 3 :
                return onChangeIncludeFeedbackTime((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
            case 4 :
                return onChangeIncludeState((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
            case 5 :
                return onChangeIncludeFeedbackUser((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
            case 6 :
                return onChangeIncludeReplyContent((com.ixtetec.ixtetec.databinding.UiDoubleTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeReplyTime(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeReplyTime, int fieldId) {
        // Only BR._all, meaning the whole child changed, marks this binding dirty. Any other field
        // id returns false and changes nothing.
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeFeedbackContent(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeFeedbackContent, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeContact(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeContact, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeFeedbackTime(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeFeedbackTime, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeState(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeState, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeFeedbackUser(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeFeedbackUser, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeReplyContent(com.ixtetec.ixtetec.databinding.UiDoubleTextBinding IncludeReplyContent, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    // 0x40 is the highest per-include bit. 0x80 is left for invalidateAll.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing happens before the children run, so a change reported during the child
            // passes sets its bit again instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings in the same order invalidateAll uses.
        executeBindingsOn(includeFeedbackContent);
        executeBindingsOn(includeContact);
        executeBindingsOn(includeFeedbackUser);
        executeBindingsOn(includeFeedbackTime);
        executeBindingsOn(includeState);
        executeBindingsOn(includeReplyContent);
        executeBindingsOn(includeReplyTime);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeReplyTime
        flag 1 (0x2L): includeFeedbackContent
        flag 2 (0x4L): includeContact
        flag 3 (0x8L): includeFeedbackTime
        flag 4 (0x10L): includeState
        flag 5 (0x20L): includeFeedbackUser
        flag 6 (0x40L): includeReplyContent
        flag 7 (0x80L): null
    flag mapping end*/
}
