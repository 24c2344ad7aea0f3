/*
 * Concrete binding for fragment_base_rv with no stored variables or observed fields. The
 * constructor resolves six slots, wraps the ViewStub in slot 5 in a ViewStubProxy tied to this
 * binding, stores this binding on the root and requests a first pass. executeBindings clears the
 * dirty flags, and it runs the stub's binding only once the stub has been inflated into a binding
 * layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentBaseRvBindingImpl extends FragmentBaseRvBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is missing from the map because it holds the root ConstraintLayout. The five ids
        // fill slots 1 to 5, giving the array length of 6 used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_toolbar_container, 1);
        sViewsWithIds.put(R.id.ixtetec_refresh_view, 2);
        sViewsWithIds.put(R.id.rv, 3);
        sViewsWithIds.put(R.id.fl_bottom_container, 4);
        sViewsWithIds.put(R.id.vs_upper, 5);
    }

    public FragmentBaseRvBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBaseRvBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ViewStub in slot 5 is wrapped here, so vsUpper is usable as soon as the parent
        // constructor returns.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        // this.root is the ConstraintLayout field from slot 0. setRootTag below receives the
        // constructor parameter root, which is a different variable.
        this.root.setTag(null);
        // Lets the proxy attach the binding it creates on inflation to this binding.
        this.vsUpper.setContainingBinding(this);
        setRootTag(root);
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
            mDirtyFlags = 0;
        }
        // getBinding() stays null before the stub is inflated, so the nested pass runs only when a
        // binding exists.
        if (vsUpper.getBinding() != null) {
            executeBindingsOn(vsUpper.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
