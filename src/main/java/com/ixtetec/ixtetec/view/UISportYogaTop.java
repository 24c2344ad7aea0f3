/*
 * Shows the top section of the yoga tab: total duration, session count and calories, read from
 * LogicSport's statistics for key 4. It refreshes whenever LogicSport reports a level or statistic
 * update and reports a fixed 126 dp height to the parent through the item callback. Tapping the
 * info area opens FragmentSportMain2 with type 4. The LogicSport listener is registered while the
 * view exists and is removed when it detaches.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UISportYogaTop extends IxtetecRelativeLayout{
    private RelativeLayout mViewInfo;
    private TextView mViewAllTime;
    private TextView mViewAllTimes;
    private TextView mViewAllBurning;

    private FragmentSport.SportMainItemCallback mCallBack;

    public UISportYogaTop(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callback){
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_yoga_top, null);
        addView(mView);
        // Set before init() so the first InitInfo() call already reports its height to the parent.
        mCallBack = callback;
        findView();
        init();
    }

    private void findView() {
        mViewInfo = (RelativeLayout)mView.findViewById(R.id.sport_yoga_info);
        mViewAllTime = (TextView)mView.findViewById(R.id.sport_yoga_timelen_num);
        mViewAllTimes = (TextView)mView.findViewById(R.id.sport_yoga_times_num);
        mViewAllBurning = (TextView)mView.findViewById(R.id.sport_yoga_burning_num);
    }

    private void init(){
        mViewInfo.setOnClickListener(OnInfo);
        InitInfo();

        // Registered under the class name as its tag.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    /**
     * Replaces the receiver of height reports; the next refresh reports to the new callback.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callback){
        mCallBack = callback;
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportLevelRet(int nRet, String strInfo) {
            InitInfo();
        }

        @Override
        public void UpdateStatisticSportRet(int nRet, String strInfo) {
            InitInfo();
        }
    };

    private void InitInfo(){
        // A missing entry falls back to a new SportDataStatistic, so the texts still show default
        // values instead of failing.
        SportDataStatistic statistic = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(4);
        if(statistic == null){
            statistic = new SportDataStatistic();
        }
        // Integer division drops the remainder: a timeLen of 150 shows as 2.
        mViewAllTime.setText(String.valueOf(statistic.timeLen / 60));
        mViewAllTimes.setText(String.valueOf(statistic.times));
        mViewAllBurning.setText(String.valueOf(statistic.burning));
        if(mCallBack != null){
            // The height is a constant, so each refresh reports the same dip2px(126) even if the
            // texts change.
            mCallBack.heightChange(this,DisplayUtils.dip2px(126));
        }
    }

    //------------------------事件---------------------------------------//
    private IxtetecOnMultiClickListener OnInfo = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentSportMain2 frag = new FragmentSportMain2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            frag.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, frag);
        }
    };

    //------------------------事件---------------------------------------//
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init() already registered the listener and detaching removes it, so it is removed first
        // and then added, which keeps it registered once after each attach.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    @Override
    public void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
