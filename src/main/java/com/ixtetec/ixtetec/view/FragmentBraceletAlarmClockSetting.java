/*
 * Lets the user create or edit one alarm for a bound wearable device, choosing its time on two
 * wheels, its repeat days and a switch state, then saving it into FragmentBraceletAlarmClock's
 * list. onCreateView reads the alarm, its list index and the device from the arguments, then
 * findView, init and initStyle fill the views from them. The chosen days live in mCycleArray,
 * Monday first, and setCycleData, timeDis and the save handler all read it. The custom-day dialog
 * edits the copy in mCustomArray until it is confirmed. While the device is not bound, the content
 * is dimmed and the save button is hidden.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentBraceletAlarmClockSetting extends IxtetecFragment {
    /**
     * Set by onStop and cleared by onResume, so the connection state is refreshed only when the
     * page comes back after being stopped, not on its first resume.
     */
    private boolean mIsStop = false;

    /**
     * Committed repeat days: index 0 is Monday and index 6 is Sunday; timeDis reads it and save
     * packs it into the alarm flag.
     */
    private boolean[] mCycleArray = new boolean[7];     // [一，二，三，四，五，六，日]
    /**
     * Working copy edited by the custom-day dialog; it reaches mCycleArray only through
     * setCycleData(4).
     */
    private boolean[] mCustomArray = new boolean[7];     // [一，二，三，四，五，六，日]

    private WheelView  mViewWheelView1;
    private WheelView  mViewWheelView2;
    private IxtetecSwitchBtn mViewSwitchBtn;
    private RelativeLayout mViewCycleItem;
    private ImageView mViewMonday;
    private ImageView mViewTuesday;
    private ImageView mViewWednesday;
    private ImageView mViewThursday;
    private ImageView mViewFriday;
    private ImageView mViewSaturday;
    private ImageView mViewSunday;
    private TextView mViewConfirm;
    private TextView mViewTimeDis;
    private TextView mViewSaveBtn;
    private TextView mViewCycleDesc;
    private TextView mViewItemSubDesc;
    private IxtetecChildClickableRelativeLayout mViewContent;
    private LinearLayout mViewBraceletConnectView;
    private UIBraceletConnectState mViewBraceletConnect;

    /**
     * Calendar.DAY_OF_WEEK captured in initStyle; setCycleData and timeDis derive today's
     * Monday-first day number from it, so initStyle must run before either.
     */
    private int week;

    private boolean openMode = true;
    /**
     * While true, saving keeps the alarm's flag as it is instead of packing mCycleArray into it.
     */
    private boolean isOnly = false;  // 是否只单次闹钟

    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * The alarm being edited; initStyle creates it when none was passed, so it is not null once
     * init has run.
     */
    private AlarmData mAlarmData = null;
    private UIHead mViewHead;
    /**
     * Position of the edited alarm in the list; -1 means a new alarm, which save adds instead of
     * updating.
     */
    private int mIndex = -1;

    private DeviceInfoData mDeviceData;

    /**
     * All three logic modules are listened to, so each handler refreshes the connection view only
     * when the device type matches its own module.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener(){
        @Override
        public void OnBTLogin(int errId) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener(){
        @Override
        public void OnBTLogin(int errId) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener(){
        @Override
        public void OnBTLogin(int errId) {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    /**
     * Toggles the content between usable and dimmed, with the save button shown only while the
     * device is bound.
     */
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack() {
        @Override
        public void braceletBindSuccess() {
            mViewSaveBtn.setVisibility(View.VISIBLE);
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1);
        }

        @Override
        public void braceletBindDis() {
            mViewSaveBtn.setVisibility(View.GONE);
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha((float)0.3);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_alarm_clock_setting, null);
        // The arguments must carry DeviceData, because init reads mDeviceData.desc and
        // mDeviceData.typeId without a check.
        Bundle mBundle = getArguments();
        if(mBundle != null){
            mAlarmData = (AlarmData)mBundle.getSerializable("alarmData");
            mIndex     = mBundle.getInt("alarmIndex", -1);
            mDeviceData = (DeviceInfoData)getArguments().getSerializable("DeviceData");
            if(mAlarmData != null){
                // Edits are made on a new AlarmData holding only these five fields, so the fields
                // the save handler writes land on this new instance.
                AlarmData mAlarmData1 = new AlarmData();
                mAlarmData1.open = mAlarmData.open;
                mAlarmData1.id = mAlarmData.id;
                mAlarmData1.flag = mAlarmData.flag;
                mAlarmData1.fond = mAlarmData.fond;
                mAlarmData1.time = mAlarmData.time;
                mAlarmData = mAlarmData1;
            }
        }

        // findView must run first, because init and initStyle use the views it looks up.
        findView();
        init();
        return mView;
    }

    private void findView(){
        mViewHead        = (UIHead)mView.findViewById(R.id.view_head);
        mViewWheelView1  = (WheelView)mView.findViewById(R.id.wheelView1);
        mViewWheelView2  = (WheelView)mView.findViewById(R.id.wheelView2);
        mViewTimeDis     = (TextView)mView.findViewById(R.id.bracelet_alarm_clock_setting_timeDis);
        mViewCycleDesc   = (TextView)mView.findViewById(R.id.bracelet_alarm_clock_setting_cycle);
        mViewItemSubDesc = (TextView)mView.findViewById(R.id.bracelet_alarm_clock_item_sub_desc);
        mViewSwitchBtn   = (IxtetecSwitchBtn)mView.findViewById(R.id.bracelet_alarm_clock_setting_switch_btn);
        mViewCycleItem   = (RelativeLayout)mView.findViewById(R.id.bracelet_alarm_clock_setting_cycle_item);
        mViewContent     = (IxtetecChildClickableRelativeLayout)mView.findViewById(R.id.content_view);
        mViewBraceletConnectView = (LinearLayout)mView.findViewById(R.id.bracelet_bind_view);
    }

    /**
     * Wires the listeners and the head bar, then sets up the connection view and lastly the wheels
     * and days through initStyle.
     */
    private void init(){
        // Registered under this class name and removed again in onDestroy.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, getClass().getName());
        mViewHead.setOnClickButtonListener(OnHead);
        mViewCycleItem.setOnClickListener(OnCycle);
        mViewSwitchBtn.setOnMbClickListener(OnSwitch);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_bracelet_setting_alarm_clock_setting));
        // The layout's own text serves as the format pattern, and the device description is put
        // into it.
        mViewItemSubDesc.setText(String.format(mViewItemSubDesc.getText().toString(), mDeviceData.desc));
        ArrayList<Integer> titles = new ArrayList();
        ArrayList<Integer> ids = new ArrayList();
        titles.add(R.string.ixtetec_save);
        ids.add(1);
        // Only one title is added, so the returned list holds the save button at index 0; its
        // clicks reach OnHead.onClickItem.
        ArrayList<TextView> saveBtns = (ArrayList) mViewHead.addRightItemWithTitleId(titles, ids);
        mViewSaveBtn = saveBtns.get(0);
        if(mViewSaveBtn != null){
            mViewSaveBtn.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        // 手环绑定连接状态
        mViewBraceletConnect = new UIBraceletConnectState(mContext, this , mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        // The callback is attached before initBraceletConnect, so any state it reports can already
        // show or dim the content.
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();
        initStyle();
    }

    /**
     * Fills the wheels, switch and repeat days either with defaults for a new alarm or by
     * unpacking the passed alarm's flag.
     */
    private void initStyle(){
        Calendar mCal = Calendar.getInstance();
        week = mCal.get(Calendar.DAY_OF_WEEK); // 1 - 7 周日=1
        int cycleWeek = week - 1; // 周一=1 ... 周六=6
        if(cycleWeek == 0){  // 周日=7
            cycleWeek = 7;
        }
        // New alarm: it is a single-shot alarm at the current hour and minute, switched on, with
        // id -1.
        if(mAlarmData == null){
            isOnly = true;
            int hour = mCal.get(Calendar.HOUR_OF_DAY);
            int min  = mCal.get(Calendar.MINUTE);
            mYear = mCal.get(Calendar.YEAR);
            mMonth = mCal.get(Calendar.MONTH) + 1;
            mDay = mCal.get(Calendar.DAY_OF_MONTH);
            mAlarmData = new AlarmData();
            mAlarmData.id = -1;
            mAlarmData.open = true;
            mAlarmData.time = getTime(hour, min);
            for(int i = 0; i < 7 ; i++){
                // Marks today and the next day: on Wednesday, cycleWeek is 3, so indexes 2 and 3
                // become true.
                if((i+1) == cycleWeek || i == cycleWeek){
                    mCycleArray[i] = true;
                }else{
                    mCycleArray[i] = false;
                }
            }
            // The flag is reset from the all-zero pattern; because isOnly is true, save keeps it
            // as it is.
            mAlarmData.flag = Byte.parseByte(String.valueOf(StringUtil.binaryToDecimal("0000000")));
            initWheelView(hour, min);
        }else {
            // GetDateInfo's result is used as year, month, day, hour and minute at indexes 0 to 4.
            String[] timeArrary = DateUtils.GetDateInfo(mAlarmData.time);
            mYear = Integer.parseInt(timeArrary[0]);
            mMonth = Integer.parseInt(timeArrary[1]);
            mDay = Integer.parseInt(timeArrary[2]);
            initWheelView(Integer.parseInt(timeArrary[3]), Integer.parseInt(timeArrary[4]));
            mViewSwitchBtn.initStyle(mAlarmData.fond);
            // A zero flag means no repeat days, so the alarm shows as single-shot.
            if(mAlarmData.flag == 0){
                setCycleData(1);
                return;
            }
            // The last binary digit goes to Monday. For binary "101" (length 3), indexes 0 and 2
            // (Monday and Wednesday) are set, index 1 is cleared, and the four missing high days,
            // indexes 3 to 6, are cleared by the next loop.
            String binaryFlag = StringUtil.decimalToBinary(mAlarmData.flag);
            int length = binaryFlag.length();
            int zone = 0;
            if(length != 7){
                zone = 7 - length;
            }
            for(int i = length; i > 0; i--){
                if(String.valueOf(binaryFlag.charAt(i-1)).equals("0")){
                    mCycleArray[length-i] = false;
                }else if(String.valueOf(binaryFlag.charAt(i-1)).equals("1")){
                    mCycleArray[length-i] = true;
                }
            }
            // zone counts the digits missing in front of a string shorter than seven, so the
            // highest days are cleared.
            for(int i = 1; i <= zone; i++){
                mCycleArray[7-i] = false;
            }
            // Seven ones are every day, and five ones (Monday to Friday in the low bits) are
            // workdays; any other pattern is shown as a custom set, seeded into mCustomArray
            // first.
            if(binaryFlag.equals("1111111")){
                setCycleData(2);
            }else if(binaryFlag.equals("11111")){
                setCycleData(3);
            }else{
                for(int i = 0; i < mCycleArray.length; i++){
                    mCustomArray[i] = mCycleArray[i];
                }
                setCycleData(4);
            }
        }
    }

    /**
     * Returns the epoch time of the next occurrence of hour:min, based on the server clock. At
     * 14:30, a target of 14:31 stays today, while 14:30 or earlier moves to tomorrow by adding
     * 86400000 ms (24 hours).
     */
    private long getTime(int hour, int min){
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(DateUtils.GetCurServerDate());
        if(mCal.get(Calendar.HOUR_OF_DAY) * 60 + mCal.get(Calendar.MINUTE) >= hour * 60 + min){
            mCal.setTimeInMillis(DateUtils.GetCurServerDate() + 86400000L);
        }
        mCal.set(Calendar.HOUR_OF_DAY ,hour);
        mCal.set(Calendar.MINUTE, min);
        // Seconds are zeroed so the time falls on the start of the minute.
        mCal.set(Calendar.SECOND , 0);
        return mCal.getTimeInMillis();
    }

    /**
     * Builds the hour (0 to 23) and minute (0 to 59) wheels and selects hour and min.
     */
    private void initWheelView(int hour, int min){
        int color = mContext.getResources().getColor(R.color.ixtetec_app_light);
        int backColor = mContext.getResources().getColor(R.color.ixtetec_dialog_bg);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = color;
        style.textColor = Color.GRAY;
        style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        style.holoBorderWidth = WheelUtils.dip2px(mContext ,0.25f);
        style.selectedTextSize = 25;
        style.backgroundColor = backColor;
        style.textSize = 14;
        ArrayList<String> hourData = new ArrayList<>();
        ArrayList<String> minData = new ArrayList<>();
        int hours = 0;
        int minutes = 0;
        // Item positions equal their values, so the position to select is the value itself; a
        // value out of range leaves position 0.
        for(int i = 0; i <= 23; i++){
            if(i == hour){
                hours = i;
            }
            hourData.add(String.valueOf(i));
        }
        for(int i = 0; i <= 59; i++){
            if(i == min){
                minutes = i;
            }
            minData.add(String.valueOf(i));
        }

        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(mContext);
        ArrayWheelAdapter minAdapter = new ArrayWheelAdapter(mContext);

        mViewWheelView1.setWheelAdapter(hourAdapter);
        mViewWheelView2.setWheelAdapter(minAdapter);
        mViewWheelView1.setSkin(WheelView.Skin.Holo);
        mViewWheelView2.setSkin(WheelView.Skin.Holo);

        mViewWheelView1.setWheelData(hourData);
        mViewWheelView2.setWheelData(minData);

        mViewWheelView1.setStyle(style);
        mViewWheelView2.setStyle(style);
        // Each wheel shows five rows.
        mViewWheelView1.setWheelSize(5);
        mViewWheelView2.setWheelSize(5);
        mViewWheelView1.setSelection(hours);
        mViewWheelView2.setSelection(minutes);
        mViewWheelView1.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_hour), color, WheelUtils.dip2px(mContext ,8.0f), WheelUtils.dip2px(mContext ,20.0f));
        mViewWheelView2.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_min), color, WheelUtils.dip2px(mContext ,8.0f), WheelUtils.dip2px(mContext ,20.0f));

        // The listener is attached last, after the data and selection are set; from then on every
        // wheel change recalculates the countdown.
        mViewWheelView1.setOnWheelItemSelectedListener(OnWheel);
        mViewWheelView2.setOnWheelItemSelectedListener(OnWheel);
    }

    /**
     * Bottom sheet offering single-shot, every day, workdays or custom; the first three apply at
     * once through setCycleData, and custom opens the day picker instead.
     */
    private void alarmCycleDialog1(){
        View DialogLayout = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_alarm_cycle1, null);
        IxtetecRoundRelativeLayout dialogLayout = (IxtetecRoundRelativeLayout)DialogLayout;
        float radiu = DisplayUtils.dip2px(4.0f);
        dialogLayout.setRadius(radiu, radiu, radiu, radiu);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(DialogLayout);
        final AlertDialog dialog1 = dialog.create();
        Window mWindow = dialog1.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        mWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        RelativeLayout only = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_only);
        RelativeLayout everyDay = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_every_day);
        RelativeLayout workDay = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_work_day);
        RelativeLayout custom = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_custom);

        only.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setCycleData(1);
                dialog1.dismiss();
            }
        });

        everyDay.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setCycleData(2);
                dialog1.dismiss();
            }
        });

        workDay.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setCycleData(3);
                dialog1.dismiss();
            }
        });

        // Closing this sheet before opening the day picker means only one sheet is on screen at a
        // time.
        custom.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog1.dismiss();
                alarmCycleDialog2();
            }
        });

        dialog1.show();
    }

    /**
     * Day picker: it starts from the committed days, tints the selected ones, and lets the rows
     * toggle mCustomArray. Cancel leaves mCycleArray as it was.
     */
    private void alarmCycleDialog2(){
        boolean isClickable = false;
        // The copy is taken each time the picker opens, so changes left by a cancelled picker are
        // dropped. isClickable records whether any day is already set.
        for(int i = 0 ; i < mCycleArray.length; i++){
            isClickable |= mCycleArray[i];
            mCustomArray[i] = mCycleArray[i];
        }
        View DialogLayout = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_alarm_cycle2, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(DialogLayout);
        final AlertDialog dialog1 = dialog.create();

        Window mWindow = dialog1.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        mWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);


        // The day views are kept in fields, reassigned on every opening, so the shared
        // OnCycleCustomItem tints the views of the picker that is open now.
        mViewMonday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_monyday);
        if(mCustomArray[0]) {
            mViewMonday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        mViewTuesday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_tuesday);
        if(mCustomArray[1]) {
            mViewTuesday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        mViewWednesday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_wednesday);
        if(mCustomArray[2]) {
            mViewWednesday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        mViewThursday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_thursday);
        if(mCustomArray[3]) {
            mViewThursday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        mViewFriday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_friday);
        if(mCustomArray[4]) {
            mViewFriday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        mViewSaturday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_saturday);
        if(mCustomArray[5]) {
            mViewSaturday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }
        mViewSunday = (ImageView)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_sunday);
        if(mCustomArray[6]) {
            mViewSunday.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }

        RelativeLayout mMonday    = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_monyday_view);
        RelativeLayout mTuesday   = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_tuesday_view);
        RelativeLayout mWednesday = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_wednesday_view);
        RelativeLayout mThursday  = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_thursday_view);
        RelativeLayout mFriday    = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_friday_view);
        RelativeLayout mSaturday  = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_saturday_view);
        RelativeLayout mSunday    = (RelativeLayout)DialogLayout.findViewById(R.id.ixtetec_dialog_alarm_sunday_view);

        // All seven rows share one listener, which tells them apart by view id.
        mMonday.setOnClickListener(OnCycleCustomItem);
        mTuesday.setOnClickListener(OnCycleCustomItem);
        mWednesday.setOnClickListener(OnCycleCustomItem);
        mThursday.setOnClickListener(OnCycleCustomItem);
        mFriday.setOnClickListener(OnCycleCustomItem);
        mSaturday.setOnClickListener(OnCycleCustomItem);
        mSunday.setOnClickListener(OnCycleCustomItem);

        TextView cancel = (TextView)DialogLayout.findViewById(R.id.dialogbottom_cancel);
        mViewConfirm = (TextView)DialogLayout.findViewById(R.id.dialogbottom_confirm);
        cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog1.dismiss();
            }
        });
        mViewConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setCycleData(4);
                dialog1.dismiss();
            }
        });
        // Confirm starts enabled only if at least one day is selected; setCustomStyle keeps this
        // up to date.
        mViewConfirm.setEnabled(isClickable);

        dialog1.show();
    }

    /**
     * Maps each day row to its icon and its Monday-first index, from 0 to 6.
     */
    IxtetecOnMultiClickListener OnCycleCustomItem = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()){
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

    /**
     * Toggles one day: the dark tint shows it cleared and the light tint shows it selected.
     * Confirm is then re-enabled only while at least one day remains selected, so an empty custom
     * set cannot be confirmed.
     */
    private void setCustomStyle(ImageView view, int index){
        if(mCustomArray[index]){
            view.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            mCustomArray[index] = false;
        }else {
            view.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
            mCustomArray[index] = true;
        }
        boolean isClickable = false;
        for(int i = 0; i < 7; i++){
            isClickable |= mCustomArray[i];
        }
        mViewConfirm.setEnabled(isClickable);
    }

    /**
     * Applies a repeat mode (1 single-shot, 2 every day, 3 Monday to Friday, 4 the custom days) to
     * mCycleArray and the description, then refreshes the countdown.
     */
    private void setCycleData(int type){
        switch (type){
            case 1:
                isOnly = true;
                mViewCycleDesc.setText(R.string.ixtetec_alarm_clock_cycle_only);
                mAlarmData.flag = Byte.parseByte(String.valueOf(StringUtil.binaryToDecimal("0000000")));
                int cycleWeek = week - 1; // 周一=1 ... 周六=6
                if(cycleWeek == 0){  // 周日=7
                    cycleWeek = 7;
                }
                // Today and the next day are both marked, with Sunday wrapping to Monday through %
                // 7 (Sunday sets indexes 6 and 0). This way timeDis finds a marked day whether the
                // chosen time is still ahead today or already past, and the countdown stays within
                // a day.
                for(int i = 0; i < 7; i++){
                    if((i+1) == cycleWeek || i == cycleWeek % 7){
                        mCycleArray[i] = true;
                    }else {
                        mCycleArray[i] = false;
                    }
                }
                timeDis();
                break;
            case 2:
                isOnly = false;
                mViewCycleDesc.setText(R.string.ixtetec_alarm_clock_cycle_every_day);
                for(int i = 0; i < 7; i++){
                    mCycleArray[i] = true;
                }
                timeDis();
                break;
            case 3:
                isOnly = false;
                mViewCycleDesc.setText(R.string.ixtetec_alarm_clock_cycle_work_day);
                for(int i = 0; i < 7; i++){
                    if(i < 5){
                        mCycleArray[i] = true;
                    }else {
                        mCycleArray[i] = false;
                    }
                }
                timeDis();
                break;
            case 4:
                // Only the confirm path and initStyle reach this case, and both fill mCustomArray
                // first.
                isOnly = false;
                for(int i = 0; i < mCycleArray.length; i++){
                    mCycleArray[i] = mCustomArray[i];
                }
                // Lists each selected day's short name in Monday-first order, each followed by a
                // space.
                StringBuilder mBuilder = new StringBuilder();
                for(int i = 0; i < mCycleArray.length; i++){
                    if(mCycleArray[i]){
                        switch (i){
                            case 0:
                                mBuilder.append(getString(R.string.ixtetec_monday_abbr));
                                mBuilder.append(" ");
                                break;
                            case 1:
                                mBuilder.append(getString(R.string.ixtetec_tuesday_abbr));
                                mBuilder.append(" ");
                                break;
                            case 2:
                                mBuilder.append(getString(R.string.ixtetec_wednesday_abbr));
                                mBuilder.append(" ");
                                break;
                            case 3:
                                mBuilder.append(getString(R.string.ixtetec_thursday_abbr));
                                mBuilder.append(" ");
                                break;
                            case 4:
                                mBuilder.append(getString(R.string.ixtetec_friday_abbr));
                                mBuilder.append(" ");
                                break;
                            case 5:
                                mBuilder.append(getString(R.string.ixtetec_saturday_abbr));
                                mBuilder.append(" ");
                                break;
                            case 6:
                                mBuilder.append(getString(R.string.ixtetec_sunday_abbr));
                                mBuilder.append(" ");
                                break;
                        }
                    }
                }
                mViewCycleDesc.setText(mBuilder);
                timeDis();
                break;
        }
    }

    /**
     * Shows the time left until the next ring, made of the wheel's hour and minute plus the whole
     * days to the next marked day. It reads the wheels, so the wheels must be set up before it
     * runs.
     */
    private void timeDis(){
        Calendar mCal = Calendar.getInstance();
        int hour = mCal.get(Calendar.HOUR_OF_DAY); // 小时(24小时)
        int min = mCal.get(Calendar.MINUTE);
        int dialHour = Integer.parseInt((String) mViewWheelView1.getSelectionItem());
        int dialMin = Integer.parseInt((String) mViewWheelView2.getSelectionItem());
        int cycleWeek = week - 1; // 周一=1 ... 周六=6
        if(cycleWeek == 0){  // 周日=7
            cycleWeek = 7;
        }
        int dayHour = 0;
        int dayMin = 0;
        int dayDay = 0;
        // Hours ahead, wrapping past midnight: at 14:xx, a dial of 9 gives 24 - 5 = 19.
        if(dialHour < hour){
            dayHour = 24 -( hour - dialHour);
        }else {
            dayHour = dialHour - hour;
        }
        // An equal or earlier minute borrows an hour. At 14:30 with a dial of 9:15, this gives 45
        // minutes and 18 hours. A dial of 14:30 gives 60 minutes and 23 hours, which is a full
        // day.
        if(dialMin <= min){
            dayMin = 60 - (min - dialMin);
            dayHour -= 1;
            if(dayHour < 0){
                dayHour = dayHour + 24;
            }
        }else{
            dayMin = dialMin - min;
        }
        // 闹钟时间在今天稍后
        if(dialHour >= hour && (dialHour != hour || dialMin > min)){
            int mCount = 0;
            for(int i = cycleWeek - 1; i < mCycleArray.length; i++){
                if(mCycleArray[i]){
                    mCount = i + 1;
                    break;
                }
            }
            dayDay = mCount - cycleWeek;
            if(dayDay < 0){
                dayDay = 7 + dayDay;
            }
            // Nothing is marked from today to Sunday, so the count wraps to the first marked day
            // of next week. On Wednesday (3) with only Monday marked, that is 7 - 3 + 1 = 5 days.
            if(mCount == 0){
                for(int i = 0; i < mCycleArray.length; i++){
                    if(mCycleArray[i]){
                        mCount = i + 1;
                        break;
                    }
                }
                dayDay = 7 - cycleWeek + mCount;
            }
        }else{
            int mCount = 0;
            // The dial is now or earlier today, so the scan starts at tomorrow's index. On Sunday,
            // the scan is empty and the wrap below finds Monday.
            for(int i = cycleWeek; i < mCycleArray.length; i++){
                if(mCycleArray[i]){
                    mCount = i + 1;
                    break;
                }
            }
            dayDay = mCount - cycleWeek;
            if(dayDay < 0){
                dayDay = 7 + dayDay;
            }
            if(mCount == 0){
                for(int i = 0; i < mCycleArray.length; i++){
                    if(mCycleArray[i]){
                        mCount = i + 1;
                        break;
                    }
                }
                dayDay = 7 - cycleWeek + mCount;
            }
            // One day is taken off because the hour and minute parts already wrap past midnight.
            // On Wednesday at 14:30, with a dial of 9:15 and Thursday marked, this gives 0 days
            // and 18:45.
            dayDay -= 1;
        }
        // The minutes are normalised so that 60 minutes or 24 hours carry over. For example, 0
        // days, 23 hours and 60 minutes is 1440 minutes, shown as 1 day, 0 hours and 0 minutes.
        int outMin = dayDay * 24 * 60 + dayHour * 60 + dayMin;
        String timetext = String.format(getResources().getString(R.string.ixtetec_time_distance), outMin / (24 * 60), (outMin % (24 * 60)) / 60, outMin % 60);
        mViewTimeDis.setText(timetext);
    }

    // 保存
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        // Save: it writes the wheel time and the repeat days into mAlarmData, then hands it to the
        // list page.
        @Override
        public void onClickItem(View v) {
            // The stored time is the next occurrence of the chosen hour and minute, as computed by
            // getTime.
            mAlarmData.time = getTime(Integer.parseInt((String) mViewWheelView1.getSelectionItem()),Integer.parseInt((String) mViewWheelView2.getSelectionItem()));
            // A single-shot alarm keeps its existing flag, while a repeating alarm stores
            // mCycleArray packed into a byte.
            if(!isOnly){
                mAlarmData.flag = StringUtil.getByte(mCycleArray);
            }
            // Existing alarms are replaced at their index, and new ones are appended.
            if(mIndex != -1) {
                FragmentBraceletAlarmClock.updataAlarmList(FragmentBraceletAlarmClockSetting.this, mIndex, mAlarmData);
            }else{
                FragmentBraceletAlarmClock.addAlarmList(FragmentBraceletAlarmClockSetting.this, mAlarmData);
            }
        }
        @Override
        public void onBack() {
            goBack(false);
        }
    };

    /**
     * Each wheel change recalculates the countdown.
     */
    private WheelView.OnWheelItemSelectedListener OnWheel = new WheelView.OnWheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, Object o) {
           timeDis();
        }
    };

    private IxtetecOnMultiClickListener OnCycle = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            alarmCycleDialog1();
        }
    };

    /**
     * The switch state is stored in mAlarmData.fond right away; it is kept only if the alarm is
     * then saved.
     */
    private IxtetecSwitchBtn.OnMClickListener OnSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean fond) {
            mAlarmData.fond = fond;
        }
    };

    /**
     * Unregisters the three listeners added in init, before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroy();
    }

    /**
     * Marks the page as stopped so that the next onResume refreshes the connection state.
     */
    @Override
    public void onStop(){
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The first resume after onCreateView is skipped, since init has already initialised the
        // connection state.
        if(!mIsStop){
            return;
        }
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }
}
