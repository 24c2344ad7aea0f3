/*
 * Shows step statistics as a swipeable series of day, week or month pages, each with step count,
 * distance, calories, target and a progress ring. Pages live in mPagerViewData with the newest at
 * index 0, and the pager shows them in reverse, so the pager position equals size minus one minus
 * the page index. Batches of records come from LogicMine by page index and become pages through
 * UpdateDayData or UpdateWeekOrMonthData. Step summaries for their ids are requested from
 * LogicState and arrive through the state listener, which redraws the figures. SelDay, SelWeek and
 * SelMonth clear all pages and reload from batch zero, and reaching the oldest page loads the next
 * batch.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FragmentStepMain extends IxtetecFragment {
    /**
     * Display modes kept in mCurSel. The mode chooses how batches are grouped into pages, how the
     * header date is formatted, and whether single-day or summed figures are shown.
     */
    public final static int SELDAY = 0;
    public final static int SELWEEK = 1;
    public final static int SELMON = 2;

    private TextView mViewTitle;
    private TextView mViewTargetSetting;
    private UIHead mViewHead;
    private IxtetecViewPager mViewPager;
    private LinearLayout mViewBottom;
    private LinearLayout mViewDay;
    private LinearLayout mViewWeek;
    private LinearLayout mViewMonth;

    private TextView mViewStepNum;
    private TextView mViewStepNumUnit;
    private TextView mViewWalkLen;
    private TextView mViewBurning;
    private TextView mViewTarget;

    private ImageView mViewLeft;
    private ImageView mViewRight;

    private IxtetecCircleProgress mViewProgress;

    /**
     * Figures shown in the stats area. Each update replaces the object, and an empty StepDataBrief
     * stands in when no cached summary exists, so display code finds an object even before
     * summaries arrive.
     */
    private StepDataBrief mStepDataBrief = null;

    /**
     * Pages in newest-first order: index 0 is the current day, week or month, and each higher
     * index is older. In day mode a page holds one AllData; in week and month mode it holds one
     * entry per day of the period, oldest day first.
     */
    private ArrayList<PageViewData> mPagerViewData = new ArrayList<PageViewData>();
    /**
     * Pool of page views reused by the adapter. It starts with one item and grows whenever the
     * item picked for a position is still attached to a parent.
     */
    private ArrayList<UIStepMainItem> mPagerViewItem = new ArrayList<UIStepMainItem>();
    /**
     * Maps a pager position to the index in mPagerViewItem of the view attached there. Entries are
     * added in instantiateItem and removed in destroyItem.
     */
    private Map<Integer, Integer> mPosToIdx = new HashMap<Integer, Integer>();

    private int mCurSel;
    /**
     * Index of the next LogicMine batch to load. It advances only when exactly that batch is
     * loaded.
     */
    private int mAllDataIdx;
    /**
     * Index into mPagerViewData of the page on screen. The matching pager position is
     * mPagerViewData.size() - mCurPos - 1.
     */
    private int mCurPos;

    /**
     * Entries of the week or month shown in the stats area. The list is cleared in day mode, so
     * state callbacks recompute sums only while a multi-day page is shown.
     */
    private ArrayList<AllData> mAllDataArr = new ArrayList<AllData>();
    private String mDateFormat;
    private UserData mUserData;

    /**
     * Entry of the day shown in day mode. It is null in week and month mode, so state callbacks
     * skip the single-day refresh there.
     */
    private AllData mAllData = null;
    /**
     * Whether reaching the oldest page may trigger another batch load. It is cleared when
     * LogicMine reports an empty batch for a real index.
     */
    private boolean mHasUpdate;

    /**
     * Date requested through the "curDate" argument. While it is positive, loading continues until
     * a page starting on that date exists; it is then set to -1.
     */
    private long mCurDate = -1;

    /**
     * Receives LogicMine results. User info refreshes the target-dependent display, and batch
     * results extend the page list.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateUserInfo(final int ret, final String errMsg) {
            if (ret != 0) {
                return;
            }
            // User data is reloaded because its step target feeds the target text and the progress
            // ring; the figures are then redrawn in the current mode's style.
            mUserData = LogicMgr.Get(LogicMine.class).GetUserData();
            switch (mCurSel) {
                case SELDAY:
                    UpdateStepDataBrief();
                    break;
                case SELWEEK:
                    UpdateStepDataBriefAverage();
                    break;
                case SELMON:
                    UpdateStepDataBriefAverage();
                    break;
                default:
                    UpdateStepDataBriefAverage();
                    break;
            }
        }

        @Override
        public void GetAllDataRet(boolean hasMore, int idx, Map<Long, AllData> allDataArr) {
            // When hasMore is false nothing changes, not even mHasUpdate.
            if (!hasMore) {
                return;
            }
            // Index -1 or a non-empty batch is loaded through UpdateAllData. An empty batch at a
            // real index stops further loads from the oldest page.
            if (idx == -1 || (idx >= 0 && allDataArr.size() > 0)) {
                UpdateAllData(idx);
            } else {
                mHasUpdate = false;
            }
        }
    };

    /**
     * Receives LogicState summary results and refreshes whichever part of the display depends on
     * the returned ids.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {

        @Override
        public void GetStepBriefRet(final int ret, final String errMsg, Map<Long, Boolean> idArr) {
            if (ret != 0) {
                return;
            }

            // mAllData is non-null only in day mode, so this redraws the single-day figures when
            // that day's id is among the returned ones.
            if (mAllData != null && idArr.containsKey(mAllData.stepData)) {
                mStepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mAllData.stepData);
                if (mStepDataBrief == null) {
                    mStepDataBrief = new StepDataBrief();
                }
                UpdateStepDataBrief();
            }

            for (AllData allData : mAllDataArr) {
                if (idArr.containsKey(allData.stepData)) {
                    // A copy is passed because UpdateAllDatas clears mAllDataArr before iterating
                    // its argument. Passing the field itself would empty the list being looped
                    // over and yield zero totals.
                    ArrayList<AllData> allDatas = new ArrayList<AllData>(mAllDataArr);
                    UpdateAllDatas(allDatas);
                    break;
                }
            }
        }

        @Override
        public void UpdateStepRet(final int ret, final String errMsg, final long stepData) {
            if (ret != 0) {
                return;
            }
            // Same handling as the batch callback, for one updated id.
            if (mAllData != null && stepData == mAllData.stepData) {
                mStepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(stepData);
                if (mStepDataBrief == null) {
                    mStepDataBrief = new StepDataBrief();
                }
                UpdateStepDataBrief();
            }
            for (AllData allData : mAllDataArr) {
                if (stepData == allData.stepData) {
                    ArrayList<AllData> allDatas = new ArrayList<AllData>(mAllDataArr);
                    UpdateAllDatas(allDatas);
                    break;
                }
            }
        }
    };

    /**
     * Pager adapter over mPagerViewData. It hands out pooled UIStepMainItem views and fills only
     * the page at mCurPos with data.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone on notifyDataSetChanged, so all attached views are
            // destroyed and rebuilt. This keeps views in step after pages are inserted or
            // overwritten and positions shift.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Only positions recorded in mPosToIdx are removed, so a repeated destroy for the same
            // position does nothing.
            if (mPosToIdx.containsKey(position)) {
                int idx = mPosToIdx.get(position);
                mPosToIdx.remove(position);
                container.removeView(mPagerViewItem.get(idx));
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Picks a pool item by position modulo pool size. If that item is still attached, a
            // new one is created and appended. Example: with a pool of 1, positions 3 and 4 both
            // map to item 0; the second call finds it attached and adds item 1.
            int idx = position % mPagerViewItem.size();
            UIStepMainItem item = null;
            item = mPagerViewItem.get(idx);
            if (item.getParent() != null) {
                item = new UIStepMainItem(mContext, FragmentStepMain.this);
                mPagerViewItem.add(item);
                idx = mPagerViewItem.size() - 1;
            }
            // The mapping is recorded so destroyItem and onPageScrolled can find the view for this
            // position.
            mPosToIdx.put(position, idx);
            item.InitView();
            item.setTag(position);
            container.addView(item);
            // Only the selected page receives data here. Neighbouring pages are filled by
            // onPageScrolled once they become the selected page.
            if (position == (mPagerViewData.size() - 1 - mCurPos)) {
                PageViewData page = mPagerViewData.get(mCurPos);
                switch (mCurSel) {
                    case SELDAY:
                        item.UpdateAllData(page.allDataArr.get(0));
                        break;
                    case SELWEEK:
                        item.UpdateAllDatas(page.allDataArr);
                        break;
                    case SELMON:
                        item.UpdateAllDatas(page.allDataArr);
                        break;

                    default:
                        break;
                }
            }

            // The oldest page came into view: load the next batch of data
            if (position == 0 && mHasUpdate) {
                // This is posted rather than run now because UpdateAllData changes mPagerViewData
                // and calls notifyDataSetChanged and setCurrentItem, which should not run inside
                // the pager's own item creation.
                mViewPager.post(new Runnable() {

                    @Override
                    public void run() {
                        UpdateAllData(mAllDataIdx);
                    }
                });
            }
            return item;
        }

        @Override
        public boolean isViewFromObject(final View arg0, final Object arg1) {
            // The page key object returned by instantiateItem is the view itself.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mPagerViewData.size();
        }
    };

    /**
     * Tracks selection. It converts the selected position to mCurPos and refreshes header, stats
     * and arrows; the item's own data is filled once scrolling settles.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set on selection and cleared after the settled page is filled, so each selection fills
        // its page once.
        boolean selected = false;

        @Override
        public void onPageSelected(final int position) {
            selected = true;
            // Positions run oldest to newest, the reverse of mPagerViewData. Example: with 5
            // pages, position 4 is index 0, the newest page.
            mCurPos = mPagerViewData.size() - position - 1;
            PageViewData data = mPagerViewData.get(mCurPos);
            UpdateView(data);
            // The left arrow leads to older pages and hides on the oldest one. The right arrow
            // leads to newer pages and hides on index 0.
            if (mCurPos >= mPagerViewData.size() - 1) {
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mViewLeft.setVisibility(View.VISIBLE);
            }
            if (mCurPos <= 0) {
                mViewRight.setVisibility(View.INVISIBLE);
            } else {
                mViewRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                final int positionOffsetPixels) {
            // Continues only once the scroll rests on the selected position (offset essentially
            // zero) with a view attached there. Otherwise it returns and waits for a later
            // callback.
            if (selected && mPagerViewData.size() - position - 1 == mCurPos && positionOffset < 0.000001
                    && mPosToIdx.containsKey(position)) {
                selected = false;
            } else {
                return;
            }

            UIStepMainItem item = mPagerViewItem.get(mPosToIdx.get(position));
            PageViewData data = mPagerViewData.get(mCurPos);
            switch (mCurSel) {
                case SELDAY:
                    item.UpdateAllData(data.allDataArr.get(0));
                    break;
                case SELWEEK:
                    item.UpdateAllDatas(data.allDataArr);
                    break;
                case SELMON:
                    item.UpdateAllDatas(data.allDataArr);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the status-bar font setting when the fragment is shown again, as
            // onCreateView does on creation.
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_step_main, null);

        mContext = getActivity();

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Optional target date; without it the default -1 leaves jumping off.
            mCurDate = bundle.getLong("curDate", mCurDate);
        }

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();

        init();

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.step_statistic_head);
        mViewPager = (IxtetecViewPager) mView.findViewById(R.id.step_statistic_pager);
        mViewBottom = (LinearLayout) mView.findViewById(R.id.step_statistic_bottom);
        mViewDay = (LinearLayout) mViewBottom.findViewById(R.id.data_bottom_day);
        mViewWeek = (LinearLayout) mViewBottom.findViewById(R.id.data_bottom_week);
        mViewMonth = (LinearLayout) mViewBottom.findViewById(R.id.data_bottom_month);

        mViewStepNum = (TextView) mView.findViewById(R.id.step_statistic_stepnum);
        mViewStepNumUnit = (TextView) mView.findViewById(R.id.step_statistic_stepnum_unit);
        mViewWalkLen = (TextView) mView.findViewById(R.id.step_stepinfo_walknum);
        mViewTarget = (TextView) mView.findViewById(R.id.step_statistic_target);
        mViewBurning = (TextView) mView.findViewById(R.id.step_stepinfo_burning);
        mViewLeft = (ImageView) mView.findViewById(R.id.step_statistic_left);
        mViewRight = (ImageView) mView.findViewById(R.id.step_statistic_right);

        mViewProgress = (IxtetecCircleProgress) mView.findViewById(R.id.step_statistic_progress);

        mViewTitle = (TextView) mView.findViewById(R.id.step_title);
        mViewTargetSetting = (TextView) mView.findViewById(R.id.step_target_setting);
    }

    /**
     * Wires the click listeners, resets to day mode, sets up the header and the progress ring, and
     * defers the first load.
     */
    private void init() {
        mViewTargetSetting.setOnClickListener(OnTargetSetting);
        mViewHead.setOnClickButtonListener(OnHead);
        mViewDay.setOnClickListener(OnDay);
        mViewWeek.setOnClickListener(OnWeek);
        mViewMonth.setOnClickListener(OnMonth);
        mViewLeft.setOnClickListener(OnLeft);
        mViewRight.setOnClickListener(OnRight);

        mCurSel = SELDAY;
        mAllDataIdx = 0;
        mCurPos = 0;
        // Same starting state that SelDay sets again in the deferred load.
        mHasUpdate = true;

        mDateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
        mViewHead.setTitle(
                DateUtils.TimeToDate(mDateFormat, DateUtils.GetCurServerDate()));
        ArrayList<Integer> arr = new ArrayList<Integer>();
        arr.add(R.drawable.ixtetec_share);

        ArrayList<Integer> typeArr = new ArrayList<Integer>();
        typeArr.add(1);

        // Adds a single share image to the right of the header and tints it.
        ImageView view = (ImageView) mViewHead.addRightItemWithImageId(arr, typeArr).get(0);
        {
            if (view != null) {
                view.setColorFilter(
                        mContext.getResources().getColor(R.color.ixtetec_text_dark));
            }
        }

        // The pool starts with one view; instantiateItem adds more as needed.
        UIStepMainItem item = new UIStepMainItem(mContext, this);
        mPagerViewItem.add(item);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mViewTitle.setText(R.string.ixtetec_step_title_once);

        int color[] = {
                ContextCompat.getColor(mContext, R.color.ixtetec_step_circle3),
                ContextCompat.getColor(mContext, R.color.ixtetec_step_circle2),
                ContextCompat.getColor(mContext, R.color.ixtetec_step_circle1),
        };

        mViewProgress
                .setPreProgress(mContext.getResources().getColor(R.color.ixtetec_app_line))
                .setCircleBackgroud(mContext.getResources().getColor(R.color.ixtetec_app_bg))
                .setProgressColor(color).setProdressWidth(DisplayUtils.dip2px(10.0f));
        mViewProgress.setValue(0);

        // The first load runs 300 ms later, and the getView check skips it if the view was
        // destroyed meanwhile. User data is read first because the display reads its step target.
        // The listeners are added after SelDay has built the first pages.
        mView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                mUserData = LogicMgr.Get(LogicMine.class).GetUserData();
                SelDay();
                LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
                LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
            }
        }, 300);
    }

    /**
     * Points the header and stats area at one page. In day mode it takes the page's single entry,
     * drops any week list and shows that day's cached summary, or an empty one until the state
     * listener delivers it. Week and month pages are summed by UpdateAllDatas.
     */
    private void UpdateView(final PageViewData data) {
        SetDate(data);
        switch (mCurSel) {
            case SELDAY:
                mAllData = data.allDataArr.get(0);
                mAllDataArr.clear();
                mStepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mAllData.stepData);
                if (mStepDataBrief == null) {
                    mStepDataBrief = new StepDataBrief();
                }
                UpdateStepDataBrief();
                break;
            case SELWEEK:
                UpdateAllDatas(data.allDataArr);
                break;
            case SELMON:
                UpdateAllDatas(data.allDataArr);
                break;
            default:
                break;
        }
    }

    /**
     * Shows single-day figures from mStepDataBrief, plus the target and a progress ring scaled to
     * the user's step target.
     */
    private void UpdateStepDataBrief() {
        mViewTitle.setText(R.string.ixtetec_step_title_once);
        // From 10000 steps the count is shown in thousands with two decimals and a unit. Example:
        // 12345 gives 12.35 followed by the unit string. Below that the raw count is shown.
        if (mStepDataBrief.stepNum >= 10000) {
            mViewStepNum.setText(String.format(Locale.getDefault(), "%.2f%s",
                    (float) mStepDataBrief.stepNum / 1000,
                    mContext.getResources().getString(R.string.ixtetec_step_num_unit)));
        } else {
            mViewStepNum.setText(String.valueOf(mStepDataBrief.stepNum));
        }

        // Below 1000 the distance is shown whole with the meter unit; otherwise it is shown in
        // kilometers with one decimal. Example: 1500 gives 1.5.
        if (mStepDataBrief.walkLen < 1000) {
            mViewWalkLen.setText(String.format(Locale.getDefault(), "%d%s",
                    mStepDataBrief.walkLen, mContext.getResources().getString(R.string.ixtetec_meter)));
        } else {
            mViewWalkLen.setText(String.format(Locale.getDefault(), "%.1f%s",
                    (float) mStepDataBrief.walkLen / 1000,
                    mContext.getResources().getString(R.string.ixtetec_dir_unit_km)));
        }

        mViewTarget.setVisibility(View.VISIBLE);
        mViewTarget.setText(String.format(
                mContext.getResources().getString(R.string.ixtetec_step_target),
                mUserData.stepNum));

        mViewBurning.setText(String.format(Locale.getDefault(), "%d%s",
                mStepDataBrief.burning, mContext.getResources().getString(R.string.ixtetec_calorie)));

        // A percent request is sent only for non-zero steps. It carries the current server date
        // when the shown page is today and 0 otherwise. The page's first entry is read, which in
        // day mode is its only entry.
        if (mStepDataBrief.stepNum != 0) {
            long date = mPagerViewData.get(mCurPos).allDataArr.get(0).date;
            if (DateUtils.GetDifDay(date, DateUtils.GetCurServerDate()) == 0) {
                LogicMgr.Get(LogicState.class).GetStepPercent(mStepDataBrief.stepNum,
                        DateUtils.GetCurServerDate());
            } else {
                LogicMgr.Get(LogicState.class).GetStepPercent(mStepDataBrief.stepNum, 0);
            }
        }

        // Integer percentage of the target, clamped to 0..100. Example: 7500 steps with a 10000
        // target gives 75, and 15000 gives 150, clamped to 100. A zero target yields 0 instead of
        // dividing by zero.
        int progress = mUserData.stepNum == 0 ? 0 : (mStepDataBrief.stepNum * 100) / mUserData.stepNum;
        progress = Math.min(progress, 100);
        progress = Math.max(progress, 0);
        mViewProgress.setValue(progress);
    }

    /**
     * Shows a week or month: the summed values from UpdateAllDatas, each prefixed with the
     * ixtetec_step_all string, with the target hidden and the ring at 0. The same thousands and
     * kilometer thresholds apply as for a single day.
     */
    private void UpdateStepDataBriefAverage() {
        mViewTitle.setText(R.string.ixtetec_step_title_all);
        if (mStepDataBrief.stepNum >= 10000) {
            mViewStepNum.setText(String.format(Locale.getDefault(), "%.2f%s",
                    (float) mStepDataBrief.stepNum / 1000,
                    mContext.getResources().getString(R.string.ixtetec_step_num_unit)));
        } else {
            mViewStepNum.setText(String.valueOf(mStepDataBrief.stepNum));
        }

        if (mStepDataBrief.walkLen < 1000) {
            mViewWalkLen.setText(String.format(Locale.getDefault(), "%s%d%s",
                    mContext.getResources().getString(R.string.ixtetec_step_all), mStepDataBrief.walkLen,
                    mContext.getResources().getString(R.string.ixtetec_meter)));
        } else {
            mViewWalkLen.setText(String.format(Locale.getDefault(), "%s%.1f%s",
                    mContext.getResources().getString(R.string.ixtetec_step_all),
                    (float) mStepDataBrief.walkLen / 1000,
                    mContext.getResources().getString(R.string.ixtetec_dir_unit_km)));
        }

        mViewBurning.setText(String.format(Locale.getDefault(), "%s%d%s",
                mContext.getResources().getString(R.string.ixtetec_step_all), mStepDataBrief.burning,
                mContext.getResources().getString(R.string.ixtetec_calorie)));

        mViewTarget.setVisibility(View.INVISIBLE);

        mViewProgress.setValue(0);
    }

    /**
     * Sums the cached summaries of a period's entries into mStepDataBrief and shows them.
     * Placeholder entries with stepData -1, and entries whose summary is not cached yet, add
     * nothing. Every entry is still kept in mAllDataArr, so the state listener can recompute once
     * summaries arrive.
     */
    public void UpdateAllDatas(final ArrayList<AllData> allDataArr) {

        // With no entries, the display falls back to an empty single-day view.
        if (allDataArr == null || allDataArr.isEmpty()) {
            mAllData = null;
            mAllDataArr.clear();
            mStepDataBrief = new StepDataBrief();
            UpdateStepDataBrief();
            return;
        }

        // mAllData is cleared so the single-day refresh in the state listener does not fire in
        // this mode.
        mAllData = null;
        mAllDataArr.clear();
        StepDataBrief newStepDataBrief = new StepDataBrief();
        for (AllData item : allDataArr) {
            mAllDataArr.add(item);

            if (item.stepData == -1) {
                continue;
            }

            StepDataBrief stepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(item.stepData);
            if (stepDataBrief == null)
                continue;

            newStepDataBrief.stepNum += stepDataBrief.stepNum;
            newStepDataBrief.timeLen += stepDataBrief.timeLen;
            newStepDataBrief.burning += stepDataBrief.burning;
            // Percent is summed along with the other fields, so each value is a total across the
            // days, not an average.
            newStepDataBrief.percent += stepDataBrief.percent;
            newStepDataBrief.walkLen += stepDataBrief.walkLen;
            newStepDataBrief.floor += stepDataBrief.floor;
        }
        mStepDataBrief = newStepDataBrief;

        UpdateStepDataBriefAverage();
    }

    public void BeginLoadData() {

    }

    public void EndLoadData() {

    }

    /**
     * Stops paging while a page item is long-pressed; ShowDayData turns paging back on.
     */
    public void ItemLongClick() {
        mViewPager.setSlide(false);
    }

    /**
     * Restores the header date and the current mode's figures from the stored state, for example
     * after ShowTimeData replaced them.
     */
    public void ShowDayData() {
        mViewPager.setSlide(true);
        SetDate(mPagerViewData.get(mCurPos));
        switch (mCurSel) {
            case SELDAY:
                UpdateStepDataBrief();
                break;
            case SELWEEK:
                UpdateStepDataBriefAverage();
                break;
            case SELMON:
                UpdateStepDataBriefAverage();
                break;
            default:
                UpdateStepDataBriefAverage();
                break;
        }
    }

    /**
     * Shows one time segment, or a supplied summary, without changing mStepDataBrief. A segment's
     * begin and end become HH:MM after dividing by 60 twice; for example, begin 29700 gives 495,
     * then 08:15. Its burning is divided by 1000 and rounded up, so 1500 gives 2. Without a
     * segment, the supplied summary is shown under its date.
     */
    public void ShowTimeData(StepDataBrief stepDataBrief, final StepData.Data stepData, long date) {
        if (stepData == null && stepDataBrief == null) {
            return;
        }
        StepDataBrief tmpData = new StepDataBrief();
        if (stepData != null) {
            int begin = stepData.begin / 60;
            String beginStr = String.format(Locale.getDefault(), "%02d:%02d", begin / 60, begin % 60);
            int end = stepData.end / 60;
            String endStr = String.format(Locale.getDefault(), "%02d:%02d", end / 60, end % 60);
            mViewHead.setTitle(String.format("%s-%s", beginStr, endStr));

            tmpData.stepNum = stepData.stepNum;
            tmpData.walkLen = stepData.walkLen;
            tmpData.floor = stepData.floor;
            // timeLen stays in the same unit as begin and end.
            tmpData.timeLen = stepData.end - stepData.begin;
            tmpData.burning = (int) Math.ceil(stepData.burning / 1000f);

            mViewTitle.setText(R.string.ixtetec_step_title_time);
            stepDataBrief = tmpData;
        } else {
            mDateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
            String dateStr = DateUtils.TimeToDate(mDateFormat, date);
            mViewHead.setTitle(dateStr);

            mViewTitle.setText(R.string.ixtetec_step_title_once);
        }

        if (stepDataBrief.stepNum >= 10000) {
            mViewStepNum.setText(String.format(Locale.getDefault(), "%.2f%s",
                    (float) stepDataBrief.stepNum / 1000,
                    mContext.getResources().getString(R.string.ixtetec_step_num_unit)));
        } else {
            mViewStepNum.setText(String.valueOf(stepDataBrief.stepNum));
        }

        if (stepDataBrief.walkLen < 1000) {
            mViewWalkLen.setText(String.format(Locale.getDefault(), "%d%s",
                    stepDataBrief.walkLen, mContext.getResources().getString(R.string.ixtetec_meter)));
        } else {
            mViewWalkLen.setText(String.format(Locale.getDefault(), "%.1f%s",
                    (float) stepDataBrief.walkLen / 1000,
                    mContext.getResources().getString(R.string.ixtetec_dir_unit_km)));
        }

        mViewBurning.setText(String.format(Locale.getDefault(), "%d%s",
                stepDataBrief.burning, mContext.getResources().getString(R.string.ixtetec_calorie)));
        // Day mode clears the target and the ring. The other modes show the target, request a
        // percent and scale the ring as UpdateStepDataBrief does.
        if (mCurSel == SELDAY) {
            mViewTarget.setVisibility(View.INVISIBLE);

            mViewProgress.setValue(0);

        } else {
            mViewTarget.setVisibility(View.VISIBLE);
            mViewTarget.setText(String.format(
                    mContext.getResources().getString(R.string.ixtetec_step_target),
                    mUserData.stepNum));

            if (DateUtils.GetDifDay(date, DateUtils.GetCurServerDate()) == 0) {
                LogicMgr.Get(LogicState.class).GetStepPercent(stepDataBrief.stepNum,
                        DateUtils.GetCurServerDate());
            } else {
                LogicMgr.Get(LogicState.class).GetStepPercent(stepDataBrief.stepNum, 0);
            }

            if (mUserData.stepNum != 0) {
                int progress = (stepDataBrief.stepNum * 100) / mUserData.stepNum;
                progress = Math.min(progress, 100);
                progress = Math.max(progress, 0);
                mViewProgress.setValue(progress);
            } else {
                mViewProgress.setValue(0);
            }
        }
    }

    /**
     * Header buttons: back leaves the fragment, and the right item opens the share page for the
     * shown figures.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {

        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(final View view) {
            StepDataBrief stepDataBrief = null;
            if (mAllData == null || mAllData.stepData == -1) {

            } else {
                stepDataBrief = LogicMgr.Get(LogicState.class).GetStepDataBrief(mAllData.stepData);
            }

            // Sharing needs data. In day mode the day's cached summary must exist with non-zero
            // steps, and in every mode the shown summary must have non-zero steps; otherwise a tip
            // is shown.
            if ((mCurSel == SELDAY && (stepDataBrief == null || stepDataBrief.stepNum == 0)) ||
                    mStepDataBrief.stepNum == 0) {

                Tips.show(mContext,
                        mContext.getResources().getString(R.string.ixtetec_step_not_data));

                return;
            }
            // Passes the shown figures, the target and the page's dates. startDate is the first
            // entry's date; endDate, the last entry's date, is added only in week mode.
            FragmentStateShare fragmentState = new FragmentStateShare();
            Bundle bundle = new Bundle();
            bundle.putInt("stepNum", mStepDataBrief.stepNum);
            bundle.putInt("walkLen", mStepDataBrief.walkLen);
            bundle.putInt("burning", mStepDataBrief.burning);
            bundle.putInt("timeLen", mStepDataBrief.timeLen);
            bundle.putInt("stepNumTarget", mUserData.stepNum);

            PageViewData data = mPagerViewData.get(mCurPos);
            if (data != null) {
                bundle.putLong("startDate", data.allDataArr.get(0).date);
                if (mCurSel == SELWEEK) {
                    bundle.putLong("endDate", data.allDataArr.get(data.allDataArr.size() - 1).date);
                }
            }
            bundle.putInt("curSel", mCurSel);
            bundle.putInt("type", 4);
            fragmentState.setArguments(bundle);
            FragmentStepMain.this.AddFragment(R.id.actmain_fragments, fragmentState);
        }
    };

    private IxtetecOnMultiClickListener OnTargetSetting = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentTargetStep());
        }
    };

    private IxtetecOnMultiClickListener OnDay = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(final View view) {
            SelDay();
        }
    };

    private IxtetecOnMultiClickListener OnWeek = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(final View view) {
            SelWeek();
        }
    };

    private IxtetecOnMultiClickListener OnMonth = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(final View view) {
            SelMonth();
        }
    };

    private IxtetecOnMultiClickListener OnLeft = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(final View view) {
            if (mCurPos < mPagerViewData.size() - 1) {
                // Moves one page older: index mCurPos + 1 maps to position size - mCurPos - 2.
                // Example: with 5 pages and mCurPos 0, the pager goes from position 4 to 3.
                mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 2);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRight = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(final View view) {
            if (mCurPos > 0) {
                // Moves one page newer: index mCurPos - 1 maps to position size - mCurPos.
                mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos);
            }
        }
    };

    /**
     * Loads LogicMine batch idx into pages for the current mode and returns false when the batch
     * is missing. On success it requests summaries and keeps loading older batches while a
     * requested date is not yet covered. It then selects that date's page if found, refreshes the
     * shown page and re-centers the pager on mCurPos.
     */
    private boolean UpdateAllData(final int idx) {
        Map<Long, AllData> allDataArr = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(idx);
        if (allDataArr == null) {

            // With no batch, only the arrows are refreshed and the pages stay as they are.
            if (mCurPos >= mPagerViewData.size() - 1) {
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mViewLeft.setVisibility(View.VISIBLE);
            }
            if (mCurPos <= 0) {
                mViewRight.setVisibility(View.INVISIBLE);
            } else {
                mViewRight.setVisibility(View.VISIBLE);
            }
            return false;
        }

        // Only the expected next batch advances the counter, so reloading a batch, or index -1
        // from the listener, does not skip one.
        if (mAllDataIdx == idx) {
            mAllDataIdx++;
        }

        // Ids of real entries are requested together; the results arrive later through
        // GetStepBriefRet.
        ArrayList<Long> parseArr = new ArrayList<Long>();
        for (AllData allData : allDataArr.values()) {
            if (allData.stepData != -1) {
                parseArr.add(allData.stepData);
            }
        }

        if (!parseArr.isEmpty()) {
            LogicMgr.Get(LogicState.class).RequestStepDataBrief(parseArr);
        }

        switch (mCurSel) {
            case SELDAY:
                UpdateDayData(allDataArr);
                break;
            case SELWEEK:
                UpdateWeekOrMonthData(allDataArr, true);
                break;
            case SELMON:
                UpdateWeekOrMonthData(allDataArr, false);
                break;

            default:
                break;
        }
        // Keep loading older pages until the requested date is covered
        if (mCurDate > 0 && !mPagerViewData.isEmpty()) {
            // If the requested date is older than the oldest page, the next batch is loaded
            // recursively. When that load succeeds it has already selected and positioned the
            // page, so this call returns.
            if (mCurDate < mPagerViewData.get(mPagerViewData.size() - 1).allDataArr.get(0).date) {
                if (UpdateAllData(mAllDataIdx)) {
                    return true;
                }
            }
        }
        if (mCurDate > 0) {
            // Scans from the oldest page toward index 0 for a page whose first entry has the
            // requested date, stopping once the pages start after it.
            for (int i = mPagerViewData.size() - 1; i >= 0; --i) {
                long date = mPagerViewData.get(i).allDataArr.get(0).date;
                if (mCurDate == date) {
                    mCurPos = i;
                    // Spent: later loads and switches do not jump back to it.
                    mCurDate = -1;
                    break;
                }
                if (mCurDate < date) {
                    break;
                }
            }

        }
        int pos = mViewPager.getCurrentItem();
        // If the view for the shown page is attached, its header, stats and item data are
        // refreshed directly.
        if (mPosToIdx.containsKey(pos) && pos == mPagerViewData.size() - mCurPos - 1) {
            PageViewData data = mPagerViewData.get(mCurPos);
            UIStepMainItem item = mPagerViewItem.get(mPosToIdx.get(pos));
            UpdateView(data);
            switch (mCurSel) {
                case SELDAY:
                    item.UpdateAllData(data.allDataArr.get(0));
                    break;
                case SELWEEK:
                    item.UpdateAllDatas(data.allDataArr);
                    break;
                case SELMON:
                    item.UpdateAllDatas(data.allDataArr);
                    break;

                default:
                    break;
            }
        }
        if (mCurPos >= mPagerViewData.size() - 1) {
            mViewLeft.setVisibility(View.INVISIBLE);
        } else {
            mViewLeft.setVisibility(View.VISIBLE);
        }
        if (mCurPos <= 0) {
            mViewRight.setVisibility(View.INVISIBLE);
        } else {
            mViewRight.setVisibility(View.VISIBLE);
        }
        // notifyDataSetChanged rebuilds every page. setCurrentItem without animation keeps mCurPos
        // on screen because appended older pages shift positions: with 3 pages and mCurPos 0 the
        // position is 2, and after 2 more pages it is 4.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 1, false);
        return true;
    }

    /**
     * Turns a batch into one page per day, continuing backward from the day before the oldest
     * page, or from today when there are no pages. Future-dated entries are skipped, missing days
     * get empty pages, and entries for days already present overwrite those pages.
     */
    private void UpdateDayData(final Map<Long, AllData> allDataArr) {
        Iterator<AllData> iter = allDataArr.values().iterator();

        long curDate = 0;
        if (mPagerViewData.size() > 0) {
            PageViewData data = mPagerViewData.get(mPagerViewData.size() - 1);
            // 24 * 60 * 60 * 1000 is one day, 86,400,000 ms.
            curDate = data.allDataArr.get(0).date - 24 * 60 * 60 * 1000;
        } else {
            curDate = DateUtils.GetCurServerDate();
        }

        int insertPos = -1;
        while (iter.hasNext()) {
            AllData item = iter.next();

            if (item.date > DateUtils.GetCurServerDate()) {
                continue;
            }
            int difDay = DateUtils.GetDifDay(item.date, curDate);
            // A negative difference places the entry on a day that already has a page, and size +
            // difDay selects it; for example, -1 is the oldest page. insertPos then moves one page
            // older per stored page until it passes the end and appending resumes.
            if (difDay < 0) {
                insertPos = mPagerViewData.size() + difDay;
            } else {
                // Fill the days without data with empty pages
                while (difDay > 0) {
                    PageViewData pageItem = new PageViewData();

                    AllData tmp = new AllData();
                    tmp.date = curDate;
                    pageItem.allDataArr.add(tmp);
                    if (insertPos >= 0 && insertPos < mPagerViewData.size()) {
                        mPagerViewData.remove(insertPos);
                        mPagerViewData.add(insertPos, pageItem);
                        ++insertPos;
                    } else {
                        mPagerViewData.add(pageItem);
                        insertPos = -1;
                    }
                    // curDate steps back one day per filler page, so the entry itself lands on its
                    // own date.
                    curDate -= 24 * 60 * 60 * 1000;
                    --difDay;
                }
            }
            // The next expected day is the one before this entry.
            curDate = item.date - 24 * 60 * 60 * 1000;

            PageViewData data = new PageViewData();
            data.allDataArr.add(item);
            if (insertPos >= 0 && insertPos < mPagerViewData.size()) {
                mPagerViewData.remove(insertPos);
                mPagerViewData.add(insertPos, data);
                ++insertPos;
            } else {
                mPagerViewData.add(data);
                insertPos = -1;
            }
        }
        // When appending, a trailing empty page for the day before the oldest entry is added, so
        // the pager has an oldest page to reach. A later batch holding that day overwrites it
        // through the negative path. An empty batch on an empty list yields just today's page.
        if (insertPos == -1 || insertPos >= mPagerViewData.size()) {
            PageViewData pageItem = new PageViewData();

            AllData tmp = new AllData();
            tmp.date = curDate;
            pageItem.allDataArr.add(tmp);
            mPagerViewData.add(pageItem);
        }
    }

    /**
     * Turns a batch into week or month pages. weekTimeArr holds the day dates of the period being
     * filled, starting with the period containing the day before the oldest page, or today. Each
     * page gets one entry per day, with empty entries for days without data. The period then steps
     * back to the one holding its first day minus one day.
     */
    private void UpdateWeekOrMonthData(final Map<Long, AllData> allDataArr, boolean isWeek) {
        long curDate = 0;
        if (mPagerViewData.size() > 0) {
            PageViewData data = mPagerViewData.get(mPagerViewData.size() - 1);
            curDate = data.allDataArr.get(0).date - 24 * 60 * 60 * 1000;
        } else {
            curDate = DateUtils.GetCurServerDate();
        }

        ArrayList<Long> weekTimeArr = isWeek ? DateUtils.GetWeeks(curDate) : DateUtils.GetMonth(curDate);
        Iterator<AllData> iter = allDataArr.values().iterator();
        AllData item = null;
        int insertPos = -1;
        // An entry fetched inside the day loop that belongs to an older period is kept in item.
        // The loop therefore runs until the iterator is exhausted and no entry is pending.
        while (iter.hasNext() || item != null) {
            if (item == null)
                item = iter.next();

            if (item.date > DateUtils.GetCurServerDate()) {
                item = null;
                continue;
            }
            PageViewData data = null;
            // Difference between the entry and the last day of the current period. A negative
            // value means the entry falls in a period that already has a page.
            int difDay = DateUtils.GetDifDay(item.date, weekTimeArr.get(weekTimeArr.size() - 1));
            if (difDay < 0) {
                LogUtils.d(TAG, "difDay:" + difDay);
                LogUtils.d(TAG, "mPagerViewData.size():" + mPagerViewData.size());
                // The page is chosen by whole periods back from the end. For a week, difDay -3
                // gives floor(-3/7) = -1, the oldest page, and -8 gives -2. If the result is out
                // of range, a new page is put at the front.
                insertPos = (int) (mPagerViewData.size() + Math.floor(difDay / (double) weekTimeArr.size()));

                if (insertPos >= 0 && insertPos < mPagerViewData.size()) {
                    data = mPagerViewData.get(insertPos);
                } else {
                    data = new PageViewData();
                    mPagerViewData.add(0, data);
                    insertPos = 0;
                }

                if (isWeek) {
                    // The period is re-based on the entry so the day loop matches its days.
                    weekTimeArr = DateUtils.GetWeeks(item.date);
                } else {
                    weekTimeArr = DateUtils.GetMonth(item.date);
                }

            } else {
                // Fill the periods without data with empty pages
                while (difDay > weekTimeArr.size() - 1) {
                    // Each filler page lowers difDay by the period length, until the entry falls
                    // inside the current period.
                    data = new PageViewData();
                    for (long date : weekTimeArr) {
                        AllData tmp = new AllData();
                        tmp.date = date;
                        data.allDataArr.add(tmp);
                        --difDay;
                    }

                    if (insertPos >= 0 && insertPos < mPagerViewData.size()) {
                        mPagerViewData.remove(insertPos);
                        mPagerViewData.add(insertPos, data);
                        ++insertPos;
                    } else {
                        mPagerViewData.add(data);
                        insertPos = -1;
                    }

                    if (isWeek) {
                        weekTimeArr = DateUtils.GetWeeks(weekTimeArr.get(0) - 24 * 60 * 60 * 1000);
                    } else {
                        weekTimeArr = DateUtils.GetMonth(weekTimeArr.get(0) - 24 * 60 * 60 * 1000);
                    }

                }
                // A fresh page for the period that contains the entry.
                data = new PageViewData();
            }

            // Walks the period from its last day to its first. On a full existing page the
            // matching day is replaced in place; on a page being built the entry is prepended,
            // which leaves the days oldest first.
            for (int i = weekTimeArr.size() - 1; i >= 0; --i) {
                if (item != null && DateUtils.GetDifDay(item.date, weekTimeArr.get(i)) == 0) {
                    if (data.allDataArr.size() == weekTimeArr.size()) {
                        data.allDataArr.remove(i);
                        data.allDataArr.add(i, item);
                    } else {
                        data.allDataArr.add(0, item);
                    }
                    // After placing an entry, the next non-future one is fetched while earlier
                    // days remain. On the first day, or with nothing left, item is cleared and the
                    // outer loop fetches the next one.
                    if (i != 0 && iter.hasNext()) {
                        item = iter.next();
                        while (item.date > DateUtils.GetCurServerDate() && iter.hasNext()) {
                            item = iter.next();
                        }
                        if (item.date > DateUtils.GetCurServerDate()) {
                            item = null;
                        }
                    } else {
                        item = null;
                    }

                } else {
                    // Days without an entry get an empty entry only while the page is still being
                    // built.
                    if (data.allDataArr.size() < weekTimeArr.size()) {
                        AllData tmp = new AllData();
                        tmp.date = weekTimeArr.get(i);
                        data.allDataArr.add(0, tmp);
                    }
                }
            }

            // The page is stored at insertPos while overwriting, otherwise appended, and the
            // period then steps back one.
            if (insertPos >= 0 && insertPos < mPagerViewData.size()) {
                mPagerViewData.remove(insertPos);
                mPagerViewData.add(insertPos, data);
                ++insertPos;
            } else {
                mPagerViewData.add(data);
                insertPos = -1;
            }

            if (isWeek) {
                weekTimeArr = DateUtils.GetWeeks(weekTimeArr.get(0) - 24 * 60 * 60 * 1000);
            } else {
                weekTimeArr = DateUtils.GetMonth(weekTimeArr.get(0) - 24 * 60 * 60 * 1000);
            }

        }
    }

    /**
     * Header text for a page: its date in day mode, first to last day in week mode, and the year
     * and month of the first day in month mode.
     */
    private void SetDate(final PageViewData data) {
        switch (mCurSel) {
            case SELDAY:
                mDateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
                String time = DateUtils.TimeToDate(mDateFormat, data.allDataArr.get(0).date);
                mViewHead.setTitle(time);
                break;
            case SELWEEK:
                mDateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
                String timeStr = DateUtils.TimeToDate(mDateFormat, data.allDataArr.get(0).date) +
                        "-" + DateUtils.TimeToDate(mDateFormat,
                                data.allDataArr.get(data.allDataArr.size() - 1).date);
                mViewHead.setTitle(timeStr);
                break;
            case SELMON:
                mDateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_ym);
                timeStr = DateUtils.TimeToDate(mDateFormat, data.allDataArr.get(0).date);
                mViewHead.setTitle(timeStr);
                break;
            default:
                break;
        }
    }

    /**
     * One pager page: a single entry in day mode, and one entry per day of the period in week and
     * month mode.
     */
    private class PageViewData {
        ArrayList<AllData> allDataArr = new ArrayList<AllData>();
    }

    /**
     * Switches to day mode. It resets the paging state, clears the pages and loads batch zero. If
     * that batch is missing, a single empty page for today is used, so UpdateView and the
     * positioning below find a page at mCurPos.
     */
    private void SelDay() {
        mViewDay.setEnabled(false);
        mViewWeek.setEnabled(true);
        mViewMonth.setEnabled(true);
        mCurSel = SELDAY;
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mPagerViewData.clear();

        mViewTitle.setText(R.string.ixtetec_step_title_once);
        if (!UpdateAllData(mAllDataIdx)) {
            PageViewData data = new PageViewData();
            AllData tmp = new AllData();
            tmp.date = DateUtils.GetCurServerDate();
            data.allDataArr.add(tmp);
            mPagerViewData.add(data);

            mAdapter.notifyDataSetChanged();
        }
        UpdateView(mPagerViewData.get(mCurPos));

        mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 1, false);
    }

    /**
     * Week version of SelDay; its fallback page holds the current week's days from
     * DateUtils.GetWeeks.
     */
    private void SelWeek() {
        mViewDay.setEnabled(true);
        mViewWeek.setEnabled(false);
        mViewMonth.setEnabled(true);
        mCurSel = SELWEEK;
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mPagerViewData.clear();
        mViewTitle.setText(R.string.ixtetec_step_title_all);

        if (!UpdateAllData(mAllDataIdx)) {
            ArrayList<Long> weekTimeArr = DateUtils.GetWeeks(DateUtils.GetCurServerDate());
            PageViewData data = new PageViewData();
            for (long weekTime : weekTimeArr) {
                AllData tmp = new AllData();
                tmp.date = weekTime;
                data.allDataArr.add(tmp);
            }
            mPagerViewData.add(data);

            mAdapter.notifyDataSetChanged();
        }
        UpdateView(mPagerViewData.get(mCurPos));
        mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 1, false);

    }

    /**
     * Month version of SelDay; its fallback page holds the current month's days from
     * DateUtils.GetMonth.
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
        mViewTitle.setText(R.string.ixtetec_step_title_all);

        if (!UpdateAllData(mAllDataIdx)) {
            ArrayList<Long> weekTimeArr = DateUtils.GetMonth(DateUtils.GetCurServerDate());
            PageViewData data = new PageViewData();
            for (long weekTime : weekTimeArr) {
                AllData tmp = new AllData();
                tmp.date = weekTime;
                data.allDataArr.add(tmp);
            }
            mPagerViewData.add(data);

            mAdapter.notifyDataSetChanged();
        }
        UpdateView(mPagerViewData.get(mCurPos));
        mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 1, false);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releases each pooled view, detaches both listeners and closes the loading indicator
        // before the view goes away.
        for (UIStepMainItem item : mPagerViewItem) {
            item.Destory();
        }

        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        Loading.close();
        super.onDestroyView();
    }
    
}
