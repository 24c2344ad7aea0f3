/*
 * Renders one on/off row for a bracelet vibration reminder setting, either the app reminder switch
 * or the screen-off reminder switch, chosen by the type passed in. The type indexes the title and
 * description arrays. It is also compared against BraceletShockAppType ordinals to choose which
 * flag of the phoneRemind settings the row reads and writes. Flipping the switch rebuilds the full
 * phoneRemind JSON with this row's flag replaced and sends it through LogicMine, then re-reads the
 * stored settings to redraw the switch and tips.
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

public class UIBraceletShockAppItem extends IxtetecRelativeLayout {

    private boolean mIsOpen = false;
    private TextView mViewName, mViewDesc, mViewTips;

    private IxtetecSwitchBtn mViewSwitchBtn;
    private View mViewLine, mViewLine1;
    private PhoneRemindData mPhoneRemindData;

    private int delay = 0;
    /**
     * Both arrays are indexed by mType, so their positions must stay in step with each other and
     * with the row types.
     */
    private int[] mNames = {R.string.ixtetec_bracelet_app_remind_title, R.string.ixtetec_bracelet_screenoff_remind_title};
    private int[] mDescs = {R.string.ixtetec_bracelet_application_remind_desc, R.string.ixtetec_bracelet_screenoff_remind_desc};

    /**
     * Row kind; a value at or beyond mNames.length leaves the titles unset and skips reading the
     * settings.
     */
    private int mType;

    private boolean mIsLast;

    public UIBraceletShockAppItem(FragmentActivity context, IxtetecFragment owner, int type, boolean last) {
        super(context, owner);

        mType = type;
        mIsLast = last;

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_bracelet_shock_remind_item, null);
        this.addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewName = (TextView) mView.findViewById(R.id.bracelet_shock_remind_item_name);
        mViewDesc = (TextView) mView.findViewById(R.id.bracelet_shock_remind_item_desc);
        mViewTips = (TextView) mView.findViewById(R.id.bracelet_shock_remind_item_tips);
        mViewSwitchBtn = (IxtetecSwitchBtn) mView.findViewById(R.id.bracelet_shock_remind_item_switch);
        mViewLine = mView.findViewById(R.id.bracelet_shock_remind_item_line);
        mViewLine1 = mView.findViewById(R.id.bracelet_shock_remind_item_line1);
    }

    private void init() {
        mViewSwitchBtn.setOnMbClickListener(OnSwitch);
        // A last row hides its inner divider and shows the bottom line instead.
        mViewLine.setVisibility(mIsLast ? INVISIBLE : VISIBLE);
        mViewLine1.setVisibility(mIsLast ? VISIBLE : INVISIBLE);

        if (mType >= mNames.length) {
            return;
        }

        mViewName.setText(mNames[mType]);
        // An entry of -1 would leave the description hidden.
        if (mDescs[mType] != -1) {
            mViewDesc.setVisibility(VISIBLE);
            mViewDesc.setText(mDescs[mType]);
        }
        setHandRingSettingData();
    }

    private void setHandRingSettingData() {
        // With no phoneRemind data, the switch and tips keep whatever state they already had.
        mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
        if (mPhoneRemindData == null) return;
        // Only the flag matching this row's type is read; for any other type, mIsOpen keeps its
        // previous value.
        if (mType == FragmentBraceletShockApp.BraceletShockAppType.APPREMINDOPEN.ordinal()) {
            mIsOpen = mPhoneRemindData.appRemindOpen;
        } else if (mType == FragmentBraceletShockApp.BraceletShockAppType.APPREMINDSCREENOFF.ordinal()) {
            mIsOpen = mPhoneRemindData.appRemindScreenOff;
        }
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

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mViewSwitchBtn.setEnabled(enabled);
    }

    private IxtetecSwitchBtn.OnMClickListener OnSwitch = new IxtetecSwitchBtn.OnMClickListener() {

        @Override
        public void onClick(boolean down) {
            // The new state is recorded before the settings are fetched; if the settings are
            // missing, nothing is sent.
            mIsOpen = down;

            JSONObject outData = new JSONObject();
            mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
            if (mPhoneRemindData == null) return;
            try {
                // All current fields are copied first, then the one for this row is put again;
                // JSONObject.put replaces the earlier value, so only this row's flag changes. For
                // the open row switched off, appRemindOpen becomes false and appRemindScreenOff
                // keeps its stored value.
                outData.put("phoneRemind", mPhoneRemindData.phoneRemind);
                outData.put("phoneName", mPhoneRemindData.phoneName);
                outData.put("phoneStrange", mPhoneRemindData.phoneStrange);
                outData.put("phoneDelay", mPhoneRemindData.phoneDelay);
                outData.put("SMSRemind", mPhoneRemindData.SMSRemind);
                outData.put("SMSName", mPhoneRemindData.SMSName);
                outData.put("SMSStrange", mPhoneRemindData.SMSStrange);
                outData.put("appRemindScreenOff", mPhoneRemindData.appRemindScreenOff);
                outData.put("appRemindOpen", mPhoneRemindData.appRemindOpen);
                outData.put("appRemindArd", new JSONArray(mPhoneRemindData.appRemind));
                if (mType == FragmentBraceletShockApp.BraceletShockAppType.APPREMINDOPEN.ordinal()) {
                    outData.put("appRemindOpen", mIsOpen);
                } else if (mType == FragmentBraceletShockApp.BraceletShockAppType.APPREMINDSCREENOFF.ordinal()) {
                    outData.put("appRemindScreenOff", mIsOpen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendBT(outData);
        }
    };


    /**
     * 发送指令
     */
    private void sendUpdate(JSONObject outData) {
        Map<String, Object> input = new HashMap<>();
        input.put("phoneRemind", outData);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(input);
    }

    /**
     * Sends first and then re-reads the settings, so the switch and tips are redrawn from the
     * stored flag after the send.
     */
    private void sendBT(JSONObject outData) {
        sendUpdate(outData);
        setHandRingSettingData();
    }

}
