/*
 * Wires the bracelet settings screen's inflated view tree to typed view fields and runs a binding
 * cycle that updates no views. The static table gives each view id a slot in an 87-entry array.
 * The public constructor fills that array with mapBindings and hands it to the private
 * constructor, which casts the slots into view fields and clears binding tags. A single dirty-flag
 * word, guarded by the instance lock, is shared by invalidateAll, hasPendingBindings and
 * executeBindings: invalidation sets it and asks for a rebind, and the rebind clears it. No
 * variables or observable fields are bound, so a rebind only resets that word.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.R;

/**
 * Concrete binding for the bracelet settings layout; it builds the slot array, passes most views
 * to the base constructor, and keeps slots 0 and 5 plus the dirty state itself.
 */
public class IxtetecFragmentBraceletSettingBindingImpl extends IxtetecFragmentBraceletSettingBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array; mapBindings uses it to place
     * views that carry an id but no binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id slots start at 14 because slots 0 to 13 are filled from the views' binding tags
        // instead; for example R.id.line1 lands in bindings[14], which the constructor passes on
        // as a plain View.
        sViewsWithIds.put(R.id.line1, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(R.id.line3, 16);
        sViewsWithIds.put(R.id.view_head, 17);
        sViewsWithIds.put(R.id.view_device_img, 18);
        sViewsWithIds.put(R.id.view_device_name, 19);
        sViewsWithIds.put(R.id.view_device_status, 20);
        sViewsWithIds.put(R.id.view_device_system_version, 21);
        sViewsWithIds.put(R.id.view_device_firm, 22);
        sViewsWithIds.put(R.id.view_device_bt, 23);
        sViewsWithIds.put(R.id.view_device_sn, 24);
        sViewsWithIds.put(R.id.view_device_power_icon, 25);
        sViewsWithIds.put(R.id.view_device_power_tx, 26);
        sViewsWithIds.put(R.id.data_title_root, 27);
        sViewsWithIds.put(R.id.data_title_root_text, 28);
        sViewsWithIds.put(R.id.data_root, 29);
        sViewsWithIds.put(R.id.tv_steps, 30);
        sViewsWithIds.put(R.id.tv_burning, 31);
        sViewsWithIds.put(R.id.tv_distance, 32);
        sViewsWithIds.put(R.id.fl_run_spirit_step_attitude_root, 33);
        sViewsWithIds.put(R.id.watch_title_root, 34);
        sViewsWithIds.put(R.id.ly_watch_more, 35);
        sViewsWithIds.put(R.id.watch_root, 36);
        sViewsWithIds.put(R.id.watch_data_root1, 37);
        sViewsWithIds.put(R.id.watch_data_img1, 38);
        sViewsWithIds.put(R.id.watch_data_name1, 39);
        sViewsWithIds.put(R.id.watch_data_root2, 40);
        sViewsWithIds.put(R.id.watch_data_img2, 41);
        sViewsWithIds.put(R.id.watch_data_name2, 42);
        sViewsWithIds.put(R.id.watch_data_root3, 43);
        sViewsWithIds.put(R.id.watch_data_img3, 44);
        sViewsWithIds.put(R.id.watch_data_name3, 45);
        sViewsWithIds.put(R.id.watch_data_root4, 46);
        sViewsWithIds.put(R.id.watch_data_img4, 47);
        sViewsWithIds.put(R.id.watch_data_name4, 48);
        sViewsWithIds.put(R.id.tv_sport_setting_status, 49);
        sViewsWithIds.put(R.id.bracelet_setting_phone_enter, 50);
        sViewsWithIds.put(R.id.bracelet_setting_phone_tips, 51);
        sViewsWithIds.put(R.id.bracelet_setting_sms_enter, 52);
        sViewsWithIds.put(R.id.bracelet_setting_sms_tips, 53);
        sViewsWithIds.put(R.id.bracelet_setting_app_enter, 54);
        sViewsWithIds.put(R.id.bracelet_setting_app_tips, 55);
        sViewsWithIds.put(R.id.tv_alarm, 56);
        sViewsWithIds.put(R.id.bracelet_setting_alarm_enter, 57);
        sViewsWithIds.put(R.id.bracelet_setting_alarm_tips, 58);
        sViewsWithIds.put(R.id.bracelet_setting_sitlong, 59);
        sViewsWithIds.put(R.id.bracelet_setting_sitlong_enter, 60);
        sViewsWithIds.put(R.id.bracelet_setting_sitlong_tips, 61);
        sViewsWithIds.put(R.id.tv_custom_ring_fun, 62);
        sViewsWithIds.put(R.id.bracelet_setting_finddev_enter, 63);
        sViewsWithIds.put(R.id.bracelet_setting_finddev_tips, 64);
        sViewsWithIds.put(R.id.bracelet_setting_wear_enter, 65);
        sViewsWithIds.put(R.id.bracelet_setting_wear_tips, 66);
        sViewsWithIds.put(R.id.bracelet_setting_handup_name, 67);
        sViewsWithIds.put(R.id.bracelet_setting_handup_desc, 68);
        sViewsWithIds.put(R.id.bracelet_setting_handup_tips, 69);
        sViewsWithIds.put(R.id.bracelet_setting_handup_select_btn, 70);
        sViewsWithIds.put(R.id.bracelet_setting_handturn, 71);
        sViewsWithIds.put(R.id.bracelet_setting_handturn_name, 72);
        sViewsWithIds.put(R.id.bracelet_setting_handturn_desc, 73);
        sViewsWithIds.put(R.id.bracelet_setting_handturn_tips, 74);
        sViewsWithIds.put(R.id.bracelet_setting_handturn_select_btn, 75);
        sViewsWithIds.put(R.id.bracelet_setting_heartrate, 76);
        sViewsWithIds.put(R.id.bracelet_setting_heartrate_name, 77);
        sViewsWithIds.put(R.id.bracelet_setting_heartrate_desc, 78);
        sViewsWithIds.put(R.id.bracelet_setting_heartrate_tips, 79);
        sViewsWithIds.put(R.id.bracelet_setting_heartrate_select_btn, 80);
        sViewsWithIds.put(R.id.bracelet_setting_temperature, 81);
        sViewsWithIds.put(R.id.bracelet_setting_temperature_name, 82);
        sViewsWithIds.put(R.id.bracelet_setting_temperature_desc, 83);
        sViewsWithIds.put(R.id.bracelet_setting_temperature_tips, 84);
        sViewsWithIds.put(R.id.bracelet_setting_temperature_select_btn, 85);
        // The highest slot is 86, which is why the constructor asks mapBindings for 87 entries; an
        // id entry beyond 86 needs that count raised too.
        sViewsWithIds.put(R.id.bracelet_setting_unbind, 86);
    }

    /**
     * Bit 0x1 means a full rebind is pending; the initial all-ones value marks everything dirty
     * until the first executeBindings clears it, and after construction every read or write of it
     * happens under the instance lock.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0, the layout root; the constructor takes it from the bindings array after the base
     * constructor returns and clears its tag.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 5, a LinearLayout taken the same way as the root and also stripped of its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;

    /**
     * Entry point used when the layout is inflated or bound: it walks the root once with
     * mapBindings to collect 87 view slots, then delegates.
     */
    public IxtetecFragmentBraceletSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 87, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array; each cast below must match the view type actually at that
     * slot in the layout, or construction fails with a ClassCastException.
     */
    private IxtetecFragmentBraceletSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: this binding watches no observable fields, which is why
        // onFieldChange never has an id to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.RelativeLayout) bindings[71]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[72]
            , (com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn) bindings[75]
            , (android.widget.TextView) bindings[74]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[67]
            , (com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn) bindings[70]
            , (android.widget.TextView) bindings[69]
            , (android.widget.RelativeLayout) bindings[76]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[77]
            , (com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn) bindings[80]
            , (android.widget.TextView) bindings[79]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.RelativeLayout) bindings[59]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (android.widget.RelativeLayout) bindings[81]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[82]
            , (com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn) bindings[85]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[86]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.FrameLayout) bindings[33]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[17]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[38]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[41]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[44]
            , (com.ixtetec.ixtetec.view.ui.IxtetecImageView) bindings[47]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[34]
            );
        // These views were located through their binding tags, which are reset to null once
        // mapping is done so the tags no longer carry binding data.
        this.braceletBindView.setTag(null);
        this.braceletSettingAlarm.setTag(null);
        this.braceletSettingApp.setTag(null);
        this.braceletSettingContent.setTag(null);
        this.braceletSettingFinddev.setTag(null);
        this.braceletSettingHandup.setTag(null);
        this.braceletSettingPhone.setTag(null);
        this.braceletSettingSms.setTag(null);
        this.braceletSettingWear.setTag(null);
        this.btnCustomRing.setTag(null);
        this.btnSportSetting.setTag(null);
        // The root is assigned only after super returns, since a field of this subclass cannot be
        // set before the base constructor runs.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.settingRoot.setTag(null);
        // Stores this binding on the root view so a later bind or lookup on that root returns this
        // instance instead of mapping the tree again.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so executeBindings runs once
        // even though nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, since 0x1 is the only state this binding
                // has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is set, for instance 0x1 right after invalidateAll, and
        // false once executeBindings has cleared the word to 0.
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
        // The layout has no bound expressions; only the dirty flags are cleared.
        synchronized(this) {
            // Clearing the flags is the entire binding step; afterwards hasPendingBindings reports
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
