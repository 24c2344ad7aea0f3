/*
 * Resolves the views of a large page rooted in a LinearLayout, covering a line chart, several
 * nested containers and about twenty labels. One mapBindings walk over the tree fills a 27-slot
 * array. The private constructor casts slots 1 to 26 to their view types in slot order for the
 * parent class and keeps slot 0 as the root field. The page declares no variables or observed
 * fields. Its rebind methods therefore share only the lock-guarded dirty word, which a pass clears
 * without writing any view.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class IxtetecUiStepAttitudePageBindingImpl extends IxtetecUiStepAttitudePageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps 26 IDs to slots 1 to 26, leaving slot 0 for the root. Types vary among similarly
        // named IDs: ly_top_root (7) and ly_top_root1 (8) are cast to RelativeLayout, but
        // ly_top_root2 (9) is cast to LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chart_top, 1);
        sViewsWithIds.put(R.id.iv_desc, 2);
        sViewsWithIds.put(R.id.ly_action_content, 3);
        sViewsWithIds.put(R.id.ly_action_root, 4);
        sViewsWithIds.put(R.id.ly_course_content, 5);
        sViewsWithIds.put(R.id.ly_course_root, 6);
        sViewsWithIds.put(R.id.ly_top_root, 7);
        sViewsWithIds.put(R.id.ly_top_root1, 8);
        sViewsWithIds.put(R.id.ly_top_root2, 9);
        sViewsWithIds.put(R.id.ly_train_root, 10);
        sViewsWithIds.put(R.id.speed_unit, 11);
        sViewsWithIds.put(R.id.tv_loading, 12);
        sViewsWithIds.put(R.id.tv_nodata, 13);
        sViewsWithIds.put(R.id.tx_action_title, 14);
        sViewsWithIds.put(R.id.tx_course_title, 15);
        sViewsWithIds.put(R.id.tx_desc, 16);
        sViewsWithIds.put(R.id.tx_desc_title, 17);
        sViewsWithIds.put(R.id.tx_proposal, 18);
        sViewsWithIds.put(R.id.tx_proposal_title, 19);
        sViewsWithIds.put(R.id.tx_step_type1, 20);
        sViewsWithIds.put(R.id.tx_step_type2, 21);
        sViewsWithIds.put(R.id.tx_step_type3, 22);
        sViewsWithIds.put(R.id.tx_top_num, 23);
        sViewsWithIds.put(R.id.tx_top_state, 24);
        sViewsWithIds.put(R.id.tx_top_title, 25);
        // tx_top_unit takes 26, the last index of the 27-element array.
        sViewsWithIds.put(R.id.tx_top_unit, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public IxtetecUiStepAttitudePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the root plus the 26 mapped IDs; a mismatch here with the highest slot number
        // would index past the array end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private IxtetecUiStepAttitudePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in ascending order, so the first argument after the 0 field count is
        // bindings[1], the IxtetecLineChart, and the last is bindings[26].
        super(bindingComponent, root, 0
            , (com.ixtetec.ixtetec.view.ui.IxtetecLineChart) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after the root has been tagged, so the first pass sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with the single flag bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a request is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored; true is returned for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step keeps a concurrent invalidateAll
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
