/*
 * Builds the course tab of the sport page as a ListView whose rows are nine fixed card views,
 * created once, 300 ms after initView first runs. Each card reports its pixel height through the
 * shared item callback. The sum of all reported heights becomes the ListView's explicit height, so
 * the whole list lays out inside the nested scroll view. The owner turns this tab's scrolling on
 * with setCanScroll; once the scroll view reports it can pull down, the tab turns its own
 * scrolling off and hands control back to FragmentSport.
 */
package com.ixtetec.ixtetec.view;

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
import java.util.Map;

/**
 * Course tab of the sport page: a ListView of fixed child cards inside a IxtetecNestedScrollView
 * that hands scrolling back and forth with the owning FragmentSport.
 */
public class UISportCourse extends IxtetecRelativeLayout implements FragmentSport.SportMainUI {
	/**
	 * Requested scroll state, kept so it can be applied once the delayed setup has created the
	 * list.
	 */
	private boolean						mCanScroll	= false;
	/**
	 * Guards initView so the cards are created and added only once.
	 */
	private boolean 					mInited 	= false;

	private ListView                mViewContent;
	private UISportCourseTop		mViewTop;
	private UIUserJoinCourse		mViewUserJoinCourse;
	private IxtetecNestedScrollView    	mViewScroll;
	private UIStateAppAdsense mViewAppAdsense;

	private ArrayList<View>					mViewItems 	= new ArrayList<>();
	/**
	 * Latest height reported by each card, keyed by the card view; a card that reports again
	 * replaces its earlier value instead of adding to the total.
	 */
	private Map<View, Integer> mItemH 		= new HashMap<>();

	private BaseAdapter					mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mViewItems.size();
		}

		@Override
		public int getViewTypeCount() {
			// Each position has its own view type, so ListView never recycles one card's wrapper
			// for another card; returns 1 when empty because the type count must be at least one.
			return mViewItems.isEmpty() ? 1 : mViewItems.size();
		}

		@Override
		public Object getItem(int i) {
			if(i < 0 || i >= mViewItems.size()){
				return null;
			}
			return mViewItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Each card is placed inside a plain RelativeLayout wrapper with list layout params,
			// and the wrapper is what the list gets.
			if(view == null){
				view = new RelativeLayout(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
			}
			RelativeLayout layout = (RelativeLayout) view;
			// The card is moved into the wrapper only when it is not already its first child, so a
			// recycled wrapper for the same position keeps its card untouched.
			if(layout.getChildAt(0) != mViewItems.get(position)) {
				layout.removeAllViews();
				layout.addView(mViewItems.get(position));
			}
			return layout;
		}
	};



	private void findView(){
		mViewContent = mView.findViewById(R.id.sport_course_content);
		mViewScroll    = mView.findViewById(R.id.view_scroll);
	}

	public UISportCourse(FragmentActivity context, IxtetecFragment owner) {
		super(context, owner);
		// Inflated without a parent, then added as this layout's child.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_course, null);
		addView(mView);

		findView();
		init();
	}

	private FragmentSport.SportMainItemCallback mItemCallback = new FragmentSport.SportMainItemCallback() {
		@Override
		public void heightChange(View item, int h) {
			// Example: with heights 300, 200 and 150 reported, the list height becomes 650; if the
			// 200 card later reports 250, the total becomes 700.
			mItemH.put(item, h);
			int height = 0;
			for(Integer v:mItemH.values()){
				height+=v;
			}
			// An explicit height makes the ListView lay out all rows at once, so the outer scroll
			// view does the scrolling.
			mViewContent.getLayoutParams().height = height;
			mViewContent.requestLayout();
		}
	};

	private void init() {
		mViewScroll.setOnScrollChangedListener(OnScroll);
		// Scrolling starts disabled; only setCanScroll from the owner turns it on.
		mViewScroll.setCanScroll(false);
	}

	@Override
	public void initView() {
		if(mInited){
			return;
		}

		mInited = true;
		// Cards are built 300 ms later on the view's message queue; until then the item list is
		// empty and no adapter is set.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewTop = new UISportCourseTop(mContext, mOwner, mItemCallback);
				mViewUserJoinCourse = new UIUserJoinCourse(mContext, mOwner, 0, mItemCallback);
				mViewAppAdsense = new UIStateAppAdsense(mContext, mOwner, 4, mItemCallback);
				UIActionBody                    bodycontainer       = new UIActionBody(mContext,                mOwner, mItemCallback);
				UIArticleRecommend              articleRecomend     = new UIArticleRecommend(mContext, mOwner,      0, mItemCallback);
				UIActionRecommend               actionRecomend      = new UIActionRecommend(mContext, mOwner,   0, mItemCallback);
				UIArticleAbstract				articleAbstract	    = new UIArticleAbstract(mContext, mOwner, 0, mItemCallback);
				UICourseRecommend               courseRecomend      = new UICourseRecommend(mContext, mOwner,       0, mItemCallback);
				UISportWeekRanking              ranking             = new UISportWeekRanking(mContext, mOwner,      0, mItemCallback);

				// The order of these adds fixes each card's list position and therefore its view
				// type.
				mViewItems.add(mViewTop);
				mViewItems.add(mViewUserJoinCourse);
				mViewItems.add(mViewAppAdsense);
				mViewItems.add(bodycontainer);
				mViewItems.add(articleRecomend);
				mViewItems.add(actionRecomend);
				mViewItems.add(articleAbstract);
				mViewItems.add(courseRecomend);
				mViewItems.add(ranking);
				mViewContent.setAdapter(mAdapter);
				// Applies any scroll state requested before this delayed setup ran.
				setCanScroll(mCanScroll);
			}
		}, 300);
	}

	@Override
	public void reload() {
		// Only sends requests to the logic layer; nothing on screen is updated here directly.
		LogicMgr.Get(LogicSport.class).SendGetActionBody();
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendAction();
		LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();
		LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
	}

	@Override
	public void setCanScroll(boolean b) {
		mCanScroll = b;
		if(mViewScroll != null) {
			mViewScroll.setCanScroll(b);
			// Turning scrolling off also resets the scroll view to the top.
			if (!mCanScroll) {
				mViewScroll.setScrollY(0);
			}
		}
	}

	@Override
	public void onScrollBegin() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void setParams(Object params) {

	}

	@Override
	public void onScrollEnd() {
		// Requests a new layout pass when the owner's scroll finishes.
		requestLayout();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean isCanScroll() {
		// Always reports scrollable, independent of mCanScroll.
		return true;
	}


	private IxtetecNestedScrollView.OnScrollChangedListener OnScroll 	= new IxtetecNestedScrollView.OnScrollChangedListener(){

		@Override
		public void onScrollChanged(final IxtetecNestedScrollView scrollView, int l, int t, int oldl, int oldt) {
			// Once the scroll view reports it can pull down, this tab stops scrolling and enables
			// the owner's scroll, passing the gesture back to FragmentSport.
			if (mViewScroll.isCanPullDown()) {
				mViewScroll.setCanScroll(false);
				((FragmentSport)mOwner).setCanScroll(true);
			}
		}

		@Override
		public void onScrollBegin(IxtetecNestedScrollView scrollView) {

		}

		@Override
		public void onScrollEnd(IxtetecNestedScrollView scrollView) {

		}
	};
}
