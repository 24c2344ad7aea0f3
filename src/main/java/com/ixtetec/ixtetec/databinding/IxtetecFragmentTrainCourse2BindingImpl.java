/*
 * Builds the train-course binding from an inflated view tree. A static table gives each view id a
 * slot number. mapBindings walks the tree once and places the views into a 33-slot array, and the
 * private constructor casts each slot into the parent's fields. executeBindings writes to no view,
 * so the cycle of invalidateAll, requestRebind and executeBindings only sets and clears a dirty
 * flag, and hasPendingBindings reads that flag under the same lock.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.R;

public class IxtetecFragmentTrainCourse2BindingImpl extends IxtetecFragmentTrainCourse2Binding  {

    /**
     * Stays null, so mapBindings looks for no bindings of included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids take slots 1 to 32, and slot 0 holds the root view. For example, R.id.round_view
        // maps to 15, so bindings[15] becomes the roundView argument below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.acttrain_video, 1);
        sViewsWithIds.put(R.id.progress_total_top, 2);
        sViewsWithIds.put(R.id.progress_current_horizontal, 3);
        sViewsWithIds.put(R.id.layout_course_desc_horizontal, 4);
        sViewsWithIds.put(R.id.tv_count_horizontal, 5);
        sViewsWithIds.put(R.id.tv_step_horizontal, 6);
        sViewsWithIds.put(R.id.tv_name_horizontal, 7);
        sViewsWithIds.put(R.id.course_desc2, 8);
        sViewsWithIds.put(R.id.course_step_num2, 9);
        sViewsWithIds.put(R.id.course_page2, 10);
        sViewsWithIds.put(R.id.acttrain_title2, 11);
        sViewsWithIds.put(R.id.train_course_setting, 12);
        sViewsWithIds.put(R.id.acttrain_turn_screen, 13);
        sViewsWithIds.put(R.id.train_course_joins_root, 14);
        sViewsWithIds.put(R.id.round_view, 15);
        sViewsWithIds.put(R.id.acttrain_previous2, 16);
        sViewsWithIds.put(R.id.acttrain_next2, 17);
        sViewsWithIds.put(R.id.acttrain_time, 18);
        sViewsWithIds.put(R.id.view_step_page, 19);
        sViewsWithIds.put(R.id.view_step_name, 20);
        sViewsWithIds.put(R.id.layout_course_desc_vertical, 21);
        sViewsWithIds.put(R.id.tv_count_vertical, 22);
        sViewsWithIds.put(R.id.tv_step_vertical, 23);
        sViewsWithIds.put(R.id.tv_name_vertical, 24);
        sViewsWithIds.put(R.id.course_bottom, 25);
        sViewsWithIds.put(R.id.progress_current_vertical, 26);
        sViewsWithIds.put(R.id.btn_pause_vertical, 27);
        sViewsWithIds.put(R.id.acttrain_previous, 28);
        sViewsWithIds.put(R.id.acttrain_next, 29);
        sViewsWithIds.put(R.id.train_curtain, 30);
        sViewsWithIds.put(R.id.train_countdown, 31);
        sViewsWithIds.put(R.id.view_reset_view, 32);
    }
    /**
     * Holds the root, which the parent class gives no named field.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public IxtetecFragmentTrainCourse2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 33 is the root slot plus the 32 ids in sViewsWithIds. It must be larger than the highest
        // slot index, or that slot has no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private IxtetecFragmentTrainCourse2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields. Arguments follow the parent's field order, not
        // slot order: acttrainNext takes slot 29, which belongs to R.id.acttrain_next. A slot
        // whose id is absent from the inflated tree stays null and reaches a @NonNull field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.view.SurfaceView) bindings[1]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress) bindings[3]
            , (com.ixtetec.ixtetec.view.ui.IxtetecActionProgress) bindings[26]
            , (com.alnevex.me.view.MeProgressBar) bindings[2]
            , (com.alnevex.me.view.RoundView) bindings[15]
            , (android.widget.TextView) bindings[31]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, which mapBindings used to place the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // Marks the binding dirty so the first scheduled rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer runs after super() returns, so this call in the
                // constructor replaces the all-ones start value with a single bit.
                mDirtyFlags = 0x1L;
        }
        // Schedules a rebind for later instead of binding right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, and there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id, and the value is not stored anywhere.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so there is never a change
        // to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags. executePendingBindings therefore just ends the pending state
            // without touching any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
