/*
 * Shows the user's level card for one sport type: title, level name, what is left to reach the
 * next level and a progress bar, and opens RunLevelFragment on click. The constructor registers a
 * LogicSport listener whose three callbacks all call refreshInfo, and setStaType calls it too.
 * refreshInfo re-reads the statistic for the current type and rebinds a single LiveData observer
 * that fills the level fields. Until setStaType is called, mStaType is 0, which falls into the
 * course branches. destroy must be called to undo the listener registration made in init.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alnevex.me.util.UtilView;
import com.alnevex.me.view.MeProgressBar;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UISportMainSportLevel extends IxtetecRelativeLayout {
    private TextView mViewTitle;
    private TextView mViewNum;
    private TextView mViewDesc;
    private MeProgressBar mViewProgress;
    /**
     * Sport type code that selects the title, the statistic entry and the level LiveData; the
     * mapping is in refreshInfo.
     */
    private int mStaType;

    public int getStaType() {
        return mStaType;
    }

    /**
     * Statistic captured by the latest refreshInfo and read by the observer whenever the level
     * changes, so each level update uses the newest totals.
     */
    private SportDataStatistic mStaData = null;
    /**
     * LiveData and observer from the previous refresh, kept so the old observer can be detached
     * before a new one is attached, leaving only one observer from this view registered.
     */
    private MutableLiveData<SportLevel> mLevelData = null;
    private Observer<SportLevel> mLevelObserver = null;
    public UISportMainSportLevel(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_level, null);
        addView(mView);

        findView();
        init();
    }

    private void findView(){
        mViewTitle = mView.findViewById(R.id.tx_title);
        mViewNum = mView.findViewById(R.id.tx_num);
        mViewDesc = mView.findViewById(R.id.tx_desc);
        mViewProgress = mView.findViewById(R.id.progress);

    }

    private void init(){
        mView.setOnClickListener(onClick);
        // toString() gives this instance its own tag, so several level cards can listen at the
        // same time; the registration lasts until destroy.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateStatisticSportRet(int ret, String msg) {
            refreshInfo();
        }

        @Override
        public void UpdateSportLevelRet(int ret, String msg) {
            refreshInfo();
        }

        @Override
        public void GetUserSportLevels(int ret, String msg) {
            refreshInfo();
        }
    };

    public void setStaType(int type){
        mStaType = type;
        refreshInfo();
    }

    private void refreshInfo(){
        // A missing entry is replaced with a new SportDataStatistic so the observer can read
        // distance and timeLen without a null check.
        mStaData = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(mStaType);
        if(mStaData == null){
            mStaData = new SportDataStatistic();
        }
        // 1 run, 2 walk, 3 bike, 4 yoga, anything else course
        switch (mStaType){
            case 1:{
                mViewTitle.setText(R.string.ixtetec_sport_main_level_title_run);
                break;
            }
            case 2:{
                mViewTitle.setText(R.string.ixtetec_sport_main_level_title_walk);
                break;
            }
            case 3:{
                mViewTitle.setText(R.string.ixtetec_sport_main_level_title_bike);
                break;
            }
            case 4:{
                mViewTitle.setText(R.string.ixtetec_sport_main_level_title_yoga);
                break;
            }
            default:{
                mViewTitle.setText(R.string.ixtetec_sport_main_level_title_course);
                break;
            }
        }
        MutableLiveData<SportLevel> data = LogicMgr.Get(LogicSport.class).getUserLevelLiveData(mStaType);

        // Shows the cached level name at once; the observer attached below fills in the remaining
        // fields.
        if(data.getValue() != null){
            UtilView.setTvText(mViewNum, data.getValue().name);
        }

        // Detaching the old observer first stops a previous type's LiveData from overwriting this
        // card after the type changes.
        if(mLevelData != null && mLevelObserver != null){
            mLevelData.removeObserver(mLevelObserver);
        }
        mLevelData = data;
        mLevelObserver = new Observer<SportLevel>() {
            @Override
            public void onChanged(SportLevel runUserLevel) {
                UtilView.setTvText(mViewNum, runUserLevel.name);

                switch (mStaType){
                    case 1:{
                        // Distance types report the remaining distance divided by 1000 as a float:
                        // nextNumber 50000 and distance 42500 pass 7.5 to the format string.
                        int nextDistance = runUserLevel.nextNumber - mStaData.distance;
                        mViewDesc.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_sport_main_level_desc_run), nextDistance / 1000.0F));
                        mViewProgress.setProgressPercent(runUserLevel.getProgress(mStaData.distance));
                        break;
                    }
                    case 2:{
                        int nextDistance = runUserLevel.nextNumber - mStaData.distance;
                        mViewDesc.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_sport_main_level_desc_walk), nextDistance / 1000.0F));
                        mViewProgress.setProgressPercent(runUserLevel.getProgress(mStaData.distance));
                        break;
                    }
                    case 3:{
                        int nextDistance = runUserLevel.nextNumber - mStaData.distance;
                        mViewDesc.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_sport_main_level_desc_bike), nextDistance / 1000.0F));
                        mViewProgress.setProgressPercent(runUserLevel.getProgress(mStaData.distance));
                        break;
                    }
                    case 4:{
                        // Time-based types use whole minutes by integer division: nextNumber 3000
                        // and timeLen 1230 give 1770 / 60 = 29.
                        int nextMin = (runUserLevel.nextNumber - mStaData.timeLen) / 60;
                        mViewDesc.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_sport_main_level_desc_yoga), nextMin));
                        mViewProgress.setProgressPercent(runUserLevel.getProgress(mStaData.timeLen));
                        break;
                    }
                    default:{
                        int nextMin = (runUserLevel.nextNumber - mStaData.timeLen) / 60;
                        mViewDesc.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_sport_main_level_desc_course), nextMin));
                        mViewProgress.setProgressPercent(runUserLevel.getProgress(mStaData.timeLen));
                        break;
                    }
                }
            }
        };
        // observe ties the observer to mOwner's lifecycle, so LiveData delivers updates only while
        // that owner is active and drops the observer when the owner is destroyed.
        data.observe(mOwner, mLevelObserver);
    }

    private IxtetecOnMultiClickListener onClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            RunLevelFragment fragment = new RunLevelFragment();
            Bundle data = new Bundle();
            // RunLevelFragment receives the current type under the key staType.
            data.putInt("staType", mStaType);
            fragment.setArguments(data);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Removes only the LogicSport listener; the LiveData observer is bound to mOwner's lifecycle
     * instead.
     */
    public void destroy(){
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }
}
