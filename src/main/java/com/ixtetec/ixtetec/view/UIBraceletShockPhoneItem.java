/*
 * Builds one switch row of the bracelet's incoming-call reminder settings, chosen by an index
 * compared against the ordinals of FragmentBraceletShockPhone.BraceletShockPhoneType. On
 * construction it inflates the row layout and fills the title and description from parallel
 * resource tables. It then reads the shared phoneRemind settings from LogicMine to set the switch
 * and the opened/closed tip. Toggling the switch rebuilds the whole phoneRemind object from the
 * stored values, overwrites the one key this row owns, sends it through
 * LogicMine.SendUpdateHandringSetting, and re-reads the settings to redraw the row.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.PhoneRemindData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手环  来电震动或提醒（来电延时、显示来电人、陌生电话震动提醒）
 */
public class UIBraceletShockPhoneItem extends IxtetecRelativeLayout {
    private TextView mViewName;
    private TextView mViewDesc;
    private TextView mViewTips;
    private IxtetecSwitchBtn mViewSwitchBtn;
    private View mViewLine;
    private View mViewLine1;
    private PhoneRemindData mPhoneRemindData;
    /**
     * Switch state drawn by the row; setHandRingSettingData forces it to true whenever delay is
     * nonzero.
     */
    private boolean mIsOpen = false;
    private boolean mIsLast;
    private int mType;
    private String mDeviceName;
    /**
     * Copied from phoneDelay, and only by the LATERREMIND row; any nonzero value makes that row
     * show as open.
     */
    private int delay = 0;
    /**
     * Title resources indexed by mType, in parallel with mDescs.
     */
    private int[] mNames = {
            R.string.ixtetec_bracelet_call_shock_title,
            R.string.ixtetec_bracelet_later_remind_title,
            R.string.ixtetec_bracelet_show_caller_title,
            R.string.ixtetec_bracelet_strange_call_shock_title,
    };

    /**
     * Description resources parallel to mNames; -1 marks a row with no description, here index 3.
     */
    private int[] mDescs = {
            R.string.ixtetec_bracelet_call_shock_desc,
            R.string.ixtetec_bracelet_later_remind_desc,
            R.string.ixtetec_bracelet_show_caller_desc,
            -1,
    };

    public UIBraceletShockPhoneItem(FragmentActivity context, IxtetecFragment owner, String deviceName, int type, boolean isLast) {
        super(context, owner);
        mType = type;
        mIsLast = isLast;
        mDeviceName = deviceName;
        // mView must be set here before findView runs, since every lookup goes through it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_bracelet_shock_remind_item, null);
        this.addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewName = mView.findViewById(R.id.bracelet_shock_remind_item_name);
        mViewDesc = mView.findViewById(R.id.bracelet_shock_remind_item_desc);
        mViewTips = mView.findViewById(R.id.bracelet_shock_remind_item_tips);
        mViewSwitchBtn = mView.findViewById(R.id.bracelet_shock_remind_item_switch);
        mViewLine = mView.findViewById(R.id.bracelet_shock_remind_item_line);
        mViewLine1 = mView.findViewById(R.id.bracelet_shock_remind_item_line1);
    }

    private void init() {
        mViewSwitchBtn.setOnMbClickListener(OnSwitch);
        // Exactly one of the two dividers is visible, and isLast decides which.
        mViewLine.setVisibility(mIsLast ? View.INVISIBLE : View.VISIBLE);
        mViewLine1.setVisibility(mIsLast ? View.VISIBLE : View.INVISIBLE);
        // An out-of-range type stops here: the switch listener is already attached, but no title,
        // description or stored state is applied.
        if (mType >= mNames.length) return;
        mViewName.setText(mNames[mType]);
        if (mDescs[mType] != -1) {
            mViewDesc.setVisibility(View.VISIBLE);
            // The description string takes the device name as its format argument.
            mViewDesc.setText(String.format(mContext.getResources().getString(mDescs[mType]), mDeviceName));
        }
        setHandRingSettingData();
    }

    /**
     * Fetches phoneRemind from LogicMine on every call, copies the flag that matches this row's
     * type and redraws the switch and tip; with null data the row keeps its previous look.
     */
    private void setHandRingSettingData() {
        mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
        if (mPhoneRemindData == null) return;
        if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.CALLSHOCK.ordinal()) {
            mIsOpen = mPhoneRemindData.phoneRemind;
        } else if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.LATERREMIND.ordinal()) {
            delay = mPhoneRemindData.phoneDelay;
        } else if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.SMSNANE.ordinal()) {
            mIsOpen = mPhoneRemindData.phoneName;
        } else if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.STRANGECALL.ordinal()) {
            mIsOpen = mPhoneRemindData.phoneStrange;
        }
        // Example: for the LATERREMIND row with phoneDelay 3, delay is 3, so the switch is drawn
        // on even though no boolean was read for that row.
        if (mIsOpen || delay != 0) {
            mIsOpen = true;
            mViewSwitchBtn.initStyle(true);
            mViewTips.setText(R.string.ixtetec_mine_opened);
        } else {
            mIsOpen = false;
            mViewSwitchBtn.initStyle(false);
            mViewTips.setText(R.string.ixtetec_mine_closed);
        }
    }

    /**
     * Each toggle copies every stored phoneRemind field so the update does not clear settings that
     * belong to other rows, then replaces only this row's key.
     */
    private IxtetecSwitchBtn.OnMClickListener OnSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean right) {
            mIsOpen = right;
            JSONObject jsonObject = new JSONObject();
            mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
            try {
                // With no stored data, the object carries only this row's key.
                if (mPhoneRemindData != null) {
                    jsonObject.put("phoneRemind", mPhoneRemindData.phoneRemind);
                    jsonObject.put("phoneName", mPhoneRemindData.phoneName);
                    jsonObject.put("phoneStrange", mPhoneRemindData.phoneStrange);
                    jsonObject.put("phoneDelay", mPhoneRemindData.phoneDelay);
                    jsonObject.put("SMSRemind", mPhoneRemindData.SMSRemind);
                    jsonObject.put("SMSName", mPhoneRemindData.SMSName);
                    jsonObject.put("SMSStrange", mPhoneRemindData.SMSStrange);
                    jsonObject.put("appRemindScreenOff", mPhoneRemindData.appRemindScreenOff);
                    jsonObject.put("appRemindOpen", mPhoneRemindData.appRemindOpen);
                    jsonObject.put("appRemindArd", new JSONArray(mPhoneRemindData.appRemind));
                }
                if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.CALLSHOCK.ordinal()) {
                    jsonObject.put("phoneRemind", mIsOpen);
                } else if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.LATERREMIND.ordinal()) {
                    // The delay row acts as a plain on/off switch: on sends phoneDelay 3 and off
                    // sends 0, whatever delay was stored before.
                    if (mIsOpen) {
                        jsonObject.put("phoneDelay", 3);
                    } else {
                        jsonObject.put("phoneDelay", 0);
                    }
                } else if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.SMSNANE.ordinal()) {
                    jsonObject.put("phoneName", mIsOpen);
                } else if (mType == FragmentBraceletShockPhone.BraceletShockPhoneType.STRANGECALL.ordinal()) {
                    jsonObject.put("phoneStrange", mIsOpen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, and then it sends the keys that were put before
            // the failure.
            sendBT(jsonObject);
        }
    };

    /**
     * Disabling the row also disables its switch, so no toggle can start an update.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mViewSwitchBtn.setEnabled(enabled);
    }

    /**
     * Wraps the object under the single key phoneRemind, the same settings group that
     * setHandRingSettingData reads.
     */
    private void sendUpdate(JSONObject outdata) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneRemind", outdata);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(params);
    }

    /**
     * Sends first and then re-reads the settings to redraw the switch and tip.
     */
    private void sendBT(JSONObject outdata) {
        sendUpdate(outdata);
        setHandRingSettingData();
    }
}
