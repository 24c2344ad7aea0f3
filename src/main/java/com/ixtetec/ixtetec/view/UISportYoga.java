/*
 * Hosts the yoga tab as one ListView inside an IxtetecNestedScrollView, with each section view
 * held as a fixed list item. initView() runs once: it attaches the adapter at once, then after 300
 * ms builds the eight section views and attaches the adapter again. Each section gets
 * mItemCallback and reports its height through it, and the callback resizes the ListView to the
 * total. Scrolling is passed between this view and the owning FragmentSport: the owner enables it
 * through setCanScroll(), and onScrollChanged passes it back.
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
 * Yoga tab of the sport screen. Each item view reports its height through mItemCallback, and the
 * ListView is sized to the sum of those heights so that the outer IxtetecNestedScrollView scrolls
 * the whole content.
 */
public class UISportYoga extends IxtetecRelativeLayout implements FragmentSport.SportMainUI {
    private UISportYogaTop mViewTop;
    private ListView mViewContent;
    private IxtetecNestedScrollView mViewScroll;
    private UIStateAppAdsense mViewAppAdsense;

    /**
     * Last value given to setCanScroll(); it is kept even before mViewScroll exists so it can be
     * applied again once the items are built.
     */
    private boolean mCanScroll = false;
    /**
     * Guards initView() so the section views are built and added only once.
     */
    private boolean mInited = false;

    private ArrayList<View> mViewItems = new ArrayList<>();
    /**
     * Last height each section reported, keyed by the section view, so a later report from the
     * same view replaces its old value instead of adding to the total.
     */
    private Map<View, Integer> mItemH = new HashMap<>();

    private BaseAdapter mAdapter = new BaseAdapter(){
        @Override
        public int getCount() {
            return mViewItems.size();
        }

        @Override
        public int getViewTypeCount() {
            // Each position gets its own view type, so the ListView only offers a recycled
            // container back to the same position and never swaps one section into another's slot;
            // at least 1 type is returned because the ListView needs one even with no items.
            return mViewItems.isEmpty()?1: mViewItems.size();
        }

        @Override
        public Object getItem(int i) {
            if(i>=0 && i<mViewItems.size()){
                return mViewItems.get(i);
            }else{
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Wraps the section view in a plain RelativeLayout container so the ListView's own layout
        // params never have to be put on the section view itself.
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if(view == null){
                view = new RelativeLayout(mContext);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }

            RelativeLayout layout = (RelativeLayout)view;
            // A recycled container normally already holds this position's section, so it is
            // rebuilt only when its first child differs; this avoids detaching and re-adding the
            // same section view.
            if(layout.getChildAt(0) != mViewItems.get(position)){
                layout.removeAllViews();
                layout.addView(mViewItems.get(position));
            }
            return layout;
        }
    };

    public UISportYoga(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_yoga, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewScroll = (IxtetecNestedScrollView) mView.findViewById(R.id.view_scroll);
        mViewContent = (ListView) mView.findViewById(R.id.sport_yoga_content);
    }

    private void init(){
        mViewScroll.setCanScroll(false);
        mViewScroll.setOnScrollChangedListener(OnScroll);
    }

    //----------------------- 子项回调------------------------------------//
    private FragmentSport.SportMainItemCallback mItemCallback = new FragmentSport.SportMainItemCallback() {
        @Override
        public void heightChange(View view, int height) {
            // Example: the top section reports dip2px(126) and the adsense section reports 0 while
            // hidden, so the ListView height is their sum plus the other sections' last reports.
            mItemH.put(view, height);
            int listH = 0;
            for (int h: mItemH.values()){
                listH +=h;
            }
            // The list is given an exact height instead of scrolling itself, so the outer scroll
            // view moves the whole content.
            mViewContent.getLayoutParams().height = listH;
            mViewContent.requestLayout();
        }
    };

    //-------------------------- 滚动事件 ------------------------------//
    /** 滚动监听 */
    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(final IxtetecNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Once the inner scroll view reports isCanPullDown, it stops scrolling here and the
            // owning FragmentSport takes over scrolling; the cast requires the owner to be a
            // FragmentSport.
            if(mViewScroll.isCanPullDown()){
                mViewScroll.setCanScroll(false);
                ((FragmentSport)mOwner).setCanScroll(true);
            }
        }

        @Override
        public void onScrollBegin(IxtetecNestedScrollView view) {
        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView view) {

        }
    };

    //------------------------ 接口 -------------------------------------//
    @Override
    public void initView() {
        if(mInited){
            return;
        }
        mInited = true;
        // The adapter is attached first while mViewItems is still empty, so the list is valid
        // during the 300 ms before the sections exist.
        mViewContent.setAdapter(mAdapter);

        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewTop = new UISportYogaTop(mContext, mOwner, mItemCallback);
                // The 5 passed here is the position that UIStateAppAdsense compares with each
                // AppAdsenseData.position to pick its ad.
                mViewAppAdsense = new UIStateAppAdsense(mContext, mOwner, 5, mItemCallback);
                UIUserJoinCourse viewLive = new UIUserJoinCourse(mContext, mOwner, 4, mItemCallback);
                UIArticleRecommend viewRec = new UIArticleRecommend(mContext , mOwner, 4, mItemCallback);
                UIArticleAbstract viewAbs = new UIArticleAbstract(mContext, mOwner, 4, mItemCallback);
                UIYogaWeek viewTemplate = new UIYogaWeek(mContext, mOwner, mItemCallback);
                UICourseRecommend viewCourseRecommend = new UICourseRecommend(mContext, mOwner, 4, mItemCallback);
                UISportWeekRanking viewWeekRank = new UISportWeekRanking(mContext, mOwner, 4, mItemCallback);

                // The order these views are added is the order the sections appear in the list.
                mViewItems.add(mViewTop);
                mViewItems.add(viewLive);
                mViewItems.add(mViewAppAdsense);
                mViewItems.add(viewRec);
                mViewItems.add(viewAbs);
                mViewItems.add(viewTemplate);
                mViewItems.add(viewCourseRecommend);
                mViewItems.add(viewWeekRank);

                // Set again instead of notifying, because ListView reads getViewTypeCount() only
                // when an adapter is set, and that count is now 8 instead of 1.
                mViewContent.setAdapter(mAdapter);
                // Applies a scroll state that arrived before the items existed.
                setCanScroll(mCanScroll);
            }
        }, 300);
    }

    @Override
    public void setParams(Object obj) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void reload() {
        // Only sends the requests; this view updates nothing directly here.
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportAbstractArticle();
        LogicMgr.Get(LogicSport.class).SendGetSportRecommendCourse();
        LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
    }

    @Override
    public void setCanScroll(boolean bCan){
        mCanScroll = bCan;
        if(mViewScroll != null) {
            // Turning scrolling off also moves the content back to the top.
            mViewScroll.setCanScroll(bCan);
            if(!mCanScroll){
                mViewScroll.setScrollY(0);
            }
        }
    }

    @Override
    public boolean isCanScroll(){
        return true;
    }


    /**
     * 一次滚动刚刚开始
     */
    @Override
    public void onScrollBegin() {

    }

    /**
     * 一次滚动刚结束
     */
    @Override
    public void onScrollEnd() {
        // Lays the view out again after a scroll ends so section height changes made during the
        // scroll are applied.
        requestLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    //------------------------ 接口 -------------------------------------//
}
