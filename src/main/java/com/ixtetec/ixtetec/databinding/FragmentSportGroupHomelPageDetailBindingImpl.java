/*
 * Fills the abstract detail binding with real views and tracks whether a rebind is pending. A
 * static table gives each of 37 view ids a slot from 3 to 39, and mapBindings walks the inflated
 * tree to fill a 40-entry array. Slots 0 to 2 are filled from view tags instead of ids. The
 * private constructor casts each slot into its superclass field, and the layout binds no
 * variables. The invalidateAll, executeBindings cycle therefore only sets and clears a dirty flag.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentSportGroupHomelPageDetailBindingImpl extends FragmentSportGroupHomelPageDetailBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table consulted by mapBindings; any view whose id is missing here and that
     * carries no binding tag is left out of the array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: R.id.line goes to slot 3, which the constructor passes as the superclass's line
        // argument.
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.line1, 4);
        sViewsWithIds.put(R.id.line2, 5);
        sViewsWithIds.put(R.id.line3, 6);
        sViewsWithIds.put(R.id.line4, 7);
        sViewsWithIds.put(R.id.line5, 8);
        sViewsWithIds.put(R.id.line6, 9);
        sViewsWithIds.put(R.id.line7, 10);
        sViewsWithIds.put(R.id.line8, 11);
        sViewsWithIds.put(R.id.app_bar_layout, 12);
        sViewsWithIds.put(R.id.iv_top_background, 13);
        sViewsWithIds.put(R.id.iv_camera, 14);
        sViewsWithIds.put(R.id.iv_icon, 15);
        sViewsWithIds.put(R.id.tv_sport_group_name, 16);
        sViewsWithIds.put(R.id.tv_sport_group_edit, 17);
        sViewsWithIds.put(R.id.tv_sport_group_info, 18);
        sViewsWithIds.put(R.id.cl_header, 19);
        sViewsWithIds.put(R.id.iv_top_header_back, 20);
        sViewsWithIds.put(R.id.v_background1, 21);
        sViewsWithIds.put(R.id.tv_captain, 22);
        sViewsWithIds.put(R.id.iv_leader_icon, 23);
        sViewsWithIds.put(R.id.tv_member_count, 24);
        sViewsWithIds.put(R.id.iv_right, 25);
        sViewsWithIds.put(R.id.v_background2, 26);
        sViewsWithIds.put(R.id.tv_sport_group_introduce_title, 27);
        sViewsWithIds.put(R.id.tv_sport_group_introduce, 28);
        sViewsWithIds.put(R.id.v_background3, 29);
        sViewsWithIds.put(R.id.tv_sport_group_sport_data_title, 30);
        sViewsWithIds.put(R.id.guide_line, 31);
        sViewsWithIds.put(R.id.tv_sport_group_run_data, 32);
        sViewsWithIds.put(R.id.tv_sport_group_step_data, 33);
        sViewsWithIds.put(R.id.tv_sport_group_bike_data, 34);
        sViewsWithIds.put(R.id.tv_sport_group_fit_data, 35);
        sViewsWithIds.put(R.id.v_background4, 36);
        sViewsWithIds.put(R.id.tv_created_time_title, 37);
        // Slot 38 is cast to the app's expandable text view; if the layout used another widget
        // there, the cast would throw ClassCastException during construction.
        sViewsWithIds.put(R.id.tv_created_time, 38);
        sViewsWithIds.put(R.id.tv_bottom_action, 39);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 1, located by tag; kept privately with no public field.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Slot 2, also located by tag and kept only privately.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public FragmentSportGroupHomelPageDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 is one more than the highest slot, 39, so every table entry fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentSportGroupHomelPageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, because the layout binds no data. The casts below follow the
        // superclass's alphabetical parameter order, so slot numbers appear out of order, for
        // example 12, 19, 31.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[15]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[23]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[36]
            );
        // Each tagged view has its tag cleared after mapping, so the app can use it for its own
        // purposes.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Attaches this binding to the root so it can be retrieved from the root view later.
        setRootTag(root);
        // Must run after all fields are assigned, because it schedules a rebind that may read
        // binding state.
        invalidateAll();
    }

    /**
     * Sets the flags to 1 and requests a rebind, which later reaches executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any flag bit is set, which holds from construction until the
     * first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing, as no variables are declared for this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Never reports a change, because no observable fields are ever registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags under the lock shared with hasPendingBindings; no view is updated.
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
