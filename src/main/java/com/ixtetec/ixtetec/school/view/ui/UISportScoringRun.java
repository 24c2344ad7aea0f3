/*
 * Hosts the running-assessment tab as a FragmentSport.SportMainUI: a scroll view holding a list
 * whose adapter shows three cards, top, map and bottom. initView runs once: it sets the adapter
 * and registers observers, then after 300 ms starts the three ViewModel requests and builds the
 * cards. Each card reports its height through mItemCallback, and the list height is set to the
 * sum. Scrolling is handed between this inner scroll view and the FragmentSport owner. The
 * ViewModel is cleared when the owner reaches ON_DESTROY.
 */
package com.ixtetec.ixtetec.school.view.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiSportScoringRunBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.viewmodel.ScoringRunViewModel;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UISportScoringRun extends IxtetecRelativeLayout implements FragmentSport.SportMainUI {

    /**
     * 逻辑层
     */
    private final ScoringRunViewModel mViewModel = new ScoringRunViewModel();

    /**
     * view binding
     */
    private IxtetecUiSportScoringRunBinding mBinding;

    /**
     * 子view ui
     */
    private UIScoringTop mScoringTop;
    private UIScoringMap mScoringMap;
    private UIScoringBottom mScoringBottom;


    /**
     * 参数
     */
    private boolean mCanScroll = false;
    private boolean mInited = false; //是否初始化过

    private ArrayList<View> mViewItems = new ArrayList<>(); //子view list

    // 记录item得高度
    private Map<View, Integer> mItemH = new HashMap<>();

    /**
     * Holds the bitmap from setParams, so a map that arrives before the cards exist is passed to
     * the UIScoringMap constructor.
     */
    private Bitmap mMapImage; //地图

    //==============================集合=================================//

    //用来填充View
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The list is empty until the delayed build runs, so for the first 300 ms the adapter
            // reports 0 rows.
            return mViewItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mViewItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Each row is a RelativeLayout wrapper with WRAP_CONTENT list params. The cards
                // themselves are fixed view instances placed inside it.
                convertView = new RelativeLayout(mContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(params);
            }

            RelativeLayout layout = (RelativeLayout) convertView;

            // When a reused wrapper already holds this position's card, nothing is rebuilt.
            // Otherwise the wrapper is emptied first, so it only ever holds one child.
            if (layout.getChildAt(0) != mViewItems.get(position)) {
                layout.removeAllViews();
                layout.addView(mViewItems.get(position));
                layout.setOnClickListener(null);
            }

            return layout;
        }
    };

    /**
     * 回调
     */
    private FragmentSport.SportMainItemCallback mItemCallback = new FragmentSport.SportMainItemCallback() {

        @Override
        public void heightChange(View item, int height) {

            //记录item 高度
            mItemH.put(item, height);

            //计算高度
            int hig = 0;
            for (Integer h : mItemH.values()) {
                hig += h;
            }

            mBinding.listView.getLayoutParams().height = hig;
            mBinding.listView.requestLayout();

        }
    };

    /**
     * scroll view监听
     */
    private IxtetecNestedScrollView.OnScrollChangedListener mOnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(IxtetecNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Once the inner view reports it can pull down, it stops scrolling and the owner, cast
            // to FragmentSport, takes over.
            if (mBinding.viewScroll.isCanPullDown()) {
                mBinding.viewScroll.setCanScroll(false);
                ((FragmentSport) mOwner).setCanScroll(true);
            }
        }

        @Override
        public void onScrollBegin(IxtetecNestedScrollView scrollView) {

        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView scrollView) {

        }
    };


    public UISportScoringRun(FragmentActivity activity, IxtetecFragment fragment) {
        super(activity, fragment);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_sport_scoring_run, this, true);
        mView = mBinding.getRoot();

        // Inner scrolling starts disabled. Only setCanScroll enables it.
        mBinding.viewScroll.setCanScroll(false);
        mBinding.viewScroll.setOnScrollChangedListener(mOnScroll);
    }

    //==============================life=================================//
    @Override
    public void initView() {
        // This guard makes repeated initView calls no-ops, so observers, requests and cards are
        // not created twice.
        if (mInited) {
            return;
        }

        mInited = true;
        mBinding.listView.setAdapter(mAdapter);
        initObserver();

        //延迟300，初始化ui
        mView.postDelayed(() -> {
            // The data requests are sent before the cards are built. Their results reach the cards
            // through the observers, which skip values while mScoringTop is still null.
            mViewModel.getSchoolMessageUnReadCount();
            mViewModel.getSchoolInfo();
            mViewModel.getUserSchoolRunTask();
            mScoringTop = new UIScoringTop(mContext, mOwner, mItemCallback);
            // mMapImage may still be null here, which initMap ignores. setParams fills the map in
            // later.
            mScoringMap = new UIScoringMap(mContext, mOwner,mMapImage, mItemCallback);
            mScoringBottom = new UIScoringBottom(mContext, mOwner, mItemCallback);
            mViewItems.add(mScoringTop);
            mViewItems.add(mScoringMap);
            mViewItems.add(mScoringBottom);
            // The stored flag is reapplied once the cards exist. When the flag is false, this also
            // resets the scroll position to the top.
            setCanScroll(mCanScroll);
            mAdapter.notifyDataSetChanged();
        }, 300);

        // 生命周期销毁
        mOwner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // The ViewModel is created directly rather than through a provider, so onCleared
                // is called explicitly on owner destruction.
                mViewModel.onCleared();
            }
        });

    }

    @Override
    public void onShow() {
        // Before the delayed build there is no map card, so onShow does nothing and
        // SportHepler.isRunReady stays set for a later show.
        if (mScoringMap != null) {
            mScoringMap.onShow();
        }
    }

    @Override
    public void onScrollEnd() {
        // A relayout after the outer scroll ends lets the cards pick up any size changes.
        requestLayout();
    }

    @Override
    public void onScrollBegin() {

    }

    //==============================private  method=================================//

    /**
     * 监听liveData
     */
    private void initObserver() {
        // 1、未读消息数
        mViewModel.schoolMessageUnReadCount.observe(mOwner, (Integer unReadCount) -> {
            // LiveData can emit before the delayed build creates the cards. Such values are
            // dropped here, but UIScoringTop's own observers receive the latest values when it
            // registers them.
            if (mScoringTop == null) {
                return;
            }
            mScoringTop.setUnReadCount(unReadCount);
        });
        // 2、跑步任务
        mViewModel.targetRunTaskLiveData.observe(mOwner, runTaskData -> {
            if (mScoringTop == null) {
                return;
            }
            mScoringTop.setInfoUI(null, runTaskData);
        });
        // unread count of school messages
        LogicMgr.Get(LogicSchool.class).getSchoolMessageUnReadCountLiveData().observe(mOwner, (Integer unReadCount) -> {
            if (mScoringTop == null) {
                return;
            }
            mScoringTop.setUnReadCount(unReadCount);
        });
        // student info
        LogicMgr.Get(LogicSchool.class).getStudentLiveData().observe(mOwner, studentData -> {
            // A null student is ignored here. UIScoringTop's own observer passes the null on
            // instead, which resets the counters.
            if (studentData == null) {
                return;
            }
            if (mScoringTop == null) {
                return;
            }
            mScoringTop.setInfoUI(studentData, null);
        });

    }

    //==============================public method=================================//

    //设置参数
    @Override
    public void setParams(Object params) {
        // Parameters that are not a Bitmap are ignored. A bitmap is always stored, and it is also
        // pushed to the map card if the card already exists.
        if (params instanceof Bitmap) {
            mMapImage = (Bitmap) params;
            if (mScoringMap != null) {
                mScoringMap.initMap(mMapImage);
            }
        }
    }

    //刷新
    @Override
    public void reload() {
        // Refresh sends the same three requests as the first delayed load. The results arrive
        // through the same observers.
        mViewModel.getSchoolInfo();
        mViewModel.getUserSchoolRunTask();
        mViewModel.getSchoolMessageUnReadCount();
    }

    //==============================public method=================================//

    @Override
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;

        mBinding.viewScroll.setCanScroll(mCanScroll);
        // Disabling scrolling also jumps back to the top, so the inner view never stays scrolled
        // while it is locked.
        if (!mCanScroll) {
            mBinding.viewScroll.setScrollY(0);
        }
    }

    @Override
    public boolean isCanScroll() {
        // Returns true whatever mCanScroll holds.
        return true;
    }

}
