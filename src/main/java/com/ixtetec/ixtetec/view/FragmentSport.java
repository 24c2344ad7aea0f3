/*
 * Shows a horizontally paged set of sport and training pages under a header made of a background
 * picture, a row of tab buttons and a vertical nested scroll view. init builds the page objects on
 * a worker thread, then on the main thread stores them, attaches the page-change listener and
 * calls InitPageSort. InitPageSort fills mPagerViews, mHeadBgBitmaps and mHeadBtns together, so
 * index i in each list refers to the same page. Later login, recommend-page, sport-level and
 * student-data callbacks call InitPageSort again. Scroll callbacks fade the title, stretch the
 * header picture on pull-down and give scrolling to either the outer scroll view or the current
 * page, while SetButton keeps the selected tab, header picture and current page in step.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RecommendPageData;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.router.ScoringRunInstanceDelegate;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportHepler;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.ViewUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecKeepSideImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * After each InitPageSort run, mPagerViews and mHeadBgBitmaps have one entry per page. mHeadBtns
 * holds one tab per page, plus one tab for each fixed page type that is skipped. SetButton and the
 * adapter rely on this shared indexing.
 */
public class FragmentSport extends IxtetecFragment {

    /**
     * Comes from ChannelUtil in onCreateView and may be null. When it is null, no scoring-run page
     * is built and the student-data observer is not attached.
     */
    private ScoringRunInstanceDelegate mScoringRunInstanceDelegate;

    /***
     * 培训部分UI
     */
    private SportMainUI mUISportScoringRun = null;

    /***
     * 运动部分所有UI
     */
    private UISportCourse mUISportCourse = null;
    /**
     * These stay null until the worker thread started in init posts them back to the main thread.
     * Until then InitPageSort puts placeholder views in their slots.
     */
    private UISportRun mUISportRun = null;
    private UISportYoga mUISportYoga = null;
    private UISportWalk mUISportWalk = null;
    private UISportBike mUISportBike = null;

    private UITrainPlan mUITrainPlan = null;
    private UITrainAction mUITrainAction = null;

    private IxtetecViewPager mViewPager;
    private TextureMapView mViewMap;
    private HorizontalScrollView mViewCtrlScroll;
    private IxtetecCursorLinearLayout mViewBtnLayout;
    private View mViewTop;
    private ImageView mViewAddBtn;
    private IxtetecNestedScrollView mViewScroll;
    private IxtetecKeepSideImageView mViewPic;
    private RelativeLayout mViewMainRoot;
    private RelativeLayout mViewTitle;

    /**
     * Tab TextViews in display order; the position of a tab in this list is the page index it
     * selects. InitPageSort reuses and retitles them rather than recreating them.
     */
    private final ArrayList<TextView> mHeadBtns = new ArrayList<>();
    /**
     * Pages handed to the adapter; InitPageSort clears and refills this list on every run.
     */
    private final ArrayList<SportMainUI> mPagerViews = new ArrayList<>();
    /**
     * Header picture for each page, in page order. An entry may be null when the page has no image
     * or its download is still pending; SetButton then keeps whatever picture is already shown.
     */
    private final ArrayList<Bitmap> mHeadBgBitmaps = new ArrayList<>();
    private AMap mAMap;
    /**
     * Set by SetButton to the page at mCurPagerIdx. It receives the scroll begin, end and reload
     * calls from OnScroll.
     */
    private SportMainUI mCurPagerView = null;
    /**
     * Marker placed at the first location fix. Once it exists, InitMap only takes a new screenshot
     * instead of setting the map up again.
     */
    private Marker mCurLocationTab;
    private boolean mIsMapScreenShot = false;
    /**
     * Each of these two flags lets only the first successful callback of its kind trigger a page
     * rebuild.
     */
    private boolean mIsStaticInit = false;
    private boolean mIsRecommendPageInit = false;
    /**
     * Makes the location permission request happen at most once per fragment instance.
     */
    private boolean mIsPermissionTips = false;
    /**
     * Screenshot attempt counter. InitMap starts it at 1 and MapScreenShot stops retrying when it
     * reaches 5.
     */
    private int mIsShotTimes = 0;

    /**
     * Selected page index. It is kept across InitPageSort runs, so after a reorder the same
     * position is reselected, which may hold a different page.
     */
    private int mCurPagerIdx = 0;
    /**
     * Bounds and layout params of the unstretched header picture, recorded by SetButton. OnScroll
     * stretches the picture relative to these values.
     */
    private Rect mPicOrigRect = new Rect();
    private RelativeLayout.LayoutParams mPicOrigLayout = new RelativeLayout.LayoutParams(0, 0);

    /**
     * Only the first callback with ret 0 rebuilds the pages; later successes and all failures are
     * ignored.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void UpdateSportLevelRet(int ret, String errMsg) {
            if (ret == 0) {
                if (!mIsStaticInit) {
                    mIsStaticInit = true;
                    InitPageSort();
                }
            }
        }
    };
    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        // Unlike the other callbacks, every login result rebuilds the pages, whatever ret is.
        @Override
        public void LoginRet(int ret, String errMsg) {
            //登录后刷新Page
            InitPageSort();
        }

        @Override
        public void OnGetRecommendPages(int ret, String errMsg) {
            // The recommend pages feed the web tabs in InitPageSort, so the first successful fetch
            // rebuilds the page list once.
            if (ret == 0) {
                if (!mIsRecommendPageInit) {
                    mIsRecommendPageInit = true;
                    InitPageSort();
                }
            }
        }
    };
    /***
     * vp的adapter
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        /***
         * 未被销毁的实例总数
         */
        private int mChildCount = 0;

        // Records the page count so that the next getItemPosition calls report every existing item
        // as changed.
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // For the first mChildCount calls it returns POSITION_NONE, which makes the pager destroy
        // and re-instantiate each item. With 5 pages, the first five calls return POSITION_NONE
        // and later calls fall back to the default.
        @Override
        public int getItemPosition(Object object) {
            //防止adapter刷新时因为复用和标签的缘故刷新视图，但是未未正常重新获取
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page is found by the tag set in instantiateItem, so this removes whichever view
            // currently carries the tag for this position.
            View view = container.findViewWithTag("SportUI:" + position);
            if (view != null)
                container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that is not itself a View is shown as an empty View.
            View viewPager = container.findViewWithTag("SportUI:" + position);
            View curUI = mPagerViews.get(position) instanceof View ? (View) mPagerViews.get(position) : new View(mContext);
            // If the tag already points at this page's view, nothing changes. Otherwise the stale
            // view is removed, and curUI goes through ViewUtil.removeParent before addView,
            // because an Android View can have only one parent. It is then retagged for its new
            // position.
            if (viewPager != curUI) {
                if (viewPager != null)
                    container.removeView(viewPager);
                ViewUtil.removeParent(curUI);
                curUI.setTag("SportUI:" + position);
                container.addView(curUI);
            }
            return curUI;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }
    };
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Remembers whether the vertical scroll was enabled when a horizontal swipe began, so it
        // can be restored when the swipe ends.
        private boolean mOldScrollViewCanScroll = false;

        @Override
        public void onPageSelected(int position) {
            SetButton(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The cursor follows the fractional page position. For example, page 2 swiped halfway
            // gives 2.5.
            mViewBtnLayout.SetCursorPos(position + positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While a swipe is dragging or settling, the outer vertical scroll is locked so the
            // two gestures do not compete. On idle its earlier state is restored. If it was
            // already locked when the swipe started, the saved value stays false and it stays
            // locked.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    mViewScroll.setCanScroll(mOldScrollViewCanScroll);
                    mOldScrollViewCanScroll = false;
                    break;
                default:
                    if (mViewScroll.getCanScroll()) {
                        mOldScrollViewCanScroll = true;
                        mViewScroll.setCanScroll(false);
                    }
                    break;
            }
        }
    };

    /***
     * 头部Tab按钮
     */
    private IxtetecOnMultiClickListener OnHeadBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The index of the tapped tab in mHeadBtns is used as the page index. This listener is
            // attached only in makeHeadBtn, so the tab is in the list.
            mViewPager.setCurrentItem(mHeadBtns.indexOf(v));
        }
    };
    /***
     * 添加更多按钮
     */
    private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens FragmentDeviceType in the activity's fragment container.
            FragmentSport.this.AddFragment(R.id.actmain_fragments, new FragmentDeviceType());
        }
    };

    /**
     * 滚动改变的接口
     */
    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        // newDrag lets one gesture arm a reload at most once. isReload records that the pull went
        // far enough, and onScrollEnd clears both.
        private boolean newDrag = false;
        private boolean isReload = false;

        @Override
        public void onScrollBegin(IxtetecNestedScrollView v) {
            if (mCurPagerView != null)
                mCurPagerView.onScrollBegin();
            newDrag = true;
            isReload = false;
        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView v) {
            // The reload runs only when the scroll ends, not while the user is still pulling.
            if (mCurPagerView != null) {
                mCurPagerView.onScrollEnd();
                if (isReload)
                    mCurPagerView.reload();
            }
            newDrag = true;
            isReload = false;
        }

        @Override
        public void onScrollChanged(final IxtetecNestedScrollView v, int l, final int top, int oldl, int oldt) {
            //隐藏标题
            ViewGroup.LayoutParams params = mViewTitle.getLayoutParams();
            // When isCanPullUp is true, scrolling is handed to the current page if both it and the
            // outer view can scroll. setCanScroll(false) locks the outer view and unlocks every
            // page. The title is then hidden and the pager background made opaque.
            if (mViewScroll.isCanPullUp()) {
                if (mViewScroll.getCanScroll()) {
                    if (mCurPagerView != null) {
                        if (mCurPagerView.isCanScroll()) {
                            setCanScroll(false);
                        }
                    }
                }
                mViewTitle.setAlpha(0f);
                mViewPager.getBackground().setAlpha(255);
            } else {
                if (!mViewScroll.getCanScroll()) {
                    setCanScroll(true);
                }
                // Both values are clamped. With a title height of 132 px and top = 44: titleAlpha
                // = 1 - 66/132 = 0.5 and bgAlpha = 255*44/132 = 85 (integer division). The title
                // is fully gone at top 88, and the background is opaque at top 132. A negative top
                // gives title 1 and background 0.
                float titleAlpha = 1.0f - Math.min(Math.max((top * 1.5f) / params.height, 0.0f), 1.0f);
                int bgAlpha = Math.min(Math.max((255 * top) / params.height, 0), 255);
                mViewTitle.setAlpha(titleAlpha);
                mViewPager.getBackground().setAlpha(bgAlpha);
            }
            //顶部图自适应
            if (top < 0) {
                // A negative top happens while the rebound lets the view be pulled down. The
                // picture grows by -top: an original height of 600 with top -80 becomes 680, in
                // both the laid-out bounds and the layout params.
                mViewPic.layout(mPicOrigRect.left, mPicOrigRect.top, mPicOrigRect.right,
                        mPicOrigRect.bottom - top);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPic.getLayoutParams();
                layoutParams.height = mPicOrigLayout.height - top;
                //判断是否触发加载
                int limitDelta = DisplayUtils.screenHeight / 10;
                // The stretch equals -top, so a reload is armed once the pull goes past a tenth of
                // screen height, for example more than 200 px on a 2000 px screen. It is armed
                // once per drag.
                if (layoutParams.height - mPicOrigLayout.height > limitDelta && newDrag) {
                    if (mCurPagerView != null) {
                        newDrag = false;
                        isReload = true;
                    }
                }
            } else {
                // Any non-negative top puts the picture back to its recorded size.
                mViewPic.layout(mPicOrigRect.left, mPicOrigRect.top, mPicOrigRect.right,
                        mPicOrigRect.bottom);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPic.getLayoutParams();
                layoutParams.height = mPicOrigLayout.height;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent view group.
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport, null);
        mContext = getActivity();

        // May return null; later code checks for this before using it.
        mScoringRunInstanceDelegate = ChannelUtil.getScoringRunInstance();

        StatusUtils.setStatusFontColor(getActivity(), true);

        // findView must run first, because init uses the view fields it sets.
        findView();
        init(savedInstanceState);

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        //跳转至二级界面
        if (!hidden) {
            // MainActivity stores a sport type code for a pending jump, with -1 meaning none.
            // getPagePosition turns the code into a page index, and the stored value is reset to
            // -1 so the jump happens once.
            int childPosition = ((MainActivity) mContext).getChildPosition();
            if (childPosition != -1) {
                int targetPageIndex = getPagePosition(childPosition);
                mViewPager.setCurrentItem(targetPageIndex, false);
                ((MainActivity) mContext).setChildPosition(-1);
            }
        }


        if (!hidden) {
            //Fragment显示
            StatusUtils.setStatusFontColor(getActivity(), true);
            getPicLayout();
            ((MainActivity) mContext).toMain();

            // onShow goes to the run and scoring-run pages on every show, whichever page is
            // selected.
            if (mUISportRun != null) {
                mUISportRun.onShow();
            }

            if (mUISportScoringRun != null) {
                mUISportScoringRun.onShow();
            }
        }

        // This check is outside the visibility test, so a selected train-plan page reloads on both
        // hide and show.
        if (mCurPagerView != null) {
            if (mCurPagerView instanceof UITrainPlan) {
                mCurPagerView.reload();
            }
        }
    }

    private void findView() {
        mViewPager = mView.findViewById(R.id.sport_viewpager);
        mViewMap = mView.findViewById(R.id.sport_map);
        mViewCtrlScroll = mView.findViewById(R.id.sport_ctrl_scroll);
        mViewBtnLayout = mView.findViewById(R.id.sport_ctrl_layout);
        mViewTop = mView.findViewById(R.id.sport_top);
        mViewScroll = mView.findViewById(R.id.sport_scroll);
        mViewPic = mView.findViewById(R.id.sport_pic);
        mViewMainRoot = mView.findViewById(R.id.sport_main_root);
        mViewTitle = mView.findViewById(R.id.sport_title);
        mViewAddBtn = mView.findViewById(R.id.sport_head_add);
    }

    @Override
    protected void onGlobalLayout() {
        super.onGlobalLayout();

        // The top spacer takes the status bar height. The pager fills the rest of the root minus a
        // 44dp bar: for example, a 2200 px root, 80 px status bar and 44dp at density 3 (132 px)
        // give 1988 px.
        mViewTop.getLayoutParams().height = DisplayUtils.statusBarHeight;
        mViewTop.requestLayout();

        mViewPager.getLayoutParams().height = mView.getHeight() - DisplayUtils.statusBarHeight - DisplayUtils.dip2px(44);
        mViewPager.requestLayout();
    }

    public interface TrainMainItem {
        void setTopAlpha(float top);
    }

    public interface TrainMainItemCallback {
        void heightChange(TrainMainItem sportMainItem, int height);
    }

    /**
     * Contract every pager page implements. The fragment calls initView on each selection, reload
     * after a far enough pull, and the scroll begin and end switches around each outer scroll
     * gesture.
     */
    public interface SportMainUI {

        void initView();

        void reload();

        void setParams(Object params);

        /***
         * 事件开关，当scroll滚动时调用，关闭其他所有滚动事件，仅保留滚动时闭合的事件
         */
        void onScrollBegin();

        /***
         * 事件开关，当scroll滚动结束时调用，关闭其他所有滚动事件，打开全部事件
         */
        void onScrollEnd();

        /**
         * 是否允许滚动
         */
        void setCanScroll(boolean v);

        /**
         * Tells whether the page currently takes scrolling itself. OnScroll and SetButton read it
         * to decide whether the outer view or the page scrolls.
         */
        boolean isCanScroll();

        /**
         * 当前页面切换可见时所触发的操作
         */
        void onShow();
    }

    public interface SportMainItemCallback {
        void heightChange(View sportMainItem, int height);
    }

    private void init(Bundle savedInstanceState) {
        mViewAddBtn.setOnClickListener(OnAdd);

        mViewScroll.setOnScrollChangedListener(OnScroll);

        mViewBtnLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_white));

        // Lets the outer view be pulled down by up to a quarter of screen height. That overscroll
        // is the negative top that OnScroll turns into picture stretch and reload.
        mViewScroll.SetCanReboundDown(true);
        mViewScroll.SetReboundMaxDeltay(DisplayUtils.screenHeight / 4);

        // The pager background starts transparent, and OnScroll fades it in as the content scrolls
        // up.
        mViewPager.getBackground().setAlpha(0);

        // The map view is detached and the field cleared. InitMap, MapScreenShot and the lifecycle
        // forwarding below all return early or skip when mViewMap is null.
        if (mViewMap != null) {
            ((ViewGroup) mView).removeView(mViewMap);
            mViewMap = null;
        }

        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        if (userData != null) {
            // The ad dialog is skipped only when this is a first login and tag is 0; with no user
            // data it is not shown either.
            if (!userData.firstLogin || userData.tag != 0) {
                //展示广告
                UIStateAppAdsense appAdsense = new UIStateAppAdsense(getActivity(), FragmentSport.this, 8, null);
                appAdsense.showDialogAppAdsence();
            }
        }

        //创建各Holder
        final SportMainUI sportScoringRun = mScoringRunInstanceDelegate != null ? mScoringRunInstanceDelegate.getUISportScoringRun(mContext, this) : null;

        //开线程创建Holder
        new Thread() {
            @Override
            public void run() {
                // The seven page objects are constructed on this worker thread. All fields are
                // assigned on the main thread afterwards, through a Handler on the main Looper.
                final UISportCourse sportCourse = new UISportCourse(mContext, FragmentSport.this);
                final UISportRun sportRun = new UISportRun(mContext, FragmentSport.this);
                final UISportYoga sportYoga = new UISportYoga(mContext, FragmentSport.this);
                final UISportWalk sportWalk = new UISportWalk(mContext, FragmentSport.this);
                final UISportBike sportRide = new UISportBike(mContext, FragmentSport.this);
                final UITrainPlan trainPlan = new UITrainPlan(mContext, FragmentSport.this);
                final UITrainAction trainAction = new UITrainAction(mContext, FragmentSport.this);

                //主线程刷新UI
                final Handler handler = new Handler(Looper.getMainLooper());
                // Runs on the main thread. The fields are filled before InitPageSort, so the
                // rebuild uses the real pages instead of placeholders.
                handler.post(() -> {
                    mUISportScoringRun = sportScoringRun;
                    mUISportCourse = sportCourse;
                    mUISportRun = sportRun;
                    // The run page's start button passes 1 and the fragment to
                    // SportHepler.startSport.
                    mUISportRun.setClickRunStart(v -> {
                        SportHepler.startSport(getActivity(), FragmentSport.this,
                                1, null, true);
                    });
                    mUISportYoga = sportYoga;
                    mUISportWalk = sportWalk;
                    mUISportBike = sportRide;
                    mUITrainPlan = trainPlan;
                    mUITrainAction = trainAction;

                    //刷新页面
                    InitViewPager();
                    // InitViewPager registers the page-change listener. It runs once per init, so
                    // repeated InitPageSort calls do not add more listeners.
                    InitPageSort();
                });
            }
        }.start();

        // The observer is tied to the view lifecycle owner, so it stops when the view is
        // destroyed.
        if (mScoringRunInstanceDelegate != null)
        ChannelUtil.getScoringRunInstance().getStudentDataLiveData().observe(getViewLifecycleOwner(), new Observer<StudentData>() {
            @Override
            public void onChanged(StudentData s) {
                // A rebuild happens only when the student data and the page list disagree: data
                // present but no scoring-run page, or data gone but the page still listed.
                // Repeated values with the same presence cause no rebuild.
                boolean listContains = mPagerViews.contains(mUISportScoringRun);
                if (s != null && !listContains || s == null && listContains) {
                    InitPageSort();
                }
            }
        });

        // Both listeners are keyed by this class name and are removed again in onDestroyView.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, this.getClass().getName());
    }

    /**
     * Rebuilds pages and background bitmaps from scratch. The scoring-run page comes first while
     * the user is a student, then web pages for recommend entries with network URLs, then the
     * fixed pages in sortArr order. Existing header buttons are
     * reused by index and retitled. Surplus buttons are removed.
     */
    private void InitPageSort() {
        // Only pages and pictures are cleared; mHeadBtns is kept so its tabs can be reused below.
        mPagerViews.clear();
        mHeadBgBitmaps.clear();

        // Each of types 1, 2, 3, 0 and 4 gets its stored statistic, or a new one with only its
        // type set, so statisticArr always has five entries.
        Map<Integer, SportDataStatistic> statistics = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();

        //运动数据排序
        ArrayList<SportDataStatistic> statisticArr = new ArrayList<>();

        //跑步
        SportDataStatistic run = statistics.get(1);
        if (run != null) {
            statisticArr.add(run);
        } else {
            run = new SportDataStatistic();
            run.type = 1;
            statisticArr.add(run);
        }

        //健走
        SportDataStatistic walk = statistics.get(2);
        if (walk != null) {
            statisticArr.add(walk);
        } else {
            walk = new SportDataStatistic();
            walk.type = 2;
            statisticArr.add(walk);
        }

        //自行车
        SportDataStatistic bike = statistics.get(3);
        if (bike != null) {
            statisticArr.add(bike);
        } else {
            bike = new SportDataStatistic();
            bike.type = 3;
            statisticArr.add(bike);
        }


        SportDataStatistic class_statistic = statistics.get(0);
        //加入课程数据
        if (class_statistic != null) {
            statisticArr.add(class_statistic);
        } else {
            class_statistic = new SportDataStatistic();
            class_statistic.type = 0;
            statisticArr.add(class_statistic);
        }

        SportDataStatistic yogaStatistic = statistics.get(4);
        if (yogaStatistic != null) {
            statisticArr.add(yogaStatistic);
        } else {
            yogaStatistic = new SportDataStatistic();
            yogaStatistic.type = 4;
            statisticArr.add(yogaStatistic);
        }

        // Descending by timeLen. Values 30, 120 and 0 end up ordered 120, 30, 0.
        Collections.sort(statisticArr, new Comparator<SportDataStatistic>() {
            @Override
            public int compare(SportDataStatistic o1, SportDataStatistic o2) {
                return Integer.compare(o2.timeLen, o1.timeLen);
            }
        });

        //Add运动页面
        int btnIdx = 0;

        //加入要求运动页面
        if (mUISportScoringRun != null && ChannelUtil.isFromSchool()) {
            // The scoring-run page comes first only when the page exists and
            // ChannelUtil.isFromSchool() is true. Its picture is a bundled drawable.
            mPagerViews.add(mUISportScoringRun);
            mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_train));
            if (mHeadBtns.size() > btnIdx)
                mHeadBtns.get(btnIdx).setText(mScoringRunInstanceDelegate.getTitle());
            else
                makeHeadBtn(mScoringRunInstanceDelegate.getTitle());
            btnIdx++;
        }
        // Only entries whose url passes isNetUrl get a tab and a page, and a new UISportWeb is
        // created for each on every rebuild.
        for (RecommendPageData data : LogicMgr.Get(LogicLogin.class).getRecommendPages())
            if (StringUtil.isNetUrl(data.url)) {
                if (mHeadBtns.size() > btnIdx) {
                    mHeadBtns.get(btnIdx).setText(data.title);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeadBtns.get(btnIdx).getLayoutParams();
                    // A reused tab loses the extra right margin that may have been given to the
                    // last tab earlier.
                    params.rightMargin = 0;
                } else
                    makeHeadBtn(data.title);
                btnIdx++;

                mPagerViews.add(new UISportWeb(mContext, this, data));
                // A cached picture file is decoded at once. Without bgImage, a null entry keeps
                // the picture list aligned with the pages.
                if (StringUtil.isValid(data.bgImage)) {
                    String bgFileUrl = VolleyHttp.getFileCacheUrl(data.bgImage);
                    String pic_config_path = FileUtils.GetCachePath(mContext, bgFileUrl);
                    File src = new File(pic_config_path);
                    if (!src.exists()) {
                        // index is the list size before the placeholder is added, which is the
                        // page index of this web page, because pages and pictures grow together.
                        final int index = mHeadBgBitmaps.size();
                        //先占位
                        mHeadBgBitmaps.add(null);
                        VolleyHttp.loadFile(data.bgImage, new VolleyHttp.FileCallBack() {
                            @Override
                            public void progress(float v) {
                            }

                            @Override
                            public void back(String s) {
                                // The result is stored only if the download succeeded and the slot
                                // still exists and still holds the null placeholder.
                                if (s != null) {
                                    //已占位才存储
                                    if (mHeadBgBitmaps.size() > index) {
                                        if (mHeadBgBitmaps.get(index) == null) {
                                            mHeadBgBitmaps.remove(index);
                                            mHeadBgBitmaps.add(index, BitmapFactory.decodeFile(s));
                                            //判断是否当前是缓存而来的,如果是得更新pic页面信息
                                            if (mCurPagerIdx == index) {
                                                // When the downloaded picture belongs to the
                                                // selected page, the header updates at once instead
                                                // of waiting for the next SetButton.
                                                ViewGroup.LayoutParams layoutParams = mViewPic.getLayoutParams();

                                                Bitmap bitmap = mHeadBgBitmaps.get(index);
                                                if (bitmap != null) {
                                                    int width = bitmap.getWidth();
                                                    int height = bitmap.getHeight();
                                                    // The picture is scaled to screen width with its
                                                    // aspect ratio kept. For example, 1080x540 on a 1440
                                                    // px wide screen is shown 720 px high.
                                                    int showHeight = height * DisplayUtils.screenWidth / width;
                                                    mViewPic.setImageBitmap(bitmap);
                                                    layoutParams.height = showHeight;
                                                }

                                                // The new size becomes the unstretched reference
                                                // that OnScroll uses.
                                                mPicOrigLayout = new RelativeLayout.LayoutParams(mViewPic.getLayoutParams());
                                                mPicOrigRect = new Rect(0, 0, DisplayUtils.screenWidth, mPicOrigLayout.height);

                                                getPicLayout();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        mHeadBgBitmaps.add(BitmapFactory.decodeFile(pic_config_path));
                    }
                } else {
                    mHeadBgBitmaps.add(null);
                }
            }

        // 页面未创建时用作占位
        class SportUI extends View implements SportMainUI {
            /**
             * Local placeholder page that fills a slot whose real page has not been built yet. It
             * does nothing and reports that it cannot scroll.
             */
            public SportUI(Context context) {
                super(context);
            }

            @Override
            public void initView() {

            }

            @Override
            public void reload() {

            }

            @Override
            public void setParams(Object params) {

            }

            @Override
            public void onScrollBegin() {

            }

            @Override
            public void onScrollEnd() {

            }

            @Override
            public void setCanScroll(boolean v) {

            }

            @Override
            public boolean isCanScroll() {
                return false;
            }

            @Override
            public void onShow() {

            }
        }

        //排序方式
        ArrayList<Integer> sortArr = new ArrayList<>();
        // sortArr is the identity order 0 to 6. Codes 0 to 2 are skipped, so the fixed pages
        // always come in the order train plan, course, train action, yoga.
        for (int i = 0; i < 7; i++) {
            sortArr.add(i);
        }

        // For the skipped codes, continue jumps straight to the next code, so they use no tab and
        // do not move btnIdx.
        for (int data : sortArr) {
            String name = "";
            switch (data) {
                // 0-2 不添加页面和按钮
                case 0:
                case 1:
                case 2:
                    continue;
                case 3:
                    mPagerViews.add(mUITrainPlan != null ? mUITrainPlan : new SportUI(mContext));
                    mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_train));
                    name = mContext.getResources().getString(R.string.ixtetec_train_main_plan_title);
                    break;
                case 4:
                    mPagerViews.add(mUISportCourse != null ? mUISportCourse : new SportUI(mContext));
                    mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_sport_train));
                    name = mContext.getResources().getString(R.string.ixtetec_sport_course);
                    break;
                case 5:
                    mPagerViews.add(mUITrainAction != null ? mUITrainAction : new SportUI(mContext));
                    mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_train));
                    name = mContext.getResources().getString(R.string.ixtetec_train_main_action_title);
                    break;
                case 6:
                    mPagerViews.add(mUISportYoga != null ? mUISportYoga : new SportUI(mContext));
                    mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_sport_yoga));
                    name = mContext.getResources().getString(R.string.ixtetec_sport_yoga);
                    break;
            }

            // An existing tab at this index is retitled; otherwise a new one is appended.
            if (mHeadBtns.size() > btnIdx) {
                mHeadBtns.get(btnIdx).setText(name);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeadBtns.get(btnIdx).getLayoutParams();
                params.rightMargin = 0;
            } else {
                makeHeadBtn(name);
            }

            btnIdx++;
        }

        // Tabs past the last used index are removed from the end of the list and from the layout.
        for (; btnIdx < mHeadBtns.size(); ) {
            TextView textView = mHeadBtns.remove(mHeadBtns.size() - 1);
            mViewBtnLayout.removeView(textView);
        }

        // Only the last tab gets a 20dp right margin, which leaves trailing space in the scroll
        // row.
        if (!mHeadBtns.isEmpty()) {
            ((LinearLayout.LayoutParams) mHeadBtns.get(mHeadBtns.size() - 1).getLayoutParams()).rightMargin = DisplayUtils.dip2px(20);
        }

        // Setting the adapter again makes the pager drop its old items and build them all from the
        // new list.
        mViewPager.setAdapter(mAdapter);

        // The offscreen limit equals the page count, so every page stays attached once created.
        mViewPager.setOffscreenPageLimit(mPagerViews.size());

        // Posted so it runs after layout, when tab positions are known. SetButton ignores
        // mCurPagerIdx if it is out of range, for example after the list shrank.
        mView.post(new Runnable() {
            @Override
            public void run() {
                mViewPic.setVisibility(View.VISIBLE);
                SetButton(mCurPagerIdx);
                mViewPager.setCurrentItem(mCurPagerIdx, false);
                mViewBtnLayout.SetCursorPos(mCurPagerIdx);
            }
        });
    }

    private void InitViewPager() {
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /***
     * 创建头上的按钮
     */
    private void makeHeadBtn(String text) {
        // Each tab gets a 20dp left margin and OnHeadBtn as its click listener, and is added both
        // to the layout and to mHeadBtns.
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.leftMargin = DisplayUtils.dip2px(20);
        textView.setLayoutParams(params1);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(OnHeadBtn);
        // The four colours go to ColorUtils.CreateColorStateList. SetButton marks the selected tab
        // by disabling it, so the tab's colour follows its enabled state.
        textView.setTextColor(ColorUtils.CreateColorStateList(mContext.getResources().getColor(R.color.ixtetec_sport_main_pager_sel),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white),
                mContext.getResources().getColor(R.color.ixtetec_white)));
        mViewBtnLayout.addView(textView);
        mHeadBtns.add(textView);
    }

    /**
     * Returns early without a map view. The permission request is made at most once, and the
     * attempt counter restarts at 1.
     */
    private void InitMap() {
        if (mViewMap == null)
            return;

        if (!mIsPermissionTips) {
            mIsPermissionTips = true;
            PermissionUtils.AutoObtainLocationPermission(mContext, false);
        }
        mIsShotTimes = 1;

        // Once a marker exists the location is already shown, so only a new screenshot is taken.
        if (mCurLocationTab != null) {
            MapScreenShot(mAMap);
            return;
        }

        mAMap = mViewMap.getMap();

        // Uses the SDK's built-in location tracking but hides its own indicator with zero stroke,
        // fill and visibility. The star marker added below is the only visible position mark.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.showMyLocation(false);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);

        mAMap.setMapCustomEnable(true);

        String key = FileUtils.GetAssetsPath(mContext, "style_runpath.data");
        mAMap.setCustomMapStylePath(key);
        mAMap.showMapText(true);
        mAMap.showBuildings(false);
        mAMap.setTrafficEnabled(false);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(14.5f));

        // Every gesture and control is turned off, so the map works as a still image.
        UiSettings setting = mAMap.getUiSettings();
        setting.setAllGesturesEnabled(false);
        setting.setZoomControlsEnabled(false);
        setting.setMyLocationButtonEnabled(false);
        setting.setScrollGesturesEnabled(false);
        setting.setScaleControlsEnabled(false);
        // A margin of -1000 moves the logo outside the visible area.
        setting.setLogoBottomMargin(-1000);

        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // While the fragment is hidden, a fix is ignored and the attempt counter is reset.
                if (isHidden()) {
                    mIsShotTimes = 0;
                    return;
                }
                // A location carrying a non-zero error code still triggers a screenshot, just
                // without a marker or camera move.
                if (location instanceof Inner_3dMap_location && ((Inner_3dMap_location) location).getErrorCode() != 0) {
                    MapScreenShot(mAMap);
                    return;
                }

                // Places the marker centred on the fix, centres the camera there, then starts the
                // screenshot loop.
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ixtetec_runout_star))
                        .anchor(0.5f, 0.5f)
                        .position(latLng);
                mCurLocationTab = mAMap.addMarker(markerOption);
                mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                MapScreenShot(mAMap);
            }
        });
    }

    /**
     * Each attempt waits 1000 ms before asking the map for a screenshot, which gives tiles time to
     * render.
     */
    private void MapScreenShot(final AMap aMap) {
        if (mViewMap == null || aMap == null)
            return;

        mViewMap.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int status) {
                        // Hiding the fragment ends the loop and resets the counter.
                        if (isHidden()) {
                            mIsShotTimes = 0;
                            return;
                        }
                        // Starting from 1 in InitMap, the counter reaches 5 on the fourth
                        // callback. The loop ends when a non-null bitmap arrives with status 1 or
                        // at that point; a null bitmap always leads to another attempt.
                        mIsShotTimes++;
                        if (bitmap != null && (mIsShotTimes >= 5 || status == 1)) {
                            if (status == 1) {
                                mIsMapScreenShot = true;
                                mIsShotTimes = 0;
                            } else {
                                // When the loop ends on the attempt limit without status 1, the
                                // marker is removed, so the next InitMap locates again.
                                mCurLocationTab.remove();
                                mCurLocationTab = null;
                                mIsShotTimes = 0;
                            }
                        } else {
                            MapScreenShot(aMap);
                        }

                        // Every non-null bitmap goes to the run, walk and bike pages and to the
                        // scoring-run page, including intermediate shots taken before the loop
                        // ends.
                        if (bitmap != null) {
                            if (mUISportRun != null)
                                mUISportRun.InitMap(bitmap);
                            if (mUISportWalk != null)
                                mUISportWalk.InitMap(bitmap);
                            if (mUISportBike != null)
                                mUISportBike.InitMap(bitmap);

                            if (mUISportScoringRun != null) {
                                mUISportScoringRun.setParams(bitmap);
                            }

                        }
                    }
                });
            }
        }, 1000);
    }

    /***
     * 跳转至运动的子页面
     */
    @Override
    public void jumpToViewPagerTarget(int targetPosition) {
        // Unlike onHiddenChanged, this takes a page index directly rather than a type code. -1
        // means no jump and leaves the stored child position untouched.
        if (targetPosition != -1) {
            mViewPager.setCurrentItem(targetPosition, false);
            ((MainActivity) mContext).setChildPosition(-1);
        }
    }

    /***
     * 设置webview 开启或者关闭滚动页面
     */
    public void setCanScroll(boolean v) {
        // The outer view and the pages get opposite flags, so only one layer scrolls.
        // setCanScroll(false) locks the outer view and enables scrolling in every page.
        mViewScroll.setCanScroll(v);
        for (SportMainUI ui : mPagerViews) {
            ui.setCanScroll(!v);
        }
    }

    /**
     * Out-of-range indexes are ignored, which covers a position that arrives before the tabs
     * exist.
     */
    private void SetButton(int selIdx) {
        if (selIdx < 0 || selIdx >= mHeadBtns.size())
            return;

        // The selected tab is disabled and enlarged to 16sp; all others are enabled at 15sp.
        mCurPagerIdx = selIdx;
        for (TextView textView : mHeadBtns) {
            textView.setEnabled(true);
            textView.setTextSize(15);
        }

        TextView textView = mHeadBtns.get(selIdx);
        textView.setEnabled(false);
        textView.setTextSize(16);

        // The tab row is scrolled so the neighbouring tabs and a 20dp gap stay visible. With a
        // left neighbour at 300 px and scrollX 400, gapLeft 280 is off screen, so the row scrolls
        // to 280.
        int left = selIdx > 0 ? mHeadBtns.get(selIdx - 1).getLeft() : textView.getLeft();
        int right = selIdx < mHeadBtns.size() - 1 ? mHeadBtns.get(selIdx + 1).getRight() : textView.getRight();

        int gap = DisplayUtils.dip2px(20);
        int gapLeft = left - gap;
        int gapRight = right + gap;

        // On the right side, a neighbour ending at 1500 px in a 1080 px wide row at scrollX 0
        // gives gapRight 1520, so the row scrolls to 440.
        int scrollX = mViewCtrlScroll.getScrollX();
        if (gapLeft < scrollX)
            mViewCtrlScroll.smoothScrollTo(gapLeft, 0);
        else if (gapRight > scrollX + mViewCtrlScroll.getWidth())
            mViewCtrlScroll.smoothScrollTo(gapRight - mViewCtrlScroll.getWidth(), 0);

        ViewGroup.LayoutParams layoutParams = mViewPic.getLayoutParams();

        // Needs the picture list to match the page list by index. A null picture leaves the
        // current image and size unchanged, but the reference bounds are still recorded again.
        Bitmap bitmap = mHeadBgBitmaps.get(selIdx);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int showHeight = height * DisplayUtils.screenWidth / width;
            mViewPic.setImageBitmap(bitmap);
            layoutParams.width = DisplayUtils.screenWidth;
            layoutParams.height = showHeight;
        }

        // The current picture size becomes the unstretched reference used by OnScroll.
        mPicOrigLayout = new RelativeLayout.LayoutParams(mViewPic.getLayoutParams());
        mPicOrigRect = new Rect(0, 0, DisplayUtils.screenWidth, mPicOrigLayout.height);
        getPicLayout();

        // initView is called on every selection, not only the first one, so pages must handle
        // repeated calls.
        mCurPagerView = mPagerViews.get(mCurPagerIdx);
        if (mCurPagerView != null) {
            mCurPagerView.initView();
        }

        // If the outer view is locked and the new page cannot scroll, scrolling goes back to the
        // outer view so the screen is not stuck.
        if (!mViewScroll.getCanScroll() && mCurPagerView != null) {
            if (!mCurPagerView.isCanScroll()) {
                setCanScroll(true);
            }
        }
    }

    private void getPicLayout() {
    }

    /**
     * Turns a sport type code into a page index by looking up the matching page object. An unknown
     * code gives -1, and indexOf also gives -1 for a page not in the current list.
     */
    public int getPagePosition(final int type) {
        switch (type) {

            case 1:
                return mPagerViews.indexOf(mUISportRun);
            case 2:
                return mPagerViews.indexOf(mUISportWalk);
            case 3:
                return mPagerViews.indexOf(mUISportBike);
            case 4:
                return mPagerViews.indexOf(mUISportYoga);
            case 0:
                return mPagerViews.indexOf(mUISportCourse);
        }
        return -1;
    }

    /**
     * Returns true when location services are on. Otherwise it shows a bottom dialog whose confirm
     * button opens the location settings, and returns false straight away without waiting for the
     * user.
     */
    private boolean CheckLocationEnable() {
        if (PermissionUtils.CheckLocationEnable(mContext))
            return true;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final DialogConfirm dialogConfirm = new DialogConfirm(mContext,
                FragmentSport.this,
                mContext.getResources().getString(R.string.ixtetec_location_open_title),
                mContext.getResources().getString(R.string.ixtetec_location_open_content),
                null);
        builder.setView(dialogConfirm);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        // Both buttons close the dialog; only confirm also opens the settings screen.
        dialogConfirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                PermissionUtils.GotoLocationSetting(mContext);
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != MainActivity.PerResultCode.LOCATION.ordinal()) {
        }
    }

    @Override
    public void onDestroy() {
        // The map view needs the fragment's lifecycle events forwarded to it. Each forward is
        // skipped once init has cleared mViewMap.
        if (mViewMap != null)
            mViewMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewMap != null)
            mViewMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewMap != null)
            mViewMap.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewMap != null)
            mViewMap.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // 取消事件回调
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        // Removes the listeners added in init, so each new view registers them only once.
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);

        super.onDestroyView();
    }
}
