/*
 * Binds the photo submission layout, which includes the same upload item layout three times
 * alongside four plain views. The constructor maps everything into an 8-slot array, stores the
 * three nested bindings through the base type and marks each as contained in this one. State is a
 * four-bit mDirtyFlags kept under a lock on this instance. Each include has its own bit, set by
 * its change handler, and a fourth bit is set by invalidateAll. Invalidation, the pending check,
 * the lifecycle owner and each binding pass are applied to this binding and then to all three
 * includes.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentScoringRunPhotoCommitBindingImpl extends FragmentScoringRunPhotoCommitBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 8 slots: the root in 0, three includes in 1 to 3 and four views in 4 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // All three includes sit under the root (index 0) and share one layout, so the name and
        // layout arrays repeat. Slots 1, 2 and 3 are given in that order.
        sIncludes.setIncludes(0, 
            new String[] {"item_scoring_run_photo_commit_upload", "item_scoring_run_photo_commit_upload", "item_scoring_run_photo_commit_upload"},
            new int[] {1, 2, 3},
            new int[] {com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_upload, com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_upload, com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_upload});
        // Plain views take slots 4 to 7; for example, R.id.rv goes to 5 and is cast to
        // RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_run_track, 4);
        sViewsWithIds.put(R.id.rv, 5);
        sViewsWithIds.put(R.id.tv_commit, 6);
        sViewsWithIds.put(R.id.ui_head, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentScoringRunPhotoCommitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentScoringRunPhotoCommitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields, one per include. onFieldChange casts field 0 to the first include, field
        // 1 to the second and field 2 to the third. Slot 1 becomes includeRunPhotoEnd, slot 2
        // includeRunPhotoEndUpload and slot 3 includeRunPhotoStart.
        super(bindingComponent, root, 3
            , (com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding) bindings[1]
            , (com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding) bindings[2]
            , (com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[7]
            );
        // Marks each include as contained in this binding; the fields are only readable once super
        // has stored them.
        setContainedBinding(this.includeRunPhotoEnd);
        setContainedBinding(this.includeRunPhotoEndUpload);
        setContainedBinding(this.includeRunPhotoStart);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the fourth bit, the one the mapping lists as null. Assigning it replaces
                // any include bits, since a full rebind covers them.
                mDirtyFlags = 0x8L;
        }
        // Each include is invalidated as well, so the next pass refreshes all three.
        includeRunPhotoEnd.invalidateAll();
        includeRunPhotoEndUpload.invalidateAll();
        includeRunPhotoStart.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns at the first dirty source: this binding's own flags first, then each include
            // in turn.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeRunPhotoEnd.hasPendingBindings()) {
            return true;
        }
        if (includeRunPhotoEndUpload.hasPendingBindings()) {
            return true;
        }
        if (includeRunPhotoStart.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id; there are no variables to hold.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is passed to all three includes after the base type has it.
        super.setLifecycleOwner(lifecycleOwner);
        includeRunPhotoEnd.setLifecycleOwner(lifecycleOwner);
        includeRunPhotoEndUpload.setLifecycleOwner(lifecycleOwner);
        includeRunPhotoStart.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id selects the include; any id other than 0, 1 or 2 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeRunPhotoEnd((com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding) object, fieldId);
            case 1 :
                return onChangeIncludeRunPhotoEndUpload((com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding) object, fieldId);
            case 2 :
                return onChangeIncludeRunPhotoStart((com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeRunPhotoEnd(com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding IncludeRunPhotoEnd, int fieldId) {
        // Only BR._all counts. For example, from a clear state a notice from includeRunPhotoEnd
        // sets mDirtyFlags to 0x1.
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeRunPhotoEndUpload(com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding IncludeRunPhotoEndUpload, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    // Bit 0x2 belongs to this include. If it arrives after a notice from
                    // includeRunPhotoEnd, the flags read 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeRunPhotoStart(com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBinding IncludeRunPhotoStart, int fieldId) {
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    // Bit 0x4 belongs to this include. All three notices together give 0x7, which
                    // stays below the full-rebind bit 0x8.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and reset under the lock, so notices from the includes that arrive later stay
            // pending for the next pass.
            mDirtyFlags = 0;
        }
        // Runs each include's pending bindings within this pass, in the same order as the fields.
        executeBindingsOn(includeRunPhotoEnd);
        executeBindingsOn(includeRunPhotoEndUpload);
        executeBindingsOn(includeRunPhotoStart);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeRunPhotoEnd
        flag 1 (0x2L): includeRunPhotoEndUpload
        flag 2 (0x4L): includeRunPhotoStart
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
