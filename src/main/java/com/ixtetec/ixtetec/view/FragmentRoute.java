/*
 * Shows a map of running routes near the user and, once one is picked, a sliding panel with its
 * details, sign-ins, altitude chart and rankings. onCreateView finds the views, then after two 300
 * ms delays init wires the listeners and InitMap sets up the map. Each time the camera stops,
 * LogicSport is asked for nearby routes. Its listener callbacks rebuild the markers and faint
 * polylines. Tapping a marker calls SelRoute, whose sign-in reply fills the panel in InitInfo and
 * moves the map to the route. mScrollState (0 to 3) is shared by the touch listener, the back
 * handlers and the Show/Hide methods, and decides where the panel goes next.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.OSS;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportFinishRecordUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Fragment whose fields are declared between the methods that use them; the info panel's position
 * is stored only in its RelativeLayout margins, and every state change rewrites those margins.
 */
public class FragmentRoute extends IxtetecFragment
{
	@Override
	public void onHiddenChanged(final boolean hidden)
	{
		// Showing the fragment makes the map visible at once; hiding only takes effect 500 ms
		// later through the posted runnable below.
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			StatusUtils.setStatusFontColor(getActivity(), true);
			if (mViewMap != null)
				mViewMap.setVisibility(View.VISIBLE);
		}
		// The runnable uses the hidden value captured when this call was made, not the fragment's
		// state when the runnable runs.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mViewMap != null)
				{
					if (hidden)
						mViewMap.setVisibility(View.INVISIBLE);
				}
			}
		}, 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
	{
		// mContext is used by every later resource, layout and chart call, so it is set before
		// anything else.
		mContext = getActivity();
		mView = inflater.inflate(R.layout.ixtetec_fragment_route, null);
		StatusUtils.setStatusFontColor(getActivity(), true);
		// Without arguments mType keeps its default of 1; it is later passed as "type" to
		// FragmentRunOutdoor in OnRun.
		Bundle args = getArguments();
		if (args != null)
			mType = args.getInt("type");

		// 找控件
		findView();
		// init runs 300 ms after the view is returned, and InitMap a further 300 ms after that, so
		// mAMap stays null for at least 600 ms and map-touching handlers check it for null.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 初始化控件
				init(savedInstanceState);
			}
		}, 300);
		return mView;
	}

	/**
	 * Looks up every child view once; init and the later methods use these fields without null
	 * checks, so each id must exist in ixtetec_fragment_route.
	 */
	private void findView()
	{
		mViewMap = (MapView) mView.findViewById(R.id.route_map);
		mViewLocation = (ImageView) mView.findViewById(R.id.route_location);
		mViewBack = (ImageView) mView.findViewById(R.id.route_back);
		mViewMore = (ImageView) mView.findViewById(R.id.route_more);
		mViewInfo = (ScrollView) mView.findViewById(R.id.route_info);
		mViewInfoTitle = (TextView) mView.findViewById(R.id.route_info_title);
		mViewInfoLen = (TextView) mView.findViewById(R.id.route_info_len);
		mViewInfoDistance = (TextView) mView.findViewById(R.id.route_info_distance);
		mViewInfoSigninUser = (RelativeLayout) mView.findViewById(R.id.route_info_signin_user);
		mViewInfoSigninTimes = (TextView) mView.findViewById(R.id.route_info_signin_times);
		mViewInfoDesc = (TextView) mView.findViewById(R.id.route_info_desc);
		mViewInfoDescAll = (TextView) mView.findViewById(R.id.route_info_desc_all);
		mViewInfoCreateIcon = (IxtetecCircleImageView) mView.findViewById(R.id.route_info_create_icon);
		mViewInfoCreateName = (TextView) mView.findViewById(R.id.route_info_create_name);
		mViewInfoCreateTime = (TextView) mView.findViewById(R.id.route_info_create_time);
		mViewInfoImagesRoot = (RelativeLayout) mView.findViewById(R.id.route_info_image_root);
		mViewInfoImages = (LinearLayout) mView.findViewById(R.id.route_info_images);
		mViewInfoAltitudeUp = (TextView) mView.findViewById(R.id.route_info_altitude_up_num);
		mViewInfoAltitudeDown = (TextView) mView.findViewById(R.id.route_info_altitude_down_num);
		mViewInfoAltitudeChart = (IxtetecLineChart) mView.findViewById(R.id.route_info_altitude_chart);
		mViewInfoChartNoData = (TextView) mView.findViewById(R.id.route_info_altitude_nodata);
		mViewInfoDirectorTitle = (TextView) mView.findViewById(R.id.route_info_director_title);
		mViewInfoDirectorIcon = (IxtetecCircleImageView) mView.findViewById(R.id.route_info_director_icon);
		mViewInfoDirectorName = (TextView) mView.findViewById(R.id.route_info_director_name);
		mViewInfoDirectorLastMonSignin = (TextView) mView.findViewById(R.id.route_info_director_last_mon_signin);
		mViewInfoDirectorDur = (TextView) mView.findViewById(R.id.route_info_director_dur);
		mViewInfoDirectorDur1 = (TextView) mView.findViewById(R.id.route_info_director_dur1);
		mViewInfoDirectorDur2 = (TextView) mView.findViewById(R.id.route_info_director_dur2);
		mViewInfoDirectorMore = (TextView) mView.findViewById(R.id.route_info_director_more);
		mViewInfoRankingRoot = (LinearLayout) mView.findViewById(R.id.route_info_ranking_root);
		mViewInfoRankingTimesBtn = (TextView) mView.findViewById(R.id.route_info_ranking_times_btn);
		mViewInfoRankingUseTimeBtn = (TextView) mView.findViewById(R.id.route_info_ranking_use_time_btn);
		mViewInfoRankingList = (LinearLayout) mView.findViewById(R.id.route_info_ranking_list);
		mViewInfoRankingAllRoot = (RelativeLayout) mView.findViewById(R.id.route_info_ranking_all_root);
		mViewInfoRankingAll = (TextView) mView.findViewById(R.id.route_info_ranking_all);
		mViewHead = (RelativeLayout) mView.findViewById(R.id.route_head);
		mViewHeadBack = (ImageView) mView.findViewById(R.id.route_head_back);
		mViewHeadMore = (ImageView) mView.findViewById(R.id.route_head_more);
		mViewInfoBottom = (RelativeLayout) mView.findViewById(R.id.route_info_bottom);
		mViewRun = (TextView) mView.findViewById(R.id.route_info_run);
	}
	
	/**
	 * Wires the click handlers and puts the info panel in state 0, fully below the screen, before
	 * the map exists.
	 */
	private void init(final Bundle savedInstanceState)
	{
		mViewLocation.setOnClickListener(OnLocation);
		mViewBack.setOnClickListener(OnBack);
		mViewMore.setOnClickListener(OnMore);
		mViewInfoDescAll.setOnClickListener(OnInfoDescAll);
		mViewInfoDirectorMore.setOnClickListener(OnInfoDirectorMore);
		mViewInfoRankingTimesBtn.setOnClickListener(OnInfoRankingTimesBtn);
		mViewInfoRankingUseTimeBtn.setOnClickListener(OnInfoRankingUseTimeBtn);
		mViewInfoRankingAll.setOnClickListener(OnInfoRankingAll);
		mViewHeadBack.setOnClickListener(OnHeadBack);
		mViewHeadMore.setOnClickListener(OnHeadMore);
		mViewRun.setOnClickListener(OnRun);
		mViewInfoSigninUser.setOnClickListener(OnSigninUser);

		// The bottom bar and the header are shown only in states 2 and 3, so they start hidden and
		// fully transparent.
		mViewInfoBottom.setVisibility(View.INVISIBLE);
		mViewHead.setAlpha(0.0f);
		// The panel is 20dp narrower than the screen and 70dp shorter than it. For example, with a
		// 1080x2000 px screen and 1dp = 3px it is 1020x1790.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.screenWidth - DisplayUtils.dip2px(20), DisplayUtils.screenHeight - DisplayUtils.dip2px(70));
		// topMargin equal to the screen height pushes the panel just off the bottom edge; a
		// bottomMargin of 70dp minus the screen height equals minus the panel height (210 - 2000 =
		// -1790), which lets RelativeLayout keep the full height.
		lp.topMargin = DisplayUtils.screenHeight;
		lp.bottomMargin = DisplayUtils.dip2px(70) - DisplayUtils.screenHeight;
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mViewInfo.setLayoutParams(lp);
		// The panel's own touch listener moves the panel by changing its margins whenever its
		// scroll content is at the top or bottom.
		mViewInfo.setOnTouchListener(mScrollTouch);
		mViewInfo.fullScroll(ScrollView.FOCUS_UP);
		// State 0 means no route is selected and the panel is off screen.
		mScrollState = 0;
		// The listener is registered under this class's name and removed again in onDestroyView.
		LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
		// The map is created in a second delayed step so the fragment's views are already laid out
		// when MapView.onCreate runs.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				InitMap(savedInstanceState);
			}
		}, 300);
	}

	private void InitMap(Bundle savedInstanceState)
	{
		// MapView.onCreate must come before getMap, and the map's other lifecycle calls are
		// forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
		mViewMap.onCreate(savedInstanceState);
		mAMap = mViewMap.getMap();
		// Location tracking is turned on but its built-in dot and accuracy circle are hidden, so
		// the user's position appears only through mConter and the change listener.
		MyLocationStyle style = new MyLocationStyle();
		style.myLocationType(1);
		style.strokeWidth(0);
		style.strokeColor(Color.TRANSPARENT);
		style.radiusFillColor(Color.TRANSPARENT);
		style.showMyLocation(false);
		mAMap.setMyLocationStyle(style);
		mAMap.setMyLocationEnabled(true);
		mAMap.setMapCustomEnable(true);
		// The custom map style is loaded from a file copied out of the app assets.
		String p = FileUtils.GetAssetsPath(mContext, "style_runpath.data");
		mAMap.setCustomMapStylePath(p);
		// Zoom 14 is the browsing zoom; OnLocation and HideRoute return to it.
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		mAMap.showMapText(true);
		mAMap.showBuildings(false);
		mAMap.setTrafficEnabled(false);
		UiSettings uiSettings = mAMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setLogoBottomMargin(-1000);
		// Every location fix updates mMyLatLng. The camera follows the user only while browsing
		// (mRefreshRouteNearby), and stops following once a route is selected.
		mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location)
			{
				mMyLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				if (mRefreshRouteNearby)
					mAMap.moveCamera(CameraUpdateFactory.newLatLng(mMyLatLng));
			}
		});
		// Route markers carry their RunRouteData as the marker object (see DrawMapLine). mConter
		// and the start and end markers carry none, so taps on them are consumed and nothing else
		// happens. Returning true stops the map's default marker handling.
		mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				if (marker.getObject() == null)
					return true;
				RunRouteData d = (RunRouteData)marker.getObject();
				SelRoute(d);
				return true;
			}
		});
		mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition)
			{
				// The centre marker is created lazily on the first camera move while browsing. It
				// is placed at mMyLatLng once and is not moved later in this listener.
				if (mRefreshRouteNearby && mConter == null)
				{
					MarkerOptions options = new MarkerOptions();
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapbox_markerview_icon_default));
					options.anchor(0.5f,0.5f);
					mConter =mAMap.addMarker(options);
					mConter.setZIndex(999);
					mConter.setPosition(mMyLatLng);
				}

				// All nearby polylines share one visibility. The first polyline's state decides
				// whether to flip all of them, so they are touched only when zoom crosses 12:
				// shown at 12 or above, hidden below. For example, at zoom 11.5 with the first
				// line visible, every line is hidden.
				Iterator<Polyline> it = mDrawedRoute.values().iterator();
				Polyline pl = null;
				if (it.hasNext())
					pl = it.next();
				if (pl != null && cameraPosition.zoom >= 12 && !pl.isVisible())
				{
					pl.setVisible(true);
					while (it.hasNext())
						it.next().setVisible(true);
				}
				else if (pl != null && cameraPosition.zoom < 12 && pl.isVisible())
				{
					pl.setVisible(false);
					while (it.hasNext())
						it.next().setVisible(false);
				}
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition)
			{
				// Each camera stop asks for the routes near the new centre; the reply comes to
				// OnGetRouteDataNearby.
				LogicMgr.Get(LogicSport.class).SendGetRouteNearby(cameraPosition.target);

				// 绘制动画
				if (mPlayAni)
				{
					mPlayAni = false;
					// The Animation is used only as a one-second frame clock on mView. Each frame
					// adds a polyline from mCurAniLatngIdx up to the fraction of points reached so
					// far.
					Animation a = new Animation() {
						@Override
						protected void applyTransformation(float interpolatedTime, Transformation t)
						{
							if (mRouteData == null)
								return;
							// The start marker is added once, on the first frame, at the route's
							// first point.
							if (mCurAniLatngIdx == 0 && mRouteLine.start == null)
							{
								MarkerOptions startOptions = new MarkerOptions();
								startOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star));
								startOptions.anchor(0.5f,0.5f);
								mRouteLine.start = mAMap.addMarker(startOptions);
								mRouteLine.start.setPosition(mRouteData.locations.get(0).latLng);
							}
							List<LatLng> pl = new ArrayList<>();
							// For example, with 500 points and interpolatedTime 0.3, dataId is 150
							// and points from the saved index up to 149 are added.
							int dataId = (int)(mRouteData.locations.size() * interpolatedTime);
							if (dataId > mRouteData.locations.size())
								dataId = mRouteData.locations.size();
							for (int i = mCurAniLatngIdx; i < dataId; i++)
								pl.add(mRouteData.locations.get(i).latLng);
							// The next segment starts at the last point just drawn (149 in the
							// example), so consecutive segments join. An early frame with dataId 0
							// is clamped to index 0.
							mCurAniLatngIdx = dataId - 1;
							mCurAniLatngIdx = mCurAniLatngIdx < 0 ? 0 : mCurAniLatngIdx;
							PolylineOptions lineOptions = new PolylineOptions().addAll(pl).width(10).useGradient(true).zIndex(1000).color(Color.argb(255,0,170,255));
							// Every frame's segment is kept in mRouteLine.line so that HideRoute
							// and OnGetRouteSigninInfo can remove the whole drawn path.
							mRouteLine.line.add(mAMap.addPolyline(lineOptions));
							// The end marker waits for the final frame, where Animation reports
							// exactly 1.0, and is added once at the last point.
							if (interpolatedTime == 1.0f && mRouteLine.end == null)
							{
								MarkerOptions endOptions = new MarkerOptions();
								endOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_end));
								endOptions.anchor(0.5f,0.5f);
								mRouteLine.end = mAMap.addMarker(endOptions);
								mRouteLine.end.setPosition(mRouteData.locations.get(mRouteData.locations.size() - 1).latLng);
							}
						}

						@Override
						public boolean willChangeBounds() {
							return true;
						}
					};
					a.setDuration(1000);
					mView.startAnimation(a);
				}
			}
		});
	}
	
	private MapView mViewMap;
	private ImageView mViewLocation;
	private ImageView mViewBack;
	private ImageView mViewMore;
	private ScrollView mViewInfo;
	private TextView mViewInfoTitle;
	private TextView mViewInfoLen;
	private TextView mViewInfoDistance;
	private RelativeLayout mViewInfoSigninUser;
	private TextView mViewInfoSigninTimes;
	private TextView mViewInfoDesc;
	private TextView mViewInfoDescAll;
	private IxtetecCircleImageView mViewInfoCreateIcon;
	private TextView mViewInfoCreateName;
	private TextView mViewInfoCreateTime;
	private RelativeLayout mViewInfoImagesRoot;
	private LinearLayout mViewInfoImages;
	private TextView mViewInfoAltitudeUp;
	private TextView mViewInfoAltitudeDown;
	private IxtetecLineChart mViewInfoAltitudeChart;
	private TextView mViewInfoChartNoData;
	private TextView mViewInfoDirectorTitle;
	private IxtetecCircleImageView mViewInfoDirectorIcon;
	private TextView mViewInfoDirectorName;
	private TextView mViewInfoDirectorLastMonSignin;
	private TextView mViewInfoDirectorDur;
	private TextView mViewInfoDirectorDur1;
	private TextView mViewInfoDirectorDur2;
	private TextView mViewInfoDirectorMore;
	private LinearLayout mViewInfoRankingRoot;
	private TextView mViewInfoRankingTimesBtn;
	private TextView mViewInfoRankingUseTimeBtn;
	private LinearLayout mViewInfoRankingList;
	private RelativeLayout mViewInfoRankingAllRoot;
	private TextView mViewInfoRankingAll;
	private RelativeLayout mViewHead;
	private ImageView mViewHeadBack;
	private ImageView mViewHeadMore;
	private RelativeLayout mViewInfoBottom;
	private TextView mViewRun;

	/**
	 * Null until InitMap runs; code that may run earlier checks it.
	 */
	private AMap mAMap = null;
	/**
	 * Last location fix; null until the first fix arrives, and OnMore and OnHeadMore do nothing
	 * until then.
	 */
	private LatLng mMyLatLng = null;
	private LatLng mLastLatlng = null;
	/**
	 * Bounds of the selected route's points, built in InitInfo and used by the camera fits in
	 * ShowRoute and ShowSmallMap.
	 */
	private LatLngBounds mLatLngBounds = null;
	//		一直绘制的路线
	private Map<Long, Polyline> mDrawedRoute = new HashMap<>();
	/**
	 * Route ids from the latest nearby reply, in reply order; DrawMapLine walks this list.
	 */
	private ArrayList<Long> mCurNearbyRoute = new ArrayList<>();
	/**
	 * Distance marker per route id; OnGetRouteDataNearby keeps only the ids still nearby.
	 */
	private Map<Long, Marker> mCurMarker = new HashMap<>();
	/**
	 * True while browsing and false while a route is selected; it controls camera following and
	 * when mConter is created.
	 */
	private boolean mRefreshRouteNearby = true;
	private Marker mConter = null;
	/**
	 * Selected route. While it is non-null SelRoute ignores new picks, until HideRoute or
	 * OnSelRoute clears it.
	 */
	private RunRouteData mRouteData = null;
	private RunRouteSigninData mRouteSigninData = null;
	/**
	 * Start and end markers plus animation segments of the selected route, separate from the faint
	 * nearby polylines.
	 */
	private RouteLineData mRouteLine = new RouteLineData();
	/**
	 * Index of the route point where the next animation segment starts; reset to 0 before each new
	 * draw.
	 */
	private int mCurAniLatngIdx = 0;
	private boolean mPlayAni = false;
	private int mCurSel = RunRouteSigninData.SEL_TIMES;
	/**
	 * Holds a reference to one of mRouteSigninData's ranking lists (by times or by use time),
	 * assigned in SelRanking, not a copy.
	 */
	private ArrayList<RunRouteSigninData.Ranking> mRankings = new ArrayList<>();
	/**
	 * 0 means browsing with the panel off screen, 1 means route preview with 150dp of the panel
	 * showing, 2 means small map with the panel top at 250dp, and 3 means the panel top at 70dp
	 * under a visible header.
	 */
	private int mScrollState = 0;
	private int mType = 1;
	private boolean mIsPlayingAni = false;
	private int mCityCode = 0;
	/**
	 * Set through SportFinishRecordUtils delegates; UpdateSportRet acts only while this is true.
	 */
	private boolean mIsUploading = false;

	/**
	 * Holds the map objects for the selected route so they can be removed together without
	 * touching the nearby polylines.
	 */
	private class RouteLineData
	{
		ArrayList<Polyline> line = new ArrayList<>();
		Marker start = null;
		Marker end = null;
	}

	/**
	 * Reuses the existing row views, adds rows when mRankings is longer, and trims extra rows from
	 * the end. Every entry in mRankings gets a row, and rank numbers are 1-based.
	 */
	private void RefreRanking()
	{
		int count = mViewInfoRankingList.getChildCount();
		int i = 0;
		for (RunRouteSigninData.Ranking d : mRankings)
		{
			UIRouteRankingItem view = null;
			// Every child of the ranking list is cast to UIRouteRankingItem, so no other view type
			// may be added to it.
			if (count > i)
				view = (UIRouteRankingItem) mViewInfoRankingList.getChildAt(i);
			if (view == null)
			{
				view = new UIRouteRankingItem(mContext, this);
				mViewInfoRankingList.addView(view);
			}
			i++;
			// i has already been incremented, so the row whose rank equals the list size is
			// flagged as the last item.
			view.setLastItem(i == mRankings.size());
			view.Refresh(d, mCurSel, i);
		}
		// Leftover rows are removed at index i again and again because later children shift down.
		// For example, with 5 existing rows and 2 rankings, index 2 is removed three times.
		int j = i;
		while (count > j)
		{
			j++;
			mViewInfoRankingList.removeViewAt(i);
		}
	}

	// 信息刷新
	private void InitInfo()
	{
		// Needs both the route and its sign-in data; OnGetRouteSigninInfo sets the sign-in data
		// just before calling this.
		if (mRouteData == null || mRouteSigninData == null)
			return;
		mViewInfoTitle.setText(mRouteData.title);
		// Route length is stored in metres and shown in km, for example 5230 becomes 5.23.
		mViewInfoLen.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_info_len), mRouteData.length / 1000.0f));
		if (mMyLatLng != null)
		{
			// Straight-line distance from the user to the route start. Under 1000 m it goes to the
			// metre string as an int (850.7 becomes 850); otherwise it goes to the km string
			// divided by 1000 (2350 becomes 2.35). With no fix yet, 0 metres is shown.
			float dis = AMapUtils.calculateLineDistance(mMyLatLng, mRouteData.startLatlng);
			if (dis < 1000)
				mViewInfoDistance.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_info_dis1), (int)dis));
			else
				mViewInfoDistance.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_info_dis2), dis / 1000));
		}
		else
			mViewInfoDistance.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_info_dis1), 0));
		if (mRouteSigninData.signinOrderByTime.isEmpty())
			mViewInfoSigninUser.setVisibility(View.INVISIBLE);
		else
			mViewInfoSigninUser.setVisibility(View.VISIBLE);
		mViewInfoSigninUser.removeAllViews();
		// With up to 8 sign-ins every avatar is shown. With more, the first 7 are shown and then a
		// "more" icon, and the loop stops. For example, 10 sign-ins give 7 avatars plus the icon.
		for (int i = 0; i < mRouteSigninData.signinOrderByTime.size(); i++)
		{
			if (i < 7 || mRouteSigninData.signinOrderByTime.size() <= 8)
			{
				RunRouteSigninData.Signin u = mRouteSigninData.signinOrderByTime.get(i);
				IxtetecCircleImageView view = new IxtetecCircleImageView(mContext);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(40), DisplayUtils.dip2px(40));
				p.addRule(RelativeLayout.CENTER_VERTICAL);
				// Each avatar uses its index as its view id, and every avatar after the first is
				// placed by ALIGN_START on the previous id with a 30dp start margin, which lays
				// the 40dp circles in a row.
				if (i > 0)
				{
					p.setMarginStart(DisplayUtils.dip2px(30));
					p.addRule(RelativeLayout.ALIGN_START, i - 1);
				}
				view.setLayoutParams(p);
				view.setId(i);
				view.setBorderWidth(5);
				view.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_bg_gray_light));
				if (!u.userImg.isEmpty())
					VolleyHttp.loadImageNoClip(view, u.userImg);
				else
					view.setImageResource(R.drawable.icon_avatar_img);
				// Adding at index 0 puts later avatars earlier in the child list, so
				// RelativeLayout draws them underneath the earlier ones.
				mViewInfoSigninUser.addView(view, 0);
			}
			else
			{
				IxtetecCircleImageView view = new IxtetecCircleImageView(mContext);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(40), DisplayUtils.dip2px(40));
				p.addRule(RelativeLayout.CENTER_VERTICAL);
				if (i > 0)
				{
					p.setMarginStart(DisplayUtils.dip2px(30));
					p.addRule(RelativeLayout.ALIGN_START, i - 1);
				}
				view.setLayoutParams(p);
				view.setId(i);
				view.setBorderWidth(5);
				view.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_gray));
				view.setImageResource(R.drawable.share_more);
				// The "more" icon takes the next id in the same chain; the break keeps any further
				// users from being drawn.
				mViewInfoSigninUser.addView(view, 0);
				break;
			}
		}
		if (mRouteData.signIn > 0)
			mViewInfoSigninTimes.setText(String.format(Locale.getDefault(), "%d %s", mRouteData.signIn, mContext.getResources().getString(R.string.ixtetec_route_info_times)));
		else
			mViewInfoSigninTimes.setText(mContext.getResources().getString(R.string.ixtetec_route_info_times_not));
		String desc = "　　" + mRouteData.desc.replaceAll("[\n\n]+", "\n　　");
		mViewInfoDesc.setText(desc);
		// The "all" toggle is shown only when the description's last visible line is ellipsized,
		// which depends on the line limit given to the description view in the layout.
		if (mViewInfoDesc.getLayout().getEllipsisCount(mViewInfoDesc.getLineCount() - 1)  > 0)
			mViewInfoDescAll.setVisibility(View.VISIBLE);
		else
			mViewInfoDescAll.setVisibility(View.GONE);

		if (!mRouteData.userImg.isEmpty())
			VolleyHttp.loadImageNoClip(mViewInfoCreateIcon, mRouteData.userImg);
		else
			mViewInfoCreateIcon.setImageResource(R.drawable.icon_avatar_img);

		String timeStr = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_route_info_createtime), mRouteData.createDate);
		// The creator name's width is capped so the name and the creation time fit on one row. For
		// example, a 1080 px screen, 100dp = 300 px and a 200 px time give a 580 px cap, so a 700
		// px name is cut to 580.
		float nameLen = mViewInfoCreateName.getPaint().measureText(mRouteData.userName);
		float timeLen = mViewInfoCreateTime.getPaint().measureText(timeStr);
		int maxNameLen = (int) (DisplayUtils.screenWidth - DisplayUtils.dip2px(100) - timeLen);
		mViewInfoCreateName.getLayoutParams().width = nameLen > maxNameLen ? maxNameLen : (int)nameLen;
		mViewInfoCreateName.setText(mRouteData.userName);
		mViewInfoCreateTime.setText(timeStr);
		//		图片
		if (!mRouteData.images.isEmpty())
		{
			mViewInfoImagesRoot.setVisibility(View.VISIBLE);
			mViewInfoImages.removeAllViews();
			// The image list is copied once and shared by every thumbnail's click handler, which
			// opens FragmentBigPic with the tapped url and the whole list. Empty urls are skipped.
			final ArrayList<String> images = new ArrayList<>(mRouteData.images);
			for (final String url : images)
			{
				if (url.equals(""))
					continue;
				IxtetecImageView view = new IxtetecImageView(mContext);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(100), RelativeLayout.LayoutParams.MATCH_PARENT);
				p.leftMargin = DisplayUtils.dip2px(5);
				p.rightMargin = DisplayUtils.dip2px(5);
				p.bottomMargin = DisplayUtils.dip2px(10);
				view.setLayoutParams(p);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				OSS ossClient = AliyunOss.getInstance().getOssClient();
				// Values that are not network URLs are treated as OSS object keys and resolved to
				// a thumbnail URL sized for the 100dp cell.
				VolleyHttp.loadImage(view, StringUtil.isNetUrl(url) ? url : AliyunOss.getInstance().getOssUrl(ossClient, url, AliyunOss.getBreviaryStr(DisplayUtils.dip2px(100))));
				view.setOnClickListener(new IxtetecOnMultiClickListener()
				{
					@Override
					public void onMultiClick(View view)
					{
						FragmentBigPic frag = new FragmentBigPic();
						Bundle arg = new Bundle();
						arg.putString("url", url);
						arg.putStringArrayList("images", images);
						frag.setArguments(arg);
						AddFragment(R.id.actmain_fragments, frag);
					}
				});
				mViewInfoImages.addView(view);
			}
		}
		else
			mViewInfoImagesRoot.setVisibility(View.GONE);
		// The bounds include every route point; ShowRoute and ShowSmallMap fit the camera to them.
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		double max = 0, min = 100000000;
		for (RunRouteData.LocationData d : mRouteData.locations)
		{
			if(max < d.latLng.latitude)
				max = d.latLng.latitude;
			if(min > d.latLng.latitude)
				min = d.latLng.latitude;
			b.include(d.latLng);
		}

		mLatLngBounds = b.build();

		// Sets up the chart axes and posts the data fill, so the chart has a size when the data
		// arrives.
		GenerateAltitudeLineData();

		mViewInfoDirectorTitle.setText(String.format(Locale.getDefault(), "%s%s", mRouteData.title, mContext.getResources().getString(R.string.ixtetec_route_director)));
		// With no director, the director section shows a placeholder icon and text, and its
		// duration and "more" views are hidden.
		if (mRouteSigninData.director == null)
		{
			mViewInfoDirectorIcon.setImageResource(R.drawable.icon_student_gray);
			mViewInfoDirectorIcon.setBorderWidth(7);
			mViewInfoDirectorIcon.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_route_director_icon));
			mViewInfoDirectorName.setText(R.string.ixtetec_route_director_none);
			mViewInfoDirectorLastMonSignin.setText(String.format(Locale.getDefault(), "%s%s", mRouteData.title, mContext.getResources().getString(R.string.ixtetec_route_director_none_desc)));
			mViewInfoDirectorDur.setVisibility(View.INVISIBLE);
			mViewInfoDirectorDur1.setVisibility(View.INVISIBLE);
			mViewInfoDirectorDur2.setVisibility(View.INVISIBLE);
			mViewInfoDirectorMore.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (!mRouteSigninData.director.userImg.isEmpty())
				VolleyHttp.loadImageNoClip(mViewInfoDirectorIcon, mRouteSigninData.director.userImg);
			else
				mViewInfoDirectorIcon.setImageResource(R.drawable.icon_avatar_img);
			mViewInfoDirectorIcon.setBorderWidth(7);
			mViewInfoDirectorIcon.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_route_director_icon));
			mViewInfoDirectorName.setText(mRouteSigninData.director.userName);
			mViewInfoDirectorLastMonSignin.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_director_last_signin), mRouteSigninData.director.lastMonSignIn));
			mViewInfoDirectorDur.setVisibility(View.VISIBLE);
			mViewInfoDirectorDur1.setVisibility(View.VISIBLE);
			mViewInfoDirectorDur2.setVisibility(View.VISIBLE);
			mViewInfoDirectorMore.setVisibility(View.VISIBLE);

			// Days since the director took the role plus one, so a director who started today
			// shows 1.
			int d = DateUtils.GetDifDay(mRouteSigninData.director.beginTime, DateUtils.GetCurServerDate());
			mViewInfoDirectorDur.setText(String.valueOf(d + 1));
		}

		// The ranking section is hidden only when both lists are empty. The times tab is chosen
		// when it has entries; otherwise use time is chosen and the times button is hidden.
		if (mRouteSigninData.signinOrderByTimes.isEmpty() && mRouteSigninData.signinOrderByUseTime.isEmpty())
		{
			mViewInfoRankingRoot.setVisibility(View.GONE);
		}
		else
		{
			mViewInfoRankingRoot.setVisibility(View.VISIBLE);
			if (mRouteSigninData.signinOrderByUseTime.isEmpty())
				mViewInfoRankingUseTimeBtn.setVisibility(View.GONE);
			else
				mViewInfoRankingUseTimeBtn.setVisibility(View.VISIBLE);
			if (mRouteSigninData.signinOrderByTimes.isEmpty())
			{
				mViewInfoRankingTimesBtn.setVisibility(View.GONE);
				SelRanking(RunRouteSigninData.SEL_USETIME);
			}
			else
			{
				mViewInfoRankingTimesBtn.setVisibility(View.VISIBLE);
				SelRanking(RunRouteSigninData.SEL_TIMES);
			}
		}
	}

	/**
	 * Adapter over mRankings that shows at most 5 rows, with rank position + 1.
	 */
	private BaseAdapter mAdapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return mRankings.size() <= 5 ? mRankings.size() : 5;
		}

		@Override
		public Object getItem(int position)
		{
			return mRankings.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup)
		{
			// A new row is built when the recycled view is null, has no tag or carries the "Item"
			// tag; otherwise the given view is cast and reused.
			if (view == null || view.getTag() == null || view.getTag().equals("Item"))
			{
				view = new UIRouteRankingItem(mContext, FragmentRoute.this);
				view.setTag("Item");
			}
			UIRouteRankingItem item = (UIRouteRankingItem)view;
			item.setLastItem(position == getCount() - 1);
			item.Refresh((RunRouteSigninData.Ranking)getItem(position), mCurSel, position + 1);
			return view;
		}
	};

	/**
	 * Reads the action but never consumes the event, because it always returns false.
	 */
	private MainActivity.TouchListener mTouchListener = new MainActivity.TouchListener()
	{
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			event.getAction();
			return false;
		}
	};

	/**
	 * Switches the active ranking list. The active tab's button is disabled so it cannot be
	 * pressed again. Any other sel value keeps the current list but still refreshes it.
	 */
	private void SelRanking(int sel)
	{
		if (sel == RunRouteSigninData.SEL_TIMES)
		{
			mCurSel = RunRouteSigninData.SEL_TIMES;
			mViewInfoRankingTimesBtn.setEnabled(false);
			mViewInfoRankingUseTimeBtn.setEnabled(true);
			mRankings = mRouteSigninData.signinOrderByTimes;
		}
		else if (sel == RunRouteSigninData.SEL_USETIME)
		{
			mCurSel = RunRouteSigninData.SEL_USETIME;
			mViewInfoRankingTimesBtn.setEnabled(true);
			mViewInfoRankingUseTimeBtn.setEnabled(false);
			mRankings = mRouteSigninData.signinOrderByUseTime;
		}
		// The "all" link appears only when the list has more than the 5 entries shown inline.
		if (mRankings.size() <= 5)
			mViewInfoRankingAllRoot.setVisibility(View.GONE);
		else
			mViewInfoRankingAllRoot.setVisibility(View.VISIBLE);

		RefreRanking();
	}

	/**
	 * Makes sure each nearby route with loaded data has one distance marker and one faint
	 * polyline. Ids whose data is not loaded yet are skipped and picked up again when
	 * OnGetRouteData calls this.
	 */
	private void DrawMapLine()
	{
		if (mAMap == null)
			return;
		// With no camera position the zoom counts as 0, so new polylines start hidden until the
		// camera listener shows them at zoom 12 or more.
		float zoom = 0;
		if (mAMap.getCameraPosition() != null)
			zoom = mAMap.getCameraPosition().zoom;
		for (Long id : mCurNearbyRoute)
		{
			RunRouteData d = LogicMgr.Get(LogicSport.class).GetRouteData(id);
			if (d == null)
				continue;

			if (!mCurMarker.containsKey(id))
			{
				View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_marker, null);
				TextView textViewDistance = view.findViewById(R.id.route_dis);
				// The marker bitmap is rendered from an inflated layout showing the length in km
				// with two decimals; the bottom-centre anchor puts its tip on the route start.
				textViewDistance.setText(String.format(Locale.getDefault(), "%.2f%s", d.length / 1000.0f, mContext.getResources().getString(R.string.ixtetec_dir_unit_km)));
				MarkerOptions options = new MarkerOptions();
				options.icon(BitmapDescriptorFactory.fromView(view));
				options.anchor(0.5f,1.f);
				Marker marker = mAMap.addMarker(options);
				marker.setPosition(d.startLatlng);
				marker.setVisible(true);
				marker.setDraggable(false);
				marker.setObject(d);
				// For example, a start at longitude 116.3 gets z 243.7 and one at 116.4 gets
				// 243.6, so where markers overlap the more western one is drawn on top.
				marker.setZIndex((float)(360 - d.startLatlng.longitude));    //	为了在重叠后marker显示合适，按经纬度来区分上下
				mCurMarker.put(id, marker);
			}

			if (!mDrawedRoute.containsKey(id))
			{
				List<LatLng> pl = new ArrayList<>();
				for (RunRouteData.LocationData ld : d.locations)
					pl.add(ld.latLng);
				// Nearby routes are drawn at alpha 100 and width 8, fainter and thinner than the
				// animated selected route at alpha 255 and width 10.
				PolylineOptions options = new PolylineOptions().addAll(pl).width(8).useGradient(true).zIndex(1000).color(Color.argb(100, 0, 170, 255));
				Polyline polyline = mAMap.addPolyline(options);
				if (zoom < 12)
					polyline.setVisible(false);
				mDrawedRoute.put(id, polyline);
			}
		}
	}

	/**
	 * Ignores null routes and routes with no points, because InitInfo and the animation index
	 * locations directly.
	 */
	private void SelRoute(RunRouteData data)
	{
		if (data == null || data.locations.isEmpty())
			return;
		// While a route is selected, further marker taps are ignored; OnSelRoute clears mRouteData
		// first to override this.
		if (mRouteData != null)
			return;
		mRouteData = data;

		// The sign-in reply reaches OnGetRouteSignin, which builds the panel for mRouteData.
		LogicMgr.Get(LogicSport.class).SendGetRouteSignInInfo(mRouteData.id);
	}

	/**
	 * Receives LogicSport results; it is registered in init and removed in onDestroyView.
	 */
	private LogicSport.Listener mSportListener = new LogicSport.Listener()
	{
		@Override
		public void OnSelRoute(RunRouteData d)
		{
			// A selection coming from elsewhere replaces the current route, because SelRoute
			// otherwise ignores new picks.
			mRouteData = null;
			SelRoute(d);
		}

		@Override
		public void OnGetRouteData(int ret, String error)
		{
			// A route's details have loaded, so any nearby id still missing a marker or line can
			// now be drawn. Error text is shown only when it is not empty.
			if (ret == 0)
			{
				DrawMapLine();
			}
			else if (error != null && !error.equals(""))
				Tips.show(mContext, error);
		}

		@Override
		public void OnGetRouteDataNearby(int ret, String error, ArrayList<Long> ids)
		{
			if (ret == 0)
			{
				// Markers for ids still in the reply are kept and all others are removed from the
				// map. For example, current {1,2,3} and reply {2,3,4} keep 2 and 3, drop 1, and
				// give 4 a marker once its data is loaded.
				Map<Long, Marker> markers = new HashMap<>();
				for (Long id : ids)
				{
					if (mCurMarker.containsKey(id))
						markers.put(id, mCurMarker.remove(id));
				}
				for (Marker marker : mCurMarker.values())
				{
					marker.remove();
					marker.destroy();
				}
				mCurMarker = markers;
				mCurNearbyRoute.clear();
				mCurNearbyRoute.addAll(ids);
				DrawMapLine();

				// Asks for the details of every nearby id; each one that arrives triggers
				// OnGetRouteData and another DrawMapLine.
				LogicMgr.Get(LogicSport.class).RequestRouteDatas(ids);
			}
			else if (error != null && !error.equals(""))
				Tips.show(mContext, error);
		}

		@Override
		public void OnGetRouteSignin(int ret, String error, RunRouteSigninData data)
		{
			if (ret == 0)
			{
				OnGetRouteSigninInfo(data);
			}
			else if (error != null && !error.equals(""))
				Tips.show(mContext, error);
		}

		@Override
		public void UpdateSportRet(final int ret, final String error, final long dataId, final long mainId)
		{
			// Upload results are ignored unless an upload flow here set mIsUploading.
			if (!mIsUploading)
				return;

			mIsUploading = false;

			Loading.close();
			// The loading dialog and the stored sport data are cleared whatever the result.
			GaodeMap.GetInstance().ClearSportData();

			// Success needs return code 0 and both ids not -1; the pending finish record stored
			// under the MD5 of "SportFinish" is then deleted.
			if(ret == 0 && mainId != -1 && dataId != -1)
			{
				//上传结束，清除本地数据
				FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportFinish"));

				SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(dataId);
				// Interact, train and action-count or action-time sessions open the action record
				// page; every other type opens the outdoor run record.
				if(brief != null && (brief.type == SportDataBrief.TypeInteract
						|| brief.type == SportDataBrief.TypeTrain || brief.type == SportDataBrief.TypeActionNum
						|| brief.type == SportDataBrief.TypeActionTime))
				{
					FragmentActionRecord2 f = new FragmentActionRecord2();
					Bundle b = new Bundle();
					b.putLong("dataId", brief.id);
					b.putBoolean("clear", true);
					f.setArguments(b);
					AddFragment(R.id.actmain_fragments, f);
				}
				else
				{
					FragmentRunoutdoorRecord2 f = FragmentRunoutdoorRecord2.getInstance(dataId, mainId, true, false, false);
					AddFragment(R.id.actmain_fragments, f);
				}
			}
			else if(ret == 15004)
			{
				// Return code 15004 retries with the flag true, and any other failure retries with
				// false; each delegate writes back whether an upload is running.
				SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
					@Override
					public void callback(boolean isUploading) {
						mIsUploading = isUploading;
					}
				}, true);
			}
			else
			{
				SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
					@Override
					public void callback(boolean isUploading) {
						mIsUploading = isUploading;
					}
				}, false);
			}
		}
	};
	
	/**
	 * Jumps to zoom 14 first and then animates to the user's last fix.
	 */
	private IxtetecOnMultiClickListener OnLocation = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			if (mAMap != null)
			{
				mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
				mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mMyLatLng));
			}
		}
	};
	
	private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// State 0 leaves the fragment, state 1 closes the route and state 2 returns to the
			// preview; state 3 does nothing here.
			if (mScrollState == 0)
				goBack(false);
			else if (mScrollState == 1)
				HideRoute();
			else if (mScrollState == 2)
				ShowRoute();
		}
	};

	private IxtetecOnMultiClickListener OnMore = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// Needs a location fix and passes it to FragmentRouteMore as latitude and longitude.
			if (mMyLatLng == null)
				return;
			FragmentRouteMore frag = new FragmentRouteMore();
			Bundle arg = new Bundle();
			arg.putDouble("latitude", mMyLatLng.latitude);
			arg.putDouble("longitude", mMyLatLng.longitude);
			frag.setArguments(arg);
			AddFragment(R.id.actmain_fragments, frag);
		}
	};
	
	private IxtetecOnMultiClickListener OnInfoDescAll = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// If the last line is ellipsized, the description is expanded by raising its max
			// height to the display height, which replaces the line limit. Otherwise it collapses
			// back to 4 lines. The label switches each time.
			if(mViewInfoDesc.getLayout().getEllipsisCount(mViewInfoDesc.getLineCount() - 1) > 0)
			{
				mViewInfoDesc.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
				((TextView)view).setText(R.string.ixtetec_route_info_desc_all1);
			}
			else
			{
				((TextView)view).setText(R.string.ixtetec_route_info_desc_all);
				mViewInfoDesc.setMaxLines(4);
			}
		}
	};

	private IxtetecOnMultiClickListener OnInfoDirectorMore = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// Opens the director page for the selected route's id and needs a selected route.
			if (mRouteData == null)
				return;
			FragmentRouteDirector frag = new FragmentRouteDirector();
			Bundle arg = new Bundle();
			arg.putLong("routeId", mRouteData.id);
			frag.setArguments(arg);
			AddFragment(R.id.actmain_fragments, frag);
		}
	};

	private IxtetecOnMultiClickListener OnInfoRankingTimesBtn = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			SelRanking(RunRouteSigninData.SEL_TIMES);
		}
	};

	private IxtetecOnMultiClickListener OnInfoRankingUseTimeBtn = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			SelRanking(RunRouteSigninData.SEL_USETIME);
		}
	};

	private IxtetecOnMultiClickListener OnInfoRankingAll = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			FragmentRouteRanking f = new FragmentRouteRanking();
			Bundle b = new Bundle();
			// The ranking page gets the active tab (times or use time) as its type.
			b.putInt("type", mCurSel);
			f.setArguments(b);
			AddFragment(R.id.actmain_fragments, f);
		}
	};

	private IxtetecOnMultiClickListener OnHeadBack = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// The header's back button covers all four states, including going from state 3 back
			// down to the small map.
			if (mScrollState == 0)
				goBack(false);
			else if (mScrollState == 1)
				HideRoute();
			else if (mScrollState == 2)
				ShowRoute();
			else if (mScrollState == 3)
				ShowSmallMap();
		}
	};

	private IxtetecOnMultiClickListener OnSigninUser = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// Opens the sign-in list only after sign-in data has arrived; no arguments are passed.
			if (mRouteSigninData == null)
				return;
			FragmentRouteSignin frag = new FragmentRouteSignin();
			AddFragment(R.id.actmain_fragments, frag);
		}
	};

	private IxtetecOnMultiClickListener OnHeadMore = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			if (mMyLatLng == null)
				return;
			FragmentRouteMore frag = new FragmentRouteMore();
			Bundle arg = new Bundle();
			arg.putDouble("latitude", mMyLatLng.latitude);
			arg.putDouble("longitude", mMyLatLng.longitude);
			frag.setArguments(arg);
			AddFragment(R.id.actmain_fragments, frag);
		}
	};

	private IxtetecOnMultiClickListener OnRun = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View view)
		{
			// CheckFinishSport returns true when it takes over, and the delegate then continues.
			// If an upload started, the flow waits for UpdateSportRet; otherwise it asks for
			// permission and opens the run. The delegate path passes type 1, while the direct path
			// below passes mType.
			if(SportFinishRecordUtils.CheckFinishSport(mContext, new SportFinishRecordUtils.Delegate(){
				@Override
				public void callback(boolean isUploading)
				{
					mIsUploading = isUploading;
					if(mIsUploading)
						return;

					if (mRouteData == null)
						return;
					// The run page opens only if the activity-recognition permission is granted;
					// otherwise a dialog explains that permission is needed.
					PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(getActivity()),isArg -> {
						if (!isArg[0])
						{
							DialogTips.ShowDialog(getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
							return;
						}
						FragmentRunOutdoor frag = new FragmentRunOutdoor();
						Bundle arg = new Bundle();
						arg.putInt("type", 1);
						arg.putLong("routeId", mRouteData.id);
						frag.setArguments(arg);
						AddFragmentWithoutAni(R.id.actmain_fragments, frag, true);
					});
				}
			}))
				return;
			if (mRouteData == null)
				return;
			PermissionUtils.requestActivityRecognitionPermission(Objects.requireNonNull(getActivity()),isArg -> {
				if (!isArg[0])
				{
					DialogTips.ShowDialog(getActivity(), "获取\"健身运动\"权限失败", "权限获取失败，无法进行下一步，请到系统设置中开启\"健身运动\"权限", -1, null);
					return;
				}
				FragmentRunOutdoor frag = new FragmentRunOutdoor();
				Bundle arg = new Bundle();
				arg.putInt("type", mType);
				arg.putLong("routeId", mRouteData.id);
				frag.setArguments(arg);
				AddFragmentWithoutAni(R.id.actmain_fragments, frag, true);
			});
		}
	};


	/**
	 * Written back to the status bar in onDestroyView.
	 */
	private int mBarColor;
	/**
	 * Switches from browsing to one route. It stops camera following, hides the centre and nearby
	 * markers, removes any earlier selected-route drawing and arms the path animation. InitInfo
	 * must run before ShowRoute because it rebuilds mLatLngBounds, which ShowRoute's camera fit
	 * uses.
	 */
	private void OnGetRouteSigninInfo(RunRouteSigninData d)
	{
		mRefreshRouteNearby = false;
		mConter.setVisible(false);
		for (Marker marker : mCurMarker.values())
			marker.setVisible(false);	//	隐藏marker
		if (mRouteLine.start != null)
		{
			mRouteLine.start.remove();
			mRouteLine.start.destroy();
			mRouteLine.start = null;
		}
		if (mRouteLine.end != null)
		{
			mRouteLine.end.remove();
			mRouteLine.end.destroy();
			mRouteLine.end = null;
		}
		for (Polyline p : mRouteLine.line)
			p.remove();

		// Stored before InitInfo, which returns early while this is null.
		mRouteSigninData = d;

		mRouteLine.start = null;
		mRouteLine.end = null;
		mRouteLine.line.clear();

		// The path is redrawn from the first point when the camera-finish callback sees mPlayAni.
		mCurAniLatngIdx = 0;
		mPlayAni = true;
		mLatLngBounds = null;

		InitInfo();

		ShowRoute();
	}

//	缩放显示信息
	private void ZoomInfo(boolean full)
	{
		// Animates the panel width over 100 ms from its current value to the screen width minus
		// 20dp (full true) or the full screen width. For example, 1020 to 1080 gives 1050 at the
		// halfway point; the final frame sets the exact target to avoid rounding.
		final int width = ((RelativeLayout.LayoutParams)mViewInfo.getLayoutParams()).width;
		final int genW = full ? DisplayUtils.screenWidth - DisplayUtils.dip2px(20) : DisplayUtils.screenWidth;
		final int dw = genW - width;
		final int targetW = genW;
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewInfo.getLayoutParams();
				if (interpolatedTime == 1)
					lp.width = targetW;
				else
					lp.width = (int) (width + dw * interpolatedTime);
				mViewInfo.setLayoutParams(lp);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setDuration(100);
		mViewInfo.startAnimation(a);
	}

	private void ShowRoute()
	{
		// State 1 is the route preview, where the top 150dp of the panel peeks up from the bottom.
		mScrollState = 1;
		mViewInfo.fullScroll(ScrollView.FOCUS_UP);
		mViewInfoBottom.setVisibility(View.INVISIBLE);
		if (mAMap != null)
		{
			// Fits the route with 30dp padding on three sides and 180dp at the bottom so it stays
			// above the peeking panel; gestures stay enabled.
			mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(mLatLngBounds, DisplayUtils.dip2px(30), DisplayUtils.dip2px(30), DisplayUtils.dip2px(30), DisplayUtils.dip2px(180)));
			UiSettings uiSettings = mAMap.getUiSettings();
			uiSettings.setAllGesturesEnabled(true);
			uiSettings.setScrollGesturesEnabled(true);
			uiSettings.setScaleControlsEnabled(true);
		}
		// During a drag the panel is left where the finger put it, and only the header and
		// back-button animations run.
		if (!mIsTouching)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewInfo.getLayoutParams();
			int targetMargin = DisplayUtils.screenHeight - DisplayUtils.dip2px(150);
			// The translate moves the panel only on screen; onAnimationEnd commits the new margins
			// and clears the animation so it does not jump. For example, screenHeight 2000 and
			// 150dp = 450 give a target of 1550, so a panel at 2000 moves up 450.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, targetMargin - lp.topMargin);
			ta.setDuration(200);
			ta.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					mViewInfo.clearAnimation();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewInfo.getLayoutParams();
					// The height is reset to the screen minus 70dp, and the bottom margin of 150dp
					// minus the height (450 - 1790 = -1340) keeps that height while the top sits
					// at 1550.
					lp.height = DisplayUtils.screenHeight - DisplayUtils.dip2px(70);
					lp.topMargin = DisplayUtils.screenHeight - DisplayUtils.dip2px(150);
					lp.bottomMargin = DisplayUtils.dip2px(150) - lp.height;
					mViewInfo.setLayoutParams(lp);
					mViewInfo.requestLayout();
					ZoomInfo(true);
					mViewInfo.fullScroll(ScrollView.FOCUS_UP);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mViewInfo.startAnimation(ta);
		}
		// head
		Animation a = new Animation() {
			float start = mViewHead.getAlpha();
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				float origin = interpolatedTime;
				if (interpolatedTime > 1)
					interpolatedTime = 1;
				if (interpolatedTime < 0)
					interpolatedTime = 0;
				mViewHead.setAlpha(start * (1 - interpolatedTime));
				if (origin == 1)
					mViewHead.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setDuration(200);
		mView.startAnimation(a);
		// back
		if (mViewBack.getTag() == null || !mViewBack.getTag().equals("90"))
		{
			Animation a1 = new RotateAnimation(0 ,-90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			a1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewBack.clearAnimation();
					mViewBack.setImageResource(R.drawable.rt_heat_map_down);
					mViewBack.setTag("90");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			a1.setDuration(200);
			mViewBack.startAnimation(a1);
		}
	}

	private void HideRoute()
	{
		// Returns to browsing (state 0). Camera following and markers come back, the selected
		// route's drawing and data are cleared, the map zooms back to 14 and the panel slides off
		// the bottom.
		mViewInfo.fullScroll(ScrollView.FOCUS_UP);
		mViewInfoBottom.setVisibility(View.INVISIBLE);
		mRefreshRouteNearby = true;
		mScrollState = 0;
		mConter.setVisible(true);
		for (Marker marker : mCurMarker.values())
			marker.setVisible(true);	//	显示marker
		if (mRouteLine.start != null)
		{
			mRouteLine.start.remove();
			mRouteLine.start.destroy();
			mRouteLine.start = null;
		}
		if (mRouteLine.end != null)
		{
			mRouteLine.end.remove();
			mRouteLine.end.destroy();
			mRouteLine.end = null;
		}
		for (Polyline p : mRouteLine.line)
			p.remove();

		// Clearing both data fields lets the next marker tap go through SelRoute again.
		mRouteSigninData = null;

		mRouteLine.start = null;
		mRouteLine.end = null;
		mRouteLine.line.clear();

		mCurAniLatngIdx = 0;
		mRouteData = null;

		if (mAMap != null)
		{
			mAMap.animateCamera(CameraUpdateFactory.zoomTo(14));
			UiSettings uiSettings = mAMap.getUiSettings();
			uiSettings.setAllGesturesEnabled(true);
			uiSettings.setScrollGesturesEnabled(true);
			uiSettings.setScaleControlsEnabled(true);
		}
		if (!mIsTouching)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewInfo.getLayoutParams();
			// Slides the panel down to the screen height; the end handler sets topMargin to the
			// screen height and bottomMargin to minus the height, so the panel lies just off
			// screen.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, DisplayUtils.screenHeight - lp.topMargin);
			ta.setDuration(200);
			ta.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewInfo.clearAnimation();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewInfo.getLayoutParams();
					lp.topMargin = DisplayUtils.screenHeight;
					lp.bottomMargin = -lp.height;
					mViewInfo.setLayoutParams(lp);
					ZoomInfo(true);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mViewInfo.startAnimation(ta);
		}
		// head
		Animation a = new Animation() {
			float start = mViewHead.getAlpha();
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				float origin = interpolatedTime;
				if (interpolatedTime > 1)
					interpolatedTime = 1;
				if (interpolatedTime < 0)
					interpolatedTime = 0;
				mViewHead.setAlpha(start * (1 - interpolatedTime));
				if (origin == 1)
					mViewHead.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setDuration(200);
		mView.startAnimation(a);
		// back
		if (mViewBack.getTag() == null || !mViewBack.getTag().equals("0"))
		{
			Animation a1 = new RotateAnimation(0 ,90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			a1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewBack.clearAnimation();
					mViewBack.setImageResource(R.drawable.rt_heat_map_back);
					mViewBack.setTag("0");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			a1.setDuration(200);
			mViewBack.startAnimation(a1);
		}
	}

	/**
	 * State 2 puts the panel top at 250dp with the bottom bar shown. It fits the route into the
	 * band above the panel and locks map gestures so the small map stays still.
	 */
	private void ShowSmallMap()
	{
		mViewInfo.fullScroll(ScrollView.FOCUS_UP);
		mViewInfoBottom.setVisibility(View.VISIBLE);
		mScrollState = 2;
		if (mAMap != null)
		{
			// The bottom padding is the screen height minus 220dp. For example, 2000 - 660 = 1340,
			// so the route is fitted into the top 660 px less 30dp of padding.
			mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(mLatLngBounds,
					DisplayUtils.dip2px(30), DisplayUtils.dip2px(30),
					DisplayUtils.dip2px(30), DisplayUtils.screenHeight - DisplayUtils.dip2px(220)));
			UiSettings uiSettings = mAMap.getUiSettings();
			uiSettings.setAllGesturesEnabled(false);
			uiSettings.setScrollGesturesEnabled(false);
			uiSettings.setScaleControlsEnabled(false);
		}
		if (!mIsTouching)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewInfo.getLayoutParams();
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, DisplayUtils.dip2px(250) - lp.topMargin);
			ta.setDuration(200);
			ta.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewInfo.clearAnimation();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewInfo.getLayoutParams();
					lp.topMargin = DisplayUtils.dip2px(250);
					// The bottom margin is chosen so the panel keeps its height with its top at
					// 250dp. For example, 2000 - 750 - 1790 = -540.
					lp.bottomMargin = DisplayUtils.screenHeight - DisplayUtils.dip2px(250) - lp.height;
					mViewInfo.setLayoutParams(lp);
					// At this height the panel widens to the full screen width.
					ZoomInfo(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mViewInfo.startAnimation(ta);
		}
		// head
		Animation a = new Animation() {
			float start = mViewHead.getAlpha();
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				float origin = interpolatedTime;
				if (interpolatedTime > 1)
					interpolatedTime = 1;
				if (interpolatedTime < 0)
					interpolatedTime = 0;
				mViewHead.setAlpha(start * (1 - interpolatedTime));
				if (origin == 1)
					mViewHead.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setDuration(200);
		mView.startAnimation(a);
		// back
		if (mViewBack.getTag() == null || !mViewBack.getTag().equals("90"))
		{
			Animation a1 = new RotateAnimation(0 ,-90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			a1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewBack.clearAnimation();
					mViewBack.setImageResource(R.drawable.rt_heat_map_down);
					mViewBack.setTag("90");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			a1.setDuration(200);
			mViewBack.startAnimation(a1);
		}
	}

	/**
	 * State 3 raises the panel to 70dp from the top, full width and with no bottom margin. The
	 * header fades in and is made visible so its back and more buttons can be used.
	 */
	private void HideMap()
	{
		mScrollState = 3;
		mViewInfoBottom.setVisibility(View.VISIBLE);
		if (!mIsTouching)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewInfo.getLayoutParams();
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, DisplayUtils.dip2px(70) - lp.topMargin);
			ta.setDuration(200);
			ta.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewInfo.clearAnimation();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewInfo.getLayoutParams();
					lp.topMargin = DisplayUtils.dip2px(70);
					lp.bottomMargin = 0;
					mViewInfo.setLayoutParams(lp);
					ZoomInfo(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mViewInfo.startAnimation(ta);
		}
		// head
		Animation a = new Animation() {
			float start = mViewHead.getAlpha();
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime > 1)
					interpolatedTime = 1;
				if (interpolatedTime < 0)
					interpolatedTime = 0;
				// Fades from the current alpha up to 1. For example, a start of 0.4 gives 0.7 at
				// the halfway point.
				mViewHead.setAlpha(start + (1 - start) * interpolatedTime);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setDuration(200);
		mView.startAnimation(a);
		mViewHead.setVisibility(View.VISIBLE);
		// back
		if (mViewBack.getTag() == null || !mViewBack.getTag().equals("90"))
		{
			Animation a1 = new RotateAnimation(0 ,-90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			a1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewBack.clearAnimation();
					mViewBack.setImageResource(R.drawable.rt_heat_map_down);
					mViewBack.setTag("90");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			a1.setDuration(200);
			mViewBack.startAnimation(a1);
		}
	}

//	滑动
	private boolean mIsTouching = false;

	/**
	 * Moves the panel by changing its topMargin instead of scrolling it, but only while the
	 * ScrollView content is at its top or bottom; otherwise it returns false so the ScrollView
	 * scrolls normally. On release it snaps to one of the panel states.
	 */
	private View.OnTouchListener mScrollTouch = new View.OnTouchListener() {
		// -10000000 means "not set yet" for these drag fields.
		float startY = -10000000f;
		int startTop = -10000000;
		int lastY = -10000000;
		int dis = 0;

		// True when scrolled to the top, or when the visible bottom has reached past the content's
		// height.
		private boolean isCanPullDown() {
			return (mViewInfo.getScrollY() == 0) ||  		//	滚动到了顶部
					(mViewInfo.getChildAt(0).getHeight() < mViewInfo.getHeight() + mViewInfo.getScrollY());	// 已经滚动到底部了
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking with 0xFF removes the pointer index bits, so multi-touch events still
			// compare against DOWN, MOVE and UP.
			int action = event.getAction() & 0x000000FF;
			if (action == MotionEvent.ACTION_DOWN)
				mIsTouching = true;
			if (action == MotionEvent.ACTION_UP)
				mIsTouching = false;
			if (!isCanPullDown())
				return false;
			int[] l2 = new int[2];
			mViewInfo.getLocationOnScreen(l2);
			// Converted to a screen Y by adding the panel's screen top, so deltas stay correct
			// even though the panel itself moves under the finger.
			int offY = (int) (event.getY() + l2[1]);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewInfo.getLayoutParams();
			// The last move step; positive means the finger moved down, and ACTION_UP uses it as
			// the fling direction.
			if (action == MotionEvent.ACTION_MOVE)
				dis = offY - lastY;

			if (mScrollState == 3 && action != MotionEvent.ACTION_UP)	//	地图隐藏时，仅向下拖动才开始移动
			{
				// The first event only records lastY. Once the finger moves down, the drag start
				// is captured and the state switches to 2, so the following events take the normal
				// drag path.
				if (lastY == -10000000 || offY <= lastY)
				{
					lastY = offY;
					return false;
				}
				startY = offY;
				startTop = lp.topMargin;
				mScrollState = 2;
				return true;
			}
			// Panel top positions in pixels: the route peek, the start of the width change, the
			// small-map top (250dp) and the highest top (70dp). mapMin is numerically larger than
			// mapMax.
			final float routeTop = DisplayUtils.screenHeight - DisplayUtils.dip2px(150);
			final float smallTop = DisplayUtils.screenHeight - DisplayUtils.dip2px(220);
			final float mapMin = DisplayUtils.dip2px(250);
			final float mapMax = DisplayUtils.dip2px(70);
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					startY = offY;
					startTop = lp.topMargin;
					break;
				case MotionEvent.ACTION_MOVE:
					// A move that arrives without its down event, such as right after state 3
					// hands over, starts the drag here.
					if (!mIsTouching)
					{
						mIsTouching = true;
						startY = offY;
						startTop = lp.topMargin;
					}
					int moveDis = (int)(offY - startY);
					int newTop = startTop + moveDis;
					// Header alpha is 1 with the panel top at 70dp and 0 at 170dp. For example, a
					// top of 120dp gives 0.5.
					float headAlpha = 1 - (newTop - mapMax) / DisplayUtils.dip2px(100);
					if (headAlpha < 0)
						headAlpha = 0;
					if (headAlpha > 1)
						headAlpha = 1;
					// Below the peek line the panel is clamped at the peek with the inset width.
					// Between the peek and smallTop its width grows linearly to the full screen;
					// halfway it is the screen minus 10dp. Higher up it stays full width and is
					// clamped at 70dp.
					if (newTop >= routeTop)
					{
						lp.width = DisplayUtils.screenWidth - DisplayUtils.dip2px(20);
						lp.topMargin = (int) routeTop;
					}
					else if (newTop >= smallTop)
					{
						lp.width = (int) (DisplayUtils.screenWidth - DisplayUtils.dip2px(20) + DisplayUtils.dip2px(20) * (routeTop - newTop) / (routeTop - smallTop));
						lp.topMargin = newTop;
					}
					else if (newTop >= mapMax)
					{
						lp.width = DisplayUtils.screenWidth;
						lp.topMargin = newTop;
					}
					else
					{
						lp.width = DisplayUtils.screenWidth;
						lp.topMargin = (int)mapMax;
					}
					// Reaching the highest position counts as state 3 while the finger is still
					// down.
					if (lp.topMargin <= mapMax)
						mScrollState = 3;
					if (headAlpha > 0.001)
						mViewHead.setVisibility(View.VISIBLE);
					else
						mViewHead.setVisibility(View.INVISIBLE);
					mViewHead.setAlpha(headAlpha);
					mViewInfo.requestLayout();
					break;
				case MotionEvent.ACTION_UP:
					// A last step over 20 px downward is a fling down. From at or above 250dp it
					// goes to the small map, from between there and the peek to the route preview,
					// and from exactly the peek the route closes.
					if (dis > 20)
					{
						if (lp.topMargin <= mapMin)
						{
							ShowSmallMap();
						}
						else if (lp.topMargin < routeTop)
						{
							ShowRoute();
						}
						else if (lp.topMargin == routeTop)
						{
							HideRoute();
						}
					}
					else if (dis < -20)
					{
						// A fling up goes to the small map when the panel is at or below 250dp,
						// and otherwise to state 3.
						if (lp.topMargin >= mapMin)
						{
							ShowSmallMap();
						}
						else
						{
							HideMap();
						}
					}
					else
					{
						// With no fling the panel snaps to the nearest state by midpoints. For
						// example, a peek at 1550 and small map at 750 give a midpoint of 1150, so
						// a top of 1200 goes back to the route preview.
						if (lp.topMargin > (routeTop + mapMin) / 2)
						{
							ShowRoute();
						}
						else if (lp.topMargin <= (routeTop + mapMin) / 2 && lp.topMargin > (mapMin + mapMax) / 2)
						{
							ShowSmallMap();
						}
						else if (lp.topMargin <= (mapMin + mapMax) / 2)
						{
							HideMap();
						}
					}
					// Resetting lastY makes the next state-3 drag start fresh.
					lastY = -10000000;
					return true;
			}
			lastY = offY;
			return true;
		}
	};

	/**
	 * Configures the altitude chart with touch off, a km x axis and a y axis drawn inside the
	 * plot, then posts SetAltitudeData so the data is filled after the chart is laid out.
	 */
	private void GenerateAltitudeLineData()
	{
		mViewInfoAltitudeChart.setMinOffset(0.0f);
		mViewInfoAltitudeChart.setExtraLeftOffset(0.f);
		mViewInfoAltitudeChart.setExtraTopOffset(10.f);
		mViewInfoAltitudeChart.setExtraRightOffset(0.f);
		mViewInfoAltitudeChart.setExtraBottomOffset(10.f);
		mViewInfoAltitudeChart.setDrawGridBackground(false);
		mViewInfoAltitudeChart.getDescription().setEnabled(false);
		mViewInfoAltitudeChart.setTouchEnabled(false);
		mViewInfoAltitudeChart.setDragEnabled(true);
		mViewInfoAltitudeChart.setScaleEnabled(true);

		XAxis xAxis = mViewInfoAltitudeChart.getXAxis();
		xAxis.setLabelCount(5);
		xAxis.setTextColor(Color.GRAY);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(true);
		// A 5dp dash followed by a 10000 px gap draws each x grid line as a short tick only.
		xAxis.enableGridDashedLine(DisplayUtils.dip2px(5), 10000f, 0f);
		xAxis.setGridColor(Color.GRAY);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Negative x values come from the padding point of the transparent series and get
				// no label.
				if(value < 0)
					return "";
				return String.format(Locale.getDefault(), "%.1fkm", value/1000);
			}
		});

		YAxis leftAxis = mViewInfoAltitudeChart.getAxisLeft();
		leftAxis.setLabelCount(5);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		leftAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
		leftAxis.setTextSize(8);
		leftAxis.setMaxWidth(25);
		leftAxis.setMinWidth(25);
		leftAxis.setDrawGridLines(false);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Altitudes under 1000 are shown as whole metres; higher ones are shown in
				// thousands, for example 1250 becomes 1.25k.
				if(value < 1000)
					return String.format(Locale.getDefault(), "%d", (int)value);
				else
					return String.format(Locale.getDefault(), "%.2fk", value/1000);
			}
		});

		mViewInfoAltitudeChart.getAxisRight().setEnabled(false);

		mViewInfoAltitudeChart.setPinchZoom(true);

		mViewInfoAltitudeChart.post(new Runnable() {
			@Override
			public void run() {
				SetAltitudeData();
			}
		});
	}

	/**
	 * Turns the route points into about 200 averaged altitude points against cumulative distance,
	 * and totals the climb and descent. The second series, transparent and fixed at 0, sets the
	 * axis ranges.
	 */
	private void SetAltitudeData()
	{
		ArrayList<Entry> yVals = new ArrayList<>();
		ArrayList<Entry> nullVals = new ArrayList<>();
		int size = mRouteData.locations.size();
		// For routes of 200 points or fewer the rate is 1 and every point is plotted. For example,
		// 1000 points give a rate of 5, and a new entry is added each time 5 more samples have
		// gathered.
		float rate = size <= 200 ? 1f * size / size : 1f * size / 200;
		float max = 100000;

		RunRouteData.LocationData lastLoc = null;
		float totalDis = 0;
		float upAlt = 0;
		float downAlt = 0;
		float totalAlt = 0;
		float curAlt = 0;
		int totalNum = 0;
		int lastNum = 0;
		for (RunRouteData.LocationData d : mRouteData.locations)
		{
			// Points with a negative altitude are skipped completely and do not count toward
			// distance, climb or averages.
			if (d.altitude < 0)
				continue;
			if (lastLoc == null)
				yVals.add(new Entry(0, d.altitude));
			else
			{
				float alt = d.altitude - lastLoc.altitude;
				// Climb and descent sum the positive and negative steps between consecutive kept
				// points; descent stays negative and is shown with its sign flipped.
				upAlt += alt > 0 ? alt : 0;
				downAlt += alt < 0 ? alt : 0;
				totalDis += AMapUtils.calculateLineDistance(lastLoc.latLng, d.latLng);
				// An altitude outside the accepted range adds the last valid altitude to the
				// average instead.
				if (d.altitude > -1000 && d.altitude < 10000)	//	海拔正常
				{
					totalAlt += d.altitude;
					curAlt = d.altitude;
				}
				else
					totalAlt += curAlt;
				totalNum++;
				// The test uses the number of entries so far times the rate. For example, with
				// rate 5 the first averaged entry is added at the 5th sample and the next at the
				// 10th.
				if (yVals.size() * rate <= totalNum)
				{
					float avg = totalAlt / (totalNum - lastNum);
					// Despite its name, max ends as the smallest bucket average, starting from
					// 100000.
					if (avg < max)
						max = avg;
					yVals.add(new Entry(totalDis, avg));
					nullVals.add(new Entry(totalDis, 0));
					lastNum = totalNum;
					totalAlt = 0;
				}
			}
			lastLoc = d;
		}

		// The transparent series runs at y = 0 from minus a ninth of the total distance to the
		// total distance, so the y axis always includes 0 and the x axis starts left of 0. For
		// example, 9000 m starts it at -1000.
		nullVals.add(0, new Entry(-totalDis / 9, 0));
		nullVals.add(new Entry(totalDis, 0));

		mViewInfoAltitudeUp.setText(String.valueOf((int)upAlt));
		mViewInfoAltitudeDown.setText(String.valueOf((int)-downAlt));

		LineDataSet set1;

		// When the chart already has both series, their values are replaced in place (index 0
		// transparent, index 1 altitude) rather than rebuilt.
		if (mViewInfoAltitudeChart.getData() != null && mViewInfoAltitudeChart.getData().getDataSetCount() > 1)
		{
			set1 = (LineDataSet) mViewInfoAltitudeChart.getData().getDataSetByIndex(1);
			set1.setValues(yVals);

			LineDataSet set0 = (LineDataSet) mViewInfoAltitudeChart.getData().getDataSetByIndex(0);
			set0.setValues(nullVals);

			mViewInfoAltitudeChart.getData().notifyDataChanged();
			mViewInfoAltitudeChart.notifyDataSetChanged();
		}
		else
		{
			set1 = new LineDataSet(yVals, "altitude");
			LineDataSet nulldata = new LineDataSet(nullVals, "null");

			set1.setDrawIcons(false);

			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setCubicIntensity(0.05f);
			set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_runoutdoor_record_speed_chart));
			set1.setLineWidth(2f);
			set1.setDrawCircles(false);
			set1.setDrawCircleHole(false);
			set1.setDrawFilled(true);

			if (Utils.getSDKInt() >= 18)
				set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_chart));
			else
				set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));

			// The fill runs down to 0 or to the lowest average if that is negative, but never
			// above the axis minimum.
			final float fill = Math.min(0, max);
			set1.setFillFormatter(new IFillFormatter()
			{
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider)
				{
					return Math.min(fill, mViewInfoAltitudeChart.getAxisLeft().getAxisMinimum());
				}
			});

			nulldata.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
			nulldata.setDrawCircles(false);
			nulldata.setDrawCircleHole(false);
			nulldata.setHighlightEnabled(false);

			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(nulldata);
			dataSets.add(set1);

			LineData data = new LineData(dataSets);
			data.setDrawValues(false);

			mViewInfoAltitudeChart.setData(data);
		}

		mViewInfoAltitudeChart.getLegend().setEnabled(false);
		mViewInfoAltitudeChart.invalidate();
		mViewInfoAltitudeChart.animateX(1000, Easing.Linear);

		mViewInfoChartNoData.setVisibility(View.INVISIBLE);
	}

	public FragmentRoute() {
		
	}

	/**
	 * True when any running process with foreground importance has this app's process name; an
	 * empty or null process list gives false.
	 */
	public boolean isRunningForeground() {
		android.app.ActivityManager am = (android.app.ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);   ;
		List<android.app.ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		if(runningProcesses == null || runningProcesses.isEmpty())
			return false;

		for (android.app.ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
			if (appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(mContext.getApplicationInfo().processName)) {
				return true;

			}
		}
		return false;
	}
	
	@Override
	public void onDestroyView()
	{
		// Writes mBarColor back to the status bar on Lollipop and later, and unregisters the sport
		// listener so no callbacks reach destroyed views.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			mContext.getWindow().setStatusBarColor(mBarColor);
		LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		// MapView must be told about destroy, resume, pause and save-state so the map keeps up
		// with the fragment lifecycle.
		mViewMap.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mViewMap.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mViewMap.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mViewMap.onSaveInstanceState(outState);
		// 存状态
		OnSaveState();
	}

	/**
	 * Writes the save map as JSON to a user-data file named by the MD5 of this class's name. The
	 * map has no entries, so the stored text is {}.
	 */
	private void OnSaveState()
	{
		Map<String, Object> save = new HashMap<>();

		JSONObject jobject = new JSONObject(save);
		String str = jobject.toString();

		FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()), str);
	}

	@Override
	public void OnActivityStopped()
	{
		super.OnActivityStopped();
	}

	@Override
	public void OnActivityStarted() {
		super.OnActivityStarted();
	}

	/**
	 * Back follows the same four-way state logic as the header back button and always returns
	 * true, so the activity never runs its own back handling for this fragment.
	 */
	@Override
	public boolean handleBackPress()
	{
		if (mScrollState == 0)
			goBack(false);
		else if (mScrollState == 1)
			HideRoute();
		else if (mScrollState == 2)
			ShowRoute();
		else if (mScrollState == 3)
			ShowSmallMap();
		return true;
	}
}
