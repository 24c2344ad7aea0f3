/*
 * Shows the overall sport totals (time, session count and burning) from the statistic stored under
 * key 0, and opens FragmentSportMain2 with type 0 when the info area is tapped. The numbers are
 * filled at construction and again whenever the sport logic reports a level or statistic update.
 * Each refresh reports a fixed 126 dp height to the item callback.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class UISportCourseTop extends IxtetecRelativeLayout{

	private LinearLayout            mViewInfo;
	private TextView                mViewAllTime;
	private TextView                mViewAllTimes;
	private TextView                mViewAllBurning;

	/**
	 * Receives this card's height; when null, no height is reported.
	 */
	private FragmentSport.SportMainItemCallback   mCallBack;

	private void findView(){
		mViewInfo           = mView.findViewById(R.id.sport_course_info);
		mViewAllTime 		= mView.findViewById(R.id.sport_course_timelen_num);
		mViewAllTimes 		= mView.findViewById(R.id.sport_course_times_num);
		mViewAllBurning 	= mView.findViewById(R.id.sport_course_burning_num);
	}

	public UISportCourseTop(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callBack) {
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_course_top, null);

		addView(mView);
		mCallBack       = callBack;

		findView();
		init();
	}

	public void setItemCallback(FragmentSport.SportMainItemCallback callback){
		mCallBack   = callback;
	}



	private void init(){
		mViewInfo.setOnClickListener(OnInfo);
		// Numbers are filled before the listener is added, so the first values come from the
		// statistics already held by the logic layer.
		InitInfo();
		// Registered here and again on every attach, and removed on every detach.
		LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
	}

	private void InitInfo(){
		// A missing entry for key 0 yields null, which is replaced by a fresh SportDataStatistic.
		SportDataStatistic sta      = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(0);
		sta = (sta == null) ? new SportDataStatistic() : sta;
		// timeLen uses integer division by 60, so 150 shows as 2.
		mViewAllTime.setText(String.valueOf(sta.timeLen/60));
		mViewAllTimes.setText(String.valueOf(sta.times));
		mViewAllBurning.setText(String.valueOf(sta.burning));
		if(mCallBack != null){
			// dip2px converts the fixed 126 dp card height to pixels for the parent's total.
			mCallBack.heightChange(UISportCourseTop.this, DisplayUtils.dip2px(126));
		}
	}

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportLevelRet(int result, String reason) {
			InitInfo();
        }

        @Override
        public void UpdateStatisticSportRet(int result, String reason) {
			InitInfo();
        }
    };

	private IxtetecOnMultiClickListener OnInfo 		= new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View view) {
			FragmentSportMain2 frag   = new FragmentSportMain2();
			Bundle b = new Bundle();
			// Type 0 is passed under "type", the same key UISportMainLevel uses for its sport
			// type.
			b.putInt("type",0);
			frag.setArguments(b);
			mOwner.AddFragment(R.id.actmain_fragments, frag);
		}
	};

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener from being held twice when init has already added it.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
    }

    @Override
    public void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
