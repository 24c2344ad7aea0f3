/*
 * Concrete binding for fragment_course_video. It locates each view once, fills the fields of
 * FragmentCourseVideoBinding, and keeps a dirty-flag word that decides when a rebind is due.
 * Static tables tell mapBindings which slot the included layout_video_rest layout and each view id
 * occupy, and the private constructor casts those slots into the superclass fields. The only
 * rebinding work is forwarding to the nested layoutRest binding, which also receives invalidation,
 * pending checks and the lifecycle owner. mDirtyFlags is read and written under the instance lock.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.BR;

public class FragmentCourseVideoBindingImpl extends FragmentCourseVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirty slots: index 0 is the root, 1 is the included layout, and 2 to 29 are the views
        // mapped by id below. This count must match the 30 given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        // Within the root (slot 0), the include of layout_video_rest goes to slot 1. That slot
        // later becomes the layoutRest binding rather than a plain view.
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_rest"},
            new int[] {1},
            new int[] {com.ixtetec.ixtetec.R.layout.layout_video_rest});
        // Maps each view id to its slot so mapBindings can store the view it finds there. For
        // example, surface lands in slot 2 and is later cast to SurfaceView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.surface, 2);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.progress_total_top, 3);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_time_forward, 4);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.waveform, 5);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.progress_hand, 6);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.progress_power, 7);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.btn_setting, 8);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.btn_screen, 9);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.layout_joins, 10);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.round_view, 11);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.btn_pre, 12);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.btn_next, 13);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_countdown, 14);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.layout_horizontal, 15);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.progress_count_horizontal, 16);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_count_horizontal, 17);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_step_horizontal, 18);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_name_horizontal, 19);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.layout_course_desc_vertical, 20);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_count_vertical, 21);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_step_vertical, 22);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.tv_name_vertical, 23);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.layout_control_vertical, 24);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.progress_count_vertical, 25);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.btn_pause_vertical, 26);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.acttrain_previous, 27);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.acttrain_next, 28);
        sViewsWithIds.put(com.ixtetec.ixtetec.R.id.layout_pause, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Walks the inflated tree once through mapBindings, fills a 30-entry array, and hands it to
     * the private constructor.
     */
    public FragmentCourseVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * A local field count of 1 reserves one observer slot, which layoutRest uses as local field id
     * 0. Slot indices do not follow parameter order: acttrainNext comes from slot 28 and surface
     * from slot 2. Each cast must therefore stay paired with its id mapping above.
     */
    private FragmentCourseVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[29]
            , (com.ixtetec.ixtetec.databinding.LayoutVideoRestBinding) bindings[1]
            , (com.alnevex.me.view.MeProgressBar) bindings[16]
            , (com.alnevex.me.view.MeProgressBar) bindings[25]
            , (com.alnevex.me.view.MeProgressBar) bindings[6]
            , (com.alnevex.me.view.MeProgressBar) bindings[7]
            , (com.alnevex.me.view.MeProgressBar) bindings[3]
            , (com.alnevex.me.view.RoundView) bindings[11]
            , (android.view.SurfaceView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (com.alnevex.me.view.WaveformView) bindings[5]
            );
        // Registers this binding as the container of layoutRest, so the nested binding's rebind
        // requests are routed through this one.
        setContainedBinding(this.layoutRest);
        // Slot 0 is the root ConstraintLayout. It is held only so its tag can be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag read during mapping. setRootTag then records this binding on the root
        // view, where a later lookup can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones from its initializer. This call overwrites it with 0x2
        // and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) is the catch-all flag. Assigning it rather than OR-ing discards any
                // other pending bits.
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated as well, so the next pass refreshes it too.
        layoutRest.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked under the lock and the nested binding outside it. If
            // either has work pending, the result is true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutRest.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any variable id and value.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to layoutRest, so both bindings observe under one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutRest.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is layoutRest, the only observed field. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutRest((com.ixtetec.ixtetec.databinding.LayoutVideoRestBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutRest(com.ixtetec.ixtetec.databinding.LayoutVideoRestBinding LayoutRest, int fieldId) {
        // Only a change reported as BR._all sets flag 0 (0x1) and returns true to ask for a
        // rebind. Other field ids from the nested binding are ignored here.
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
            // Flags are cleared before the work starts. A change that arrives during the pass then
            // sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        // The whole pass runs layoutRest's pending bindings, because this binding has no
        // expressions of its own.
        executeBindingsOn(layoutRest);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutRest
        flag 1 (0x2L): null
    flag mapping end*/
}
