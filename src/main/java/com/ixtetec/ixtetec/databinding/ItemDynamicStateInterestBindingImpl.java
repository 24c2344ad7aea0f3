/*
 * Concrete binding for the item_dynamic_state_interest layout. It walks the inflated tree once,
 * picks out the views listed in a static id-to-slot table and passes them, in parameter order, to
 * the abstract parent's constructor. The layout declares no variables or observed fields, so the
 * binding cycle tracks only one dirty flag, which invalidateAll sets and executeBindings clears
 * with no view updates in between.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public class ItemDynamicStateInterestBindingImpl extends ItemDynamicStateInterestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is kept for the root
     * CardView, so the nine ids fill slots 1 to 9 and the array length given to mapBindings is 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.iv_gray_cover, 2);
        sViewsWithIds.put(R.id.iv_play_icon, 3);
        sViewsWithIds.put(R.id.tv_video_time, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.iv_user_icon, 6);
        sViewsWithIds.put(R.id.tv_username, 7);
        sViewsWithIds.put(R.id.iv_good, 8);
        sViewsWithIds.put(R.id.tv_good_count, 9);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public ItemDynamicStateInterestBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings searches the tree under root and stores each view whose id is in
        // sViewsWithIds at its mapped index, producing the array the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemDynamicStateInterestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed. Each cast reads the slot of the
        // matching id: bindings[8] holds R.id.iv_good and becomes ivGood, and bindings[1] holds
        // R.id.iv_image and becomes ivImage.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (IxtetecCircleImageView) bindings[6]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the plain tag of the root CardView; setRootTag then records this binding on root
        // so later lookups on that view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings pass.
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
        // mDirtyFlags starts with all bits set, which already counts as pending. The constructor's
        // invalidateAll narrows it to 1, and it reads 0 only after executeBindings has run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since the layout has no variable
        // to assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag under the same lock used by invalidateAll and hasPendingBindings.
     * With no binding expressions, there are no view properties to push.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
