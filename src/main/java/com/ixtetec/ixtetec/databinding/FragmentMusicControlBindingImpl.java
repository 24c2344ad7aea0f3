/*
 * Binds the music control fragment layout to typed view references and keeps the state a layout
 * with no variables needs. The static table gives each view id a slot in the array that
 * mapBindings fills, and the private constructor casts those slots into the view fields held by
 * the parent class. Binding state is a single dirty flag: invalidateAll raises it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set. Every read
 * and write of the flag is synchronized on the instance.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.R;

public class FragmentMusicControlBindingImpl extends FragmentMusicControlBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 14, and slot 0 is left for the root LinearLayout, which has no entry
        // here; that is why 15 is passed as the array size below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.btn_voice_guide_sub, 2);
        sViewsWithIds.put(R.id.sb_guide_voice, 3);
        sViewsWithIds.put(R.id.btn_voice_guide_add, 4);
        sViewsWithIds.put(R.id.btn_music_setting, 5);
        sViewsWithIds.put(R.id.tv_playing_music, 6);
        sViewsWithIds.put(R.id.fl_music_controller, 7);
        sViewsWithIds.put(R.id.btn_pre, 8);
        sViewsWithIds.put(R.id.btn_play, 9);
        sViewsWithIds.put(R.id.btn_next, 10);
        sViewsWithIds.put(R.id.btn_voice_music_sub, 11);
        sViewsWithIds.put(R.id.sb_music_voice, 12);
        sViewsWithIds.put(R.id.btn_voice_music_add, 13);
        sViewsWithIds.put(R.id.iv_cover, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMusicControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the array the private
        // constructor unpacks, so no findViewById calls are needed later.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMusicControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: for example,
        // bindings[5] (btn_music_setting) comes first and bindings[1] (layout_title) is cast to
        // UIHead. Each cast must match the view type declared in the layout, or construction
        // throws ClassCastException. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[1]
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag stores this binding on the root
        // view, so DataBindingUtil.getBinding can find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pending-bindings pass runs executeBindings once.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all that is needed here, because the layout has no expressions to
        // write into the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding reads as pending even before the constructor's
     * invalidateAll narrows the flag to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
