/*
 * Shows a walking-sport page: a scroll view holding a ListView whose rows are a fixed set of item
 * views. The rows are built in initView after a 300 ms delay, so calls that arrive earlier (GPS
 * state, scroll permission, map bitmap) are stored in fields and replayed once the views exist.
 * Each item reports its height through mItemCallback, and the summed heights set the ListView's
 * height. The scroll listener hands scrolling back to the owning fragment once the inner scroll
 * view can pull down.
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
import java.util.Map;

public class UISportWalk extends IxtetecRelativeLayout implements FragmentSport.SportMainUI
{
	private IxtetecNestedScrollView			mViewScroll;
	private UISportWalkTop					mViewTop;
	private UISportMainRoute				mViewRoute;
	private UIStateAppAdsense				mViewAppAdsense;
	private ListView						mViewContent;
	private UISportMainLevel				mViewLevel;
	private Bitmap mMapBitmap = null;
	/**
	 * Kept so a setCanScroll call made before the items exist is replayed by the delayed build.
	 */
	private boolean		mCanScroll = false;
    private boolean mInited = false;
    private int mGpsState = 0;
	
	public UISportWalk(FragmentActivity activity,IxtetecFragment owner)
    {
		super(activity,owner);
        
		// Inflated without a parent, then attached to this layout by addView.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_walk, null);
		this.addView(mView);
		findView();
        init();
    }

    private void findView()
	{
		mViewContent = (ListView) mView.findViewById(R.id.sport_walk_content);
		mViewScroll = (IxtetecNestedScrollView)mView.findViewById(R.id.view_scroll);
	}

	private void init()
    {
		// Scrolling starts disabled and is only turned on through setCanScroll.
		mViewScroll.setCanScroll(false);
		mViewScroll.setOnScrollChangedListener(OnScroll);
    }

	@Override
	public void initView() {
	    // Guards against building and adding the eight items a second time.
	    if (mInited){
	        return;
        }
        mInited = true;
        // At this point the list is empty, so the adapter reports a count of 0 and one view type.
        mViewContent.setAdapter(mAdapter);
        // Build the item views shortly after, then re-apply the state stored so far
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewLevel = new UISportMainLevel(mContext,mOwner,2, mItemCallback);
                mViewTop = new UISportWalkTop(mContext,mOwner, mItemCallback);
                mViewRoute = new UISportMainRoute(mContext,mOwner,2, mItemCallback);
                mViewAppAdsense = new UIStateAppAdsense(mContext,mOwner,2, mItemCallback);
                UIArticleRecommend mViewRecommendArticle = new UIArticleRecommend(mContext,mOwner,2, mItemCallback);
                UIArticleAbstract mViewAbstractArticle = new UIArticleAbstract(mContext,mOwner,2,mItemCallback);
                UICourseRecommend mViewRecommendCourse = new UICourseRecommend(mContext,mOwner,2,mItemCallback);
                UISportWeekRanking mViewSportWeekRanking = new UISportWeekRanking(mContext,mOwner,2,mItemCallback);
                // Insertion order is the row order from top to bottom, and the row index is also
                // each item's view type.
                mViewItems.add(mViewLevel);
                mViewItems.add(mViewTop);
                mViewItems.add(mViewRoute);
                mViewItems.add(mViewAppAdsense);
                mViewItems.add(mViewRecommendArticle);
                mViewItems.add(mViewAbstractArticle);
                mViewItems.add(mViewRecommendCourse);
                mViewItems.add(mViewSportWeekRanking);

                // Set again because ListView reads getViewTypeCount only when an adapter is
                // attached, and the count has grown from 1 to 8.
                mViewContent.setAdapter(mAdapter);
                // Replays values stored by calls that arrived before the items were built.
                updateGpsState(mGpsState);
                setCanScroll(mCanScroll);
                InitMap(mMapBitmap);
            }
        },300);
	}
	
	@Override
	public void reload() {
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
		LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
		LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();

		LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
	}


	@Override
	public void setCanScroll(boolean b) {
		mCanScroll = b;
		// A call made before the layout is bound is only stored in mCanScroll.
		if(mViewScroll != null)
		{
            mViewScroll.setCanScroll(b);
			// Turning scrolling off also returns the content to its top.
			if(!mCanScroll) {
                mViewScroll.setScrollY(0);
            }
		}
	}


	@Override
	public void onScrollEnd() {
        requestLayout();
    }
	
	public void InitMap(Bitmap bitmap)
	{
        // Stored even when null, so a later replay with null forwards nothing.
        mMapBitmap = bitmap;
        if(mViewTop == null || bitmap == null)
			return;
		
		mViewTop.InitMap(bitmap);
	}

	public void updateGpsState(int state)
	{
	    mGpsState = state;
	    if(mViewTop == null)
	        return;
        mViewTop.updateGpsState(state);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Unlike the GPS state, permission results that arrive before the top view exists are not
        // stored and are lost.
        if(mViewTop == null)
            return;
        mViewTop.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setParams(Object param) {

    }

    @Override
    public void onShow() {

    }

    @Override	
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    private ArrayList<View> mViewItems = new ArrayList<>();
    /**
     * Keyed by item view, so a repeated report from the same view replaces its old height instead
     * of adding to it.
     */
    private Map<View,Integer> mItemH = new HashMap<>();
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mViewItems.size();
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs at least one view type, so an empty list still reports 1.
            return mViewItems.isEmpty()?1 : mViewItems.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            if(i>=0 && i < mViewItems.size())
            {
                return mViewItems.get(i);
            }
            return null;
        }

        // Each position has its own type so item containers are not shared between positions
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is a RelativeLayout container that wraps one prebuilt item view.
            if(view == null)
            {
                view = new RelativeLayout(mContext);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout layout = (RelativeLayout) view;

            // Re-parents the item only when the container holds a different view, so a recycled
            // container of the same type keeps its child.
            if(layout.getChildAt(0) != mViewItems.get(i))
            {
                layout.removeAllViews();
                layout.addView(mViewItems.get(i));
            }

            return layout;
        }
    };

    private FragmentSport.SportMainItemCallback mItemCallback = new FragmentSport.SportMainItemCallback() {
        // The list height is the sum of all item heights
        @Override
        public void heightChange(View v,int h) {
            // Example: items report 200, 500 and 300, giving 1000; the second item then reports
            // 400, replacing its 500, and the height becomes 900. Fixing the height to the sum
            // lets every row lay out inside the outer scroll view.
            mItemH.put(v,h);
            int sH = 0;
            for(Integer it :mItemH.values())
            {
                sH+=it;
            }
            ViewGroup.LayoutParams param = mViewContent.getLayoutParams();
            param.height = sH;
            mViewContent.requestLayout();
        }
    };

    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {

        @Override
        public void onScrollBegin(IxtetecNestedScrollView view) {

        }

        @Override
        public void onScrollChanged(final IxtetecNestedScrollView view, int i, int i1, int i2, int i3) {
            // Inner scrolling is switched off and the owner's is switched on; the cast requires
            // mOwner to be a FragmentSport.
            if(mViewScroll.isCanPullDown()){
                mViewScroll.setCanScroll(false);
                ((FragmentSport)mOwner).setCanScroll(true);
            }
        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView view) {

        }
    };

    @Override
    public boolean isCanScroll() {
        // Returns true whatever mCanScroll holds.
        return true;
    }

    @Override
    public void onScrollBegin() {

    }
}
