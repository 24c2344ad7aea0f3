/*
 * Shows and edits a paired band's sit-long reminder: on/off switch, a second switch stored as
 * noonOpen, start and end hour, and repeat weekdays. On creation, the stored reminder from
 * LogicMine is loaded into the fields and shown. Each user change writes a field and then calls
 * sendBT, which pushes the full set of fields to the band over Bluetooth. On success it posts them
 * to the server through LogicMine. After any Bluetooth answer it reloads the display from
 * LogicMine's stored data. Listeners on three logic modules refresh the connection panel and
 * enable or disable the setting rows.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.WalkRemindData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setting fields hold the edited values between a user action and sendBT.
 * setHandRingSettingData overwrites them from LogicMine's stored data, so a reload discards any
 * edit still held in them.
 */
public class FragmentBraceletSitLong extends IxtetecFragment {
    // 公用
    private Rect mImgOriginalRect = null;

    // 布局
    private View mViewBack;
    private TextView mViewSitLongOpenDesc;
    private LinearLayout mViewBraceletConnectView;
    private UIBraceletConnectState mViewBraceletConnect;
    private IxtetecScrollView mViewScroll;
    private RelativeLayout mViewHeadInfo, mViewHead;
    private IxtetecSwitchBtn mViewSitLongOpenBtn, mViewNotRemindBtn;
    private RelativeLayout mViewStartLayout, mViewEndLayout;
    private RelativeLayout mViewNoRemindLayout, mViewCycleLayout;
    private TextView mViewStartTime, mViewEndTime, mViewCycleDesc;
    private IxtetecChildClickableLinearLayout mViewContent;

    // 数据
    private boolean mIsStop = false;
    // 数据 同步
    private DeviceInfoData mDeviceData;
    // 数据 设置
    private WalkRemindData mWalkRemindDate;
    /**
     * Nothing in this class assigns mInterval or mStepnum after declaration, so every send carries
     * 60 and 100.
     */
    private int mInterval = 60; //提醒间隔
    private int mStepnum = 100;//走路步数
    private int mStartHour;
    private int mEndHour;
    /**
     * The weekday bit pattern, taken from the stored flag or packed from mCycleArray when the
     * cycle dialog is confirmed.
     */
    private byte mFlag;
    private boolean mIsOpen;
    private boolean mIsNoonOpen;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar font colour each time the fragment is shown again, because
        // another screen may have changed it while this one was hidden.
        if (!hidden)
            StatusUtils.setStatusFontColor(mContext, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_sit_long, null);
        StatusUtils.setStatusFontColor(mContext, false);
        // With no arguments mDeviceData stays null. init then reads mDeviceData.desc and typeId,
        // so callers must pass a DeviceInfoData under "DeviceData".
        if (null != getArguments())
            mDeviceData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewBack = mView.findViewById(R.id.bracelet_sit_long_back);
        mViewScroll = (IxtetecScrollView) mView.findViewById(R.id.bracelet_sit_long_scroll);
        mViewHeadInfo = (RelativeLayout) mView.findViewById(R.id.bracelet_sit_long_info);
        mViewHead = (RelativeLayout) mView.findViewById(R.id.bracelet_sit_long_head);
        mViewSitLongOpenBtn = (IxtetecSwitchBtn) mView.findViewById(R.id.bracelet_sit_long_open_btn);
        mViewNotRemindBtn = (IxtetecSwitchBtn) mView.findViewById(R.id.bracelet_sit_long_not_remind_btn);
        mViewStartLayout = (RelativeLayout) mView.findViewById(R.id.bracelet_sit_long_start_time);
        mViewEndLayout = (RelativeLayout) mView.findViewById(R.id.bracelet_sit_long_end_time);
        mViewStartTime = (TextView) mView.findViewById(R.id.bracelet_sit_long_start_desc);
        mViewEndTime = (TextView) mView.findViewById(R.id.bracelet_sit_long_end_desc);
        mViewNoRemindLayout = (RelativeLayout) mView.findViewById(R.id.bracelet_sit_long_not_remind);
        mViewCycleLayout = (RelativeLayout) mView.findViewById(R.id.bracelet_sit_long_cycle_item);
        mViewCycleDesc = (TextView) mView.findViewById(R.id.bracelet_sit_long_cycle);
        mViewContent = (IxtetecChildClickableLinearLayout) mView.findViewById(R.id.bracelet_sit_long_content);

        mViewBraceletConnectView = (LinearLayout) mView.findViewById(R.id.bracelet_bind_view);
        mViewSitLongOpenDesc = (TextView) mView.findViewById(R.id.bracelet_sit_long_desc);
    }

    private void init() {
        // The layout's text is a format pattern, and its placeholder is filled with the device
        // description.
        mViewSitLongOpenDesc.setText(String.format(mViewSitLongOpenDesc.getText().toString(), mDeviceData.desc));
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewBack.setOnClickListener(OnBack);
        mViewSitLongOpenBtn.setOnMbClickListener(OnOpen);
        mViewNotRemindBtn.setOnMbClickListener(OnNotRemind);
        mViewStartLayout.setOnClickListener(OnTimeClick);
        mViewEndLayout.setOnClickListener(OnTimeClick);
        mViewCycleLayout.setOnClickListener(OnCycleClick);
        DisplayUtils.initHeadH(mViewHead);
        // The head bar starts fully transparent; OnScroll raises its alpha as the content scrolls
        // under it.
        mViewHead.getBackground().setAlpha(0);
        // These three registrations are removed in onDestroyView, so the logic modules stop
        // calling back once the views are gone.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, getClass().getName());
        // The connect state view is built for this device type and reports bind changes through
        // OnBraceletCallback, which greys out or enables mViewContent.
        mViewBraceletConnect = new UIBraceletConnectState(mContext, this, mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();
        // The true argument sets the switches without animation on first display.
        setHandRingSettingData(true);
        mViewContent.setVisibility(View.VISIBLE);
        // If no stored reminder exists yet, mWalkRemindDate stays null and every dependent control
        // starts disabled at 0.3 alpha. The same enabling is redone in UpdateHandRingSetting after
        // each successful save.
        boolean isOpen = null != mWalkRemindDate && mWalkRemindDate.open;
        mViewNotRemindBtn.setEnabled(isOpen);
        mViewNotRemindBtn.setAlpha(isOpen ? 1 : 0.3f);
        mViewStartLayout.setEnabled(isOpen);
        mViewStartLayout.setAlpha(isOpen ? 1 : 0.3f);
        mViewEndLayout.setEnabled(isOpen);
        mViewEndLayout.setAlpha(isOpen ? 1 : 0.3f);
        mViewNoRemindLayout.setEnabled(isOpen);
        mViewNoRemindLayout.setAlpha(isOpen ? 1 : 0.3f);
        mViewCycleLayout.setEnabled(isOpen);
        mViewCycleLayout.setAlpha(isOpen ? 1 : 0.3f);

    }

    /**
     * 设置后台的坐姿提醒数据
     */
    private void sendUpdate() {
        JSONObject jsonObject = new JSONObject();
        // The booleans are sent as 1 or 0 rather than JSON true or false.
        int openInt = mIsOpen ? 1 : 0;
        int isNoonOpen = mIsNoonOpen ? 1 : 0;
        try {
            // mFlag is a byte, so put receives it widened to an int.
            jsonObject.put("dayflag", mFlag);
            jsonObject.put("open", openInt);
            jsonObject.put("interval", mInterval);
            jsonObject.put("begintime", mStartHour);
            jsonObject.put("endtime", mEndHour);
            jsonObject.put("stepnum", mStepnum);
            jsonObject.put("noonOpen", isNoonOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> mineData = new HashMap<>();
        mineData.put("walkRemind", jsonObject);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(mineData);
    }

    private void sendBT() {
        // Both a live Bluetooth link and a completed Bluetooth login are required. Otherwise only
        // a failure tip is shown, nothing is reloaded, and the edited fields keep their new
        // values.
        if (BlueToothHandring.GetInstance().DeviceIsConnect() && (LogicMgr.Get(LogicMine.class)).GetIsBTLogin()) {
            // A new WalkRemindData is built from the current one and then every reminder field is
            // overwritten with the edited values, so the band gets the full setting, not just the
            // changed item.
            mWalkRemindDate = new WalkRemindData(mWalkRemindDate);
            mWalkRemindDate.flag = mFlag;
            mWalkRemindDate.open = mIsOpen;
            mWalkRemindDate.interval = mInterval;
            mWalkRemindDate.begin = mStartHour;
            mWalkRemindDate.end = mEndHour;
            mWalkRemindDate.stepnum = mStepnum;
            mWalkRemindDate.noonOpen = mIsNoonOpen;

            BTSetting.GetInstance().SendSetWalkRemind(mWalkRemindDate, new BlueToothBase.Callback() {
                @Override
                public void back(int errno) {
                    // errno 0 means the band accepted the setting. Only then is it posted to the
                    // server.
                    if (errno == 0) {
                        sendUpdate();
                        setHandRingSettingData(false);
                    } else {
                        // The toast needs an attached activity, because the answer can arrive
                        // after the fragment has left its activity.
                        if (isAdded())
                            Toast.makeText(getActivity(), R.string.ixtetec_bracelet_fail, Toast.LENGTH_SHORT).show();
                        // On failure the display is reloaded from LogicMine's stored data.
                        // Switches and times then show that data instead of the rejected edit,
                        // with animation since isBooting is false.
                        setHandRingSettingData(false);
                    }
                }
            });
        } else
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_bracelet_fail));
    }




    // 获取循环状态，循环闹钟Day
    private boolean mCycleArray[] = new boolean[7];
    /**
     * Scratch copy of mCycleArray edited inside the cycle dialog. It is copied back only on
     * confirm, so cancel leaves mCycleArray untouched.
     */
    private boolean mCustomArray[] = new boolean[7];

    private void setHandRingSettingData(boolean isBooting) {
        // Callbacks from Bluetooth or logic modules may arrive after detach, when views and
        // resources are unavailable, so nothing is done then.
        if (!isAdded())
            return;
        // The fields are refilled from LogicMine's stored setting, not from what was last sent.
        mWalkRemindDate = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().walkRemind;

        // With no stored reminder, the fields and views keep whatever they held before.
        if (null == mWalkRemindDate) {   //初始未有数据时
            return;
        }
        mIsOpen = mWalkRemindDate.open;
        mStartHour = mWalkRemindDate.begin;
        mEndHour = mWalkRemindDate.end;
        flag = mWalkRemindDate.flag;
        mFlag = mWalkRemindDate.flag;
        mIsNoonOpen = mWalkRemindDate.noonOpen;
        // The isBooting flag chooses between setting the switches instantly on first load and
        // animating them on later reloads.
        if (isBooting) {
            mViewSitLongOpenBtn.initStyleWithoutAni(mIsOpen);
            mViewNotRemindBtn.initStyleWithoutAni(mIsNoonOpen);
        } else {
            mViewSitLongOpenBtn.initStyle(mIsOpen);
            mViewNotRemindBtn.initStyle(mIsNoonOpen);
        }
        setTimeStyle(1, mStartHour);
        setTimeStyle(2, mEndHour);

        // A zero flag means no repeat day, so all seven entries are cleared and the summary shows
        // the not-set text.
        if (flag == 0) {   //所有天都关闭时
            for (int j = 0; j < 7; j++) {
                mCycleArray[j] = false;
            }
        } else {   //任意天数开启时
            // The day flag is read from the last character of binaryFlag backwards, so the lowest
            // binary digit lands in mCycleArray[0], which setCycleStyle shows as Monday. For
            // example, if binaryFlag is "101", then length is 3 and zone is 4: Monday and Wednesday
            // are set, and indexes 1 and 3 to 6 are cleared.
            String binaryFlag = StringUtil.decimalToBinary(flag);
            int length = binaryFlag.length();
            int zone = 0;
            if (length != 7) {
                zone = 7 - length;
            }
            for (int i = length; i > 0; i--) {
                if (String.valueOf(binaryFlag.charAt(i - 1)).equals("0")) {
                    mCycleArray[length - i] = false;
                } else if (String.valueOf(binaryFlag.charAt(i - 1)).equals("1")) {
                    mCycleArray[length - i] = true;
                }
            }
            // Days above the highest digit of binaryFlag are cleared here. Without this, a shorter
            // flag would leave days set by an earlier call still on in mCycleArray.
            for (int i = 1; i <= zone; i++) {
                mCycleArray[7 - i] = false;
            }
        }
        setCycleStyle();
    }

    /**
     * Builds the repeat summary by appending, in order from index 0 (Monday) to 6 (Sunday), the
     * abbreviation of each set day followed by a space. For example, entries 0 and 2 give the
     * Monday and Wednesday abbreviations, each followed by a space.
     */
    private void setCycleStyle() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mCycleArray.length; i++) {
            if (mCycleArray[i]) {
                switch (i) {
                    case 0:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_monday_abbr));
                        builder.append(" ");
                        break;
                    case 1:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_tuesday_abbr));
                        builder.append(" ");
                        break;
                    case 2:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_wednesday_abbr));
                        builder.append(" ");
                        break;
                    case 3:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_thursday_abbr));
                        builder.append(" ");
                        break;
                    case 4:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_friday_abbr));
                        builder.append(" ");
                        break;
                    case 5:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_saturday_abbr));
                        builder.append(" ");
                        break;
                    case 6:
                        builder.append(mContext.getResources().getString(R.string.ixtetec_sunday_abbr));
                        builder.append(" ");
                        break;
                }
            }
        }
        // An empty builder means no day is set, so the not-set text is shown instead of a blank
        // row.
        if (null == String.valueOf(builder) || String.valueOf(builder).equals("")) {
            mViewCycleDesc.setText(R.string.ixtetec_not_set);
        } else {
            mViewCycleDesc.setText(builder);
        }
    }
    // 公用end

    // 公用view监听
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack() {
        // When a band is bound, the content rows accept clicks again at full opacity.
        // braceletBindDis below blocks child clicks and dims them to 0.3 on a grey background.
        @Override
        public void braceletBindSuccess() {
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1f);
        }

        @Override
        public void braceletBindDis() {
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
        }
    };
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    /**
     * Toggling the main switch stores the new state and pushes the whole setting at once. The
     * dependent rows are re-enabled or disabled only later, in UpdateHandRingSetting.
     */
    private IxtetecSwitchBtn.OnMClickListener OnOpen = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isChecked) {
            mIsOpen = isChecked;
            sendBT();
        }
    };

    /**
     * The second switch is stored as noonOpen and sent with the rest of the setting.
     */
    private IxtetecSwitchBtn.OnMClickListener OnNotRemind = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean isChecked) {
            mIsNoonOpen = isChecked;
            sendBT();
        }
    };

    /**
     * Both time rows share this listener. The view id picks type 1 for the start hour or type 2
     * for the end hour in showTimeDialog.
     */
    private IxtetecOnMultiClickListener OnTimeClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.bracelet_sit_long_start_time:
                    showTimeDialog(1);
                    break;
                case R.id.bracelet_sit_long_end_time:
                    showTimeDialog(2);
                    break;
            }
        }
    };
    private IxtetecOnMultiClickListener OnCycleClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            alarmCycleDialog();
        }
    };

    /**
     * Clicks on the seven day rows of the cycle dialog toggle one mCustomArray entry each, with
     * Monday at index 0. The icon fields it passes are set by alarmCycleDialog before these rows
     * get this listener.
     */
    IxtetecOnMultiClickListener OnCycleCustomItem = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.ixtetec_dialog_alarm_monyday_view:
                    setCustomStyle(mViewMonday, 0);
                    break;
                case R.id.ixtetec_dialog_alarm_tuesday_view:
                    setCustomStyle(mViewTuesday, 1);
                    break;
                case R.id.ixtetec_dialog_alarm_wednesday_view:
                    setCustomStyle(mViewWednesday, 2);
                    break;
                case R.id.ixtetec_dialog_alarm_thursday_view:
                    setCustomStyle(mViewThursday, 3);
                    break;
                case R.id.ixtetec_dialog_alarm_friday_view:
                    setCustomStyle(mViewFriday, 4);
                    break;
                case R.id.ixtetec_dialog_alarm_saturday_view:
                    setCustomStyle(mViewSaturday, 5);
                    break;
                case R.id.ixtetec_dialog_alarm_sunday_view:
                    setCustomStyle(mViewSunday, 6);
                    break;
            }
        }
    };

    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecScrollView scrollView) {
        }

        @Override
        public void onScrollChanged(IxtetecScrollView scrollView, int x, int y, int oldx, int oldy) {
            // The alpha grows linearly over the height by which the info block exceeds the head
            // bar, clamped to 0..255. For example, with max 300 and y 150, h is 150*255/300 = 127,
            // so the bar is half opaque. Any y of 300 or more gives 255.
            int max = mViewHeadInfo.getHeight() - mViewHead.getHeight();
            int h = (y * 255) / max;
            h = h < 0 ? 0 : h;
            h = h <= 255 ? h : 255;
            mViewHead.getBackground().setAlpha(h);
        }

        @Override
        public void onScrollEnd(IxtetecScrollView scrollView) {
        }
    };

    // 公用view监听end
    // 公用 logic监听
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int errno) {
            // Each of the three logic modules reports its own Bluetooth login. Only the module
            // that matches this device's type refreshes the connection panel.
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING)
                mViewBraceletConnect.initBraceletConnect();

        }

        @Override
        public void UpdateHandRingSetting(int errno, String errstr) {
            // Runs only when the save succeeded for a hand ring. The open flag is read again from
            // LogicMine's stored setting, and the rows under the main switch are enabled at full
            // alpha or disabled at 0.3 to match it.
            if (errno == 0 && mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                boolean isOpen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().walkRemind.open;
                mViewNotRemindBtn.setEnabled(isOpen);
                mViewNotRemindBtn.setAlpha(isOpen ? 1 : 0.3f);
                mViewStartLayout.setEnabled(isOpen);
                mViewStartLayout.setAlpha(isOpen ? 1 : 0.3f);
                mViewEndLayout.setEnabled(isOpen);
                mViewEndLayout.setAlpha(isOpen ? 1 : 0.3f);
                mViewNoRemindLayout.setEnabled(isOpen);
                mViewNoRemindLayout.setAlpha(isOpen ? 1 : 0.3f);
                mViewCycleLayout.setEnabled(isOpen);
                mViewCycleLayout.setAlpha(isOpen ? 1 : 0.3f);
            }
        }
    };
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int errno) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
                mViewBraceletConnect.initBraceletConnect();

        }
    };
    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener() {
        @Override
        public void OnBTLogin(int errno) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING)
                mViewBraceletConnect.initBraceletConnect();

        }
    };
    // 公用 logic监听end

    private void setTimeStyle(int Style, int time) {
        // Only whole hours are kept, so the label is always the hour followed by ":00". For
        // example, 7 shows as "7:00".
        String timeDese = time + ":00";
        if (Style == 1) {
            mViewStartTime.setText(timeDese);
        } else if (Style == 2) {
            mViewEndTime.setText(timeDese);
        }
    }

    /**
     * Holds the hour wheel of the dialog now open. The confirm listener reads its selection after
     * initWheelView has filled it.
     */
    private WheelView mViewWheelViewHour;

    /**
     * Bottom-sheet dialog that picks an hour for the start time (type 1) or the end time (type 2).
     * Confirm stores the hour and calls sendBT; cancel only dismisses.
     */
    private void showTimeDialog(final int type) {
        View mView = LayoutInflater.from(mContext).inflate(
                R.layout.ixtetec_dialog_time, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        TextView mViewTitle = (TextView) mView.findViewById(R.id.dialog_title);
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (type == 1) {
            mViewTitle.setText(R.string.ixtetec_start_time);
            // A stored hour of 0 counts as unset, so the wheel opens on the current hour instead.
            // For example, at 14:20 with mStartHour 0 it opens at 14, so midnight can be saved but
            // is never preselected.
            currentHour = mStartHour == 0 ? currentHour : mStartHour;

        } else if (type == 2) {
            mViewTitle.setText(R.string.ixtetec_end_time);
            currentHour = mEndHour == 0 ? currentHour : mEndHour;
        }

        mViewWheelViewHour = (WheelView) mView.findViewById(R.id.wheelView_hour);
        WheelView mViewWheelViewMinute = (WheelView) mView.findViewById(R.id.wheelView_min);
        initWheelView(type, currentHour, mViewWheelViewHour, mViewWheelViewMinute);
        TextView OnCancel = (TextView) mView.findViewById(R.id.dialogbottom_cancel);
        TextView OnConfirm = (TextView) mView.findViewById(R.id.dialogbottom_confirm);
        OnCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        OnConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The hour list holds plain decimal strings "0" to "23", so the selection parses
                // straight to the hour value.
                int time = Integer.valueOf(((String) mViewWheelViewHour.getSelectionItem()));
                if (type == 1) {
                    mStartHour = time;
                } else if (type == 2) {
                    mEndHour = time;
                }
                sendBT();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void alarmCycleDialog() {
        // Copies the current days into the scratch array so that day toggles in the dialog only
        // take effect on confirm.
        for (int h = 0; h < mCycleArray.length; h++) {
            mCustomArray[h] = mCycleArray[h];
        }
        View mView = LayoutInflater.from(mContext).inflate(
                R.layout.ixtetec_dialog_alarm_cycle2, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        mViewMonday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_monyday);
        mViewTuesday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_tuesday);
        mViewWednesday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_wednesday);
        mViewThursday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_thursday);
        mViewFriday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_friday);
        mViewSaturday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_saturday);
        mViewSunday = (ImageView) mView.findViewById(R.id.ixtetec_dialog_alarm_sunday);
        // Array order matches mCycleArray indexes, Monday to Sunday. Set days are tinted with the
        // app colour and the others dark.
        ImageView mViews[] = {mViewMonday, mViewTuesday, mViewWednesday, mViewThursday, mViewFriday, mViewSaturday, mViewSunday};
        for (int i = 0; i < mCycleArray.length; i++) {
            if (mCycleArray[i]) {
                mViews[i].setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
            } else {
                mViews[i].setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            }
        }

        RelativeLayout OnMonday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_monyday_view);
        RelativeLayout OnTuesday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_tuesday_view);
        RelativeLayout OnWednesday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_wednesday_view);
        RelativeLayout OnThursday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_thursday_view);
        RelativeLayout OnFriday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_friday_view);
        RelativeLayout OnSaturday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_saturday_view);
        RelativeLayout OnSunday = (RelativeLayout) mView.findViewById(R.id.ixtetec_dialog_alarm_sunday_view);

        OnMonday.setOnClickListener(OnCycleCustomItem);
        OnTuesday.setOnClickListener(OnCycleCustomItem);
        OnWednesday.setOnClickListener(OnCycleCustomItem);
        OnThursday.setOnClickListener(OnCycleCustomItem);
        OnFriday.setOnClickListener(OnCycleCustomItem);
        OnSaturday.setOnClickListener(OnCycleCustomItem);
        OnSunday.setOnClickListener(OnCycleCustomItem);

        TextView OnCancel = (TextView) mView.findViewById(R.id.dialogbottom_cancel);
        TextView OnConfirm = (TextView) mView.findViewById(R.id.dialogbottom_confirm);
        OnCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        OnConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Confirm copies the edited days back, packs them into mFlag with
                // StringUtil.getByte, and pushes the setting. mCycleArray is then overwritten
                // again by the reload that follows the Bluetooth answer.
                for (int i = 0; i < mCustomArray.length; i++) {
                    mCycleArray[i] = mCustomArray[i];
                }
                mFlag = StringUtil.getByte(mCycleArray);
                sendBT();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * These fields are filled each time the cycle dialog opens, so OnCycleCustomItem can retint
     * the icon of the row that was tapped.
     */
    private ImageView mViewMonday, mViewTuesday, mViewWednesday;
    private ImageView mViewThursday, mViewFriday, mViewSaturday, mViewSunday;

    /**
     * Flips one scratch day and its tint together: a set day turns dark and cleared, a clear day
     * turns app-coloured and set.
     */
    private void setCustomStyle(ImageView mImageView, int i) {
        if (mCustomArray[i]) {
            mImageView.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            mCustomArray[i] = false;
        } else {
            mImageView.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
            mCustomArray[i] = true;
        }
    }

    /**
     * Int copy of the stored day flag, used only to decode the days into mCycleArray.
     */
    private int flag;

    /**
     * Fills the hour wheel with "0" to "23" and the minute wheel with the single entry "00", both
     * with the same Holo style.
     */
    private void initWheelView(int type, int currentHour, WheelView
            Hour, WheelView Minute) {
        int iTextDarkColorSelected = mContext.getResources().getColor(R.color.ixtetec_app_light);
        int TextGray = mContext.getResources().getColor(R.color.ixtetec_dialog_bg);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = iTextDarkColorSelected;
        style.textColor = Color.GRAY;
        style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        style.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
        style.selectedTextSize = 25;
        style.backgroundColor = TextGray;
        style.textSize = 14;

        List<String> listHour = new ArrayList<>();
        List<String> listMinute = new ArrayList<>();

        // Since the list item at index i is the hour i, the matching index is the hour itself. A
        // currentHour outside 0..23 leaves the selection at 0.
        int pos = 0;
        for (int i = 0; i <= 23; i++) {
            if (i == currentHour) {
                pos = i;
            }
            listHour.add(String.valueOf(i));
        }

        listMinute.add("00");
        ArrayWheelAdapter adapterHour = new ArrayWheelAdapter<>(mContext);
        ArrayWheelAdapter adapterMinute = new ArrayWheelAdapter<>(mContext);
        Hour.setWheelAdapter(adapterHour);
        Minute.setWheelAdapter(adapterMinute);

        Hour.setSkin(WheelView.Skin.Holo);
        Minute.setSkin(WheelView.Skin.Holo);
        Hour.setWheelData(listHour);
        Minute.setWheelData(listMinute);
        Hour.setStyle(style);
        Minute.setStyle(style);

        Hour.setWheelSize(5);
        Minute.setWheelSize(5);

        Hour.setSelection(pos);
        Minute.setSelection(0);

        Hour.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_hour)
                , iTextDarkColorSelected,
                WheelUtils.dip2px(mContext, 8), WheelUtils.dip2px(mContext, 20));
        Minute.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_min)
                , iTextDarkColorSelected,
                WheelUtils.dip2px(mContext, 8), WheelUtils.dip2px(mContext, 20));
    }

    @Override
    public void onDestroyView() {
        // Restores the head background to fully opaque on leaving, undoing the transparency set in
        // init and the scroll fading.
        mViewHead.getBackground().setAlpha(255);
        // Matches the three AddListener calls in init.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroyView();
    }
    @Override
    public void onStop() {
        // mIsStop marks a real stop, so onResume refreshes the connection state only when
        // returning from one.
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after creation nothing is refreshed, because init has already called
        // initBraceletConnect.
        if (!mIsStop)
            return;
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }
}
