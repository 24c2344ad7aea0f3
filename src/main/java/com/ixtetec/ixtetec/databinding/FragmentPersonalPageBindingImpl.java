/*
 * Holds the views of the personal page layout and keeps one nested binding, for the included
 * social layout, in step with this one. The constructor gathers the views into a 22-slot array and
 * hands them to the base type in slot order. All rebind state is in mDirtyFlags, guarded by a lock
 * on this instance: invalidateAll and change notices from the include set its bits, and
 * executeBindings clears them. Invalidation, the pending check, the lifecycle owner and each
 * binding pass are all passed on to the include.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class FragmentPersonalPageBindingImpl extends FragmentPersonalPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 22 is the total slot count and must match the array size given to mapBindings. The
        // single include entry at index 0 says the root view in slot 0 contains a
        // layout_personal_social include, and that include's binding goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"layout_personal_social"},
            new int[] {6},
            new int[] {com.ixtetec.ixtetec.R.layout.layout_personal_social});
        // Maps each view id to its slot in the bindings array. For example, R.id.bt_action goes to
        // slot 2, which the constructor casts to TextView. Slots 0 and 6 are missing here because
        // the root and the include are placed through the include table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.bt_action, 2);
        sViewsWithIds.put(R.id.bt_message, 3);
        sViewsWithIds.put(R.id.bt_top_header_action, 4);
        sViewsWithIds.put(R.id.bt_top_header_message, 5);
        sViewsWithIds.put(R.id.iv_camera, 7);
        sViewsWithIds.put(R.id.iv_top_background, 8);
        sViewsWithIds.put(R.id.iv_top_header_back, 9);
        sViewsWithIds.put(R.id.iv_top_header_more, 10);
        sViewsWithIds.put(R.id.iv_top_header_user_icon, 11);
        sViewsWithIds.put(R.id.iv_user_icon, 12);
        sViewsWithIds.put(R.id.ixtetec_refresh_view, 13);
        sViewsWithIds.put(R.id.ll_tips, 14);
        sViewsWithIds.put(R.id.tab_layout, 15);
        sViewsWithIds.put(R.id.tv_info, 16);
        sViewsWithIds.put(R.id.tv_personal_statement, 17);
        sViewsWithIds.put(R.id.tv_top_header_username, 18);
        sViewsWithIds.put(R.id.tv_username, 19);
        sViewsWithIds.put(R.id.ui_head2, 20);
        sViewsWithIds.put(R.id.view_pager, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPersonalPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an Object[22], putting each view or
        // include binding at the slot the two static tables give it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of local fields. onFieldChange handles only field 0, which it casts to
        // the social include. The casts assume each slot holds the type named, so the arguments
        // must stay in slot order.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.ixtetec.ixtetec.databinding.LayoutPersonalSocialBinding) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[20]
            , (androidx.viewpager.widget.ViewPager) bindings[21]
            );
        // Ties the include to this binding as its container. includeSocial can only be read here
        // because super has already stored it.
        setContainedBinding(this.includeSocial);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root layout after mapping has finished with it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first full bind. The field initializer for mDirtyFlags has already run by
        // this point, and invalidateAll replaces its value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because a full rebind covers every narrower
                // bit. 0x2 is the flag that the mapping lists as null.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the include as well, so the next pass refreshes it too.
        includeSocial.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are clear. The include is checked outside the
        // lock.
        if (includeSocial.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything; this binding holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the include so that both use one lifecycle.
        includeSocial.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeSocial((com.ixtetec.ixtetec.databinding.LayoutPersonalSocialBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeSocial(com.ixtetec.ixtetec.databinding.LayoutPersonalSocialBinding IncludeSocial, int fieldId) {
        // Only a whole-object notice (BR._all) marks the include dirty, setting bit 0x1. Any other
        // field id returns false and changes nothing.
        if (fieldId == com.ixtetec.ixtetec.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting under one lock means a flag set after this point stays set for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings within this same pass.
        executeBindingsOn(includeSocial);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeSocial
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
