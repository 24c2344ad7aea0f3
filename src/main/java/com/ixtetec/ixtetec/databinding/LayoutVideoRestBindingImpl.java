/*
 * Fills LayoutVideoRestBinding from one scan of the view tree: mapBindings puts each view with a
 * listed id into its slot, and the parent constructor takes them in its own order. The root
 * ConstraintLayout is kept privately, since the parent exposes no field for it. executeBindings
 * evaluates nothing, so the rebind cycle only sets and clears a dirty flag.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnevex.me.view.MeProgressBar;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

public class LayoutVideoRestBindingImpl extends LayoutVideoRestBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 8 because slot 0 belongs to the root, so the array passed below
     * has 9 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress_total_top, 1);
        sViewsWithIds.put(R.id.view_biz_icon, 2);
        sViewsWithIds.put(R.id.tv_countdown, 3);
        sViewsWithIds.put(R.id.tv_click_skip, 4);
        sViewsWithIds.put(R.id.progress_rest, 5);
        sViewsWithIds.put(R.id.iv_next, 6);
        sViewsWithIds.put(R.id.view_action_next, 7);
        sViewsWithIds.put(R.id.tv_next, 8);
    }
    private final ConstraintLayout mboundView0;

    public LayoutVideoRestBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutVideoRestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout or construction throws
        // ClassCastException; for example progress_total_top is slot 1, so progressTotalTop
        // receives bindings[1].
        super(bindingComponent, root, 0
            , (IxtetecImageView) bindings[6]
            , (MeProgressBar) bindings[5]
            , (MeProgressBar) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root tag used during the scan before setRootTag records this binding on the
        // root.
        this.mboundView0.setTag(null);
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
    public boolean setVariable(int variableId, Object variable)  {
        // Every variable id is accepted and nothing is stored, as this binding holds no variables.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
