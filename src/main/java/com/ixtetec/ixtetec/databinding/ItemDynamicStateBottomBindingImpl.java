/*
 * Fills the ItemDynamicStateBottomBinding fields from one pass over the inflated hierarchy and
 * keeps the included layout_topic binding in step with this one. The static tables tell
 * mapBindings where each view lands in a 22-slot array: slot 0 is the root ConstraintLayout, slot
 * 6 the include, slots 3 to 5 and 7 to 21 views looked up by id, and slots 1 and 2, which have no
 * id entry, views the library locates by tag. The private constructor casts each slot into the
 * matching superclass parameter and clears the tags of the tag-located views. Rebind state lives
 * in mDirtyFlags under synchronized(this): invalidateAll and onChangeIncludeTopic set bits,
 * hasPendingBindings reads them, and executeBindings clears them before rebinding the include, the
 * only bound work.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.BR;
import com.ixtetec.ixtetec.R;

public class ItemDynamicStateBottomBindingImpl extends ItemDynamicStateBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 22 must equal the array size passed to mapBindings; setIncludes(0, ...) records
        // that the include sits inside the view at index 0 and that its binding, built from
        // layout_topic, goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"layout_topic"},
            new int[] {6},
            new int[] {R.layout.layout_topic});
        // Each id maps to its slot, and the numbers must agree with the bindings[] casts in the
        // constructor: R.id.constraint_layout_bottom_info maps to 8 and bindings[8] becomes
        // constraintLayoutBottomInfo. Slots 0, 1, 2 and 6 are absent here because they are filled
        // without an id lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.line1, 4);
        sViewsWithIds.put(R.id.line2, 5);
        sViewsWithIds.put(R.id.tv_bottom_info, 7);
        sViewsWithIds.put(R.id.constraint_layout_bottom_info, 8);
        sViewsWithIds.put(R.id.iv_good, 9);
        sViewsWithIds.put(R.id.tv_good_count, 10);
        sViewsWithIds.put(R.id.iv_comments, 11);
        sViewsWithIds.put(R.id.tv_comments_count, 12);
        sViewsWithIds.put(R.id.iv_collect, 13);
        sViewsWithIds.put(R.id.tv_collect_count, 14);
        sViewsWithIds.put(R.id.iv_more, 15);
        sViewsWithIds.put(R.id.tv_comment_username1, 16);
        sViewsWithIds.put(R.id.tv_comment_content1, 17);
        sViewsWithIds.put(R.id.tv_comment_username2, 18);
        sViewsWithIds.put(R.id.tv_comment_content2, 19);
        sViewsWithIds.put(R.id.tv_check_all_comment, 20);
        sViewsWithIds.put(R.id.view_background, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemDynamicStateBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the Object[22] that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ItemDynamicStateBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, id 0, for includeTopic, matching
        // case 0 in onFieldChange. Arguments follow the superclass parameter order, so clComment
        // takes bindings[1] while the next parameter takes bindings[8].
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.ixtetec.ixtetec.databinding.LayoutTopicBinding) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[21]
            );
        // clComment and llBottom were found by tag, and the tags are no longer needed once mapping
        // is done; the same holds for the root below.
        this.clComment.setTag(null);
        // Registers includeTopic as contained in this binding; it must run after super has
        // assigned the field.
        setContainedBinding(this.includeTopic);
        this.llBottom.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
