/*
 * Shows the user's level for one sport kind, chosen by the "staType" argument. onCreateView reads
 * the argument and picks the sport name before inflating the layout. onActivityCreated then builds
 * the title bar, fills the total distance or time from the sport statistics, and observes the
 * level LiveData. Each level change refreshes the level text, the icon, the share button and the
 * level list in the adapter. The share button opens a share screen for the same sport kind.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentRunLevelBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.view.recyclerview.adapter.RunLevelAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 跑步等级界面
 */
public class RunLevelFragment extends IxtetecFragment
{
	private FragmentRunLevelBinding mDataBinding;
	private RunLevelAdapter mRunLevelAdapter = new RunLevelAdapter();
	/**
	 * Sport kind key; it stays 0 when no arguments are given, so the screen then shows the course
	 * title.
	 */
	private int mStaType;
	/**
	 * Localised sport name, put in front of both the title bar text and the level text.
	 */
	private String mTitle;
	private View mShareButton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();

		Bundle params = getArguments();
		if(params != null)
			mStaType = params.getInt("staType", mStaType);

		// 0 课程, 1 跑步, 2 步行, 3 骑行, 其他为瑜伽
		switch (mStaType)
		{
			case 1:
				mTitle = mContext.getResources().getString(R.string.ixtetec_sport_run);
				break;
			case 2:
				mTitle = mContext.getResources().getString(R.string.ixtetec_sport_walk);
				break;
			case 3:
				mTitle = mContext.getResources().getString(R.string.ixtetec_sport_bike);
				break;
			case 0:
				mTitle = mContext.getResources().getString(R.string.ixtetec_sport_course);
				break;
			default:
				mTitle = mContext.getResources().getString(R.string.ixtetec_sport_yoga);
				break;
		}

		mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_run_level,container,false);
		mView = mDataBinding.getRoot();
		return mDataBinding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDataBinding.layoutTitle.setBackground(0)
				.back(this)
				.setContentColor(0xffffffff)
				.setTitle(String.format(Locale.getDefault(),
						"%s%s",
						mTitle,
						mContext.getResources().getString(R.string.ixtetec_sport_level)));
		mDataBinding.layoutTitle.hideLine(true);
		mShareButton = mDataBinding.layoutTitle.addRightItemWithImageId(R.drawable.icon_share,0,R.color.white);
		mShareButton.setOnClickListener(mClickShare);
		mDataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
		mDataBinding.rv.setAdapter(mRunLevelAdapter);
		// The statistic is read once, when the view is set up; a missing entry falls back to a
		// new, empty statistic.
		SportDataStatistic sta = LogicMgr.Get(LogicSport.class).GetSportDataStatistic().get(mStaType);
		if(sta == null)
			sta = new SportDataStatistic();
		// A final copy is needed because sta may be reassigned above, and the anonymous observer
		// can only capture an effectively final local.
		final SportDataStatistic fSta = sta;
		switch (mStaType)
		{
			case 2:
			case 1:
			case 3:
				// Distance sports show kilometres with two decimals, e.g. a distance of 5230 gives
				// "5.23公里".
				mDataBinding.tvDistance.setText(String.format(Locale.getDefault(),
						"%.2f公里",
						sta.distance/1000f));
				break;
			default:
				// Other kinds show whole minutes, e.g. a timeLen of 150 gives "2分钟".
				mDataBinding.tvDistance.setText(String.format(Locale.getDefault(),
						"%d分钟",
						sta.timeLen/60));
				break;
		}

		// The observer is tied to the view lifecycle, and every update hands the adapter the same
		// statistic captured above.
		LogicMgr.Get(LogicSport.class).getUserLevelLiveData(mStaType).observe(getViewLifecycleOwner(), new Observer<SportLevel>() {
			@Override
			public void onChanged(SportLevel runUserLevel) {

				// INVISIBLE rather than GONE keeps the space of the share button in the title bar
				// while a level num of 0 hides it.
				mShareButton.setVisibility(runUserLevel.num == 0 ? View.INVISIBLE : View.VISIBLE);

				UtilView.setTvText(mDataBinding.tvLv,
						String.format(Locale.getDefault(),
								"%s%s%s",
								mTitle,
								runUserLevel.name,
								mContext.getResources().getString(R.string.ixtetec_sport_level)));
				int level = LogicMgr.Get(LogicSport.class).getUserLevel(mStaType);
				ArrayList<SportLevel> list = LogicMgr.Get(LogicSport.class).levelMap.get(mStaType);
				mDataBinding.ivIcon.setImageResource(runUserLevel.getLevelResId(mStaType,level));
				// A first entry with num 0 or less is dropped from the shown list, e.g. levels
				// with num 0, 1, 2 show only the last two; an empty list is passed through as it
				// is.
				if(list.size() > 0 && list.get(0).num <= 0)
				{
					if(list.size() > 1)
						mRunLevelAdapter.setData(list.subList(1,list.size()));
					else
						mRunLevelAdapter.setData(new ArrayList<>());
				}
				else
				{
					mRunLevelAdapter.setData(list);
				}
				mRunLevelAdapter.setStaData(fSta);
			}
		});

	}

	private View.OnClickListener mClickShare = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The new screen gets the same staType, so it works on this screen's sport kind.
			LevelShareFragment LevelShareFragment = new LevelShareFragment();
			Bundle params = new Bundle();
			params.putInt("staType",mStaType);
			LevelShareFragment.setArguments(params);
			AddFragment(R.id.actmain_fragments,LevelShareFragment);
		}
	};

}
