/*
 * Binds the comments bottom sheet layout, whose ConstraintLayout holds an included comment-input
 * layout that has its own binding. The views land in a five-slot array: slot 0 is the CardView
 * root, 1 the ConstraintLayout, 2 the included binding, and 3 and 4 the pack-up text and the list.
 * The included binding is watched as local field 0, so its changes set bit 0x1, while
 * invalidateAll sets bit 0x2. Invalidation, pending checks, the lifecycle owner and execution are
 * each passed on to the included binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.BR;
import com.ixtetec.ixtetec.R;

public class BottomSheetDialogFragmentCommentsBindingImpl extends BottomSheetDialogFragmentCommentsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 1 is the host view for the include. layout_comment_bottom2 is inflated inside it,
        // and its binding is stored at slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_comment_bottom2"},
            new int[] {2},
            new int[] {com.ixtetec.ixtetec.R.layout.layout_comment_bottom2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_pack_up, 3);
        sViewsWithIds.put(R.id.rv, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public BottomSheetDialogFragmentCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BottomSheetDialogFragmentCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included binding, which
        // setContainedBinding registers below.
        super(bindingComponent, root, 1
            , (com.ixtetec.ixtetec.databinding.LayoutCommentBottom2Binding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Registers the include so that its change notifications reach onFieldChange with
        // localFieldId 0.
        setContainedBinding(this.includeBottomComment);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The include keeps its own dirty flags, so a full invalidation has to reach it too.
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
        // Reports pending work if either binding has some. For example, with flags at 0 here but
        // the include still dirty, this returns true.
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
        super.setLifecycleOwner(lifecycleOwner);
        includeBottomComment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBottomComment((com.ixtetec.ixtetec.databinding.LayoutCommentBottom2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBottomComment(LayoutCommentBottom2Binding IncludeBottomComment, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty. Any other field id
        // returns false and leaves the flags as they are.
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
            mDirtyFlags = 0;
        }
        // No expressions exist here, so running the include is the only work after the flags are
        // cleared.
        executeBindingsOn(includeBottomComment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBottomComment
        flag 1 (0x2L): null
    flag mapping end*/
}
