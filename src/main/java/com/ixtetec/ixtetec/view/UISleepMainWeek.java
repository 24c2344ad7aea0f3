/*
 * Shows a week of sleep figures: averaged totals for total, deep, shallow, kuai and sober time, a
 * list row for each day with sleep, and a seven-bar stacked chart. A caller hands a list of days
 * to UpdateAllDatas, which looks up each day's brief from LogicState, rebuilds the parallel lists
 * mAllDataArr and mDataBriefArr and the average, and then calls UpdateSleepData. UpdateSleepData
 * fills the text views and the row list, then redraws the chart through SetBarData. A LogicState
 * listener registered in init calls UpdateAllDatas again when a brief for a shown day arrives.
 * Destory must be called to unregister that listener.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the state behind the week display. The constructor must run findView before init, because
 * init uses the scroll view and the chart.
 */
public class UISleepMainWeek extends IxtetecRelativeLayout {
	private IxtetecNestedScrollView mViewScroll;
	private TextView mViewAllTimeHour;
	private TextView mViewAllTimeHourUtil;
	private TextView mViewAllTimeMin;
	private TextView mViewAllTimeMinUtil;
	private TextView mViewDeepTimeHour;
	private TextView mViewDeepTimeHourUtil;
	private TextView mViewDeepTimeMin;
	private TextView mViewDeepTimeMinUtil;
	private TextView mViewShallowTimeHour;
	private TextView mViewShallowTimeHourUtil;
	private TextView mViewShallowTimeMin;
	private TextView mViewShallowTimeMinUtil;
	private TextView mViewKuaiTimeHour;
	private TextView mViewKuaiTimeHourUtil;
	private TextView mViewKuaiTimeMin;
	private TextView mViewKuaiTimeMinUtil;
	private TextView mViewSoberTimeHour;
	private TextView mViewSoberTimeHourUtil;
	private TextView mViewSoberTimeMin;
	private TextView mViewSoberTimeMinUtil;
	private RelativeLayout mViewChartRoot;
	private TextView mViewLoading;
	private TextView mViewNoData;
	private IxtetecBarChart mViewBarChart;
	private TextView mViewTimeStart;
	private TextView mViewTimeEnd;
	private LinearLayout mViewItemRoot;
	
	/**
	 * The days in the order the caller gave them; index i here matches index i in mDataBriefArr.
	 */
	private ArrayList< AllData > mAllDataArr = new ArrayList<>();
	/**
	 * Has one brief per day, including empty placeholders for days with no record or no cached
	 * brief, so indexes stay aligned with mAllDataArr.
	 */
	private ArrayList< SleepDataBrief > mDataBriefArr = new ArrayList<>();
	/**
	 * Stays null until the first UpdateAllDatas call; while it is null, UpdateSleepData shows "--"
	 * for every duration.
	 */
	private SleepDataBrief mDataBriefAve = null;
	/**
	 * Pool of row views, reused by position; surplus rows are detached from mViewItemRoot but kept
	 * here for later reuse.
	 */
	private ArrayList< UISleepMainWeekItem > mItemArr = new ArrayList<>();
	
	public UISleepMainWeek( FragmentActivity context, IxtetecFragment owner )
	{
		super( context, owner );
		
		mView = LayoutInflater.from( mContext ).inflate( R.layout.ixtetec_ui_sleep_main_week, null );
		addView( mView );
		findView();
		init();
	}
	
	private void findView()
	{
		mViewScroll = mView.findViewById( R.id.sleep_main_week_scroll );
		mViewAllTimeHour = mView.findViewById( R.id.sleep_main_week_all_time_hour );
		mViewAllTimeHourUtil = mView.findViewById( R.id.sleep_main_week_all_time_hour_unit );
		mViewAllTimeMin = mView.findViewById( R.id.sleep_main_week_all_time_min );
		mViewAllTimeMinUtil = mView.findViewById( R.id.sleep_main_week_all_time_min_unit );
		mViewDeepTimeHour = mView.findViewById( R.id.sleep_main_week_deep_time_hour );
		mViewDeepTimeHourUtil = mView.findViewById( R.id.sleep_main_week_deep_time_hour_unit );
		mViewDeepTimeMin = mView.findViewById( R.id.sleep_main_week_deep_time_min );
		mViewDeepTimeMinUtil = mView.findViewById( R.id.sleep_main_week_deep_time_min_unit );
		mViewShallowTimeHour = mView.findViewById( R.id.sleep_main_week_shallow_time_hour );
		mViewShallowTimeHourUtil = mView.findViewById( R.id.sleep_main_week_shallow_time_hour_unit );
		mViewShallowTimeMin = mView.findViewById( R.id.sleep_main_week_shallow_time_min );
		mViewShallowTimeMinUtil = mView.findViewById( R.id.sleep_main_week_shallow_time_min_unit );
		mViewKuaiTimeHour = mView.findViewById( R.id.sleep_main_week_kuai_time_hour );
		mViewKuaiTimeHourUtil = mView.findViewById( R.id.sleep_main_week_kuai_time_hour_unit );
		mViewKuaiTimeMin = mView.findViewById( R.id.sleep_main_week_kuai_time_min );
		mViewKuaiTimeMinUtil = mView.findViewById( R.id.sleep_main_week_kuai_time_min_unit );
		mViewSoberTimeHour = mView.findViewById( R.id.sleep_main_week_sober_time_hour );
		mViewSoberTimeHourUtil = mView.findViewById( R.id.sleep_main_week_sober_time_hour_unit );
		mViewSoberTimeMin = mView.findViewById( R.id.sleep_main_week_sober_time_min );
		mViewSoberTimeMinUtil = mView.findViewById( R.id.sleep_main_week_sober_time_min_unit );
		mViewChartRoot = mView.findViewById( R.id.sleep_main_week_chart_root );
		mViewLoading = mView.findViewById( R.id.sleep_main_week_loading );
		mViewNoData = mView.findViewById( R.id.sleep_main_week_nodata );
		mViewBarChart = mView.findViewById( R.id.sleep_main_week_chart );
		mViewTimeStart = mView.findViewById( R.id.sleep_main_week_time_start );
		mViewTimeEnd = mView.findViewById( R.id.sleep_main_week_time_end );
		mViewItemRoot = mView.findViewById( R.id.sleep_main_week_item_content );
	}
	
	private void init()
	{
		mViewScroll.setVelocity( 10 );
		// GenerateBarData configures the chart and draws seven empty bars. UpdateSleepData then
		// shows the "--" state, since mDataBriefAve is still null.
		GenerateBarData();
		UpdateSleepData();
		
		// The toString() value is the key passed with the listener; Destory removes the same
		// listener object.
		LogicMgr.Get( LogicState.class ).AddListener( mStateListener, toString() );
	}
	
	private LogicState.Listener mStateListener = new LogicState.Listener() {
		@Override
		public void UpdateSleepRet( int ret, String strCode, long time )
		{
			// Refreshes only when the updated record's time equals one of the displayed days'
			// sleepData, and the break limits it to one refresh per callback.
			if( ret == 0 ) {
				for( AllData data : mAllDataArr ) {
					if( time == data.sleepData ) {
						// A copy is passed because UpdateAllDatas clears mAllDataArr before
						// looping over its argument; passing the field itself would empty it and
						// also change it while this loop iterates.
						ArrayList< AllData > arr = new ArrayList<>( mAllDataArr );
						UpdateAllDatas( arr );
						break;
					}
				}
			}
		}
		
		@Override
		public void GetSleepBriefRet( int ret, String strCode, Map< Long, Boolean > mapUpdate )
		{
			if( ret == 0 ) {
				for( AllData data : mAllDataArr ) {
					// The long is boxed to Long for the lookup. A single matching key is enough to
					// rebuild the whole week from the cached briefs.
					if( mapUpdate.containsKey( data.sleepData ) ) {
						ArrayList< AllData > arr = new ArrayList<>( mAllDataArr );
						UpdateAllDatas( arr );
						break;
					}
				}
			}
		}
	};
	
	public void UpdateAllDatas( ArrayList< AllData > arr )
	{
		// A null or empty list resets to a fresh, non-null average, so UpdateSleepData takes its
		// per-field branch rather than the null branch, and the dates show "--".
		if( arr == null || arr.isEmpty() ) {
			mAllDataArr.clear();
			mDataBriefArr.clear();
			mDataBriefAve = new SleepDataBrief();
			UpdateSleepData();
			mViewScroll.setScrollY( 0 );
			return;
		}
		
		mAllDataArr.clear();
		mDataBriefArr.clear();
		mDataBriefAve = new SleepDataBrief();
		boolean isNeedUpdate = false;
		boolean isNeedQuery = false;
		int sleepLenNum = 0;
		// Each input day adds exactly one entry to both lists, which keeps them index-aligned for
		// UpdateSleepData and SetBarData.
		for( AllData data : arr ) {
			mAllDataArr.add( data );
			// A sleepData of -1 marks a day with no record; a blank brief holds its slot.
			if( data.sleepData == -1 ) {
				mDataBriefArr.add( new SleepDataBrief() );
			}
			else {
				SleepDataBrief brief = LogicMgr.Get( LogicState.class ).GetSleepDataBrief( data.sleepData );
				// A null brief means LogicState has no brief for that record yet, so the view
				// shows loading until a GetSleepBriefRet or UpdateSleepRet callback triggers a
				// rebuild.
				if( brief == null ) {
					isNeedQuery = true;
					mDataBriefArr.add( new SleepDataBrief() );
				}
				else {
					// isNeedUpdate becomes true as soon as any day has a positive sleepLen, and it
					// then stays true.
					if( !isNeedUpdate ) {
						if( brief.sleepLen > 0 ) {
							isNeedUpdate = true;
						}
					}
					if( brief.sleepLen > 0 ) {
						sleepLenNum++;
					}
					// Every found brief is added to the sums, but only days with sleepLen > 0 are
					// counted. For days of 28800, 25200 and 0 seconds, the sum is 54000 and the
					// divisor 2, giving an average of 27000.
					mDataBriefAve.sleepLen += brief.sleepLen;
					mDataBriefAve.deepLen += brief.deepLen;
					mDataBriefAve.shallowLen += brief.shallowLen;
					mDataBriefAve.kuaiLen += brief.kuaiLen;
					mDataBriefAve.soberLen += brief.soberLen;
					mDataBriefArr.add( brief );
				}
			}
		}
		// With no counted days the sums are left undivided, which also avoids dividing by zero.
		if( sleepLenNum > 0 ) {
			mDataBriefAve.sleepLen /= sleepLenNum;
			mDataBriefAve.deepLen /= sleepLenNum;
			mDataBriefAve.shallowLen /= sleepLenNum;
			mDataBriefAve.kuaiLen /= sleepLenNum;
			mDataBriefAve.soberLen /= sleepLenNum;
		}
		// Any day with sleep shows the chart. Failing that, any pending brief shows loading.
		// Otherwise the no-data label is shown over the chart, which still displays its empty
		// bars.
		if( isNeedUpdate ) {
			mViewBarChart.setVisibility( View.VISIBLE );
			mViewLoading.setVisibility( View.INVISIBLE );
			mViewNoData.setVisibility( View.INVISIBLE );
		}
		else if( isNeedQuery ) {
			mViewLoading.setVisibility( View.VISIBLE );
			mViewBarChart.setVisibility( View.INVISIBLE );
			mViewNoData.setVisibility( View.INVISIBLE );
		}
		else {
			mViewNoData.setVisibility( View.VISIBLE );
			mViewBarChart.setVisibility( View.VISIBLE );
			mViewLoading.setVisibility( View.INVISIBLE );
		}
		UpdateSleepData();
		// Returns the scroll view to the top after each rebuild, including the empty-list case.
		mViewScroll.setScrollY( 0 );
	}
	
	private void UpdateSleepData()
	{
		// 睡眠时间更新
		if( mDataBriefAve == null ) {
			mViewAllTimeHour.setText( "--" );
			mViewAllTimeHourUtil.setVisibility( GONE );
			mViewAllTimeMin.setVisibility( GONE );
			mViewAllTimeMinUtil.setVisibility( GONE );
			mViewDeepTimeHour.setText( "--" );
			mViewDeepTimeHourUtil.setVisibility( GONE );
			mViewDeepTimeMin.setVisibility( GONE );
			mViewDeepTimeMinUtil.setVisibility( GONE );
			mViewShallowTimeHour.setText( "--" );
			mViewShallowTimeHourUtil.setVisibility( GONE );
			mViewShallowTimeMin.setVisibility( GONE );
			mViewShallowTimeMinUtil.setVisibility( GONE );
			mViewKuaiTimeHour.setText( "--" );
			mViewKuaiTimeHourUtil.setVisibility( GONE );
			mViewKuaiTimeMin.setVisibility( GONE );
			mViewKuaiTimeMinUtil.setVisibility( GONE );
			mViewSoberTimeHour.setText( "--" );
			mViewSoberTimeHourUtil.setVisibility( GONE );
			mViewSoberTimeMin.setVisibility( GONE );
			mViewSoberTimeMinUtil.setVisibility( GONE );
		}
		else {
			// 累计时间
			if( mDataBriefAve.sleepLen > 0 ) {
				// Seconds are rounded up to whole minutes, then split into hours and minutes. For
				// example, 27030 s gives ceil(450.5) = 451 min, which is 7 h and 31 min.
				int nHour = (int)Math.ceil( mDataBriefAve.sleepLen / 60.0 ) / 60;
				int nMin = (int)Math.ceil( mDataBriefAve.sleepLen / 60.0 ) % 60;
				mViewAllTimeHour.setText( String.valueOf( nHour ) );
				mViewAllTimeMin.setText( String.valueOf( nMin ) );
				mViewAllTimeHourUtil.setVisibility( VISIBLE );
				mViewAllTimeMin.setVisibility( VISIBLE );
				mViewAllTimeMinUtil.setVisibility( VISIBLE );
			}
			else {
				mViewAllTimeHour.setText( "--" );
				mViewAllTimeHourUtil.setVisibility( GONE );
				mViewAllTimeMin.setVisibility( GONE );
				mViewAllTimeMinUtil.setVisibility( GONE );
			}
			// 深睡时间
			if( mDataBriefAve.deepLen > 0 ) {
				// Same rounding as the total: seconds rounded up to whole minutes, then split into
				// hours and remaining minutes.
				int nHour = (int)Math.ceil( mDataBriefAve.deepLen / 60.0 ) / 60;
				int nMin = (int)Math.ceil( mDataBriefAve.deepLen / 60.0 ) % 60;
				mViewDeepTimeHour.setText( String.valueOf( nHour ) );
				mViewDeepTimeMin.setText( String.valueOf( nMin ) );
				mViewDeepTimeHourUtil.setVisibility( VISIBLE );
				mViewDeepTimeMin.setVisibility( VISIBLE );
				mViewDeepTimeMinUtil.setVisibility( VISIBLE );
			}
			else {
				mViewDeepTimeHour.setText( "--" );
				mViewDeepTimeHourUtil.setVisibility( GONE );
				mViewDeepTimeMin.setVisibility( GONE );
				mViewDeepTimeMinUtil.setVisibility( GONE );
			}
			// 浅睡时间
			if( mDataBriefAve.shallowLen > 0 ) {
				int nHour = (int)Math.ceil( mDataBriefAve.shallowLen / 60.0 ) / 60;
				int nMin = (int)Math.ceil( mDataBriefAve.shallowLen / 60.0 ) % 60;
				mViewShallowTimeHour.setText( String.valueOf( nHour ) );
				mViewShallowTimeMin.setText( String.valueOf( nMin ) );
				mViewShallowTimeHourUtil.setVisibility( VISIBLE );
				mViewShallowTimeMin.setVisibility( VISIBLE );
				mViewShallowTimeMinUtil.setVisibility( VISIBLE );
			}
			else {
				mViewShallowTimeHour.setText( "--" );
				mViewShallowTimeHourUtil.setVisibility( GONE );
				mViewShallowTimeMin.setVisibility( GONE );
				mViewShallowTimeMinUtil.setVisibility( GONE );
			}
			// 快速眼动时间
			if( mDataBriefAve.kuaiLen > 0 ) {
				int nHour = (int)Math.ceil( mDataBriefAve.kuaiLen / 60.0 ) / 60;
				int nMin = (int)Math.ceil( mDataBriefAve.kuaiLen / 60.0 ) % 60;
				mViewKuaiTimeHour.setText( String.valueOf( nHour ) );
				mViewKuaiTimeMin.setText( String.valueOf( nMin ) );
				mViewKuaiTimeHourUtil.setVisibility( VISIBLE );
				mViewKuaiTimeMin.setVisibility( VISIBLE );
				mViewKuaiTimeMinUtil.setVisibility( VISIBLE );
			}
			else {
				mViewKuaiTimeHour.setText( "--" );
				mViewKuaiTimeHourUtil.setVisibility( GONE );
				mViewKuaiTimeMin.setVisibility( GONE );
				mViewKuaiTimeMinUtil.setVisibility( GONE );
			}
			// 清醒时间
			if( mDataBriefAve.soberLen > 0 ) {
				int nHour = (int)Math.ceil( mDataBriefAve.soberLen / 60.0 ) / 60;
				int nMin = (int)Math.ceil( mDataBriefAve.soberLen / 60.0 ) % 60;
				mViewSoberTimeHour.setText( String.valueOf( nHour ) );
				mViewSoberTimeMin.setText( String.valueOf( nMin ) );
				mViewSoberTimeHourUtil.setVisibility( VISIBLE );
				mViewSoberTimeMin.setVisibility( VISIBLE );
				mViewSoberTimeMinUtil.setVisibility( VISIBLE );
			}
			else {
				mViewSoberTimeHour.setText( "--" );
				mViewSoberTimeHourUtil.setVisibility( GONE );
				mViewSoberTimeMin.setVisibility( GONE );
				mViewSoberTimeMinUtil.setVisibility( GONE );
			}
		}
		// The date range comes from the first and last entries in the order given, so the caller's
		// ordering decides which dates appear.
		if( mAllDataArr.isEmpty() ) {
			mViewTimeStart.setText( "--" );
			mViewTimeEnd.setText( "--" );
		}
		else {
			// Both labels use the same date pattern string from resources.
			mViewTimeStart.setText( DateUtils.TimeToDate( mContext.getResources().getString( R.string.ixtetec_date_form_mde ), mAllDataArr.get( 0 ).date ) );
			mViewTimeEnd.setText( DateUtils.TimeToDate( mContext.getResources().getString( R.string.ixtetec_date_form_mde ), mAllDataArr.get( mAllDataArr.size() - 1 ).date ) );
		}
		
		// nItemIndex counts only days with positive sleepLen, so rows are packed without gaps and
		// row k shows the k-th such day.
		int nItemIndex = 0;
		for( int i = 0; i < mDataBriefArr.size(); i++ ) {
			SleepDataBrief brief = mDataBriefArr.get( i );
			if( brief.sleepLen <= 0 ) {
				continue;
			}
			AllData data = mAllDataArr.get( i );
			UISleepMainWeekItem item = null;
			if( mItemArr.size() > nItemIndex ) {
				item = mItemArr.get( nItemIndex );
				// A pooled row that an earlier pass detached is attached again before reuse.
				if( item.getParent() == null ) {
					mViewItemRoot.addView( item );
				}
			}
			else {
				// The pool grows only when more days have sleep than any earlier pass needed.
				item = new UISleepMainWeekItem( mContext, mOwner );
				mViewItemRoot.addView( item );
				mItemArr.add( item );
			}
			item.refresh( data, brief );
			nItemIndex++;
		}
		// Rows past the ones used this pass are detached but stay in mItemArr for the next call.
		for( ; nItemIndex < mItemArr.size(); nItemIndex++ ) {
			if( mItemArr.get( nItemIndex ).getParent() != null ) {
				mViewItemRoot.removeView( mItemArr.get( nItemIndex ) );
			}
		}
		
		// The chart is redrawn after every text update, so it always reflects the current
		// mDataBriefArr.
		SetBarData();
	}
	
	private void GenerateBarData()
	{
		// Clears any existing data so that the SetBarData call at the end builds a new data set
		// instead of updating an old one.
		mViewBarChart.clear();
		mViewBarChart.setData( null );
		mViewBarChart.setMinOffset( 0 );
		mViewBarChart.setExtraRightOffset( 0 );
		mViewBarChart.setExtraLeftOffset( 0 );
		mViewBarChart.setExtraBottomOffset( 0 );
		mViewBarChart.setExtraTopOffset( 0 );
		mViewBarChart.setDrawGridBackground( false );
		mViewBarChart.getDescription().setEnabled( false ); // 隐藏图标描述
		mViewBarChart.setTouchEnabled( false );
		mViewBarChart.setDragEnabled( false );
		mViewBarChart.setScaleEnabled( false );
		
		XAxis xAxis = mViewBarChart.getXAxis();
		// X-axis labels are both transparent and formatted as empty strings, so no day labels are
		// drawn under the bars.
		xAxis.setTextColor( Color.TRANSPARENT );
		xAxis.setPosition( XAxis.XAxisPosition.BOTTOM_INSIDE );
		xAxis.setDrawGridLines( false );
		xAxis.setValueFormatter( new IAxisValueFormatter() {
			@Override
			public String getFormattedValue( float value, AxisBase axis )
			{
				return "";
			}
		} );
		
		YAxis leftYAxis = mViewBarChart.getAxisLeft();
		leftYAxis.setPosition( YAxis.YAxisLabelPosition.OUTSIDE_CHART );
		leftYAxis.setTextColor( getResources().getColor( R.color.ixtetec_text_light ) );
		leftYAxis.setValueFormatter( new IAxisValueFormatter() {
			@Override
			public String getFormattedValue( float value, AxisBase axis )
			{
				// Bar values are in hours, so a value of 4 becomes the hour string from resources
				// with 4 filled in, and the zero line has no label.
				if( value > 0 ) {
					return String.format( Locale.getDefault(), mContext.getResources().getString( R.string.ixtetec_time_hour3 ), (int)value ) ;
				}
				else {
					return "";
				}
			}
		} );
		// Together with SetBarData's label count, this keeps the left-axis ticks on even hours.
		leftYAxis.setGranularity( 2 );
		leftYAxis.setDrawGridLines( true );
		leftYAxis.setDrawAxisLine( false );
		leftYAxis.setSpaceBottom( 0 );
		// Setting the same minimum and maximum fixes the axis at 40 so the plot area does not
		// shift as label text changes.
		leftYAxis.setMaxWidth( 40 );
		leftYAxis.setMinWidth( 40 );
		
		mViewBarChart.getAxisRight().setEnabled( false );
		mViewBarChart.setPinchZoom( true );
		
		SetBarData();
	}
	
	private void SetBarData()
	{
		mViewBarChart.getXAxis().removeAllLimitLines();
		ArrayList< BarEntry > yVals1 = new ArrayList<>();
		// 10 hours is the lowest axis maximum used in both branches below.
		float maxVal = 10;
		
		// Seven colours match the seven stack segments of each bar: deep, gap, shallow, gap, kuai,
		// gap, sober. The white entries colour the gaps.
		ArrayList< Integer > colorArr = new ArrayList<>();
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_sleep_deep ) );
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_white ) );
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_sleep_shallow ) );
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_white ) );
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_sleep_kuai ) );
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_white ) );
		colorArr.add( mContext.getResources().getColor( R.color.ixtetec_sleep_sober ) );
		
		// With no briefs, the chart still gets seven all-zero stacks, so seven bar slots remain on
		// the axis.
		if( mDataBriefArr.isEmpty() ) {
			for( int i = 0; i < 7; i++ ) {
				yVals1.add( new BarEntry( i, new float[]{ 0, 0, 0, 0, 0, 0, 0 }) );
			}
			maxVal = 10;
			mViewBarChart.getAxisLeft().setAxisMinimum( 0 );
			mViewBarChart.getAxisLeft().setAxisMaximum( maxVal );
		}
		else {
			float maxSleep = 0;
			for( SleepDataBrief brief : mDataBriefArr ) {
				maxSleep = Math.max( brief.sleepLen, maxSleep );
			}
			// white separator height between stacked segments
			float min = maxSleep / 60.0f / 3600.0f;
			// The loop always runs seven times: days beyond index 6 are not charted, and missing
			// days become zero bars.
			for( int i = 0; i < 7; i++ ) {
				float[] fArr = new float[ 7 ];
				if( i < mDataBriefArr.size() ) {
					SleepDataBrief brief = mDataBriefArr.get( i );
					boolean isHas = false;
					if( brief.deepLen > 0 ) {
						fArr[ 0 ] = brief.deepLen / 3600.0f;
						isHas = true;
					}
					else {
						fArr[ 0 ] = 0;
					}
					if( brief.shallowLen > 0 ) {
						// A gap is drawn only when a segment lies below it, so no white band sits
						// at the bottom of a bar. The gaps add to the bar's height.
						fArr[ 1 ] = isHas ? min : 0;
						isHas = true;
						fArr[ 2 ] = brief.shallowLen / 3600.0f;
					}
					else {
						fArr[ 1 ] = 0;
						fArr[ 2 ] = 0;
					}
					if( brief.kuaiLen > 0 ) {
						fArr[ 3 ] = isHas ? min : 0;
						isHas = true;
						fArr[ 4 ] = brief.kuaiLen / 3600.0f;
					}
					else {
						fArr[ 3 ] = 0;
						fArr[ 4 ] = 0;
					}
					if( brief.soberLen > 0 ) {
						fArr[ 5 ] = isHas ? min : 0;
						fArr[ 6 ] = brief.soberLen / 3600.0f;
					}
					else {
						fArr[ 5 ] = 0;
						fArr[ 6 ] = 0;
					}
					yVals1.add( new BarEntry( i, fArr ) );
				}
				else {
					yVals1.add( new BarEntry( i, new float[]{ 0, 0, 0, 0, 0, 0, 0 }) );
				}
			}
			// The maximum sleep is rounded up to an even number of hours. 45000 s is 12.5 h,
			// giving ceil(6.25) = 7 and 7 × 2 = 14. Any result of 10 or less becomes 10.
			maxVal = (float)( Math.ceil( maxSleep / 7200.0f ) * 2.0 );
			if( maxVal <= 10 ) {
				maxVal = 10;
			}
			mViewBarChart.getAxisLeft().setAxisMaximum( maxVal );
			mViewBarChart.getAxisLeft().setAxisMinimum( 0 );
		}
		
		// Requests one label per two hours plus the zero line. A maximum of 14 asks for 8 labels;
		// the false flag lets the chart library adjust the count.
		mViewBarChart.getAxisLeft().setLabelCount( (int)Math.ceil( maxVal / 2 ) + 1, false );
		
		// On later calls the existing first data set is updated in place, and both the data and
		// the chart are notified so the new values are recalculated.
		if( mViewBarChart.getData() != null && mViewBarChart.getData().getDataSetCount() > 0 ) {
			BarDataSet set1 = (BarDataSet) mViewBarChart.getData().getDataSetByIndex( 0 );
			set1.setValues( yVals1 );
			set1.setColors( colorArr );
			mViewBarChart.getData().notifyDataChanged();
			mViewBarChart.notifyDataSetChanged();
		}
		else {
			// Reached on the first call after GenerateBarData cleared the chart. Values, icons and
			// highlighting are turned off for this set.
			BarDataSet set1 = new BarDataSet( yVals1, "week" );
			set1.setDrawIcons( false );
			set1.setDrawValues( false );
			set1.setHighlightEnabled( false );
			set1.setColors( colorArr );
			
			ArrayList< IBarDataSet > dataSets = new ArrayList<>();
			dataSets.add( set1 );
			
			BarData data = new BarData( dataSets );
			data.setValueTextSize( 10 );
			mViewBarChart.setData( data );
			mViewBarChart.setFitBars( true );
		}
		
		mViewBarChart.getLegend().setEnabled( false );
		mViewBarChart.invalidate();
	}
	
	/**
	 * Unregisters the listener added in init. Nothing else in this class removes it, including
	 * onDetachedFromWindow.
	 */
	public void Destory()
	{
		LogicMgr.Get( LogicState.class ).RemoveListener( mStateListener );
	}
	
	/**
	 * Only defers to the superclass; the LogicState listener stays registered after detaching.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
}
