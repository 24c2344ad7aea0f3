/*
 * Hosts the running page as a ListView of stacked item views inside a nested scroll view, serving
 * as one FragmentSport.SportMainUI page. initView runs once: it attaches the adapter while empty,
 * then after 300 ms creates the item views, including the top view, and replays GPS state, scroll
 * flag and map bitmap cached in the meantime. Item views report their heights through
 * mItemCallback, and the list is resized to their sum so the outer scroll view does the scrolling.
 * Reaching the top of this scroll view hands scrolling back to the owning FragmentSport.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 跑步
 *
 * */
public class UISportRun extends IxtetecRelativeLayout implements FragmentSport.SportMainUI
{
	private ListView		mViewContent;
	private IxtetecNestedScrollView mViewScroll;

	private UISportMainLevel  mViewLevel;
	private UISportRunTop mViewTop;
	private UISportMainRoute mViewRoute;
	private UIStateAppAdsense		mViewAppAdsense;
	/**
	 * Latest map, scroll flag and GPS state, kept so the delayed setup in initView can apply
	 * values that arrived before mViewTop existed.
	 */
	private Bitmap mMapBitmap = null;
	private boolean mCanScroll = false;
	private boolean mInited = false;
	private int	mGpsState = 0;

	/**
	 * Order here is the row order of the list; the adapter serves these views directly.
	 */
	private ArrayList<View> mViewItems 		= new ArrayList<>();
	/**
	 * Last reported height per item view; a repeated report for the same view replaces its earlier
	 * value instead of adding to it.
	 */
	private Map<View, Integer> mItemH 		= new HashMap<>();
	/**
	 * Passed to mViewTop only when initView's delayed setup runs; setting it after that does not
	 * reach the top view.
	 */
	private View.OnClickListener clickRunStart;

	public UISportRun(final FragmentActivity context, final IxtetecFragment owner)
	{
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_run, null);
		addView(mView);
		findView();
		init();
	}

	@Override
	public void onShow() {
		// Does nothing until the delayed setup in initView has created mViewTop.
		if (mViewTop != null) {
			mViewTop.onShow();
		}
	}

	/*
	 * 找控件
	 *
	 * */
	private void findView()
	{
		mViewContent = (ListView)mView.findViewById(R.id.sport_run_content);
		mViewScroll = (IxtetecNestedScrollView)mView.findViewById(R.id.view_scroll);
	}

	/*
	 * 初始化
	 *
	 * */
	private void init()
	{
		// Inner scrolling starts disabled; the owner turns it on through setCanScroll.
		mViewScroll.setCanScroll(false);
		mViewScroll.setOnScrollChangedListener(OnScroll);
	}

	public void setClickRunStart(View.OnClickListener clickRunStart) {
		this.clickRunStart = clickRunStart;
	}

	//=============================================================================
	//  UI实现
	//=============================================================================
	@Override
	public void setParams(Object params)
	{

	}

	@Override
	public void initView()
	{
		// Guard so a second call neither reattaches the adapter nor creates a second set of items.
		if (mInited) return;
		mInited = true;

		mViewContent.setAdapter(mAdapter);
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewLevel = new UISportMainLevel(mContext, mOwner, 1, mItemCallback);
				mViewTop = new UISportRunTop(mContext, mOwner, mItemCallback);
				mViewRoute = new UISportMainRoute(mContext, mOwner, 1, mItemCallback);
				mViewTop.setClickRunStart(clickRunStart);
				mViewAppAdsense = new UIStateAppAdsense(mContext, mOwner, 1, mItemCallback);
				UIArticleRecommend mViewArticleRecommend = new UIArticleRecommend(mContext,	mOwner , 1, mItemCallback);
				UIArticleAbstract mViewArticleAbstract = new UIArticleAbstract(mContext,mOwner , 1, mItemCallback);
				UICourseRecommend mViewCourseRecommend = new UICourseRecommend(mContext, mOwner , 1, mItemCallback);

				UISportWeekRanking mViewWeekRanking = new UISportWeekRanking(mContext, mOwner, 1, mItemCallback);

				mViewItems.add(mViewLevel);
				mViewItems.add(mViewTop);
				mViewItems.add(mViewRoute);
				mViewItems.add(mViewAppAdsense);
				mViewItems.add(mViewArticleRecommend);
				mViewItems.add(mViewArticleAbstract);
				mViewItems.add(mViewCourseRecommend);
				mViewItems.add(mViewWeekRanking);
				// These calls replay values stored while mViewTop was still null.
				updateGpsState(mGpsState);
				setCanScroll(mCanScroll);
				InitMap(mMapBitmap);
				// The adapter reported zero items until this point. Setting it again makes the list
				// read the view type count now that every item exists.
				mViewContent.setAdapter(mAdapter);
			}
		}, 300);
	}

	@Override
	public void reload()
	{
		// Only sends the requests; nothing in this method updates the item views.
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
		LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();

		LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
	}

	@Override
	public void setCanScroll(boolean b) {
		mCanScroll = b;
		if (mViewScroll != null) {
			mViewScroll.setCanScroll(b);
			// Disabling also returns the content to the top.
			if (!mCanScroll)
				mViewScroll.setScrollY(0);
		}
	}

	@Override
	public boolean isCanScroll() {
		return true;
	}

	@Override
	public void onScrollBegin() {

	}

	@Override
	public void onScrollEnd() {
		requestLayout();
	}

	public void InitMap(Bitmap map)
	{
		mMapBitmap = map;
		// A null map is stored but not forwarded.
		if (mViewTop != null && map != null)
		{
			mViewTop.InitMap(map);
		}
	}

	public void updateGpsState(int state)
	{
		mGpsState = state;
		if (mViewTop == null)
		{
			return;
		}
		mViewTop.updateGpsState(state);
	}

	public void onRequestPermissionsResult(int code, String[] ps, int[] rs)
	{
		// Results arriving before mViewTop exists are dropped, unlike GPS state and the map, which
		// are cached.
		if (mViewTop == null)
		{
			return;
		}
		mViewTop.onRequestPermissionsResult(code, ps, rs);
	}

	/*
	 * 离开界面
	 * */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	//=============================================================================
	//  Adapter
	//=============================================================================
	private BaseAdapter mAdapter = new BaseAdapter()
	{
		@Override
		public int getCount() {
			return mViewItems.size();
		}

		@Override
		public Object getItem(int index) {
			return index >=0 && index < mViewItems.size() ? mViewItems.get(index) : null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each item is wrapped in a RelativeLayout holder sized to wrap its content.
				convertView = new RelativeLayout(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
			}
			RelativeLayout view = (RelativeLayout)convertView;
			// The item view is moved into the holder only when the holder holds a different one,
			// so rebinding the same row leaves it in place.
			if (view.getChildAt(0) != mViewItems.get(index)) {
				view.removeAllViews();
				view.addView(mViewItems.get(index));
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			// Each item has its own view type, so the list never hands one item's holder to
			// another; the minimum of 1 is kept because ListView rejects a type count below 1
			// while the list is still empty.
			return mViewItems.isEmpty() ? 1 : mViewItems.size();
		}

		@Override
		public int getItemViewType(int index) {
			return index;
		}
	};

	/*
	 * 条目高度改变的回调
	 *
	 * */
	private FragmentSport.SportMainItemCallback mItemCallback = new FragmentSport.SportMainItemCallback() {
		@Override
		public void heightChange(View v, int height) {

			// Records this view's height, then sums all recorded heights; items reporting 200 and
			// 300 make the list 500 tall, so it lays out every item at once inside the scroll
			// view.
			mItemH.put(v, height);
			Iterator<Integer> itv = mItemH.values().iterator();
			height = 0;
			while (itv.hasNext()) {
				height += itv.next();
			}
			mViewContent.getLayoutParams().height = height;
			mViewContent.requestLayout();
		}
	};

	/*
	 * 滚动监听
	 *
	 * */
	private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
		@Override
		public void onScrollChanged(final IxtetecNestedScrollView scrollView, int dx, int dy, int odx, int ody)
		{
			// 滚动到顶部
			if (mViewScroll.isCanPullDown())
			{
				// Hands scrolling back to the owner, which must be a FragmentSport for the cast to
				// succeed.
				mViewScroll.setCanScroll(false);
				((FragmentSport)mOwner).setCanScroll(true);
			}

		}
		@Override
		public void onScrollBegin(IxtetecNestedScrollView scrollView)
		{

		}

		@Override
		public void onScrollEnd(IxtetecNestedScrollView scrollView) {

		}
	};
}
