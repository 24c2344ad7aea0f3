/*
 * Builds one switch row of the bracelet's SMS reminder settings, picked by an index compared
 * against the ordinals of FragmentBraceletShockSms.BraceletShockSmsType. It uses the same row
 * layout and the same phoneRemind settings object as the call reminder rows. Construction inflates
 * the row, sets the title and description from parallel tables and reads the matching SMS flag
 * from LogicMine. A toggle copies the stored phoneRemind fields into JSON, replaces this row's
 * SMSRemind, SMSName or SMSStrange key, sends the object via LogicMine.SendUpdateHandringSetting
 * and re-reads the settings to redraw.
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
 * 手环  短信震动提醒
 */
public class UIBraceletShockSmsItem extends IxtetecRelativeLayout {
    private TextView mViewName;
    private TextView mViewDesc;
    private TextView mViewTips;
    private IxtetecSwitchBtn mViewSwitchBtn;
    private View mViewLine;
    private View mViewLine1;
    private PhoneRemindData mPhoneRemindData;
    private boolean mIsOpen = false;
    private boolean mIsLast;
    private int mType;
    private String mDeviceName;
    /**
     * Never assigned in this class, so it stays 0 and the switch state rests on the SMS flag
     * alone.
     */
    private int delay = 0;
    /**
     * Titles for the three SMS rows, indexed by mType alongside mDescs; the second and third reuse
     * the caller-related title strings.
     */
    private int[] mNames = {
            R.string.ixtetec_bracelet_sms_remind_title,
            R.string.ixtetec_bracelet_show_caller_title,
            R.string.ixtetec_bracelet_strange_call_shock_title,
    };


    /**
     * -1 marks a row without a description, here the third one.
     */
    private int[] mDescs = {
            R.string.ixtetec_bracelet_sms_remind_desc,
            R.string.ixtetec_bracelet_show_sms_desc,
            -1,
    };

    /**
     * type must index mNames for the row to be filled; isLast picks which divider is shown.
     */
    public UIBraceletShockSmsItem(FragmentActivity context, IxtetecFragment owner, String deviceName, int type, boolean isLast) {
        super(context, owner);
        mType = type;
        mIsLast = isLast;
        mDeviceName = deviceName;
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
        mViewLine.setVisibility(mIsLast ? View.INVISIBLE : View.VISIBLE);
        mViewLine1.setVisibility(mIsLast ? View.VISIBLE : View.INVISIBLE);
        // A type of 3 or more stops here, with the listener attached but no title, description or
        // stored state.
        if (mType >= mNames.length) return;
        mViewName.setText(mNames[mType]);
        if (mDescs[mType] != -1) {
            mViewDesc.setVisibility(View.VISIBLE);
            // Formats the description with the device name as its argument.
            mViewDesc.setText(String.format(getResources().getString(mDescs[mType]), mDeviceName));
        }
        setHandRingSettingData();
    }

    /**
     * Reads the current phoneRemind from LogicMine and maps this row's type to its SMS flag; with
     * null data the row keeps its previous look.
     */
    private void setHandRingSettingData() {
        mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
        if (mPhoneRemindData == null) return;
        if (mType == FragmentBraceletShockSms.BraceletShockSmsType.SMSREMIND.ordinal()) {
            mIsOpen = mPhoneRemindData.SMSRemind;
        } else if (mType == FragmentBraceletShockSms.BraceletShockSmsType.SMSNANE.ordinal()) {
            mIsOpen = mPhoneRemindData.SMSName;
        } else if (mType == FragmentBraceletShockSms.BraceletShockSmsType.STRANGECALL.ordinal()) {
            mIsOpen = mPhoneRemindData.SMSStrange;
        }
        // Example: the SMSName row with SMSName true gets the switch drawn on and the opened tip.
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

    private IxtetecSwitchBtn.OnMClickListener OnSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean right) {
            // mIsOpen takes the clicked side before anything is checked or sent.
            mIsOpen = right;
            JSONObject jsonObject = new JSONObject();
            mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
            // With no stored settings a toggle sends nothing, though mIsOpen already holds the new
            // value.
            if (mPhoneRemindData == null) return;
            try {
                // All phoneRemind fields are copied first, so the call and app reminder settings
                // travel unchanged with the SMS change.
                jsonObject.put("phoneRemind", mPhoneRemindData.phoneRemind);
                jsonObject.put("phoneName", mPhoneRemindData.phoneName);
                jsonObject.put("phoneStrange", mPhoneRemindData.phoneStrange);
                jsonObject.put("phoneDelay", mPhoneRemindData.phoneDelay);
                jsonObject.put("SMSRemind", mPhoneRemindData.SMSRemind);
                jsonObject.put("SMSName", mPhoneRemindData.SMSName);
                jsonObject.put("SMSStrange", mPhoneRemindData.SMSStrange);
                jsonObject.put("appRemindScreenOff", mPhoneRemindData.appRemindScreenOff);
                jsonObject.put("appRemindOpen", mPhoneRemindData.appRemindOpen);
                // The app list goes out as a JSONArray under the key appRemindArd.
                jsonObject.put("appRemindArd", new JSONArray(mPhoneRemindData.appRemind));
                if (mType == FragmentBraceletShockSms.BraceletShockSmsType.SMSREMIND.ordinal()) {
                    jsonObject.put("SMSRemind", mIsOpen);
                } else if (mType == FragmentBraceletShockSms.BraceletShockSmsType.SMSNANE.ordinal()) {
                    jsonObject.put("SMSName", mIsOpen);
                } else if (mType == FragmentBraceletShockSms.BraceletShockSmsType.STRANGECALL.ordinal()) {
                    jsonObject.put("SMSStrange", mIsOpen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, and then it sends whatever keys were put so far.
            sendBT(jsonObject);
        }
    };

    /**
     * Keeps the switch's enabled state in step with the row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mViewSwitchBtn.setEnabled(enabled);
    }

    /**
     * The whole object goes under the phoneRemind key, the same group the call rows update.
     */
    private void sendUpdate(JSONObject outdata) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneRemind", outdata);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(params);
    }

    /**
     * The re-read after sending refreshes the switch and tip from LogicMine's copy of the
     * settings.
     */
    private void sendBT(JSONObject outdata) {
        sendUpdate(outdata);
        setHandRingSettingData();
    }
}
