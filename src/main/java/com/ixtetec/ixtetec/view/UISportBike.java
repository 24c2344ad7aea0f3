/*
 * Builds the cycling page of the sport screen as a scroll view around a ListView. Eight section
 * views become the list rows. initView creates the sections once, 300 ms after it is called.
 * Setters called before then save their values in fields, and those values are replayed once the
 * sections exist. Each section reports its height through mItemCallback, and the ListView is
 * resized to the sum so every row lays out inside the outer scroll. Scrolling passes between this
 * view and the FragmentSport owner.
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

public class UISportBike extends IxtetecRelativeLayout implements FragmentSport.SportMainUI {

    /**
     * Stays null until the delayed creation in initView, which is why the methods that forward to
     * it check for null first.
     */
    private UISportBikeTop mViewTop = null;
    private UISportMainLevel mViewLevel;
    private UISportMainRoute mViewRoute;
    private UIStateAppAdsense mViewAppAdsense;
    private IxtetecNestedScrollView mViewScroll;
    private ListView mViewContent;

    /**
     * These three fields hold values set before the sections exist, so initView can replay them
     * afterwards.
     */
    private Bitmap mMapBitmap = null;
    private boolean mCanScroll = false;
    private boolean mInited = false;
    private int mGpsState = 0;

    //构造函数
    public UISportBike(FragmentActivity activity, IxtetecFragment fragment)
    {
        super(activity, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_bike,null);
        this.addView(mView);
        findView();
        init();
    }

    //关联控件
    private void findView()
    {
        mViewScroll = (IxtetecNestedScrollView) mView.findViewById(R.id.view_scroll);
        mViewContent = (ListView) mView.findViewById(R.id.sport_bike_content);
    }

    private void init()
    {
        mViewScroll.setOnScrollChangedListener(OnScroll);
        // Scrolling stays off until setCanScroll(true) is called.
        mViewScroll.setCanScroll(false);
    }

    /**
     * Rows appear in this order, and a list position is an index into this list.
     */
    private ArrayList<View> mViewItems = new ArrayList<>();
    /**
     * Keyed by view, so a repeated report from the same section replaces its old height rather
     * than adding to it.
     */
    private Map<View, Integer> mItemH = new HashMap<>();
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mViewItems.size();
        }

        @Override
        public int getViewTypeCount() {
            // Every position is its own view type, so a recycled wrapper only ever returns to its
            // own row. An empty list still reports 1, because ListView rejects a type count below
            // one.
            return mViewItems.isEmpty() ? 1 : mViewItems.size();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position returns null instead of throwing.
            if (position >= 0 && position < mViewItems.size()) {
                return mViewItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout layout = null;
            // A new wrapper uses wrap-content list params, and a recycled one is reused as it is.
            if (convertView == null) {
                layout = new RelativeLayout(mContext);
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            } else {
                layout = (RelativeLayout) convertView;
            }

            // The child is swapped only when the wrapper does not already hold this position's
            // section, which avoids re-adding on every bind.
            if (layout.getChildAt(0) != mViewItems.get(position)) {
                layout.removeAllViews();
                layout.addView(mViewItems.get(position));
            }

            return layout;
        }
    };

    private FragmentSport.SportMainItemCallback mItemCallback = new FragmentSport.SportMainItemCallback() {
        @Override
        public void heightChange(View target, int h) {
            // For example, sections reporting 200 and 300 give 500, and if the first later reports
            // 250 the total becomes 550.
            mItemH.put(target, h);

            int total = 0;
            for (Integer value : mItemH.values()) {
                total += value;
            }

            // Sizing the ListView to the full sum lets it lay out every row instead of scrolling
            // on its own.
            mViewContent.getLayoutParams().height = total;
            mViewContent.requestLayout();
        }
    };

    /**
     * Returns true whatever mCanScroll holds.
     */
    public boolean isCanScroll() {
        return true;
    }

    @Override
    public void onShow() {

    }

    public void initView() {
        // This guard means later calls neither create the sections again nor set the adapter
        // again.
        if (mInited) {
            return;
        }
        mInited = true;

        mViewContent.setAdapter(mAdapter);
        // The sections are built 300 ms later on the view's message queue, not during this call.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewLevel = new UISportMainLevel(mContext, mOwner, 3, mItemCallback);
                mViewTop = new UISportBikeTop(mContext, mOwner, mItemCallback);
                mViewRoute = new UISportMainRoute(mContext, mOwner, 3, mItemCallback);
                mViewAppAdsense = new UIStateAppAdsense(mContext, mOwner, 3, mItemCallback);
                UIArticleRecommend uiar = new UIArticleRecommend(mContext, mOwner, 3, mItemCallback);
                UIArticleAbstract uiaa = new UIArticleAbstract(mContext, mOwner, 3, mItemCallback);
                UICourseRecommend ucr = new UICourseRecommend(mContext, mOwner, 3, mItemCallback);
                UISportWeekRanking uswr = new UISportWeekRanking(mContext, mOwner, 3, mItemCallback);

                mViewItems.add(mViewLevel);
                mViewItems.add(mViewTop);
                mViewItems.add(mViewRoute);
                mViewItems.add(mViewAppAdsense);
                mViewItems.add(uiar);
                mViewItems.add(uiaa);
                mViewItems.add(ucr);
                mViewItems.add(uswr);

                // The adapter is set again because ListView reads the view type count when an
                // adapter is set, and the first call saw 1 while the list was empty.
                mViewContent.setAdapter(mAdapter);

                // Replays the state saved while mViewTop was null.
                updateGpsState(mGpsState);
                setCanScroll(mCanScroll);
                InitMap(mMapBitmap);
            }
        }, 300);
    }

    @Override
    public void reload()
    {
        // Sends four requests and neither waits for nor reads their replies.
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();
        LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
    }

    public void setParams(Object object) {

    }

    public void setCanScroll(boolean b)
    {
        // The flag is stored even if the scroll view is missing, and turning scrolling off also
        // jumps back to the top.
        mCanScroll = b;
        if (mViewScroll != null) {
            mViewScroll.setCanScroll(mCanScroll);
            if (!mCanScroll) {
                mViewScroll.setScrollY(0);
            }
        }
    }

    public void onScrollBegin() {

    }

    public void onScrollEnd() {
        // Requests a new layout pass once scrolling has ended.
        this.requestLayout();
    }

    public void InitMap(Bitmap bitmap)
    {
        // The bitmap is cached even when the top section is missing, and a null bitmap replaces
        // the cache but is not forwarded.
        mMapBitmap = bitmap;
        if (mViewTop != null && bitmap != null) {
            mViewTop.InitMap(bitmap);
        }
    }

    public void updateGpsState(int s)
    {
        mGpsState = s;
        if (null == mViewTop) {
            return;
        }
        mViewTop.updateGpsState(s);
    }

    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        // Permission results that arrive before the top section exists are dropped, not cached.
        if (null == mViewTop) {
            return;
        }
        mViewTop.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(IxtetecNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
            // When the inner scroll reports it can pull down, it stops scrolling itself and hands
            // scrolling to the owner, which must be a FragmentSport.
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
