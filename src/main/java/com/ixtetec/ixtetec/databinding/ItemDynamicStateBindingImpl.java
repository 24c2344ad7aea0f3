/*
 * Fills the ItemDynamicStateBinding fields from one pass over the inflated hierarchy and keeps the
 * included layout_topic binding in step with this one. The static tables tell mapBindings where
 * each view lands in a 15-slot array: slot 0 is the root ConstraintLayout, slot 1 the include, and
 * slots 2 to 14 views looked up by id. The private constructor casts each slot into the matching
 * superclass parameter. Rebind state lives in mDirtyFlags under synchronized(this): invalidateAll
 * and onChangeIncludeTopic set bits, hasPendingBindings reads them, and executeBindings clears
 * them and then rebinds the include, which is the only bound work.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.BR;
import com.ixtetec.ixtetec.R;

public class ItemDynamicStateBindingImpl extends ItemDynamicStateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 15 must equal the array size passed to mapBindings; setIncludes(0, ...) records
        // that the include sits inside the view at index 0 and that its binding, built from
        // layout_topic, goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"layout_topic"},
            new int[] {1},
            new int[] {R.layout.layout_topic});
        // Each view id maps to its slot, and the numbers must agree with the bindings[] casts in
        // the constructor: R.id.iv_collect maps to 12 and bindings[12] becomes ivCollect.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_icon, 2);
        sViewsWithIds.put(R.id.tv_username, 3);
        sViewsWithIds.put(R.id.tv_time_and_address, 4);
        sViewsWithIds.put(R.id.iv_lock, 5);
        sViewsWithIds.put(R.id.tv_content, 6);
        sViewsWithIds.put(R.id.ixtetec_9_grid_mananger_layout, 7);
        sViewsWithIds.put(R.id.iv_good, 8);
        sViewsWithIds.put(R.id.tv_good_count, 9);
        sViewsWithIds.put(R.id.iv_comments, 10);
        sViewsWithIds.put(R.id.tv_comments_count, 11);
        sViewsWithIds.put(R.id.iv_collect, 12);
        sViewsWithIds.put(R.id.tv_collect_count, 13);
        sViewsWithIds.put(R.id.iv_more, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemDynamicStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the Object[15] that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemDynamicStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, id 0, for includeTopic, matching
        // case 0 in onFieldChange. Arguments follow the superclass parameter order, not slot
        // order, so bindings[12] comes before bindings[10].
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.LayoutTopicBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[2]
            , (com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Registers includeTopic as contained in this binding; it must run after super has
        // assigned the field.
        setContainedBinding(this.includeTopic);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root tag is no longer needed once mapBindings has found the view.
        this.mboundView0.setTag(null);
        // Stores this binding on root so a later bind of the same view finds this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so views are bound even if no
        // caller ever invalidates.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones initial value and any pending
                // bits with flag 1 alone; the include resets its own flags through its
                // invalidateAll.
                mDirtyFlags = 0x2L;
        }
        includeTopic.invalidateAll();
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own work is pending when any flag bit is set, such as 0x2L right after
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when only the include has work, checked outside the lock because the
        // include guards its own state.
        if (includeTopic.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the include observes with the same lifecycle as this binding.
        includeTopic.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing; this binding declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the include, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTopic((com.ixtetec.ixtetec.databinding.LayoutTopicBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTopic(com.ixtetec.ixtetec.databinding.LayoutTopicBinding IncludeTopic, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0; a change to one property of the
        // include returns false and leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before rebinding means a change that arrives during the pass sets fresh
            // bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Rebinding the include is the whole pass, since no views of this layout take bound
        // values.
        executeBindingsOn(includeTopic);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTopic
        flag 1 (0x2L): null
        flag mapping end*/
}
