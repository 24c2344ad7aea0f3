/*
 * Concrete binding for the item_dynamic_state_video layout. The public constructor walks the
 * inflated tree with the static id-to-slot table, and the private constructor casts each slot to
 * the parent's field type. It then tags the root and requests a first rebind. With no variables or
 * observed fields, the rebind cycle only sets and clears one dirty flag.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public class ItemDynamicStateVideoBindingImpl extends ItemDynamicStateVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 of the bindings array is the root CardView, and the seven ids take slots 1 to 7, so
     * mapBindings is given length 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.video_view, 2);
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.cl_control_pad, 4);
        sViewsWithIds.put(R.id.iv_play_icon, 5);
        sViewsWithIds.put(R.id.iv_volume, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public ItemDynamicStateVideoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array by finding each view whose id appears in sViewsWithIds and
        // storing it at the mapped index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemDynamicStateVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed. Each cast reads the slot of its id:
        // bindings[4] holds R.id.cl_control_pad and becomes clControlPad, and bindings[2] holds
        // R.id.video_view and becomes videoView.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (IxtetecCircleImageView) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (DragExoVideoView) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the plain tag of the root CardView; setRootTag then records this binding on root,
        // and invalidateAll schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Value 1 is the only flag bit this binding uses. The lock is shared with
                // hasPendingBindings and executeBindings.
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
        // Returns true for every variableId and keeps nothing, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag that starts with all bits set and is reset to 1 by each invalidateAll.
        // After this, hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
