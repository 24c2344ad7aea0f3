/*
 * Shows the newest temperature reading for the current server day as a tappable card.
 * setTemperatureData follows a chain of cached lookups: the day's AllData from LogicMine, then its
 * temperature brief from LogicState, then the full TemperatureData. If any link is missing, it
 * returns and leaves the text as it was. Listeners on both logic modules are added on attach and
 * removed on detach, and each successful result reruns the same lookup. Tapping the card opens the
 * temperature detail fragment.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiTemperatureBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Map;

public class UITemperature extends IxtetecRelativeLayout {

    private AllData mRecentlyAllData;
    private TemperatureData mTemperatureData;
    private TemperatureDataBrief mTemperatureDataBrief;
    private float mLastTemperature;
    private long mLastTime;

    private LogicState.Listener mStateListener = new LogicState.Listener(){

        @Override
        public void GetTemperatureRet(int code, String msg, long dataId) {
            if (code != 0){
                return;
            }

            // Refreshes when nothing has been shown yet or when the result is for the data
            // currently shown. Results for other ids are ignored.
            if (mTemperatureData == null || mTemperatureData.dataId == dataId) {
                setTemperatureData();
            }
        }

        @Override
        public void GetTemperatureBriefRet(int code, String msg, Map<Long, Boolean> ids) {
            if (code != 0) {
                return;
            }

            // Once a brief has been found, later brief results are skipped. New readings then
            // arrive through GetTemperatureRet or UpdateTemperatureRet.
            if (mTemperatureDataBrief != null){
                return;
            }
            setTemperatureData();
        }

        @Override
        public void UpdateTemperatureRet(int code, String msg, long dataId) {
            if (code != 0){
                return;
            }
            setTemperatureData();
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener(){

        @Override
        public void GetAllDataRet(boolean suc, int code, Map<Long, AllData> allDatas) {
            if (!suc || allDatas.isEmpty()){
                return;
            }

            setTemperatureData();
        }
    };

    IxtetecUiTemperatureBinding mBinding;

    public UITemperature(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ixtetec_ui_temperature, this, true);
        init();
    }

    private void init(){
        mBinding.getRoot().setOnClickListener(onRootClick);

        // First fill uses whatever is already cached. The listeners registered on attach handle
        // data that arrives later.
        setTemperatureData();
    }

    private void setTemperatureData() {
        // Formats the server time as yyyy-MM-dd and parses it back, which drops the time of day.
        // That gives a midnight value to use as the GetAllDataByDate key.
        long date = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate()));
        mRecentlyAllData = (LogicMgr.Get(LogicMine.class).GetAllDataByDate(date));
        if (mRecentlyAllData == null){
            return;
        }
        // -1 marks a day with no temperature record, so there is nothing to show.
        if (mRecentlyAllData.temperatureData == -1) {
            return;
        }

        mTemperatureDataBrief = LogicMgr.Get(LogicState.class).getTemperatureDataBrief(mRecentlyAllData.temperatureData);
        if (mTemperatureDataBrief == null) {
            return ;
        }
        mTemperatureData = LogicMgr.Get(LogicState.class).getTemperatureData(mTemperatureDataBrief.dataId);
        if (mTemperatureData == null){
            return ;
        }
        TemperatureData.Data data = mTemperatureData.getLastData();
        // The stored value is in tenths of a degree, so 365 is shown as 36.5.
        mLastTemperature = data.temperature / 10.0f;
        mLastTime = data.time;
        // The reading's time is taken as seconds into the day and added to the day's date in
        // milliseconds. For example, 3600 gives date + 3,600,000.
        mLastTime = mRecentlyAllData.date + mLastTime * 1000;

        mBinding.stateTemperatureNum.setText(String.valueOf(mLastTemperature));
        mBinding.stateTemperatureRecently.setText(DateUtils.TimeToDate(getResources().getString(R.string.ixtetec_state_recently_one), mLastTime));
    }

    private IxtetecOnMultiClickListener onRootClick = new IxtetecOnMultiClickListener(){

        @Override
        public void onMultiClick(View v) {
            FragmentTemperatureMain temperatureMainFragment = new FragmentTemperatureMain();
            // Each tap adds a new detail fragment into the activity's actmain_fragments container.
            mOwner.AddFragment(R.id.actmain_fragments, temperatureMainFragment);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach rather than in the constructor keeps the listeners alive only
        // while the card is on screen.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.getClass().getName());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listeners before the super call pairs each AddListener with one removal per
        // attach cycle.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
