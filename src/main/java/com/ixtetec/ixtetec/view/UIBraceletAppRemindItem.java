/*
 * Renders one installed app as a row whose switch decides whether that app's package name is in
 * the bracelet's app reminder list. setHandRingSettingData reads the phoneRemind settings from
 * LogicMine, keeps a reference to its appRemind list and sets the switch and tip from membership.
 * A toggle adds or removes the package in that list. sendUpdate then serializes the whole
 * phoneRemind block to JSON and sends it through SendUpdateHandringSetting, after which the row
 * re-reads the settings so the display follows what is stored.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.PhoneRemindData;
import com.ixtetec.ixtetec.logic.data.UserAppInfo;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIBraceletAppRemindItem extends IxtetecRelativeLayout {

    private UserAppInfo mUserAppInfo;

    /**
     * Package name cached at construction; it is the value both compared against and stored in the
     * reminder list.
     */
    private String mPackageName;

    private PhoneRemindData mPhoneRemindData;

    /**
     * List taken from the settings at the last refresh; the switch handler edits this list.
     */
    private ArrayList<String> mAppRemind;

    private ImageView mViewImage;
    private TextView mViewName;
    private View mViewLine, mViewLine1;
    private IxtetecSwitchBtn mViewSwitchBtn;
    private TextView mViewTips;

    private boolean mIsLast;

    public UIBraceletAppRemindItem(FragmentActivity context, IxtetecFragment owner, UserAppInfo userAppInfo, boolean isLast) {
        super(context, owner);

        mUserAppInfo = userAppInfo;
        mPackageName = userAppInfo.getPackageName();
        mIsLast = isLast;

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_bracelet_app_remind_item, null);
        this.addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewImage = (ImageView) mView.findViewById(R.id.bracelet_app_remind_item_img);
        mViewName = (TextView) mView.findViewById(R.id.bracelet_app_remind_item_name);
        mViewLine = mView.findViewById(R.id.bracelet_app_remind_item_line);
        mViewLine1 = mView.findViewById(R.id.bracelet_app_remind_item_line1);
        mViewSwitchBtn = (IxtetecSwitchBtn) mView.findViewById(R.id.bracelet_app_remind_item_btn);
        mViewTips = (TextView) mView.findViewById(R.id.bracelet_app_remind_item_tips);
    }

    private void init() {
        mViewSwitchBtn.setOnMbClickListener(OnSwitch);
        // A last row hides its inner divider and shows the bottom line instead.
        mViewLine.setVisibility(mIsLast ? INVISIBLE : VISIBLE);
        mViewLine1.setVisibility(mIsLast ? VISIBLE : INVISIBLE);

        mViewImage.setImageDrawable(mUserAppInfo.getPackageIcon());
        mViewName.setText(mUserAppInfo.getPackageLabel());
        setHandRingSettingData();
    }

    private void setHandRingSettingData(){
        PhoneRemindData phoneRemind = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;
        mAppRemind = phoneRemind.appRemind;
        boolean isHaving = false;
        // Stops at the first match; with no match, the switch is set off and the tips read closed.
        for (String item : mAppRemind) {
            if (item.equals(mPackageName)) {
                isHaving = true;
                mViewSwitchBtn.initStyle(true);
                mViewTips.setText(R.string.ixtetec_mine_opened);
                break;
            }
        }
        if (!isHaving) {
            mViewSwitchBtn.initStyle(false);
            mViewTips.setText(R.string.ixtetec_mine_closed);
        }
    }

    private IxtetecSwitchBtn.OnMClickListener OnSwitch = new IxtetecSwitchBtn.OnMClickListener() {

        @Override
        public void onClick(boolean down) {
            // Checks the whole list before editing, so switching on never adds a duplicate and
            // switching off removes only when present; remove(Object) drops the first equal entry.
            boolean isHaving = false;
            for (int i = 0; i < mAppRemind.size(); i++) {
                if (mAppRemind.get(i).equals((mPackageName))) {
                    isHaving = true;
                }
            }
            if (down) {
                if (!isHaving) {
                    mAppRemind.add(mPackageName);
                }
            } else {
                if (isHaving) {
                    mAppRemind.remove(mPackageName);
                }
            }
            sendBT();
        }
    };

    /**
     * Sends first and then refreshes, so the switch and tips are rebuilt from the settings after
     * the update.
     */
    private void sendBT() {
        sendUpdate();
        setHandRingSettingData();
    }

    /**
     * 发送指令
     */
    private void sendUpdate() {
        // Every phoneRemind field is copied, with the app list written as a JSON array under
        // appRemindArd; if a put throws, the exception is printed and the partly filled object is
        // still sent.
        mPhoneRemindData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind;

        JSONObject outData = new JSONObject();
        try {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is wrapped under the single key phoneRemind.
        Map<String, Object> input = new HashMap<>();
        input.put("phoneRemind", outData);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(input);
    }
}
