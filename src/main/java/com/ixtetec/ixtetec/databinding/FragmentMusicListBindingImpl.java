/*
 * Concrete binding for the music list fragment layout: mapBindings fills a nine-slot array using
 * the id table, and the constructor casts the slots into the parent's public fields. It also keeps
 * two untyped RelativeLayouts privately. With no layout variables, binding state is one
 * synchronized dirty flag that invalidateAll sets, executeBindings clears and hasPendingBindings
 * tests.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentMusicListBindingImpl extends FragmentMusicListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 to 8, while slots 0 and 1 hold the root and an inner RelativeLayout
        // with no id entry; together that gives the size 9 passed to mapBindings.
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.img_root, 3);
        sViewsWithIds.put(R.id.iv_img, 4);
        sViewsWithIds.put(R.id.tx_name, 5);
        sViewsWithIds.put(R.id.tx_desc, 6);
        sViewsWithIds.put(R.id.btn_use, 7);
        sViewsWithIds.put(R.id.rv, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentMusicListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMusicListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The order follows the parent's parameters: bindings[7] (btn_use) goes first, and
        // bindings[2] (iv_back) is passed as a plain View. A cast that disagrees with the layout
        // throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // The inner container's tag is cleared like the root's, so no view keeps a binding tag
        // once mapping is done.
        this.mboundView1.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Requests the first rebind; since executeBindings writes nothing, this only cycles the
        // dirty flag.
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
    }
    /**
     * All bits set before the constructor runs, so hasPendingBindings is true from construction
     * until the first executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
