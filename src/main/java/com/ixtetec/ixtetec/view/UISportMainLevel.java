/*
 * Shows a level card for sport type mStaType, where types 1, 2 and 3 choose title and colour.
 * Distance comes from the statistic stored under that type. Level name and progress come from a
 * LiveData of SportLevel for that type, observed with the owning fragment as lifecycle owner.
 * InitInfo runs at construction and on each sport-logic update: it refreshes the distance, stores
 * the statistic for the observer, registers the observer again and reports a fixed 107 dp height.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alnevex.me.util.UtilView;
import com.alnevex.me.view.MeProgressBar;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UISportMainLevel extends IxtetecRelativeLayout{

	private View btnLevel;
	private View btnLevel1;
	private TextView tvTitle;
	private TextView tvLevel;
	private MeProgressBar progressBarLevel;
	private TextView tvDistance;

	private FragmentSport.SportMainItemCallback mCallBack;
	/**
	 * Read at construction for the title and colours, and later by InitInfo and the clicks, so
	 * setStaType changes only the later reads.
	 */
	private int mStaType;

	private LiveData<SportLevel> mLevelLiveData;
	/**
	 * Statistic whose distance the observer uses for progress; starts empty until InitInfo stores
	 * a real one.
	 */
	private SportDataStatistic mLevelSta = new SportDataStatistic();
	private final Observer<SportLevel> mLevelObserver = new Observer<SportLevel>() {
		@Override
		public void onChanged(SportLevel runUserLevel) {
			UtilView.setTvText(tvLevel, "等级 " + runUserLevel.name);
			// Progress is computed by the SportLevel from mLevelSta.distance, so InitInfo stores
			// the statistic before the observer can fire.
			progressBarLevel.setProgressPercent(runUserLevel.getProgress(mLevelSta.distance));
		}
	};


	private void findView(){
		btnLevel            = mView.findViewById(R.id.btn_level);
		tvTitle				= mView.findViewById(R.id.tv_title);
		tvLevel				= mView.findViewById(R.id.tv_level);
		tvDistance			= mView.findViewById(R.id.tv_distance);
		progressBarLevel			= mView.findViewById(R.id.progress);
		btnLevel1           = mView.findViewById(R.id.btn_level1);
	}

	public UISportMainLevel(FragmentActivity context, IxtetecFragment owner, int staType, FragmentSport.SportMainItemCallback callBack) {
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_level, null);
		addView(mView);
		mStaType        = staType;
		mCallBack       = callBack;

		findView();
		init();
	}

	public void setStaType(int staType){
		mStaType    = staType;
	}

	public void setItemCallback(FragmentSport.SportMainItemCallback callback){
		mCallBack   = callback;
	}



	private void init(){
		mView.setOnClickListener(OnClick);
		btnLevel.setOnClickListener(OnInfo);
		btnLevel1.setOnClickListener(OnLevel);
		// Types 1, 2 and 3 enable the level button, show the level text and bar, and choose title
		// and colour; any other value skips all of this and keeps the layout's defaults.
		switch (mStaType){
			case 1:
				btnLevel1.setEnabled(true);
				tvLevel.setVisibility(View.VISIBLE);
				progressBarLevel.setVisibility(View.VISIBLE);

				tvTitle.setText(R.string.ixtetec_level_run_title);
				tvDistance.setTextColor(mContext.getResources().getColor(R.color.ixtetec_sport_main_level_color_run));
				progressBarLevel.setColor(mContext.getResources().getColor(R.color.ixtetec_sport_main_level_color_run));
				break;
			case 2:
				btnLevel1.setEnabled(true);
				tvLevel.setVisibility(View.VISIBLE);
				progressBarLevel.setVisibility(View.VISIBLE);
				tvTitle.setText(R.string.ixtetec_level_walk_title);
				tvDistance.setTextColor(mContext.getResources().getColor(R.color.ixtetec_sport_main_level_color_walk));
				progressBarLevel.setColor(mContext.getResources().getColor(R.color.ixtetec_sport_main_level_color_walk));
				break;
			case 3:
				btnLevel1.setEnabled(true);
				tvLevel.setVisibility(View.VISIBLE);
				progressBarLevel.setVisibility(View.VISIBLE);

				tvTitle.setText(R.string.ixtetec_level_bike_title);
				tvDistance.setTextColor(mContext.getResources().getColor(R.color.ixtetec_sport_main_level_color_bike));
				progressBarLevel.setColor(mContext.getResources().getColor(R.color.ixtetec_sport_main_level_color_bike));
				break;
		}
		InitInfo();
		LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
	}


	private void InitInfo(){
		// A missing entry for mStaType yields null, which is replaced by an empty statistic.
		SportDataStatistic sta      = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(mStaType);
		sta = (sta == null) ? new SportDataStatistic() : sta;
		// Below 1000 two decimals are shown, e.g. 850 gives "0.85"; from 1000 up one decimal, e.g.
		// 12345 gives "12.3".
		if(sta.distance < 1000){
			tvDistance.setText(String.format(Locale.getDefault(), "%.2f", sta.distance / 1000f));
		}else {
			tvDistance.setText(String.format(Locale.getDefault(), "%.1f", sta.distance / 1000f));
		}
		// The single level observer reads the latest statistic.
		mLevelSta = sta;
		// The one observer is re-registered on each call so it receives the current level again.
		if(mLevelLiveData != null){
			mLevelLiveData.removeObserver(mLevelObserver);
		}
		// The LiveData is looked up again for the current mStaType, so a type changed by
		// setStaType is picked up here.
		mLevelLiveData = LogicMgr.Get(LogicSport.class).getUserLevelLiveData(mStaType);
		mLevelLiveData.observe(mOwner, mLevelObserver);
		if(mCallBack != null){
			// dip2px converts the fixed 107 dp card height to pixels; nothing is reported when the
			// callback is null.
			mCallBack.heightChange(UISportMainLevel.this, DisplayUtils.dip2px(107));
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

        @Override
        public void GetUserSportLevels(int result, String reason) {
            // Also refreshes on level-list results, which UISportCourseTop's listener does not
            // handle.
            InitInfo();
        }
    };

	private IxtetecOnMultiClickListener OnClick 		= new IxtetecOnMultiClickListener() {
		// The card's own click handler is empty; only the two buttons navigate.
		@Override
		public void onMultiClick(View view) {
		}
	};

	private IxtetecOnMultiClickListener OnLevel 		= new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View view) {
			RunLevelFragment frag   = new RunLevelFragment();
			Bundle b = new Bundle();
			// The level fragment gets the type under "staType", while the info fragment below uses
			// "type".
			b.putInt("staType",mStaType);
			frag.setArguments(b);
			mOwner.AddFragment(R.id.actmain_fragments, frag);
		}
	};

	private IxtetecOnMultiClickListener OnInfo 		= new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View view) {
			FragmentSportMain2 frag   = new FragmentSportMain2();
			Bundle b = new Bundle();
			b.putInt("type",mStaType);
			frag.setArguments(b);
			mOwner.AddFragment(R.id.actmain_fragments, frag);
		}
	};

    @Override
    public void onDetachedFromWindow() {
        // Only the logic listener is removed here; the LiveData observer is tied to mOwner's
        // lifecycle instead.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
