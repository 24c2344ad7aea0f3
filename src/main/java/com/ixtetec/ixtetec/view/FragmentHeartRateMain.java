/*
 * Shows the user's heart-rate history as a swipeable pager of day, week or month pages, and runs a
 * one-off measurement through the bound wristband. Pages are built from date-keyed AllData batches
 * that LogicMine returns by page index. They go into mPagerViewData with the newest at index 0,
 * and the pager shows them in reverse order. Heart-rate briefs and samples come from LogicState
 * and fill in as its listener callbacks arrive. A measurement runs from BeginTest through live
 * readings in the state listener to EndTest, which appends the reading to today's record and sends
 * it back. onCreateView binds views at once but runs init only after a delay, and onDestroyView
 * stops any measurement and unregisters the three listeners init added.
 */
package com.ixtetec.ixtetec.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * mPagerViewData index i is shown at pager position size-i-1, so the newest page is the rightmost
 * and moving to a lower pager position goes back in time.
 */
public class FragmentHeartRateMain extends IxtetecFragment{

    private static final String TAG = "======FragmentHeartRateMain";
    private static final int SELDAY = 0;
    private static final int SELWEEK = 1;
    private static final int SELMON = 2;

    private int mCurSel;                    // 当前选中按钮 SELDAY SELWEEK SELMON
    /**
     * Advanced only inside UpdateAllData when the page it receives equals this index, so repeated
     * or out-of-order deliveries of an earlier index don't skip a page.
     */
    private int mAllDataIdx;                // 下一个要请求的数据页索引
    /**
     * Pager position is mPagerViewData.size()-mCurPos-1; with 5 pages, mCurPos 0 sits at position
     * 4 and mCurPos 4 at position 0.
     */
    private int mCurPos;                    // 当前ui正处于的所有数据index位置
    /**
     * Set true by init and by each mode switch, and cleared when LogicMine answers with an empty
     * batch, which stops instantiateItem from asking for older pages.
     */
    private boolean mHasUpdate;                       // 是否还需要继续加载数据
    /**
     * In day mode a day without a cached brief gets an empty HeartRateDataBrief rather than null,
     * so ShowLastHeartRate reads that object's fields instead of keeping stale numbers.
     */
    private HeartRateDataBrief mHeartRateBrief = null;          // 展示数据所用的心率总数据

    private LinearLayout mViewBottom;       // 最底下的三个按钮
    private LinearLayout mViewDay;          // 日按钮
    private LinearLayout mViewWeek;         // 周按钮
    private LinearLayout mViewMonth;        // 月按钮

    private TextView mViewHreatRate;        // 当前心率

    private TextView mViewLastTest;         // 上次测试

    private TextView mViewStaticNum;        // 静息心率

    private TextView mViewMaxNum;           // 最大心率

    private IxtetecViewPager mViewPager;           // 翻页

    private ImageView mViewLeft;            // 向左箭头
    private ImageView mViewRight;           // 向右箭头
    private RelativeLayout mViewTestMain;

    private TextView mViewTestHeart;
    private TextView mViewTestHeartUnit;
    private LinearLayout mViewTestLine;
    private LinearLayout mViewTestHeartLine;
    private ImageView mViewHeadIcon1;
    private ImageView mViewHeadIcon2;
    private ImageView mViewHeadIcon3;
    /**
     * Width in pixels of one heart-line tile, also the distance the scroll animation moves per
     * cycle.
     */
    private int mHeartLineW;

    private UIHead mViewHead;               // 上方头部
    private ImageView mViewRightBtn;        // 分享按钮

    private TextView mViewStartTest;

    /**
     * Newest page at index 0; a day page holds one AllData, and a week or month page holds every
     * day of its period, earliest first.
     */
    private ArrayList<PageViewData> mPagerViewData = new ArrayList<>();
    /**
     * Pool of page views reused by the adapter; it grows by one whenever the view picked for a
     * position is still attached for another one.
     */
    private ArrayList<UIHeartRateMainItem> mPagerViewItem = new ArrayList<>();
    /**
     * Maps an instantiated pager position to its view's index in mPagerViewItem; destroyItem
     * removes the entry, so a missing key means that position has no view now.
     */
    private Map<Integer, Integer> mPosToIdx = new HashMap<>();

    private AllData mAllData = null;
    /**
     * Starting point of the backward search in SetHeartRateData; GetAllDataRet resets it to null
     * when a newer day arrives so the search starts over.
     */
    private AllData mLastDayData = null;                   // 最近有心率数据的日数据
    /**
     * Sample record of mLastDayData; its last sample is the value shown as the current heart rate.
     */
    private HeartRateData mLastHeartRate = null;

    /**
     * Current icon pulse cycle, cancelled before StartIconAni starts the next one and by
     * CloseAnimation.
     */
    private AnimatorSet mAniSet1 = null;
    private AnimatorSet mAniSet2 = null;
    private AnimatorSet mAniSet3 = null;

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the measurement
     * timeout posted in BeginTest.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending measurement timeout, kept so a new band reply or EndTest can remove it before it
     * fires.
     */
    private Runnable mRunnable = null;
    /**
     * True while a measurement runs; it gates the band reply, live-reading and disconnect handlers
     * and stops StartIconAni from rescheduling itself.
     */
    private boolean mIsPlayAni = false;
    /**
     * Latest live reading from the band, -1 while none has arrived in this run; EndTest saves it
     * only when it is above zero.
     */
    private int mLastHeartRateData = -1;
    /**
     * -1 means no target date was given, or the pager has been moved to it.
     */
    private long mCurDate = -1;

    /*
     * 重写函数
     */

    /**
     * 修改fragment隐藏状态
     *
     * @param hidden: true:隐藏 false:显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; hiding leaves the status-bar setting to whatever is shown
        // next.
        if (hidden==false)
            StatusUtils.setStatusFontColor(getActivity(), true);        // true:黑色字体
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so nothing is attached here; the fragment manager adds the
        // returned view.
        mView = inflater.inflate(R.layout.ixtetec_fragment_heart_main, null);

        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);        // true:黑色字体

        // An optional curDate argument picks the page to open on; without it mCurDate stays -1 and
        // the pager opens on the newest page.
        Bundle bundle = getArguments();
        if (bundle!=null)
            mCurDate = bundle.getLong("curDate", mCurDate);

        // Views are bound now, but click listeners, data loading and the automatic test start all
        // wait for init, so taps in the first 300 ms do nothing.
        findView();
        // init is queued on the view after 300 ms.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);
        return mView;
    }

    /**
     * 初始化控件
     */
    private void findView() {
        // Later methods use these fields without null checks, so findView must run before init and
        // before any callback can arrive.
        mViewHead = (UIHead)mView.findViewById(R.id.heart_main_head);
        mViewPager = (IxtetecViewPager)mView.findViewById(R.id.heart_main_pager);
        mViewBottom = (LinearLayout)mView.findViewById(R.id.heart_main_bottom);
        mViewDay = (LinearLayout)mView.findViewById(R.id.data_bottom_day);
        mViewWeek = (LinearLayout)mView.findViewById(R.id.data_bottom_week);
        mViewMonth = (LinearLayout)mView.findViewById(R.id.data_bottom_month);
        mViewHreatRate = (TextView)mView.findViewById(R.id.heart_main_heartrate);
        mViewLastTest = (TextView)mView.findViewById(R.id.heart_main_last_test);
        mViewStaticNum = (TextView)mView.findViewById(R.id.heart_main_static_num);
        mViewMaxNum = (TextView)mView.findViewById(R.id.heart_main_max_num);
        mViewLeft = (ImageView)mView.findViewById(R.id.heart_main_left);
        mViewRight = (ImageView)mView.findViewById(R.id.heart_main_right);
        mViewTestMain = (RelativeLayout)mView.findViewById(R.id.heart_main_test_main);
        mViewTestHeart = (TextView)mView.findViewById(R.id.heart_main_test_heartrate);
        mViewTestHeartUnit = (TextView)mView.findViewById(R.id.heart_main_test_heartrate_unit);
        mViewTestLine = (LinearLayout)mView.findViewById(R.id.heart_main_test_line);
        mViewTestHeartLine = (LinearLayout)mView.findViewById(R.id.heart_main_test_heart_line);
        mViewHeadIcon1 = (ImageView)mView.findViewById(R.id.heart_main_hearticon1);
        mViewHeadIcon2 = (ImageView)mView.findViewById(R.id.heart_main_hearticon2);
        mViewHeadIcon3 = (ImageView)mView.findViewById(R.id.heart_main_hearticon3);
        mViewStartTest = (TextView)mView.findViewById(R.id.btn_start_test);
    }

    /**
     * 初始化
     */
    private void init() {
        // Click handlers are attached here rather than in findView, which is why they only work
        // after the delayed init.
        mViewHead.setOnClickButtonListener(OnHead);
        mViewDay.setOnClickListener(OnDay);
        mViewWeek.setOnClickListener(OnWeek);
        mViewMonth.setOnClickListener(OnMonth);
        mViewLeft.setOnClickListener(OnLeft);
        mViewRight.setOnClickListener(OnRight);
        mViewHeadIcon1.setOnClickListener(OnHeadIcon);
        mViewStartTest.setOnClickListener(OnStartTest);

        // The same reset SelDay performs; SelDay below repeats it and also loads the first page.
        mCurSel = SELDAY;
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;

        // One share icon is added on the right of the header, and the first returned view is kept
        // as the share button.
        ArrayList<Integer> drawables = new ArrayList<>();
        drawables.add( R.drawable.ixtetec_share);
        ArrayList<Integer> types = new ArrayList<>();
        types.add(1);
        ArrayList<View> rightViews = mViewHead.addRightItemWithImageId(drawables, types);
        mViewRightBtn = (ImageView)rightViews.get(0);
        // Tints the share icon with the dark text color.
        mViewRightBtn.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        String dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
        // The title starts as today's month-day; SelDay replaces it with the page date or the last
        // measured day.
        String curDate = DateUtils.TimeToDate(dateFormat, DateUtils.GetCurServerDate());
        mViewHead.setTitle(curDate);

        // Must run after findView, since it sizes mViewTestHeartLine and fills it with tiles.
        InitHeartLine();

        // Seeds the pool with one page view; instantiateItem adds more when this one is already
        // attached.
        mPagerViewItem.add(new UIHeartRateMainItem(mContext, this));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);        // 注册事件监听

        // Registered under this class name and removed in onDestroyView; their callbacks drive
        // most later UI updates.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
        BlueToothHandring.GetInstance().AddListener(mBluetootheListener, getClass().getName());

        // Searches for the newest day with samples before the first page is built, so
        // ShowLastHeartRate inside SelDay can show them if they are already cached.
        SetHeartRateData();
        SelDay();
        // SelSta leaves no measurement running and the test panel hidden; BeginTest then starts a
        // measurement at once when a band is bound.
        SelSta();
        BeginTest();
    }

    /**
     * Refreshes the header for a newly shown page. A day page looks up its own brief and redraws
     * everything, while a week or month page only changes the title and keeps the brief and
     * reading set by SetHeartRateData.
     */
    private void UpdateView(PageViewData pageViewData) {
        switch (mCurSel) {
            case SELDAY:
                // Day pages hold exactly one AllData, at index 0.
                mAllData = pageViewData.allDataArr.get(0);
                // heartData -1 marks a day without a heart record; a brief that isn't cached yet
                // also falls back to an empty one, and GetHeartRateBriefRet refreshes it when it
                // arrives.
                if (mAllData.heartData == -1)
                    mHeartRateBrief = new HeartRateDataBrief();
                else {
                    mHeartRateBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mAllData.heartData);
                    if (mHeartRateBrief == null)
                        mHeartRateBrief = new HeartRateDataBrief();
                }
                ShowLastHeartRate();
                break;
            case SELWEEK:
            case SELMON:
                SetDate(pageViewData);
                break;
        }
    }

    /**
     * Walks back day by day from mLastDayData until a day has a record with at least one sample,
     * then shows its last sample. It returns early when the brief or samples aren't cached; the
     * state listener calls it again when they arrive, and the search resumes from the same day.
     */
    private void SetHeartRateData() {
        while (true) {
            // A day without a record, or a null mLastDayData, skips straight to GetProxDayAllData
            // with mLastDayData as the starting point.
            if (mLastDayData!=null && mLastDayData.heartData!=-1) {
                HeartRateDataBrief brief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mLastDayData.heartData);
                if (brief == null)
                    return;
                HeartRateData data = LogicMgr.Get(LogicState.class).GetHeartRate(brief.dataId);
                if (data==null)
                    return;
                if (data.GetDataSize()>0) {
                    mLastHeartRate = data;
                    // In day mode the brief follows the page on screen through UpdateView, so only
                    // week and month mode take the brief of the last measured day.
                    if (mCurSel != SELDAY)
                        mHeartRateBrief = brief;
                    ShowLastHeartRate();
                    return;
                }
            }

            // 当前日没有心率数据时，继续往前找
            AllData data = LogicMgr.Get(LogicMine.class).GetProxDayAllData(mLastDayData);
            if (data == null)
                return;
            mLastDayData = data;
        }
    }

    /**
     * Public hook that freezes pager swiping; ShowLastHeartRate is the call that turns it back on.
     */
    public void ItemLongClick() {
        mViewPager.setSlide(false);
    }

    /**
     * Restores the header to the current page title, the latest stored reading with its relative
     * day and time, and the resting and maximum values of mHeartRateBrief.
     */
    public void ShowLastHeartRate() {
        mViewPager.setSlide(true);

        // The last measured day's date is used as the title only when no page exists at mCurPos
        // yet.
        if (mPagerViewData.size() > mCurPos)
            SetDate(mPagerViewData.get(mCurPos));
        else if (mLastDayData != null) {
            String dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
            String heartDate = DateUtils.TimeToDate(dateFormat, mLastDayData.date);
            mViewHead.setTitle(heartDate);
        }

        // When no sample has been found yet, dashes are shown and the last-test line is hidden.
        if (mLastHeartRate == null) {
            mViewHreatRate.setText("--");
            mViewLastTest.setVisibility(View.INVISIBLE);
        }
        else {
            // The last sample of the record is taken as the latest reading.
            String lastStr = String.valueOf(mLastHeartRate.GetData(mLastHeartRate.GetDataSize() - 1).heartRate);
            mViewHreatRate.setText(lastStr);

            mViewLastTest.setVisibility(View.VISIBLE);
            lastStr = mContext.getResources().getString(R.string.ixtetec_heart_last1)+" ";
            // The day difference picks the wording: 0, 1 and 2 each have their own string, and
            // anything larger shows the month-day date.
            int difTime = DateUtils.GetDifDay(mLastDayData.date, DateUtils.GetCurServerDate());
            if (difTime==0)
                lastStr += mContext.getResources().getString(R.string.ixtetec_heart_last2);
            else if (difTime==1)
                lastStr += mContext.getResources().getString(R.string.ixtetec_heart_last3);
            else if (difTime==2)
                lastStr += mContext.getResources().getString(R.string.ixtetec_heart_last4);
            else {
                String dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
                String heartDate = DateUtils.TimeToDate(dateFormat, mLastDayData.date);
                lastStr += heartDate;
            }

            // time is treated as seconds of the day: 49500 becomes 825 minutes, printed as 13:45.
            int lastTime = mLastHeartRate.GetData(mLastHeartRate.GetDataSize() - 1).time / 60;
            lastStr += String.format(Locale.getDefault(), "%02d:%02d", lastTime/60, lastTime%60);     // 时:分

            mViewLastTest.setText(lastStr);
        }

        if (mHeartRateBrief==null) {
            mViewStaticNum.setText("--");
            mViewMaxNum.setText("--");
        }
        else {
            // A zero value counts as no value and prints as dashes.
            mViewStaticNum.setText(String.valueOf(mHeartRateBrief.staticRate==0 ? "--" : mHeartRateBrief.staticRate));
            mViewMaxNum.setText(String.valueOf(mHeartRateBrief.maxRate==0 ? "--" : mHeartRateBrief.maxRate));
        }
    }

    /**
     * Shows one chosen sample in place of the latest reading. The title becomes that day's date,
     * and the rate text and last-test line show the sample's rate and HH:MM time. A null sample
     * leaves the rate text as it was, and a null brief clears both statistics.
     */
    public void ShowTimeData(HeartRateDataBrief brief, HeartRateData.Data data, long dataTime) {
        String dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
        String curDate = DateUtils.TimeToDate(dateFormat, dataTime);
        mViewHead.setTitle(curDate);

        if (data!=null) {
            mViewHreatRate.setText(String.valueOf(data.heartRate));
            mViewLastTest.setVisibility(View.VISIBLE);
            int pointTime = data.time/60;
            String timePointStr = String.format(Locale.getDefault(), "%02d:%02d", pointTime/60, pointTime%60);
            mViewLastTest.setText(timePointStr);
        }

        if (brief!=null) {
            mViewStaticNum.setText(String.valueOf(brief.staticRate==0 ? "--" : brief.staticRate));
            mViewMaxNum.setText(String.valueOf(brief.maxRate==0 ? "--" : brief.maxRate));
        }
        else {
            mViewStaticNum.setText("--");
            mViewMaxNum.setText("--");
        }
    }

    /**
     * Merges the cached page idx from LogicMine into mPagerViewData for the current mode, then
     * re-targets the pager. It returns false only when that page isn't available, after refreshing
     * just the arrows; SelDay, SelWeek and SelMonth then build a placeholder page. GetAllDataRet
     * calls it again with the index it receives.
     */
    private boolean UpdateAllData(int idx) {
        Map<Long, AllData> datas = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(idx);
        if (datas==null) {
            // The left arrow leads to older pages, so it hides on the last index; the right arrow
            // leads to newer ones and hides at index 0.
            if (mCurPos >= mPagerViewData.size() - 1)
                mViewLeft.setVisibility(View.INVISIBLE);
            else
                mViewLeft.setVisibility(View.VISIBLE);
            if (mCurPos <= 0)
                mViewRight.setVisibility(View.INVISIBLE);
            else
                mViewRight.setVisibility(View.VISIBLE);
            return false;
        }
        // Only the next expected index moves the counter forward; applying an earlier page again
        // leaves it alone.
        if (mAllDataIdx==idx)
            mAllDataIdx++;

        // Collects every record id in the batch and requests their briefs in one call;
        // GetHeartRateBriefRet handles the reply.
        ArrayList<Long> heartIds = new ArrayList<>();
        for (AllData allData : datas.values()) {
            if (allData.heartData!=-1)
                heartIds.add(allData.heartData);
        }
        if (!heartIds.isEmpty())        // 请求这些天的心率简要数据
            LogicMgr.Get(LogicState.class).RequestHeartRateBrief(heartIds);

        switch (mCurSel) {
            case SELDAY:
                UpdateDayData(datas);
                break;
            case SELWEEK:
                UpdateWeekOrMonthData(datas, true);
                break;
            case SELMON:
                UpdateWeekOrMonthData(datas, false);
                break;
        }

        // A target date older than the first day of the oldest page lies in a page not loaded yet,
        // so the next page is loaded recursively. A true return means that call already refreshed
        // the pager; a false one falls through with the pages built so far.
        if (mCurDate>0 && !mPagerViewData.isEmpty() && mCurDate < mPagerViewData.get(mPagerViewData.size()-1).allDataArr.get(0).date) {
            // 指定时间还没加载到，获取下一页数据
            if (UpdateAllData(mAllDataIdx)) {
                return true;
            }
        }
        
        // Search from the oldest page toward the newest. Dates rise as i falls, so once mCurDate
        // is older than page i, no newer page can match. Only an exact match on a page's first day
        // moves mCurPos; the target is then spent, so pages loaded later leave mCurPos alone.
        if (mCurDate>0) {
            for (int i=mPagerViewData.size()-1; i>=0; i--) {
                if (mCurDate == mPagerViewData.get(i).allDataArr.get(0).date) {
                    mCurPos = i;
                    mCurDate = -1;
                    break;
                }
                if (mCurDate < mPagerViewData.get(i).allDataArr.get(0).date) {
                    break;
                }
            }
        }

        // The current page's view is filled here only when the pager already sits on mCurPos and
        // that position has a view; otherwise instantiateItem or onPageScrolled fill it.
        int pos = mViewPager.getCurrentItem();
        if (mPosToIdx.get(pos)!=null && pos==mPagerViewData.size()-mCurPos-1) {
            PageViewData pageViewData = mPagerViewData.get(mCurPos);
            UIHeartRateMainItem v = mPagerViewItem.get(mPosToIdx.get(pos));
            UpdateView(pageViewData);
            switch (mCurSel) {
                case SELDAY:
                    v.UpdateAllData(pageViewData.allDataArr.get(0));
                    break;
                case SELWEEK:
                case SELMON:
                    v.UpdateAllDatas(pageViewData.allDataArr);
                    break;
            }
        }

        if (mCurPos >= mPagerViewData.size() - 1)
            mViewLeft.setVisibility(View.INVISIBLE);
        else
            mViewLeft.setVisibility(View.VISIBLE);
        if (mCurPos <= 0)
            mViewRight.setVisibility(View.INVISIBLE);
        else
            mViewRight.setVisibility(View.VISIBLE);
        // getItemPosition returns POSITION_NONE, so every page view is rebuilt. setCurrentItem
        // keeps the same page on screen even though older pages were inserted at lower positions:
        // with 3 pages at position 2, two more older pages move it to position 4.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPagerViewData.size()-mCurPos-1, false);
        return true;
    }

    /**
     * Turns one batch of dated records into one-day pages after the oldest existing page, with an
     * empty page for each missing day. It expects the values newest first. Each record is placed
     * dif days after curTime, and a record newer than curTime overwrites the page already built
     * for its day.
     */
    private void UpdateDayData(Map<Long, AllData> allDatas) {
        Iterator<AllData> allDatasIter = allDatas.values().iterator();
        long curTime = 0;
        // curTime is the next day still without a page: the day before the oldest page, or today
        // when the list is empty.
        if (mPagerViewData.size() > 0)
            curTime = mPagerViewData.get(mPagerViewData.size()-1).allDataArr.get(0).date - 86400000L;
        else
            curTime = DateUtils.GetCurServerDate();

        int startPos = -1;
        while (allDatasIter.hasNext()) {
            AllData data = allDatasIter.next();
            // Records dated after the server's current time are skipped.
            if (data.date > DateUtils.GetCurServerDate())
                continue;
            int dif = DateUtils.GetDifDay(data.date, curTime);
            // A negative dif means the day already has a page. With 10 pages, curTime at D-1 and a
            // record on D+2, dif -3 gives index 7, the page for D+2, which is then replaced in
            // place.
            if (dif<0) {
                startPos = mPagerViewData.size()+dif;
            }
            else {
                // 先补线
                while (dif>0) {
                    // Each day between curTime and the record gets an empty page: with curTime
                    // today and a record two days back, dif 2 adds empty pages for today and
                    // yesterday.
                    PageViewData pageViewData = new PageViewData();
                    AllData allData = new AllData();
                    allData.date = curTime;
                    pageViewData.allDataArr.add(allData);

                    // While startPos points into the list, pages are overwritten in order toward
                    // older days; once it runs past the end, new pages are appended and startPos
                    // goes back to -1.
                    if (startPos>=0 && startPos<mPagerViewData.size()) {
                        mPagerViewData.remove(startPos);
                        mPagerViewData.add(startPos, pageViewData);
                        startPos++;
                    }
                    else {
                        mPagerViewData.add(pageViewData);
                        startPos = -1;
                    }
                    curTime -= 86400000L;
                    dif--;
                }
            }
            // The next expected day is the one before this record.
            curTime = data.date - 86400000L;

            PageViewData pageViewData = new PageViewData();
            pageViewData.allDataArr.add(data);
            if (startPos>=0 && startPos<mPagerViewData.size()) {
                mPagerViewData.remove(startPos);
                mPagerViewData.add(startPos, pageViewData);
                startPos++;
            }
            else {
                mPagerViewData.add(pageViewData);
                startPos = -1;
            }
        }

        // Ends the list with an empty page for the day before the last record, unless the batch
        // only overwrote pages inside the list. The next batch starts one day before that page, so
        // a record on the page's own day gets dif -1 and replaces it.
        if (startPos==-1 || startPos>=mPagerViewData.size()) {
            PageViewData pageViewData = new PageViewData();
            AllData allData = new AllData();
            allData.date = curTime;
            pageViewData.allDataArr.add(allData);
            mPagerViewData.add(pageViewData);
        }
    }
    
    /**
     * Builds week or month pages from one batch, each holding every day of its period earliest
     * first, with empty AllData for days without a record. times is the period being filled and
     * steps back one period after each page. Records are expected newest first, and a record newer
     * than the current period is merged into the page already built for it.
     */
    private void UpdateWeekOrMonthData(Map<Long, AllData> allDatas, boolean isWeek) {
        long curTime = 0;
        if (mPagerViewData.size() > 0)
            curTime = mPagerViewData.get(mPagerViewData.size()-1).allDataArr.get(0).date - 86400000L;
        else
            curTime = DateUtils.GetCurServerDate();

        // times.get(0) is used as the first day of the period and the last entry as its last day;
        // the previous period is found from the day before times.get(0).
        ArrayList<Long> times = isWeek ? DateUtils.GetWeeks(curTime) : DateUtils.GetMonth(curTime);
        Iterator<AllData> allDatasIter = allDatas.values().iterator();
        AllData data = null;

        int startPageIdx = -1;
        // data can carry a record that didn't fit the period just filled into the next pass, so
        // the loop runs until both the iterator and that carried record are used up.
        while (allDatasIter.hasNext() || data!=null) {
            if (data==null) {
                data = allDatasIter.next();
                if (data.date > DateUtils.GetCurServerDate()) {
                    data = null;
                    continue;
                }
            }
            PageViewData pageViewData;
            // Days from the record to the last day of the period; a negative value means the
            // record is newer than this period.
            int difDay = DateUtils.GetDifDay(data.date, times.get(times.size()-1));
            if (difDay<0) {
                // floor rounds negative values down: with 7-day weeks, -3 gives index size-1 (the
                // oldest page) and -8 gives size-2.
                startPageIdx = mPagerViewData.size() + (int)Math.floor((double)difDay/times.size());
                if (startPageIdx>=0 && startPageIdx<mPagerViewData.size())
                    pageViewData = mPagerViewData.get(startPageIdx);
                else {
                    // An index outside the list makes a new page at the front, and that page is
                    // filled.
                    pageViewData = new PageViewData();
                    mPagerViewData.add(0, pageViewData);
                    startPageIdx = 0;
                }
                // Switches times to the period that contains the record so the fill loop lines up
                // with it.
                if (isWeek)
                    times = DateUtils.GetWeeks(data.date);
                else
                    times = DateUtils.GetMonth(data.date);
            }
            else {
                // For a record more than one period back, whole empty periods are emitted, each
                // counting its days off difDay, until the record falls inside times. With weeks
                // and difDay 10, one empty week is emitted and difDay drops to 3.
                while (difDay > times.size()-1) {
                    pageViewData = new PageViewData();
                    for (long time : times) {
                        AllData allData = new AllData();
                        allData.date = time;
                        pageViewData.allDataArr.add(allData);
                        difDay--;
                    }
                    if (startPageIdx>=0 && startPageIdx<mPagerViewData.size()) {
                        mPagerViewData.remove(startPageIdx);
                        mPagerViewData.add(startPageIdx, pageViewData);
                        startPageIdx++;
                    }
                    else {
                        mPagerViewData.add(pageViewData);
                        startPageIdx = -1;
                    }

                    if (isWeek)
                        times = DateUtils.GetWeeks(times.get(0) - 86400000L);
                    else
                        times = DateUtils.GetMonth(times.get(0) - 86400000L);
                }
                // A fresh page for the period that holds the record.
                pageViewData = new PageViewData();
            }

            // Fills the period from its last day back to its first, so add(0, ...) keeps the days
            // in ascending order; in a full page reused from the list, the matching slot is
            // replaced instead.
            for (int i=times.size()-1; i>=0; i--) {
                long crtTime = times.get(i);
                // A record on this day goes into the page and the next record not in the future is
                // fetched. On the period's first day (i==0) the carried record is cleared instead,
                // and the outer loop fetches the next one.
                if (data!=null && DateUtils.GetDifDay(data.date, crtTime)==0) {
                    if (pageViewData.allDataArr.size()==times.size()) {
                        pageViewData.allDataArr.remove(i);
                        pageViewData.allDataArr.add(i, data);
                    } else
                        pageViewData.allDataArr.add(0, data);
                    if (i==0)
                        data = null;
                    else if (allDatasIter.hasNext()) {
                        data = allDatasIter.next();
                        while (data.date > DateUtils.GetCurServerDate()) {
                            if (allDatasIter.hasNext()) {
                                data = allDatasIter.next();
                            }
                            else {
                                data = null;
                                break;
                            }
                        }
                    } else
                        data = null;
                    continue;
                }
                // Days without a record get an empty AllData only while the page is still short,
                // so a reused full page keeps its other days.
                if (pageViewData.allDataArr.size() < times.size()) {
                    AllData allData = new AllData();
                    allData.date = crtTime;
                    pageViewData.allDataArr.add(0, allData);
                }
            }

            // Same placement rule as for day pages: overwrite while startPageIdx is inside the
            // list, otherwise append.
            if (startPageIdx>=0 && startPageIdx<mPagerViewData.size()) {
                mPagerViewData.remove(startPageIdx);
                mPagerViewData.add(startPageIdx, pageViewData);
                startPageIdx++;
            }
            else {
                mPagerViewData.add(pageViewData);
                startPageIdx = -1;
            }

            // Moves to the period before the one just filled.
            if (isWeek)
                times = DateUtils.GetWeeks(times.get(0) - 86400000L);
            else
                times = DateUtils.GetMonth(times.get(0) - 86400000L);
        }
    }

    /**
     * Sets the header title from a page: the day's month-day, a week's first and last day joined
     * by a dash, or the month in year-month form taken from its first day.
     */
    private void SetDate(PageViewData pageViewData) {
        String heartDateStr;
        switch (mCurSel) {
            case SELDAY:
                String dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
                heartDateStr = DateUtils.TimeToDate(dateFormat, pageViewData.allDataArr.get(0).date);
                mViewHead.setTitle(heartDateStr);
                break;
            case SELWEEK:
                dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
                heartDateStr = DateUtils.TimeToDate(dateFormat, pageViewData.allDataArr.get(0).date);
                heartDateStr += "-"+DateUtils.TimeToDate(dateFormat, pageViewData.allDataArr.get(pageViewData.allDataArr.size()-1).date);
                mViewHead.setTitle(heartDateStr);
                break;
            case SELMON:
                dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_ym);
                heartDateStr = DateUtils.TimeToDate(dateFormat, pageViewData.allDataArr.get(0).date);
                mViewHead.setTitle(heartDateStr);
                break;
        }
    }

    /**
     * Switches to one-day pages: disables its own button, resets the paging state, reloads from
     * page 0 and shows the share button.
     */
    private void SelDay() {
        mViewDay.setEnabled(false);
        mViewWeek.setEnabled(true);
        mViewMonth.setEnabled(true);

        mCurSel = SELDAY;
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mViewRightBtn.setVisibility(View.VISIBLE);
        // Clearing the pages makes UpdateDayData start again from today.
        mPagerViewData.clear();

        // When page 0 isn't available, one empty page for today keeps mPagerViewData.get(mCurPos)
        // valid; on success UpdateAllData has already notified the adapter.
        if (!UpdateAllData(mAllDataIdx)) {
            PageViewData pageViewData = new PageViewData();
            AllData allData = new AllData();
            allData.date = DateUtils.GetCurServerDate();
            pageViewData.allDataArr.add(allData);
            mPagerViewData.add(pageViewData);
            mAdapter.notifyDataSetChanged();
        }

        // mCurPos may have been moved by UpdateAllData to the page matching mCurDate.
        UpdateView(mPagerViewData.get(mCurPos));
        mViewPager.setCurrentItem(mPagerViewData.size()-mCurPos-1, false);
        ShowLastHeartRate();
    }

    /**
     * Same flow as SelDay with week pages; the share button is hidden and the placeholder is the
     * current week with every day empty.
     */
    private void SelWeek() {
        mViewDay.setEnabled(true);
        mViewWeek.setEnabled(false);
        mViewMonth.setEnabled(true);

        mCurSel = SELWEEK;
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mViewRightBtn.setVisibility(View.INVISIBLE);
        mPagerViewData.clear();

        if (!UpdateAllData(mAllDataIdx)) {
            long curWeek = DateUtils.GetCurServerDate();
            ArrayList<Long> times = DateUtils.GetWeeks(curWeek);
            PageViewData pageViewData = new PageViewData();
            for (long time : times) {
                AllData allData = new AllData();
                allData.date = time;
                pageViewData.allDataArr.add(allData);
            }
            mPagerViewData.add(pageViewData);
            mAdapter.notifyDataSetChanged();
        }

        UpdateView(mPagerViewData.get(mCurPos));
        mViewPager.setCurrentItem(mPagerViewData.size()-mCurPos-1, false);
        ShowLastHeartRate();
    }

    /**
     * Same flow with month pages; the placeholder holds every day of the current month, all empty.
     */
    private void SelMonth() {
        mViewDay.setEnabled(true);
        mViewWeek.setEnabled(true);
        mViewMonth.setEnabled(false);

        mCurSel = SELMON;
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mPagerViewData.clear();

        if (!UpdateAllData(mAllDataIdx)) {
            long curMon = DateUtils.GetCurServerDate();
            ArrayList<Long> times = DateUtils.GetMonth(curMon);
            PageViewData pageViewData = new PageViewData();
            for (long time : times) {
                AllData allData = new AllData();
                allData.date = time;
                pageViewData.allDataArr.add(allData);
            }
            mPagerViewData.add(pageViewData);
            mAdapter.notifyDataSetChanged();
        }

        UpdateView(mPagerViewData.get(mCurPos));
        mViewPager.setCurrentItem(mPagerViewData.size()-mCurPos-1, false);
        ShowLastHeartRate();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tiles the heart-line bitmap across a strip two tiles wider than the screen needs, so
     * shifting it left by one tile doesn't expose a gap. With a 1080-pixel screen and 200-pixel
     * tiles, 1080/200+2 gives 7 tiles, a width of 1400 and a right margin of -320.
     */
    private void InitHeartLine() {
        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_heart_line);
        // The decoded bitmap's width sets both the tile count and the animation distance.
        mHeartLineW = b.getWidth();
        int lineNum = DisplayUtils.screenWidth / mHeartLineW + 2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mViewTestHeartLine.getLayoutParams();
        lp.width = lineNum * mHeartLineW;
        lp.leftMargin = 0;
        lp.rightMargin = DisplayUtils.screenWidth - lp.width;

        for (int i=0; i<lineNum; i++) {
            ImageView line = new ImageView(mContext);
            line.setImageBitmap(b);
            line.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewTestHeartLine.addView(line);
        }
    }

    /**
     * Starts a one-off measurement on the bound band. It returns at once if one is already
     * running, and with no band bound it only shows a tip and the idle line. Otherwise it starts
     * the animations, disables the start button and asks the band to begin; live readings then
     * arrive through OnGetHeartRateOnce.
     */
    private void BeginTest() {
        LogUtils.d(TAG, "BeginTest()");
        if (mIsPlayAni==true)
            return;
        if (!LogicMgr.Get(LogicMine.class).IsBindHandring()) {
            mViewTestLine.setVisibility(View.VISIBLE);
            mViewTestHeart.setVisibility(View.INVISIBLE);
            mViewTestHeartUnit.setVisibility(View.INVISIBLE);
            mViewTestHeartLine.setVisibility(View.INVISIBLE);
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_heart_tips));
            return;
        }
        // Clears any older reading so EndTest only saves one from this run.
        mLastHeartRateData = -1;
        StartHeartLineAni();
        mViewTestHeart.setVisibility(View.INVISIBLE);
        mViewTestHeartUnit.setVisibility(View.INVISIBLE);
        mViewTestHeartLine.setVisibility(View.VISIBLE);
        mViewTestLine.setVisibility(View.VISIBLE);
        mViewStartTest.setEnabled(false);
        mViewStartTest.setText(R.string.ixtetec_heart_takeing);
        // true starts the measurement on the band; SelSta and onDestroyView send false to stop it.
        BTSport.GetInstance().SendGetHeartRateOnce(true, new BlueToothBase.Callback() {
            @Override
            public void back(int nCode) {
                // If the test was already ended by a stop, disconnect or teardown, the band's late
                // reply is ignored.
                if (mIsPlayAni==false)
                    return;
                // A non-zero code is a failed request, so the failure tip is shown and the test
                // ended.
                if (nCode != 0) {
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_heartrate_test_fail));
                    EndTest();
                }
                else {
                    // On success a timeout replaces any earlier one; EndTest runs when it fires
                    // unless an end signal or a stop removes it first.
                    if (mRunnable!=null) {
                        mHandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                    }

                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            EndTest();
                        }
                    };
                    // Delay in milliseconds, as postDelayed takes it.
                    mHandler.postDelayed(mRunnable, 0x7530);
                }
            }
        });
    }
    /**
     * Stops a running measurement. With a reading above zero, it shows that value and appends it
     * to today's record at the current second of the day. It then recomputes the brief and sends
     * both to LogicState. Without a reading, it restores the idle view and the last stored
     * reading.
     */
    private void EndTest() {
        // Also guards against a second call, since the timeout, the band's end signal, a
        // disconnect, SelSta and onDestroyView can each reach this.
        if (mIsPlayAni==false)
            return;
        if (mRunnable!=null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mViewStartTest.setEnabled(true);
        mViewStartTest.setText(R.string.ixtetec_heart_take_a_test);
        if (mLastHeartRateData>0) {
            mViewTestHeart.setVisibility(View.VISIBLE);
            mViewTestHeartUnit.setVisibility(View.VISIBLE);
            mViewTestLine.setVisibility(View.INVISIBLE);
            mViewTestHeartLine.setVisibility(View.INVISIBLE);

            // 新增一组数据
            HeartRateDataBrief brief = null;
            HeartRateData data = null;

            // Only a record for today is extended; in any other case a new record and brief are
            // started, so an earlier day's samples aren't mixed in.
            if (mLastDayData!=null && DateUtils.GetDifDay(mLastDayData.date, DateUtils.GetCurServerDate())==0 && mLastDayData.heartData!=-1) {
                brief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mLastDayData.heartData);
                if (brief!=null)
                    data = LogicMgr.Get(LogicState.class).GetHeartRate(brief.dataId);
            }

            if (data==null)
                data = new HeartRateData();
            if (brief==null)
                brief = new HeartRateDataBrief();
            // Formatting now as a date and parsing it back gives midnight, so passTime is the
            // number of seconds elapsed today.
            String date = DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate());
            long s = DateUtils.DateToTime("yyyy-MM-dd", date);
            long passTime = (DateUtils.GetCurServerDate() - s)/1000;
            int hearRate = mLastHeartRateData;
            // Cleared before saving; the local hearRate keeps the value for the label below.
            mLastHeartRateData = -1;
            data.AddData(0, (int)passTime, hearRate);
            long add = 0;
            int count = 0;
            // The maximum is the larger of the brief's old value and every sample. The resting
            // rate is the integer mean of the samples with type 1, and 0 when there are none: 60,
            // 62 and 65 give 187/3 = 62.
            for (int i=0; i<data.GetDataSize(); i++) {
                HeartRateData.Data data0 = data.GetData(i);
                if (data0.type==1) {
                    add += data0.heartRate;
                    count++;
                }
                if (brief.maxRate < data0.heartRate)
                    brief.maxRate = data0.heartRate;
            }
            if (count==0)
                brief.staticRate = 0;
            else
                brief.staticRate = (int)(add/count);

            // UpdateHeartRateRet reports the outcome; on success the latest reading is searched
            // for again.
            LogicMgr.Get(LogicState.class).SendUpdateHeartRate(data, brief, date, null);

            mViewTestHeart.setText(String.valueOf(hearRate));
            CloseAnimation();
        }
        else {
            // No reading: a live value may have replaced the heart-rate text, so ShowLastHeartRate
            // puts back the stored one.
            mViewTestHeart.setVisibility(View.INVISIBLE);
            mViewTestHeartUnit.setVisibility(View.INVISIBLE);
            mViewTestHeartLine.setVisibility(View.INVISIBLE);
            mViewTestLine.setVisibility(View.VISIBLE);
            CloseAnimation();
            ShowLastHeartRate();
        }
    }

    /**
     * Marks the test as running and scrolls the tiled line left by one tile every 700 ms,
     * repeating; since the tiles are identical, each restart looks continuous.
     */
    private void StartHeartLineAni() {
        mIsPlayAni = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -mHeartLineW, 0, 0);
        translateAnimation.setDuration(700);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        mViewTestHeartLine.startAnimation(translateAnimation);

        StartIconAni();
    }
    /**
     * One pulse of the two outer heart icons: both grow together (400 ms and 600 ms, so the grow
     * phase lasts 600 ms), then shrink together over 200 ms. It reschedules itself every 900 ms
     * while mIsPlayAni stays true, leaving about 100 ms between pulses.
     */
    private void StartIconAni() {
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mViewHeadIcon2, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mViewHeadIcon2, "scaleY", 0.5f, 1f);
        AnimatorSet aniSet21 = new AnimatorSet();
        aniSet21.setDuration(400);
        aniSet21.playTogether(scaleX2, scaleY2);

        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(mViewHeadIcon3, "scaleX", 0.25f, 1f);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(mViewHeadIcon3, "scaleY", 0.25f, 1f);
        AnimatorSet aniSet31 = new AnimatorSet();
        aniSet31.setDuration(600);
        aniSet31.playTogether(scaleX3, scaleY3);

        AnimatorSet aniSetA = new AnimatorSet();
        aniSetA.playTogether(aniSet21, aniSet31);

        ObjectAnimator scaleX32 = ObjectAnimator.ofFloat(mViewHeadIcon2, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleY32 = ObjectAnimator.ofFloat(mViewHeadIcon2, "scaleY", 1f, 0.5f);
        AnimatorSet aniSet22 = new AnimatorSet();
        aniSet22.setDuration(200);
        aniSet22.playTogether(scaleX32, scaleY32);

        ObjectAnimator scaleX33 = ObjectAnimator.ofFloat(mViewHeadIcon3, "scaleX", 1f, 0.25f);
        ObjectAnimator scaleY33 = ObjectAnimator.ofFloat(mViewHeadIcon3, "scaleY", 1f, 0.25f);
        AnimatorSet aniSet32 = new AnimatorSet();
        aniSet32.setDuration(200);
        aniSet32.playTogether(scaleX33, scaleY33);

        AnimatorSet aniSetB = new AnimatorSet();
        aniSetB.playTogether(aniSet32, aniSet22);

        // Cancels the previous cycle so two cycles don't drive the same icons at once.
        if (mAniSet1 != null) {
            mAniSet1.cancel();
        }

        mAniSet1 = new AnimatorSet();
        mAniSet1.playSequentially(aniSetA, aniSetB);      // 先两个一起放大，再两个一起缩小
        mAniSet1.start();

        // The flag is checked when the delay ends, so CloseAnimation clearing it is what stops the
        // loop.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsPlayAni)
                    StartIconAni();
            }
        }, 900);
    }
    /**
     * Stops both animations and sets all three icons back to full size, so a cancelled pulse
     * doesn't leave them shrunk.
     */
    private void CloseAnimation() {
        mIsPlayAni = false;
        mViewTestHeartLine.clearAnimation();
        if (mAniSet1!=null)
            mAniSet1.cancel();
        if (mAniSet2!=null)
            mAniSet2.cancel();
        if (mAniSet3!=null)
            mAniSet3.cancel();
        mViewHeadIcon1.setScaleY(1);
        mViewHeadIcon1.setScaleX(1);
        mViewHeadIcon2.setScaleY(1);
        mViewHeadIcon2.setScaleX(1);
        mViewHeadIcon3.setScaleY(1);
        mViewHeadIcon3.setScaleX(1);
    }

    /**
     * Shows the test panel and starts a measurement.
     */
    private void SelTest() {
        mViewTestMain.setVisibility(View.VISIBLE);
        BeginTest();
    }
    /**
     * Stops any measurement on the band, ends it locally (saving a reading if one arrived) and
     * hides the test panel. CloseAnimation is repeated because EndTest returns early when nothing
     * was running.
     */
    private void SelSta() {
        if (mIsPlayAni)
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        EndTest();
        mViewTestMain.setVisibility(View.INVISIBLE);
        CloseAnimation();
    }

    /**
     * Writes one day's highest sample into the maximum field. If the day has no record, no cached
     * brief or samples, or only zero rates, it writes dashes into both fields instead. The resting
     * field isn't written when a maximum exists.
     */
    private void setStaticAndMaxNum(AllData allData) {
        LogUtils.d(TAG, "setStaticAndMaxNum");
        // 心率统计
        int maxRte = 0;
        HeartRateData heartRateData = null;
        int size = 0;
        if (allData.heartData == -1)
            heartRateData = null;
        else {
            HeartRateDataBrief brief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(allData.heartData);
            if (brief != null)
                heartRateData = LogicMgr.Get(LogicState.class).GetHeartRate(brief.dataId);
        }
        if (heartRateData != null)
            size = heartRateData.GetDataSize();
        for (int j=0; j<size; j++) {
            HeartRateData.Data data = heartRateData.GetData(j);
            if (data.heartRate>maxRte) {
                maxRte = data.heartRate;
            }
        }
        if (maxRte != 0)
            mViewMaxNum.setText(String.valueOf(maxRte));
        else {
            mViewMaxNum.setText("--");
            mViewStaticNum.setText("--");
        }
    }

    /**
     * Multi-day variant: for each day, every time a sample beats that day's running maximum, the
     * new maximum is added to a list. The maximum field shows the integer mean of the list, and an
     * empty or all-zero list gives dashes in both fields.
     */
    private void setStaticAndMaxNums(ArrayList<AllData> allDatas) {
        LogUtils.d(TAG, "setStaticAndMaxNums");
        // 心率统计
        ArrayList<Integer> maxRteList = new ArrayList<>();
        for (AllData allData : allDatas) {
            int maxRteSingle = 0;
            HeartRateData heartRateData = null;
            int size = 0;
            if (allData.heartData == -1)
                heartRateData = null;
            else {
                HeartRateDataBrief brief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(allData.heartData);
                if (brief != null)
                    heartRateData = LogicMgr.Get(LogicState.class).GetHeartRate(brief.dataId);
            }
            if (heartRateData != null)
                size = heartRateData.GetDataSize();
            for (int j=0; j<size; j++) {
                HeartRateData.Data data = heartRateData.GetData(j);
                if (data.heartRate>maxRteSingle) {
                    maxRteSingle = data.heartRate;
                    maxRteList.add(maxRteSingle);
                }
            }
        }

        int total = 0;
        for (Integer i: maxRteList)
            total += i;
        if (total != 0) {
            mViewMaxNum.setText(String.valueOf(total / maxRteList.size()));
        } else {
            mViewMaxNum.setText("--");
            mViewStaticNum.setText("--");
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroyView() {
        // Ends a running measurement on the band and locally before the views go. It then destroys
        // the pooled page views and unregisters the listeners init added, so later callbacks from
        // these sources don't reach this fragment.
        if (mIsPlayAni)
            BTSport.GetInstance().SendGetHeartRateOnce(false, null);
        EndTest();
        for (UIHeartRateMainItem v : mPagerViewItem)
            v.Destory();
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        BlueToothHandring.GetInstance().RemoveListener(mBluetootheListener);
        super.onDestroyView();
    }

    /**
     * Only a disconnect during a measurement matters here; a reading already received is still
     * saved by EndTest.
     */
    BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener() {
        @Override
        public void OnDisconnect() {
            if (mIsPlayAni) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_heartrate_test_fail));
                EndTest();
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean bSuc, int nIdx, Map<Long, AllData> allDataSet) {
            // A failed page request changes nothing here.
            if (bSuc==false)
                return;
            // An index of -1 or a non-empty batch is applied. Any other result, such as an empty
            // batch for a page index, means no older data, so mHasUpdate is cleared and position 0
            // stops asking for more.
            if (nIdx==-1 || (nIdx>=0 && allDataSet.size()>0)) {
                // If the first day in the batch is newer than mLastDayData, SetHeartRateData's
                // search restarts from a null starting day.
                AllData data = allDataSet.values().iterator().next();
                if (mLastDayData == null || data.date > mLastDayData.date) {
                    mLastDayData = null;
                    SetHeartRateData();
                }
                // Merges the batch into the pages; mAllDataIdx only moves when nIdx equals it.
                UpdateAllData(nIdx);
            }
            else
                mHasUpdate = false;
        }
    };
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void UpdateHeartRateRet(int code, String errStr, long dataId) {
            // A failed save restores the header from stored data, replacing any live value still
            // on screen.
            if (code != 0) {
                ShowLastHeartRate();
                return;
            }
            // After a save, the newest record is searched for again, and a day page showing the
            // saved record also reloads its brief.
            SetHeartRateData();
            if (mCurSel==SELDAY && mAllData!=null && dataId==mAllData.heartData) {
                mHeartRateBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(dataId);
                if (mHeartRateBrief == null)
                    mHeartRateBrief = new HeartRateDataBrief();
                ShowLastHeartRate();
            }
        }

        @Override
        public void GetHeartRateRet(int code, String errStr, long dataId) {
            if (code != 0)
                return;
            // Samples arrived: the search is retried if nothing has been found yet or if they
            // belong to the record currently shown.
            if (mLastHeartRate==null || mLastHeartRate.dataId==dataId)
                SetHeartRateData();
        }

        @Override
        public void GetHeartRateBriefRet(int code, String errStr, Map<Long, Boolean> dataIds) {
            if (code != 0)
                return;
            // Briefs requested by UpdateAllData arrived: the search is retried while no reading
            // has been found, and the day page's brief is refreshed if its record is among them.
            if (mLastHeartRate==null)
                SetHeartRateData();
            if (mCurSel==SELDAY && mAllData!=null && dataIds.containsKey(mAllData.heartData)) {
                mHeartRateBrief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mAllData.heartData);
                if (mHeartRateBrief == null)
                    mHeartRateBrief = new HeartRateDataBrief();
                ShowLastHeartRate();
            }
        }

        @Override
        public void OnGetHeartRateOnce(int nStaticHeartRate, int nMaxNumber) {
            // Readings that arrive after the test has ended are ignored.
            if (mIsPlayAni==false)
                return;
            if (nStaticHeartRate == 3) {        // 实时检测数据
                // nMaxNumber carries the live value, shown in the header and later saved by
                // EndTest.
                mLastHeartRateData = nMaxNumber;
                mViewHreatRate.setText(String.valueOf(mLastHeartRateData));
            } else if (nStaticHeartRate == 4) {     // 结束实时检测
                EndTest();
            }
        }
    };

    /*
     * 大结构
     */

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        // Share button: it needs the latest reading and a cached brief for the page's day, and
        // shows a no-data tip otherwise. The share fragment receives the latest reading,
        // mHeartRateBrief's resting and maximum values, the page's date and type 3.
        @Override
        public void onClickItem(View item) {
            HeartRateDataBrief brief = null;
            if (mAllData!=null && mAllData.heartData!=-1)
                brief = LogicMgr.Get(LogicState.class).GetHeartRateDataBrief(mAllData.heartData);
            if (mLastHeartRate==null || brief==null) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_heart_no_data));
                return;
            }

            FragmentStateShare fragmentStateShare = new FragmentStateShare();
            Bundle bundle = new Bundle();
            if (mLastHeartRate==null)
                bundle.putInt("heartRateNow", 0);
            else
                bundle.putInt("heartRateNow", mLastHeartRate.GetData(mLastHeartRate.GetDataSize()-1).heartRate);
            bundle.putInt("heartRateStatic", mHeartRateBrief.staticRate);
            bundle.putInt("heartRateMax", mHeartRateBrief.maxRate);
            bundle.putLong("startDate", mAllData.date);
            bundle.putInt("type", 3);
            fragmentStateShare.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragmentStateShare);
        }
    };

    private IxtetecOnMultiClickListener OnDay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelDay();
        }
    };

    private IxtetecOnMultiClickListener OnWeek = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelWeek();
        }
    };

    private IxtetecOnMultiClickListener OnMonth = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelMonth();
        }
    };

    /**
     * Moves one page older: mCurPos+1 sits one pager position to the left, at size-mCurPos-2, and
     * onPageSelected then updates mCurPos.
     */
    private IxtetecOnMultiClickListener OnLeft = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCurPos < mPagerViewData.size()-1)
                mViewPager.setCurrentItem(mPagerViewData.size()-mCurPos-2);
        }
    };

    /**
     * Moves one page newer, to position size-mCurPos, which is the current position plus one.
     */
    private IxtetecOnMultiClickListener OnRight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCurPos > 0)
                mViewPager.setCurrentItem(mPagerViewData.size()-mCurPos);
        }
    };

    private IxtetecOnMultiClickListener OnTest = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelTest();
        }
    };

    private IxtetecOnMultiClickListener OnSta = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelSta();
        }
    };

    /**
     * The heart icon and the start button both call BeginTest, which ignores the tap while a test
     * runs.
     */
    private IxtetecOnMultiClickListener OnHeadIcon = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            BeginTest();
        }
    };

    private IxtetecOnMultiClickListener OnStartTest = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            BeginTest();
        }
    };

    /*
     * ViewPager
     */

    private class PageViewData {
        /**
         * One AllData for a day page; for a week or month page, one entry per day of the period,
         * earliest first.
         */
        ArrayList<AllData> allDataArr = new ArrayList<>();
    }

    /**
     * Pages are views from mPagerViewItem, reused by position, and each view is its own page key,
     * since isViewFromObject compares identity.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPagerViewData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only positions that got a view are removed; the view stays in the pool, detached and
            // ready for reuse.
            if (mPosToIdx.containsKey(position)) {
                int idx = mPosToIdx.get(position);
                mPosToIdx.remove(position);
                container.removeView(mPagerViewItem.get(idx));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Picks a pool view by position modulo pool size: with a pool of 3, position 4 tries
            // index 1. If that view is still attached for another position, a new view is created
            // and appended to the pool.
            int idx = position%mPagerViewItem.size();
            UIHeartRateMainItem v = mPagerViewItem.get(idx);
            if (v.getParent()!=null) {
                v = new UIHeartRateMainItem(mContext, FragmentHeartRateMain.this);
                mPagerViewItem.add(v);
                idx = mPagerViewItem.size()-1;
            }
            mPosToIdx.put(position, idx);
            // initView runs on every reuse before the view is attached.
            v.initView();
            v.setTag(Integer.valueOf(position));
            container.addView(v);

            if (position == mPagerViewData.size()-1-mCurPos) {  // 新增view的时候，需要设置展示数据
                // Only the page on screen gets its data here; other pages are filled when they
                // become current, through onPageScrolled or UpdateAllData.
                PageViewData pageViewData = mPagerViewData.get(mCurPos);
                switch (mCurSel) {
                    case SELDAY:
                        v.UpdateAllData(pageViewData.allDataArr.get(0));
                        break;
                    case SELWEEK:
                    case SELMON:
                        v.UpdateAllDatas(pageViewData.allDataArr);
                        break;
                }
            }

            // Position 0 is the oldest page, so creating it triggers loading the next older page.
            // The load is posted so the adapter isn't changed while the pager is still creating
            // this item.
            if (position==0 && mHasUpdate) {
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAllData(mAllDataIdx);
                    }
                });
            }

            return v;
        }

        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which the
        // position shift from inserting older pages requires.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set by onPageSelected and cleared once the scroll settles on that page, so the page's
        // data is loaded only once per selection.
        boolean selected = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Waits until the pager rests on the selected position, with offset effectively zero,
            // and that position has a view, so the page is filled after the swipe finishes.
            if (selected && mPagerViewData.size()-position-1==mCurPos && positionOffset<0.000001 && mPosToIdx.containsKey(position)) {
                selected = false;
                int idx = mPosToIdx.get(position);
                UIHeartRateMainItem v = mPagerViewItem.get(idx);
                PageViewData pageViewData = mPagerViewData.get(mCurPos);
                switch (mCurSel) {
                    case SELDAY:
                        v.UpdateAllData(pageViewData.allDataArr.get(0));
                        break;
                    case SELWEEK:
                    case SELMON:
                        v.UpdateAllDatas(pageViewData.allDataArr);
                        break;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            selected = true;
            // Converts pager position to page index: with 6 pages, position 5 is index 0 (the
            // newest) and position 0 is index 5.
            mCurPos = mPagerViewData.size() - position - 1;
            PageViewData pageViewData = mPagerViewData.get(mCurPos);
            // The header updates at once, while the page view itself waits for onPageScrolled.
            UpdateView(pageViewData);

            if (mCurPos >= mPagerViewData.size() - 1)
                mViewLeft.setVisibility(View.INVISIBLE);
            else
                mViewLeft.setVisibility(View.VISIBLE);
            if (mCurPos <= 0)
                mViewRight.setVisibility(View.INVISIBLE);
            else
                mViewRight.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
