/*
 * Fills the abstract page binding with real views and tracks whether a rebind is pending. A static
 * table maps view ids to slots in an 18-entry array, and mapBindings walks the inflated tree to
 * fill that array. The private constructor then casts each slot into the matching superclass
 * field. The layout has no variables or expressions, so the rebind cycle that invalidateAll starts
 * only sets and clears a dirty flag and never touches a view.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentSportGroupHomelPageBindingImpl extends FragmentSportGroupHomelPageBinding {

    /**
     * Stays null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; the slots not listed here are filled by
     * mapBindings from the views' binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with R.id.line lands in slot 3, which the constructor casts to View
        // and passes as the superclass's line field.
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.ixtetec_refresh_view, 4);
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.iv_top_background, 6);
        sViewsWithIds.put(R.id.iv_icon, 7);
        sViewsWithIds.put(R.id.v_background, 8);
        sViewsWithIds.put(R.id.tv_sport_group_name, 9);
        sViewsWithIds.put(R.id.tv_sport_group_info, 10);
        sViewsWithIds.put(R.id.tab_layout, 11);
        sViewsWithIds.put(R.id.cl_header, 12);
        sViewsWithIds.put(R.id.iv_top_header_back, 13);
        sViewsWithIds.put(R.id.iv_top_header_user_icon, 14);
        sViewsWithIds.put(R.id.tv_top_header_username, 15);
        sViewsWithIds.put(R.id.view_pager, 16);
        sViewsWithIds.put(R.id.tv_bottom_action, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 1, likewise found by tag; it has no public field.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentSportGroupHomelPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length and covers slots 0 to 17, one more than the highest slot in the
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSportGroupHomelPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, since the layout binds no data.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[2]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[14]
            , (android.view.View) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[16]
            );
        // Clears the tag mapBindings used to locate this view, so the view's tag is free for the
        // app again.
        this.flTopHeaderBackground.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root so it can later be found from the root view.
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind.
        invalidateAll();
    }

    /**
     * Replaces the flags with 1 rather than OR-ing them in; with no variables, one bit is the only
     * state there is.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings has run at least once.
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
     * Stores nothing, because the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every change, since no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the instance lock, the same lock hasPendingBindings reads under;
     * there are no expressions to apply to views.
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
