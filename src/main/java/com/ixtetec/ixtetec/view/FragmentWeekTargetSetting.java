/*
 * Edits the weekly goal, a day count and minutes per day, with two seek bars and saves it through
 * LogicMine. Setup runs 300 ms after the view is created: it registers the LogicMine listener,
 * wires the controls and loads the current goal into them. Saving clamps the values to 2–7 days
 * and 10–120 minutes; an unchanged goal just closes with a success tip, otherwise an update map is
 * sent and the screen waits for UpdateUserInfo. On success that callback sets WeekTarget.isUpdate,
 * which makes the main goal screen rebuild, and goes back. The listener is removed in
 * onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.WeekTarget;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWeekTargetSetting extends IxtetecFragment {
    private UIHead mViewHead;
    private LinearLayout mViewContent;
    private View mViewBack;

    private TextView mViewDayTv;
    private SeekBar mViewDaySeekBar;
    private TextView mViewMinTv;
    private SeekBar mViewMinSeekBar;

    private TextView mViewSaveBtn;


    /**
     * Values being edited; they reach stored data only when saved and accepted.
     */
    private int mDay;
    private int mMin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_week_target_setting, null);

        findView();

        // Listener registration happens inside init, so if the view is gone before the delay ends
        // nothing is registered.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewContent = mView.findViewById(R.id.view_content);
        mViewBack = mView.findViewById(R.id.view_back);

        mViewDayTv = mView.findViewById(R.id.view_day_num);
        mViewDaySeekBar = mView.findViewById(R.id.view_day_seekbar);
        mViewMinTv = mView.findViewById(R.id.view_min_num);
        mViewMinSeekBar = mView.findViewById(R.id.view_min_seekbar);

        mViewSaveBtn = mView.findViewById(R.id.view_save_btn);
    }

    private void init() {
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        mViewHead.setOnClickButtonListener(OnHead);
        mViewContent.setOnClickListener(OnClick);
        mViewSaveBtn.setOnClickListener(OnSave);

        mViewDaySeekBar.setOnSeekBarChangeListener(OnDayScroll);
        mViewMinSeekBar.setOnSeekBarChangeListener(OnMinScroll);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_week_target));

        WeekTarget target = LogicMgr.Get(LogicMine.class).GetUserData().weekTarget;
        // With no stored goal the controls stay wired but mDay and mMin stay 0; saving then clamps
        // them to 2 days and 10 minutes.
        if (target == null) {
            return;
        }
        mDay = target.weekTargetDay;
        mMin = target.weekTargetMin;

        mViewDayTv.setText(String.format(getResources().getString(R.string.ixtetec_day_unit), mDay));
        mViewMinTv.setText(String.format(getResources().getString(R.string.ixtetec_min_unit), mMin));

        // The day bar uses 14 progress units per day: 5 days sets progress 70, and OnDayScroll
        // divides by 14 to map back.
        mViewDaySeekBar.setProgress(mDay * 14);
        // The minute bar maps one progress unit to one minute.
        mViewMinSeekBar.setProgress(mMin);
    }

    private SeekBar.OnSeekBarChangeListener OnDayScroll = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips programmatic changes such as the setProgress calls in init, so loaded values
            // are not rewritten.
            if (!fromUser) {
                return;
            }

            // progress / 14 is already integer division, so floor does not change it: 55 gives 3.
            // Results below 2 are ignored, leaving mDay at its last value.
            int temp = (int)Math.floor(progress / 14);
            if (temp < 2) {
                return ;
            }
            if (mDay == temp) {
                return ;
            }
            mDay = temp;
            mViewDayTv.setText(String.format(getResources().getString(R.string.ixtetec_day_unit), mDay));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private SeekBar.OnSeekBarChangeListener OnMinScroll = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Progress at or below 10 snaps to the 10-minute minimum, e.g. progress 4 shows 10.
            if (progress <= 10) {
                if (mMin == 10) {
                    return;
                }
                mMin = 10;
                mViewMinTv.setText(String.format(getResources().getString(R.string.ixtetec_min_unit), mMin));
                return ;
            }

            if (mMin == progress) {
                return ;
            }
            mMin = progress;
            mViewMinTv.setText(String.format(getResources().getString(R.string.ixtetec_min_unit), mMin));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Setting a listener makes the content clickable, so taps on it are consumed here with no
     * action.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);

        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnSave = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Clamps to 2–7 days and 10–120 minutes before comparing with the stored goal, so
            // values from missing data still save in range.
            if (mDay < 2) {
                mDay = 2;
            }
            if (mDay > 7) {
                mDay = 7;
            }

            if (mMin < 10) {
                mMin = 10;
            }
            if (mMin > 120) {
                mMin = 120;
            }

            WeekTarget curTarget = LogicMgr.Get(LogicMine.class).GetUserData().weekTarget;
            // An unchanged goal sends no request; it shows the same success tip and closes.
            if (mDay == curTarget.weekTargetDay && mMin == curTarget.weekTargetMin) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_target_save_success));
                goBack(false);
            } else {
                // The loading indicator is closed in UpdateUserInfo on either outcome.
                Loading.show(mContext);
                WeekTarget target = null;
                // The goal travels as JSON keys day and min into a WeekTarget, whose ToMap form is
                // sent under the weekTarget key.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("day", mDay);
                    obj.put("min", mMin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                target = new WeekTarget(obj);

                Map<String, Object> data = new HashMap<>();
                data.put("weekTarget", target.ToMap());

                LogicMgr.Get(LogicMine.class).UpdateUserData(data);
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {

        @Override
        public void UpdateUserInfo(int errCode, String errMsg) {
            Loading.close();
            // On failure the screen stays open so the user can retry.
            if (errCode != 0) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_oper_fail));
                return;
            }else{
                // Read by the main goal screen's onHiddenChanged to decide whether to rebuild its
                // rings.
                WeekTarget.isUpdate = true;
                Tips.show(mContext, getResources().getString(R.string.ixtetec_target_save_success));
                goBack(false);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removed before super so no callback reaches this fragment after its view is gone.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
