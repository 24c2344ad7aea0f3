/*
 * Shows and edits the stored settings for one sport type, passed in the fragment arguments under
 * "type". onCreateView reads that type and fetches the matching SportSetting from LogicSport, then
 * findView binds the views and init wires the listeners and paints the current values. Every
 * switch listener and both wheel dialogs change fields on the one shared mSetting object and then
 * pass the whole object to UpdateSportSetting, so the screen and the stored setting move together.
 * Which rows are visible depends on the sport type and on the voice and metronome flags, and it is
 * recomputed whenever one of those switches changes.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each handler below is a field, not a method, so all of them exist before init attaches them to
 * their views.
 */
public class FragmentSportSetting extends IxtetecFragment {
    private UIHead mViewHead;
    private RelativeLayout mViewVoice, mViewKeepOnScreen, mViewShowLockScreen, mViewAutoStop, mViewOfflineMap, mViewDis;
    private TextView mViewDisNum;
    private IxtetecSwitchBtn mViewVoiceBtn, mViewKeepOnScreenBtn, mViewShowLockScreenBtn, mViewAutoStopBtn, mViewHeartRate;
    //节拍器
    private RelativeLayout mViewMetronome, mViewMeterRoot;

    private TextView mViewMeter;

    private IxtetecSwitchBtn mViewMetronomeBtn;

    /**
     * Stays -1 when the fragment was created without arguments; init then wires the listeners but
     * leaves the title and values unset.
     */
    private int mType = -1;//运动类型
    /**
     * Shared by every handler: they edit this object in place and hand it back to
     * UpdateSportSetting. It stays null without arguments or when the lookup yields nothing, and
     * each handler returns early in that case.
     */
    private SportSetting mSetting = null;
    /**
     * Maps sport type codes 0 to 4 to the name resource used in the header title; the insertion
     * order does not matter because lookups are by key.
     */
    private Map<Integer, Integer> mTypeNames = new HashMap<Integer, Integer>() {
        {
            put(0, R.string.ixtetec_sport_course);
            put(1, R.string.ixtetec_sport_run);
            put(4, R.string.ixtetec_sport_yoga);
            put(2, R.string.ixtetec_sport_walk);
            put(3, R.string.ixtetec_sport_bike);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned root is not attached by the inflater.
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_setting, null);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle lacking "type" is
            // treated as type 0 rather than -1.
            mType = bundle.getInt("type");
            mSetting = LogicMgr.Get(LogicSport.class).GetSportSetting().get(mType);
        }
        // Applied on creation; onHiddenChanged repeats it when the fragment is shown again and
        // onDestroyView resets it.
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init();
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not recreate its view, so the status bar font colour must
        // be reapplied here.
        if (!hidden) StatusUtils.setStatusFontColor(getActivity(), true);
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.sport_setting_head);
        mViewVoice = mView.findViewById(R.id.sport_setting_voice);
        mViewKeepOnScreen = mView.findViewById(R.id.sport_setting_keepon_screen);
        mViewShowLockScreen = mView.findViewById(R.id.sport_setting_show_lockscreen);
        mViewAutoStop = mView.findViewById(R.id.sport_setting_auto_stop);
        mViewOfflineMap = mView.findViewById(R.id.sport_setting_offline_map);
        mViewDis = mView.findViewById(R.id.sport_setting_dis);
        mViewDisNum = mView.findViewById(R.id.sport_setting_dis_num);
        mViewVoiceBtn = mView.findViewById(R.id.sport_setting_voice_btn);
        mViewKeepOnScreenBtn = mView.findViewById(R.id.sport_setting_keepon_screen_btn);
        mViewShowLockScreenBtn = mView.findViewById(R.id.sport_setting_show_lockscreen_btn);
        mViewAutoStopBtn = mView.findViewById(R.id.sport_setting_auto_stop_btn);
        mViewHeartRate = mView.findViewById(R.id.sport_setting_heart_rate_btn);

        mViewMetronome = mView.findViewById(R.id.sport_setting_metronome);
        mViewMeterRoot = mView.findViewById(R.id.sport_setting_meter_root);
        mViewMeter = mView.findViewById(R.id.sport_setting_meter);
        mViewMetronomeBtn = mView.findViewById(R.id.sport_setting_metronome_btn);
    }

    /**
     * Listeners are attached before the early returns, so taps still reach handlers even without a
     * setting; those handlers then do nothing because mSetting is null.
     */
    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewDis.setOnClickListener(OnDis);
        mViewOfflineMap.setOnClickListener(OnOfflineMap);

        mViewVoiceBtn.setOnMbClickListener(OnVoice);
        mViewKeepOnScreenBtn.setOnMbClickListener(OnKeepOnScreen);
        mViewShowLockScreenBtn.setOnMbClickListener(OnShowLockScreen);
        mViewAutoStopBtn.setOnMbClickListener(OnAutoStop);
        mViewHeartRate.setOnMbClickListener(OnHeartRate);
        mViewMeterRoot.setOnClickListener(OnMetronome);
        mViewMetronomeBtn.setOnMbClickListener(OnMetronomeBtn);

        if (mType == -1)
            return;
        // Title is the sport name followed directly by the setting label with no separator; for
        // type 1 it is the run string then the setting string.
        mViewHead.setTitle(String.format(Locale.getDefault(), "%s%s",
                mContext.getResources().getString(mTypeNames.get(mType)),
                mContext.getResources().getString(R.string.ixtetec_mine_setting)));

        if (mSetting == null)
            return;

        // The distance reminder row is only meaningful for type 3 with voice enabled; OnVoice
        // repeats this same test after a toggle so the row tracks the switch.
        if (mType == 3 && mSetting.voice) mViewDis.setVisibility(View.VISIBLE);
        else mViewDis.setVisibility(View.GONE);

        mViewMeter.setText(String.format(Locale.getDefault(), "%d %s",
                mSetting.meter,
                mContext.getResources().getString(R.string.ixtetec_heart_unit)));

        // The metronome rows are shown only for type 1, and the meter row additionally needs the
        // metronome flag; OnMetronomeBtn keeps the meter row in step afterwards.
        if (mType == 1) {
            mViewMetronome.setVisibility(View.VISIBLE);
            if (mSetting.metronome) mViewMeterRoot.setVisibility(View.VISIBLE);
            else mViewMeterRoot.setVisibility(View.GONE);

        } else {
            mViewMetronome.setVisibility(View.GONE);
            mViewMeterRoot.setVisibility(View.GONE);
        }


        mViewDisNum.setText(String.format(Locale.getDefault(), "%d%s",
                mSetting.disRemind,
                mContext.getResources().getString(R.string.ixtetec_dir_unit_km_e)));

        // Sets each switch's starting state from the stored flags; later changes arrive through
        // the OnMClickListener handlers wired above.
        mViewVoiceBtn.initStyle(mSetting.voice);
        mViewKeepOnScreenBtn.initStyle(mSetting.keepOnScreen);
        mViewShowLockScreenBtn.initStyle(mSetting.showLockScreen);
        mViewAutoStopBtn.initStyle(mSetting.autoStop);
        mViewHeartRate.initStyle(mSetting.heartRate);
        mViewMetronomeBtn.initStyle(mSetting.metronome);
    }

    @Override
    public void onDestroyView() {
        // Reverses the colour set in onCreateView before the view is torn down.
        StatusUtils.setStatusFontColor(getActivity(), false);
        super.onDestroyView();
    }

    /**
     * Only the back button does anything; other header item clicks are ignored.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) {
        }

        @Override
        public void onBack() {
            goBack(false);
        }
    };


    /**
     * Opens a bottom dialog with a wheel of reminder distances and saves the chosen value on
     * confirm. The wheel starts on the current disRemind; if that value is not one of the choices,
     * index 0 is used, so the wheel shows 1.
     */
    private IxtetecOnMultiClickListener OnDis = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (mSetting == null) return;
            ArrayWheelAdapter<String> adapter;
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_sport_setting_dis, null);
            int selectedTextColor = mContext.getResources().getColor(R.color.ixtetec_text_dark);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = selectedTextColor;
            style.textColor = Color.GRAY;
            style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
            style.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
            style.selectedTextSize = 25;
            style.textSize = 15;
            WheelView wHView = dialogView.findViewById(R.id.dialog_setting_dis_wheel);
            // Fixed reminder choices in kilometres.
            List<Integer> list = new ArrayList<Integer>() {
                {
                    add(1);
                    add(2);
                    add(5);
                    add(10);
                }
            };
            List<String> datas = new ArrayList<>();
            // Index of the current value in the list; for disRemind 5 the loop sets it to 2.
            int selectors = 0;
            for (int i = 0; i < list.size(); i++) {
                datas.add(String.valueOf(list.get(i)));
                if (mSetting.disRemind == list.get(i))
                    selectors = i;
            }
            adapter = new ArrayWheelAdapter<>(mContext);
            wHView.setWheelAdapter(adapter);
            wHView.setSkin(WheelView.Skin.Holo);
            wHView.setWheelData(datas);
            wHView.setStyle(style);
            // Five rows are visible at once, with the selected row in the middle.
            wHView.setWheelSize(5);
            wHView.setSelection(selectors);
            // The unit label is drawn beside the wheel rather than appended to each entry, so the
            // entries stay plain numbers.
            wHView.setExtraText(mContext.getResources().getString(R.string.ixtetec_dir_unit_km_e), selectedTextColor,
                    WheelUtils.dip2px(mContext, 15), WheelUtils.dip2px(mContext, 50));

            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            // Window settings are applied after create so the dialog slides in from the bottom
            // with its own background.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            TextView tvCancel = dialogView.findViewById(R.id.dialogbottom_cancel);
            tvCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView tvConfirm = dialogView.findViewById(R.id.dialogbottom_confirm);
            tvConfirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
            tvConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Wheel entries are the strings built in datas, so the selection is parsed
                    // back to an int before comparing.
                    int dis = (Integer.valueOf((String) (wHView.getSelectionItem())));
                    // Storage is updated and the label redrawn only when the value actually
                    // changed; confirming the same value just closes the dialog.
                    if (dis != mSetting.disRemind) {
                        mSetting.disRemind = dis;
                        LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
                        mViewDisNum.setText(String.format(Locale.getDefault(), "%d%s",
                                mSetting.disRemind,
                                mContext.getResources().getString(R.string.ixtetec_dir_unit_km_e)));
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    private IxtetecOnMultiClickListener OnOfflineMap = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            Intent intent = new Intent(mContext.getApplicationContext(), OfflineMapActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Same bottom wheel dialog as OnDis, reusing its layout with the title replaced, but choosing
     * the metronome rate from 100 to 220 inclusive. If the stored meter is outside that range,
     * index 0 is selected and the wheel shows 100.
     */
    private IxtetecOnMultiClickListener OnMetronome = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (mSetting == null) return;
            ArrayWheelAdapter<String> adapter;
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_sport_setting_dis, null);
            int selectedTextColor = mContext.getResources().getColor(R.color.ixtetec_text_dark);
            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextColor = selectedTextColor;
            style.textColor = Color.GRAY;
            style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
            style.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
            style.selectedTextSize = 25;
            style.textSize = 15;
            TextView title = dialogView.findViewById(R.id.textView);
            title.setText(R.string.ixtetec_sport_setting_meter_sel_title);

            WheelView wHView = dialogView.findViewById(R.id.dialog_setting_dis_wheel);
            List<Integer> list = new ArrayList<>();
            // 121 entries; a stored meter of 180 lands at index 80.
            for (int i = 100; i <= 220; i++) list.add(i);
            List<String> datas = new ArrayList<>();
            int selectors = 0;
            for (int i = 0; i < list.size(); i++) {
                datas.add(String.valueOf(list.get(i)));
                if (mSetting.meter == list.get(i))
                    selectors = i;
            }
            adapter = new ArrayWheelAdapter<>(mContext);
            wHView.setWheelAdapter(adapter);
            wHView.setSkin(WheelView.Skin.Holo);
            wHView.setWheelData(datas);
            wHView.setStyle(style);
            wHView.setWheelSize(5);
            wHView.setSelection(selectors);
            wHView.setExtraText(mContext.getResources().getString(R.string.ixtetec_heart_unit), selectedTextColor,
                    WheelUtils.dip2px(mContext, 15), WheelUtils.dip2px(mContext, 50));

            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            TextView tvCancel = dialogView.findViewById(R.id.dialogbottom_cancel);
            tvCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView tvConfirm = dialogView.findViewById(R.id.dialogbottom_confirm);
            tvConfirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
            tvConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Parsed from the selected string just as in OnDis; the field is only written
                    // and saved when it differs from the stored meter.
                    int bmp = (Integer.parseInt((String) (wHView.getSelectionItem())));
                    if (bmp != mSetting.meter) {
                        mSetting.meter = bmp;
                        LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
                        mViewMeter.setText(String.format(Locale.getDefault(), "%d%s",
                                mSetting.meter, mContext.getResources().getString(R.string.ixtetec_heart_unit)));
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    /**
     * Besides saving the voice flag, toggling voice shows or hides the distance reminder row,
     * using the same type 3 rule as init.
     */
    private IxtetecSwitchBtn.OnMClickListener OnVoice = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean bOpen) {
            if (mSetting == null) return;
            mSetting.voice = bOpen;
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
            if (mType == 3 && mSetting.voice) mViewDis.setVisibility(View.VISIBLE);
            else mViewDis.setVisibility(View.GONE);
        }
    };
    /**
     * Each plain switch handler sets one flag and persists the whole setting object; none of them
     * changes visibility.
     */
    private IxtetecSwitchBtn.OnMClickListener OnKeepOnScreen = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean bOpen) {
            if (mSetting == null) return;
            mSetting.keepOnScreen = bOpen;
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
        }
    };
    private IxtetecSwitchBtn.OnMClickListener OnShowLockScreen = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean bOpen) {
            if (mSetting == null) return;
            mSetting.showLockScreen = bOpen;
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
        }
    };
    private IxtetecSwitchBtn.OnMClickListener OnAutoStop = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean bOpen) {
            if (mSetting == null) return;
            mSetting.autoStop = bOpen;
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
        }
    };
    private IxtetecSwitchBtn.OnMClickListener OnHeartRate = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean bOpen) {
            if (mSetting == null) return;
            mSetting.heartRate = bOpen;
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
        }
    };
    /**
     * Saves the metronome flag and shows the meter row only while it is on. The outer metronome
     * row's visibility is set once in init from the type, so on other sport types this row stays
     * hidden even if the flag changes.
     */
    private IxtetecSwitchBtn.OnMClickListener OnMetronomeBtn = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean bOpen) {
            if (mSetting == null) return;
            mSetting.metronome = bOpen;
            LogicMgr.Get(LogicSport.class).UpdateSportSetting(mSetting);
            if (mSetting.metronome) mViewMeterRoot.setVisibility(View.VISIBLE);
            else mViewMeterRoot.setVisibility(View.GONE);
        }
    };
}
