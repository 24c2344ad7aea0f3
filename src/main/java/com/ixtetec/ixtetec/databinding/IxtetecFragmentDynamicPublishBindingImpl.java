/*
 * Builds the dynamic publish screen's binding from its inflated tree and keeps the two included
 * option rows' bindings in step with it. The static tables give the root its slot, let mapBindings
 * create nested bindings for the two includes in slots 1 and 2, and place the id-only views in
 * slots 3 to 9. A dirty-flag word guarded by the instance lock records which include changed (0x1,
 * 0x2) or whether everything is invalid (0x4). Invalidation, pending checks, lifecycle changes and
 * executeBindings are each passed on to both nested bindings after this binding handles its own
 * state.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class IxtetecFragmentDynamicPublishBindingImpl extends IxtetecFragmentDynamicPublishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots total; setIncludes(0, ...) says the view in slot 0, the root, contains two
        // item_option includes whose bindings go into slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"item_option", "item_option"},
            new int[] {1, 2},
            new int[] {com.ixtetec.ixtetec.R.layout.item_option, com.ixtetec.ixtetec.R.layout.item_option});
        // Ids for views without binding tags, occupying slots 3 to 9, which together with slots 0
        // to 2 fill the ten entries requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ui_head, 3);
        sViewsWithIds.put(R.id.tv_text, 4);
        sViewsWithIds.put(R.id.ixtetec_9_grid_mananger_layout, 5);
        sViewsWithIds.put(R.id.ll_public, 6);
        sViewsWithIds.put(R.id.tv_public, 7);
        sViewsWithIds.put(R.id.ll_save_to_gallery, 8);
        sViewsWithIds.put(R.id.cbx_save_to_gallery, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bits 0x1 and 0x2 mark the topic and where includes as changed, 0x4 marks a full
     * invalidation; the initial all-ones value covers every case until the first executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public IxtetecFragmentDynamicPublishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root)  {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private IxtetecFragmentDynamicPublishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved; onFieldChange treats id 0 as includeItemTopic and id 1 as
        // includeItemWhere.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
            , (com.ixtetec.ixtetec.databinding.ItemOptionBinding) bindings[1]
            , (com.ixtetec.ixtetec.databinding.ItemOptionBinding) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[3]
            );
        // Links each include to this binding as its container, so the include's rebinding is
        // coordinated through this one.
        setContainedBinding(this.includeItemTopic);
        setContainedBinding(this.includeItemWhere);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit, discarding any pending include bits, since
                // a full rebind covers them.
                mDirtyFlags = 0x4L;
        }
        // The includes hold their own dirty state, so they are invalidated separately before the
        // rebind is requested.
        includeItemTopic.invalidateAll();
        includeItemWhere.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here; a dirty includeItemWhere makes
        // this return true even when this word is 0.
        if (includeItemTopic.hasPendingBindings()) {
            return true;
        }
        if (includeItemWhere.hasPendingBindings()) {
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
        // The owner is set on this binding first and then forwarded, so both included rows observe
        // the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeItemTopic.setLifecycleOwner(lifecycleOwner);
        includeItemWhere.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local field id to the handler of the include that changed; unknown ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeItemTopic((com.ixtetec.ixtetec.databinding.ItemOptionBinding) object, fieldId);
            case 1 :
                return onChangeIncludeItemWhere((com.ixtetec.ixtetec.databinding.ItemOptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeItemTopic(com.ixtetec.ixtetec.databinding.ItemOptionBinding IncludeItemTopic, int fieldId) {
        switch (fieldId) {
            // 0 is the "all fields" id
            case 0: {
                synchronized(this) {
                        // For a whole-binding change on the topic include the word goes from, say,
                        // 0 to 0x1, so hasPendingBindings turns true; other field ids are not
                        // tracked and return false.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeItemWhere(com.ixtetec.ixtetec.databinding.ItemOptionBinding IncludeItemWhere, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Same as the topic handler but using bit 0x2, so both includes can be
                        // marked dirty together as 0x3.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change reported while they execute
            // sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // Each include runs its own pending bindings through the library helper, topic first and
        // then where.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeItemTopic);
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeItemWhere);
    }
}
