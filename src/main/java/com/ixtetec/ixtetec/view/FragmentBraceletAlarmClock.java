/*
 * Shows the alarm list of a bound wearable, lets the user open a settings page to add or edit
 * alarms, and removes alarms, always writing the whole list to the device over Bluetooth. Static
 * fields hold the list, several views and the owning fragment, so the static methods
 * updataAlarmList, reMoveAlarmList and addAlarmList can change the list and redraw it from another
 * fragment. onCreateView inflates the layout and finds views, and init runs 300 ms later. A
 * connect-state view's callback then enables or dims the content, and both paths rebuild the list
 * through setHandRingSettingData. After the device accepts a write, sendUpdate passes the list to
 * LogicMine as JSON, and a tip shows the time until an enabled alarm next rings.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTSetting;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBraceletAlarmClock extends IxtetecFragment {
    private DeviceInfoData  mDeviceData;
    /**
     * Static so the static helpers can reach them; each new instance's onCreateView, findView or
     * init overwrites them.
     */
    private static LinearLayout mViewAlarmContent;
    private static RelativeLayout mViewNotAlram;
    /**
     * The working copy of the alarms that each Bluetooth write sends in full;
     * setHandRingSettingData replaces it with LogicMine's data.
     */
    private static ArrayList<AlarmData> mAlarms = new ArrayList<AlarmData>();
    private static FragmentActivity mFragmentActivity;
    private TextView mViewAddBtn2, mViewHeadText, mViewAddBtn;
    private static UIBraceletConnectState mViewBraceletConnect;
    private UIHead mViewHead;
    private static IxtetecFragment mOwner;
    private LinearLayout mViewBraceletConnectView;
    private IxtetecChildClickableLinearLayout mViewContent;
    private static FragmentActivity mActivity;
    /**
     * Set in onStop so onResume re-initialises the connection state only after the fragment was
     * actually stopped.
     */
    private boolean mIsStop = false;

    public FragmentBraceletAlarmClock() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext    = getActivity();
        mFragmentActivity = getActivity();
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        mView       = inflater.inflate(R.layout.ixtetec_fragment_bracelet_alarm_clock, null);
        mActivity   = mContext;
        mOwner      = this;
        StatusUtils.setStatusFontColor(mContext, true);

        // init reads mDeviceData.desc and typeId, so the fragment must be created with a
        // "DeviceData" argument.
        if (getArguments() != null)
            mDeviceData = (DeviceInfoData) getArguments().getSerializable("DeviceData");

        findView();

        // init runs 300 ms after the view is returned; the getView check skips it if the view has
        // been destroyed by then.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                init();
            }
        }, 300);

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.view_head);
        mViewAlarmContent = (LinearLayout) mView.findViewById(R.id.bracelet_alarm_clock_layout);
        mViewNotAlram = (RelativeLayout) mView.findViewById(R.id.bracelet_alarm_clock_not);
        mViewHeadText = (TextView) mView.findViewById(R.id.bracelet_alarm_head_text);
        mViewAddBtn2 = (TextView) mView.findViewById(R.id.bracelet_alarm_clock_add_btn);
        mViewBraceletConnectView = (LinearLayout) mView.findViewById(R.id.bracelet_bind_view);
        mViewContent = (IxtetecChildClickableLinearLayout) mView.findViewById(R.id.bracelet_alarm_content);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewAddBtn2.setOnClickListener(OnAdd);

        // Listeners are keyed by class name and removed again in onDestroy.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener , getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, this.getClass().getName());

        String title = String.format(mContext.getResources().getString(R.string.ixtetec_bracelet_setting_alarm_clock), mDeviceData.desc);
        mViewHead.setTitle(title);

        // The text set in the layout is itself the format pattern, and the device description
        // fills its placeholder.
        mViewHeadText.setText(String.format(mViewHeadText.getText().toString(), mDeviceData.desc));

        // Adds one right-hand header item labelled "add" with resource value 1, and keeps the
        // first returned view as the header add button.
        ArrayList<Integer> nNames = new ArrayList<>();
        ArrayList<Integer> nResources = new ArrayList<>();
        nNames.add(R.string.ixtetec_add); nResources.add(1);

        mViewAddBtn = (TextView) mViewHead.addRightItemWithTitleId(nNames , nResources).get(0);
        if (mViewAddBtn != null)
            mViewAddBtn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        
        // The connect-state view is built for the device type and reports bind or unbind through
        // OnBraceletCallback.
        mViewBraceletConnect = new UIBraceletConnectState(mContext , this, mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();
    }

    /**
     * The header item and the body add button both open the settings page for a new alarm.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override public void onBack() { goBack(false); }
        @Override
        public void onClickItem(View view) {
            // At most 8 alarms are allowed, so a ninth is refused with a toast.
            if (mAlarms.size() >= 8) {
                Toast.makeText(getContext(), R.string.ixtetec_max_alram, Toast.LENGTH_SHORT).show();
                return;
            }
            FragmentBraceletAlarmClockSetting fragment = new FragmentBraceletAlarmClockSetting();
            Bundle mBundle = new Bundle();
            // alarmIndex -1 tells the settings page that it is creating an alarm rather than
            // editing one.
            mBundle.putInt("alarmIndex", -1);
            mBundle.putSerializable("DeviceData", mDeviceData);
            fragment.setArguments(mBundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mAlarms.size() >= 8) {
                Toast.makeText(getContext(), R.string.ixtetec_max_alram, Toast.LENGTH_SHORT).show();
                return;
            }
            FragmentBraceletAlarmClockSetting fragment = new FragmentBraceletAlarmClockSetting();
            Bundle mBundle = new Bundle();
            mBundle.putInt("alarmIndex", -1);
            mBundle.putSerializable("DeviceData", mDeviceData);
            fragment.setArguments(mBundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Each logic module's login event re-checks the connection only when the shown device is of
     * that module's type.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override public void OnBTLogin(int code) { if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) mViewBraceletConnect.initBraceletConnect();}
        @Override public void UpdateHandRingSetting(int code, String msg) {}
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int code) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
                mViewBraceletConnect.initBraceletConnect();
        }
    };

    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener() {
        @Override
        public void OnBTLogin(int code) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) mViewBraceletConnect.initBraceletConnect();
        }
    };

    /**
     * When bound, the add buttons show and the content is clickable and fully opaque. When not
     * bound, both buttons are hidden, child clicks are blocked and the content is drawn at 30%
     * alpha. Both cases reload the list.
     */
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack() {
        @Override
        public void braceletBindSuccess() {
            mViewAddBtn.setVisibility(View.VISIBLE);
            mViewAddBtn2.setVisibility(View.VISIBLE);
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1.0f);

            setHandRingSettingData();
        }

        @Override
        public void braceletBindDis() {
            mViewAddBtn.setVisibility(View.GONE);
            mViewAddBtn2.setVisibility(View.GONE);
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);

            setHandRingSettingData();
        }
    };

    /**
     * Each alarm becomes a JSON object with id, open, dayflags (from flag), time and fond. If
     * putting a field throws, that alarm is left out. The array goes under the key "alarm".
     */
    private static void sendUpdate() {
        Map<String , Object> param = new HashMap<String , Object>();
        JSONArray alarms = new JSONArray();
        for (AlarmData alarm : mAlarms) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", alarm.id);    obj.put("open", alarm.open);
                obj.put("dayflags", alarm.flag);
                obj.put("time", alarm.time);
                obj.put("fond", alarm.fond);
                alarms.put(obj);
            } catch (JSONException e) { e.printStackTrace(); }
        }
        param.put("alarm",alarms);
        LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(param);
    }

    /**
     * sendID 1 means add or update: on success it reports time-to-ring and closes the settings
     * page. Any other value means removal. Both write the whole of mAlarms.
     */
    private static void SendBT(final IxtetecFragment f, final int sendID, final AlarmData alarmData) {
        if (sendID == 1) {
            BTSetting.GetInstance().SendSetAlarm(mAlarms, new BlueToothBase.Callback() {
                @Override
                public void back(int result) {
                    // A result of 0 is success; on success sendUpdate runs before any UI feedback.
                    if (result == 0) {
                        sendUpdate();
                        if (alarmData.open) {
                            long next = 0;
                            Calendar cur = Calendar.getInstance();
                            Calendar ala = Calendar.getInstance();
                            ala.setTimeInMillis(alarmData.time);
                            int hour = ala.get(Calendar.HOUR_OF_DAY), min = ala.get(Calendar.MINUTE);
                            if (alarmData.flag != 0) {
                                // minutes until the next enabled weekday (bit 0 = Monday) at the alarm time
                                long m = 0;
                                // Maps Calendar's Sunday=1..Saturday=7 to -1..5, so Monday is bit
                                // 0 and Sunday, at -1, wraps to 6 in the loop.
                                int week = cur.get(Calendar.DAY_OF_WEEK) - 2;
                                int h = cur.get(Calendar.HOUR_OF_DAY), i = cur.get(Calendar.MINUTE);
                                // m counts days ahead. Eight passes let today be checked again a
                                // week later when today's time has already passed. Example:
                                // Wednesday 10:00 with an alarm at 07:30 on Wednesday and Friday
                                // (bits 2 and 4). m=0 fails because 600 is not less than 450,
                                // Thursday is not set, and at m=2 next = 450 - 600 + 2880 = 2730
                                // minutes.
                                for (int num = 0; num < 8; num++, week++, m++) {
                                    if (week < 0) week = 6;
                                    if (week >= 7) week = 0;
                                    if (((alarmData.flag & (1 << week)) != 0)
                                            && (m > 0 || (h * 60 + i) < (hour * 60 + min))) {
                                        next = (hour * 60 + min - (h * 60 + i));
                                        next += 24 * 60 * m;
                                        break;
                                    }
                                }
                            } else next = alarmData.time / (60 * 1000) - DateUtils.GetCurServerDate() / (60 * 1000);
                            // A zero or negative gap, such as a one-shot alarm in the past, shows
                            // no tip.
                            if (next > 0) {
                                String timeStr = String.format(mFragmentActivity.getResources().getString(R.string.ixtetec_time_distance)
                                        , next / (60 * 24), (next % (60 * 24)) / 60 , next % 60);
                                Tips.show(mFragmentActivity, timeStr);
                            }
                        }

                        // Only the settings page is closed; callers of other types stay open, on
                        // success and failure alike.
                        if (f.getClass().getName().equals(FragmentBraceletAlarmClockSetting.class.getName()))
                            f.goBack(false);
                    } else {
                        Toast.makeText(mFragmentActivity, R.string.ixtetec_bracelet_fail, Toast.LENGTH_SHORT).show();
                        if (f.getClass().getName().equals(FragmentBraceletAlarmClockSetting.class.getName()))
                            f.goBack(false);
                    }
                }
            });
        } else {
            // Removal rebuilds the list from LogicMine's data on both outcomes, replacing the
            // locally edited mAlarms.
            BTSetting.GetInstance().SendSetAlarm(mAlarms, new BlueToothBase.Callback() {
                @Override
                public void back(int result) {
                    if (result == 0) {
                        sendUpdate();
                        Toast.makeText(mFragmentActivity, R.string.ixtetec_oper_remove_success, Toast.LENGTH_SHORT).show();
                        setHandRingSettingData();
                    } else {
                        Toast.makeText(mFragmentActivity, R.string.ixtetec_bracelet_fail, Toast.LENGTH_SHORT).show();
                        setHandRingSettingData();
                    }
                }
            });
        }
    }

    /**
     * Does nothing if no owner fragment is attached. Otherwise it clears the item views and shows
     * the empty placeholder when LogicMine has no alarms, or one item per alarm.
     */
    private static void setHandRingSettingData() {
        if (mOwner == null || !mOwner.isAdded()) return;

        mViewAlarmContent.removeAllViews();
        mAlarms = new ArrayList<AlarmData>(); mViewNotAlram.setVisibility(View.GONE);

        // When LogicMine's list exists, mAlarms becomes that same list object, not a copy made
        // here.
        ArrayList<AlarmData> arr = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().alarm;
        if (arr != null) mAlarms = arr;
        if (arr == null || arr.size() == 0) { mViewNotAlram.setVisibility(View.VISIBLE); return; }

        int num = 0;
        for (AlarmData data : mAlarms) {
            // Each item gets its index, a last-item flag (num equals size-1) and a first-item flag
            // (num is 0), plus the owner's device data.
            mViewAlarmContent.addView(new UIBraceletAlarmClockItem(mFragmentActivity, mOwner,
                    num == arr.size() - 1, data, ((FragmentBraceletAlarmClock)mOwner).mDeviceData, num, num == 0 ? true : false));
            num++;
        }
    }

    /**
     * Works only while the device is connected and logged in; otherwise it shows the failure tip
     * and changes nothing. An index below the list size replaces that entry, and an index at or
     * past the end appends.
     */
    public static void updataAlarmList(final IxtetecFragment f, int alarmIndex, final AlarmData updateAlarmData) {
        if (BlueToothHandring.GetInstance().DeviceIsConnect() && LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            if (mAlarms.size() > alarmIndex) mAlarms.set(alarmIndex, updateAlarmData);
            else mAlarms.add(updateAlarmData);
            SendBT(f,1,updateAlarmData);
        } else Tips.show(mFragmentActivity, mFragmentActivity.getResources().getString(R.string.ixtetec_bracelet_fail));
    }

    /**
     * Finds the position of the alarm with the same id, removes it from a fresh copy of the list
     * and sends with sendID 2. It needs the same connection and login as updataAlarmList.
     */
    public static void reMoveAlarmList(final IxtetecFragment f, final AlarmData upDataAlarmData) {
        if(BlueToothHandring.GetInstance().DeviceIsConnect() && LogicMgr.Get(LogicMine.class).GetIsBTLogin()) {
            int id = 0;
            for (int num = 0; num < mAlarms.size(); num++) {
                if (mAlarms.get(num).id == upDataAlarmData.id) { id = num; break; }
            }
            mAlarms = new ArrayList<AlarmData>(mAlarms);
            mAlarms.remove(id);
            SendBT(f,2, upDataAlarmData);
        } else Tips.show(mFragmentActivity, mFragmentActivity.getResources().getString(R.string.ixtetec_bracelet_fail));
    }

    public static void addAlarmList(final IxtetecFragment f, final AlarmData alarmData) {
        // A new alarm (id -1) gets the smallest positive id not used by any current alarm.
        if (alarmData.id == -1) {
            int newId = 1;
            for (int num = 0; mAlarms != null && num < mAlarms.size(); num++)
                if (mAlarms.get(num).id == newId) { newId++; num = -1; }
            alarmData.id = newId;
        }

        // Appends before sending, so the Bluetooth write already contains the new alarm.
        mAlarms.add(alarmData);
        SendBT(f,1, alarmData);
    }

    @Override
    public void onStop() { mIsStop = true; super.onStop(); }

    @Override
    public void onResume() {
        super.onResume();
        // A plain resume without a prior stop, such as the first resume after creation, skips
        // re-initialisation.
        if (!mIsStop) return;
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the three listeners added in init so login events stop reaching this
        // fragment.
        super.onDestroy();
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        // When shown again, a fresh connect-state view replaces the old one and gets the same
        // callback. Re-initialising it reloads the list through that callback, and the status bar
        // font colour is set again.
        mViewBraceletConnect = new UIBraceletConnectState(mContext,this, mDeviceData.typeId);
        mViewBraceletConnectView.removeAllViews();
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();
        StatusUtils.setStatusFontColor(mContext, true);
    }
}
