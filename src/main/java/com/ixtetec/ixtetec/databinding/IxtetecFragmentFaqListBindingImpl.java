/*
 * Concrete binding for faq_list that owns the included morefaq binding and keeps it in step with
 * its own rebind cycle. The constructor maps the view tree into an array: slot 0 is the root
 * FrameLayout and slot 1 is the included binding. It then marks everything dirty. invalidateAll,
 * setLifecycleOwner and hasPendingBindings each forward to the child. executeBindings clears this
 * binding's flags and then lets the child run its own pending bindings.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class IxtetecFragmentFaqListBindingImpl extends IxtetecFragmentFaqListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // Index 0 is the parent view that holds the include. The name, the slot 1 and the morefaq
        // layout id describe that include, so mapBindings builds an IxtetecFragmentMorefaqBinding
        // into bindings[1].
        sIncludes.setIncludes(0, 
            new String[] {"ixtetec_fragment_morefaq"},
            new int[] {1},
            new int[] {R.layout.ixtetec_fragment_morefaq});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public IxtetecFragmentFaqListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 covers slots 0 and 1. No id views are mapped because sViewsWithIds is
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IxtetecFragmentFaqListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.IxtetecFragmentMorefaqBinding) bindings[1]
            );
        // Links the child to this binding, so a rebind request from the child is routed to this
        // binding.
        setContainedBinding(this.includeView);

        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also refreshes the include.
        includeView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeView((com.ixtetec.ixtetec.databinding.IxtetecFragmentMorefaqBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeView(com.ixtetec.ixtetec.databinding.IxtetecFragmentMorefaqBinding IncludeView, int fieldId) {
        switch (fieldId) {
            // any field of the included binding
            case 0: {
                synchronized(this) {
                        // Bit 0 stands for the included binding, so a change reported by the child
                        // leaves hasPendingBindings true until the next executeBindings.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeView
        flag 1 (0x2L): null
    flag mapping end*/
}
