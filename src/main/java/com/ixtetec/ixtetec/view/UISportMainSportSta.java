/*
 * Fills a sport statistics card from one SportDataStatistic: a title made of a date prefix and a
 * sport label, a headline figure with its unit, and up to four labelled detail rows. Callers set
 * the sport type and the date type first, then call reload, which reads both. init builds a table
 * of detail rows for each sport type. Each row is a map holding a string resource id under "title"
 * and one of the Type_ constants under "type". reload picks the table for the current sport type
 * and formats each row from the statistic's fields, addressing the four row views through three
 * parallel lists.
 */
package com.ixtetec.ixtetec.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/*
* 运动统计
* */
public class UISportMainSportSta extends IxtetecRelativeLayout
{
	/**
	 * Row kinds stored under the "type" key of each row map; reload switches on them to choose how
	 * a row's value is formatted.
	 */
	private final static int Type_Times				= 0;
	private final static int Type_TimeLen		= 1;
	private final static int Type_Burning			= 2;
	private final static int Type_Days				= 4;
	private final static int Type_Speed			= 5;
	private final static int Type_Speed1			= 6;

	private TextView     	 mViewTitle = null;
	private TextView     	 mViewUnit = null;
	private TextView	 	 mViewNum = null;
	private LinearLayout	 mViewRoot1 = null;
	private TextView     	 mViewTitle1 = null;
	private TextView	 	 mViewNum1 = null;
	private LinearLayout	 mViewRoot2 = null;
	private TextView     	 mViewTitle2 = null;
	private TextView	 	 mViewNum2 = null;
	private LinearLayout	 mViewRoot3 = null;
	private TextView     	 mViewTitle3 = null;
	private TextView	 	 mViewNum3 = null;
	private LinearLayout	 mViewRoot4 = null;
	private TextView     	 mViewTitle4 = null;
	private TextView	 	 mViewNum4 = null;

	/**
	 * Keys both the headline switch in reload and mAllItems. 9999 is the all-sports entry and also
	 * the fallback table for unknown types.
	 */
	private int				 mStaType;				// 统计类型
	/**
	 * Any value outside 0 to 3 leaves the title without a date prefix.
	 */
	private int				 mStaDateType;			// 日期类型，日周月年
	/**
	 * mRoots, mTitles and mNums are filled in the same order by init, so entry i of each belongs
	 * to detail row i; reload relies on this pairing.
	 */
	private ArrayList<LinearLayout> mRoots = new ArrayList<>();
	private ArrayList<TextView> mTitles = new ArrayList<>();
	private ArrayList<TextView> mNums = new ArrayList<>();
	/**
	 * Row tables keyed by sport type, built once in init and only read afterwards.
	 */
	private SparseArray<ArrayList<Map<String, Object>>> mAllItems = new SparseArray<>();
	/**
	 * Table chosen by the most recent reload.
	 */
	private ArrayList<Map<String, Object>> mItems = null;
	private SportDataStatistic mStaData = null;


	/*
	 * 获取统计类型
	 *
	 * */
	public int getStaType(){ return mStaType; }

	/*
	 * 获取日期类型
	 *
	 * */
	public int getStaDateType(){ return mStaDateType; }

	/*
	 * 获取统计数据
	 *
	 * */
	public SportDataStatistic getStaData(){ return mStaData; }

	/*
	 * 设置统计类型
	 *
	 * */
	public void setStaType(int type){ mStaType = type; }

	/*
	 * 设置日期类型
	 *
	 * */
	public void setStaDateType(int type){ mStaDateType = type; }

	/*
	 * UI 构造函数
	 *
	 * */
	public UISportMainSportSta(final FragmentActivity context, final IxtetecFragment owner)
	{
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_sta, null);
		addView(mView);
		// findView must run before init, because init copies the found row views into the parallel
		// lists; swapping the calls would store nulls.
		findView();
		init();
	}

	/*
	 * 找控件
	 *
	 * */
	private void findView()
	{
		mViewTitle = (TextView)mView.findViewById(R.id.tx_title);
		mViewUnit = (TextView)mView.findViewById(R.id.tx_unit);
		mViewNum = (TextView)mView.findViewById(R.id.tx_num);
		mViewRoot1 = (LinearLayout)mView.findViewById(R.id.lily_root1);
		mViewTitle1 = (TextView)mView.findViewById(R.id.tx_title1);
		mViewNum1 = (TextView)mView.findViewById(R.id.tx_num1);
		mViewRoot2 = (LinearLayout)mView.findViewById(R.id.lily_root2);
		mViewTitle2 = (TextView)mView.findViewById(R.id.tx_title2);
		mViewNum2 = (TextView)mView.findViewById(R.id.tx_num2);
		mViewRoot3 = (LinearLayout)mView.findViewById(R.id.lily_root3);
		mViewTitle3 = (TextView)mView.findViewById(R.id.tx_title3);
		mViewNum3 = (TextView)mView.findViewById(R.id.tx_num3);
		mViewRoot4 = (LinearLayout)mView.findViewById(R.id.lily_root4);
		mViewTitle4 = (TextView)mView.findViewById(R.id.tx_title4);
		mViewNum4 = (TextView)mView.findViewById(R.id.tx_num4);
	}

	/*
	 * 初始化
	 *
	 * */
	private void init()
	{
		// Rows are registered in on-screen order 1 to 4, one entry per list for each row.
		mRoots.add(mViewRoot1);
		mTitles.add(mViewTitle1);
		mNums.add(mViewNum1);
		mRoots.add(mViewRoot2);
		mTitles.add(mViewTitle2);
		mNums.add(mViewNum2);
		mRoots.add(mViewRoot3);
		mTitles.add(mViewTitle3);
		mNums.add(mViewNum3);
		mRoots.add(mViewRoot4);
		mTitles.add(mViewTitle4);
		mNums.add(mViewNum4);

		// 所有运动的数据 总共多少次，多少天，消耗多少卡路里
		mAllItems.put(9999, new ArrayList<Map<String, Object>>(){{
			add(new HashMap<String, Object>(){{
				// Each "title" value is a string resource id boxed as Integer; reload casts it
				// back and passes it to setText.
				put("title", R.string.ixtetec_sport_main_sta_sport_title1);
				put("type", Type_Times);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title2);
				put("type", Type_Days);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title3);
				put("type", Type_Burning);
			}});
		}});

		// 课程数据 总共多少次，多少天，消耗多少卡路里
		mAllItems.put(0, new ArrayList<Map<String, Object>>(){{
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title1);
				put("type", Type_Times);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title2);
				put("type", Type_Days);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title3);
				put("type", Type_Burning);
			}});
		}});

		// 瑜伽数据 总共多少次，多少天，消耗多少卡路里
		mAllItems.put(4, new ArrayList<Map<String, Object>>(){{
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title1);
				put("type", Type_Times);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title2);
				put("type", Type_Days);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title3);
				put("type", Type_Burning);
			}});
		}});

		// 跑步数据 总共多少次，多少时间，平均配速，消耗多少卡路里
		mAllItems.put(1, new ArrayList<Map<String, Object>>(){{
			// This table and the bike table fill all four row views; the three-row tables leave
			// the fourth row hidden.
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title1);
				put("type", Type_Times);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title4);
				put("type", Type_TimeLen);
			}});
			add(new HashMap<String, Object>(){{
				// Type_Speed rows show pace per kilometre, computed in reload.
				put("title", R.string.ixtetec_sport_main_sta_sport_title5);
				put("type", Type_Speed);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title3);
				put("type", Type_Burning);
			}});
		}});

		// 健走数据
		mAllItems.put(2, new ArrayList<Map<String, Object>>(){{
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title1);
				put("type", Type_Times);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title4);
				put("type", Type_TimeLen);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title3);
				put("type", Type_Burning);
			}});
		}});

		// 骑行数据 总共多少次，多少时间，速度，消耗多少卡路里
		mAllItems.put(3, new ArrayList<Map<String, Object>>(){{
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title1);
				put("type", Type_Times);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title4);
				put("type", Type_TimeLen);
			}});
			add(new HashMap<String, Object>(){{
				// Type_Speed1 rows show distance over time as a speed figure rather than a pace.
				put("title", R.string.ixtetec_sport_main_sta_sport_title6);
				put("type", Type_Speed1);
			}});
			add(new HashMap<String, Object>(){{
				put("title", R.string.ixtetec_sport_main_sta_sport_title3);
				put("type", Type_Burning);
			}});
		}});
	}

	/*
	 * 释放资源
	 *
	 * */
	public void destroy()
	{

	}

	/*
	 * 重新加载界面
	 *
	 * */
	public void reload(SportDataStatistic data)
	{
		// data must be non-null, since every branch below reads its fields directly, and
		// setStaType and setStaDateType must already hold the wanted values.
		mStaData = data;

		String typestr = "";
		// Time-based types 9999, 0 and 4 show timeLen / 60 as whole minutes, so 150 becomes "2";
		// distance-based types 1, 2 and 3 show distance / 1000 to two decimals, so 1234 becomes
		// "1.23". An unlisted type leaves the label empty and the headline views unchanged.
		switch (mStaType)
		{
			case 9999:
			{
				typestr = mContext.getResources().getString(R.string.ixtetec_sport_main_sta_sport_title);
				mViewUnit.setText(R.string.ixtetec_time_min1);
				mViewNum.setText(String.format(Locale.getDefault(), "%d",
						mStaData.timeLen / 60));
				break;
			}
			case 0:
			{
				typestr = mContext.getResources().getString(R.string.ixtetec_sport_main_sta_course_title);
				mViewUnit.setText(R.string.ixtetec_time_min1);
				mViewNum.setText(String.format(Locale.getDefault(), "%d",
						mStaData.timeLen / 60));
				break;
			}
			case 1:
			{
				typestr = mContext.getResources().getString(R.string.ixtetec_sport_main_sta_run_title);
				mViewUnit.setText(R.string.ixtetec_dir_unit_km);
				mViewNum.setText(String.format(Locale.getDefault(), "%.2f",
						mStaData.distance / 1000.0f));
				break;
			}
			case 2:
			{
				typestr = mContext.getResources().getString(R.string.ixtetec_sport_main_sta_walk_title);
				mViewUnit.setText(R.string.ixtetec_dir_unit_km);
				mViewNum.setText(String.format(Locale.getDefault(), "%.2f",
						mStaData.distance / 1000.0f));
				break;
			}
			case 3:
			{
				typestr = mContext.getResources().getString(R.string.ixtetec_sport_main_sta_bike_title);
				mViewUnit.setText(R.string.ixtetec_dir_unit_km);
				mViewNum.setText(String.format(Locale.getDefault(), "%.2f",
						mStaData.distance / 1000.0f));
				break;
			}
			case 4:
			{
				typestr = mContext.getResources().getString(R.string.ixtetec_sport_main_sta_yoga_title);
				mViewUnit.setText(R.string.ixtetec_time_min1);
				mViewNum.setText(String.format(Locale.getDefault(), "%d",
						mStaData.timeLen / 60));
				break;
			}
		}

		String datetype = "";
		switch (mStaDateType)
		{
			case 0:		// 日
			{
				// time is in seconds; multiplying by 1000L gives milliseconds and keeps the
				// product in long arithmetic.
				datetype = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md),
						mStaData.time * 1000L) + ",";
				break;
			}
			case 1:		// 周
			{
				// The week prefix runs from time to time plus 6 * 24 * 60 * 60 seconds, so a
				// seven-day span shows its first and last day joined by a dash.
				datetype = String.format(Locale.getDefault(), "%s-%s,",
						DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md),
								mStaData.time * 1000L),
						DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md),
								(mStaData.time + 6L * 24 * 60 * 60) * 1000L));
				break;
			}
			case 2:		// 月
			{
				datetype = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ym),
						mStaData.time * 1000L) + ",";
				break;
			}
			case 3:		// 年
			{
				datetype = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_y),
						mStaData.time * 1000L) + ",";
				break;
			}
		}

		// Date prefix followed by the sport label; either part may be empty.
		mViewTitle.setText(String.format(Locale.getDefault(), "%s%s", datetype, typestr));

		// Sport types without their own table fall back to the 9999 table, so mItems is not null
		// below.
		mItems = mAllItems.get(mStaType);
		mItems = mItems == null ? mAllItems.get(9999) : mItems;

		// All rows are hidden first so that, for example, switching from running (four rows) to
		// yoga (three rows) does not leave the fourth row showing stale values.
		for (LinearLayout v : mRoots)
		{
			v.setVisibility(GONE);
		}

		// k is the table size capped at the four row views: 3 for yoga, 4 for running.
		for (int i = 0, k = Math.max(1, Math.min(4, mItems.size())); i < k; ++i)
		{
			final Map<String, Object> conf = mItems.get(i);
			final LinearLayout root = mRoots.get(i);
			final TextView title = mTitles.get(i);
			final TextView text = mNums.get(i);
			root.setVisibility(VISIBLE);
			title.setText((Integer)conf.get("title"));
			// The unboxed type selects the formatting; a type with no case leaves that row's
			// number text as it was.
			switch ((Integer)conf.get("type"))
			{
				case Type_Speed1:
				{
					// Speed is distance / (timeLen / 3.6), that is distance * 3.6 / timeLen;
					// distance 10000 and timeLen 1800 give 20.00. A zero timeLen shows 0.00
					// instead of dividing by zero.
					if (mStaData.timeLen > 0) {
						float sp = (float) mStaData.distance / (mStaData.timeLen / 3.6f);
						text.setText(String.format(Locale.getDefault(), "%.2f", sp));
					} else {
						text.setText(String.format(Locale.getDefault(), "%.2f", 0.0f));
					}
					break;
				}
				case Type_Speed:
				{
					// Pace is seconds per kilometre, timeLen / (distance / 1000), truncated to int
					// and printed as minutes'seconds''; timeLen 1800 over distance 5000 gives 360,
					// shown as 06'00''. With no distance the row shows "--".
					if (mStaData.distance > 0) {
						int mspeed = (int)(mStaData.timeLen/((float)mStaData.distance/1000));

						text.setText(String.format(Locale.getDefault(), "%02d'%02d''", mspeed / 60, mspeed % 60));
					} else {
						text.setText("--");
					}
					break;
				}
				case Type_Times:
				{
					text.setText(String.format(Locale.getDefault(), "%d", mStaData.times));
					break;
				}
				case Type_TimeLen:
				{
					// Splits timeLen seconds into hours, minutes and seconds; 3725 becomes
					// 01:02:05.
					text.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
							mStaData.timeLen / (60 * 60),
							(mStaData.timeLen % (60 * 60) / 60),
							(mStaData.timeLen % 60)));
					break;
				}
				case Type_Days:
				{
					text.setText(String.format(Locale.getDefault(), "%d", mStaData.days));
					break;
				}
				case Type_Burning:
				{
					text.setText(String.format(Locale.getDefault(), "%d", mStaData.burning));
					break;
				}
			}
		}
	}

	/*
	 * 离开界面
	 * */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

	}
}
