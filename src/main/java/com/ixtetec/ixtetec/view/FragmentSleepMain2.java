/*
 * Shows sleep records in two swipeable pagers, one page per day and one per week, with a date
 * label, older and newer arrows, and a header menu for sharing or editing the shown day. Records
 * arrive in pages from LogicMine. UpdateAllData merges each page into mPagerViewDayData and
 * mPagerViewWeekData and fills missing days with blank AllData entries. Both lists keep the newest
 * entry at index 0 while the pagers show it at the last position, so a position always converts as
 * size minus index minus one. Building pager position 0, the oldest page, posts a request for the
 * next older page until the mine listener reports an empty one; init installs adapters, pools and
 * listeners before any of this runs, and onDestroyView releases them.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FragmentSleepMain2 extends IxtetecFragment {

    /**
     * Values of mCurSel; they pick which pager is visible and which list drives the date label and
     * the arrow bounds.
     */
    private static final int Sel_Day = 0;
    private static final int Sel_Week = 1;

    private UIHead mViewHead;                           // 标题
    private IxtetecNestedScrollView mViewScroll;          // 滑动
    private TextView mViewSelDay;                       // 日
    private TextView mViewSelWeek;                      // 周
    private RelativeLayout mViewPagerRoot;              // 布局
    private IxtetecViewPager mViewPagerDay;               // 页面
    private IxtetecViewPager mViewPagerWeek;              // 页面
    private TextView mViewDate;                         // 日期
    private ImageView mViewLeft;                        // 日期控制左
    private ImageView mViewRight;                       // 日期控制右
    private ImageView mViewTopRight;

    /**
     * Day record behind the date label and the share and edit actions; ShowTimeData anchors
     * segment minutes to its date.
     */
    private AllData mAllData = null;                    // 当前显示的allData
    /**
     * Filled by OnEdit from LogicState and rewritten there when an edited range is saved.
     */
    private SleepDataBrief mDataBrief = null;

    /**
     * Index 0 of both lists is the newest day or week, and older entries are appended at the end.
     * Each week list holds one AllData per day of that week, earliest first.
     */
    private ArrayList<AllData> mPagerViewDayData = new ArrayList<>();                               // 页面日数据
    private ArrayList<ArrayList<AllData>> mPagerViewWeekData = new ArrayList<>();                   // 页面周数据
    /**
     * Pools of page views reused across pager positions; instantiateItem adds a view whenever the
     * one it picks is still attached.
     */
    private ArrayList<UISleepMainDay> mPagerViewDayItem = new ArrayList<>();                        // 页面显示的Item
    private ArrayList<UISleepMainWeek> mPagerViewWeekItem = new ArrayList<>();                      // 页面显示的Item

    /**
     * Data-list indexes of the shown day and week, where 0 is the newest; the matching pager
     * position is list size minus index minus one.
     */
    private int mDayCurPos;                    // 当前显示页面
    private int mWeekCurPos;
    /**
     * Maps the pager position of each built page to its view's index in the pool; destroyItem
     * removes entries, so a missing key means that position has no view.
     */
    private Map<Integer, Integer> mDayPosToIdx = new HashMap<>();    // 位置 -> 索引
    private Map<Integer, Integer> mWeekPosToIdx = new HashMap<>();

    private int mCurSel = Sel_Day;                  // 当前选择
    /**
     * Page index that the next UpdateAllData call passes to GetAllDataByPageIdx; it moves on only
     * after that same page has been merged.
     */
    private int mAllDataIdx;
    /**
     * Cleared when the mine listener gets an empty page, which stops position-0 pages from asking
     * for more.
     */
    private boolean mHasUpdate = true;
    /**
     * Day to open on, read from the curDate argument; non-positive means none, and UpdateAllData
     * sets it back to -1 once the day is found.
     */
    private long mCurDate = -1;


    /**
     * Reapplies the status-bar font colour from onCreateView each time the fragment is shown
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        if (!hidden)
            StatusUtils.setStatusFontColor(getActivity(), true);
    }

    /**
     * 创建视图
     *
     */
    public @Override
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; every handler, adapter and the mine listener
        // are set up only in init, which runs 300 ms later.
        mView = inflater.inflate(R.layout.ixtetec_fragment_sleep_main2, null);
        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);

        Bundle extra = getArguments();
        if (extra != null) {
            // The default keeps -1 when the argument is absent.
            mCurDate = extra.getLong("curDate", mCurDate);
        }

        findView();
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
     * 绑定控件id
     *
     */
    private void findView() {
        mViewHead = mView.findViewById(R.id.sleep_main_head);
        mViewScroll = mView.findViewById(R.id.sleep_main_scroll);
        mViewSelDay = mView.findViewById(R.id.sleep_main_sel_day);
        mViewSelWeek = mView.findViewById(R.id.sleep_main_sel_week);
        mViewPagerRoot = mView.findViewById(R.id.sleep_main_pager_root);
        mViewPagerDay = mView.findViewById(R.id.sleep_main_pager_day);
        mViewPagerWeek = mView.findViewById(R.id.sleep_main_pager_week);
        mViewDate = mView.findViewById(R.id.sleep_main_ctrl_date);
        mViewLeft = mView.findViewById(R.id.sleep_main_ctrl_left);
        mViewRight = mView.findViewById(R.id.sleep_main_ctrl_right);

        // The pager area gets a fixed height: the screen height minus the status bar and 104 dp.
        mViewPagerRoot.getLayoutParams().height = DisplayUtils.screenHeight - DisplayUtils.statusBarHeight - DisplayUtils.dip2px(104);
    }

    /**
     * 初始化
     *
     */
    private void init()
    {
        // Handlers are attached here rather than in findView, so no control reacts before the
        // delayed init has run.
        mViewHead.setOnClickButtonListener(OnHead);
        mViewScroll.setOnScrollChangedListener(OnScroll);
        mViewSelDay.setOnClickListener(OnSelDay);
        mViewSelWeek.setOnClickListener(OnSelWeek);
        mViewLeft.setOnClickListener(OnLeft);
        mViewRight.setOnClickListener(OnRight);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_sleep));
        {
            // Adds one right-hand image item with id 1 to the header; its returned view is kept so
            // selDay and selWeek can show or hide it, and it is tinted dark.
            ArrayList<Integer> resIds = new ArrayList<>();
            resIds.add(R.drawable.ixtetec_menu_more);
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(1);
            mViewTopRight = (ImageView) mViewHead.addRightItemWithImageId(resIds, ids).get(0);
            if (mViewTopRight != null)
                mViewTopRight.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }

        // Resets to day mode on the newest entry and allows page loading again.
        mCurSel = Sel_Day;
        mAllDataIdx = 0;
        mDayCurPos = 0;
        mWeekCurPos = 0;
        mHasUpdate = true;

        mPagerViewDayData.clear();
        mPagerViewWeekData.clear();

        // Each pool starts with one view; instantiateItem grows a pool when its chosen view is
        // still attached.
        mPagerViewDayItem.add(new UISleepMainDay(mContext, FragmentSleepMain2.this));
        mPagerViewWeekItem.add(new UISleepMainWeek(mContext, FragmentSleepMain2.this));

        mViewPagerDay.setAdapter(mDayAdapter);
        mViewPagerDay.addOnPageChangeListener(mDayPageChangeListener);

        mViewPagerWeek.setAdapter(mWeekAdapter);
        mViewPagerWeek.addOnPageChangeListener(mWeekPageChangeListener);

        // When no first page is available yet, one blank entry for the current server date and one
        // blank current week are built so both pagers have a page, and both arrows are hidden.
        if (!UpdateAllData(mAllDataIdx)) {
            AllData allData = new AllData();
            allData.date = DateUtils.GetCurServerDate();
            mPagerViewDayData.add(allData);
            mDayAdapter.notifyDataSetChanged();

            ArrayList<Long> dates = DateUtils.GetWeeks(DateUtils.GetCurServerDate());
            ArrayList<AllData> datas = new ArrayList<>();
            for (long date : dates) {
                AllData date_all_data = new AllData();
                date_all_data.date = date;
                datas.add(date_all_data);
            }
            mPagerViewWeekData.add(datas);
            mWeekAdapter.notifyDataSetChanged();

            mViewLeft.setVisibility(View.INVISIBLE);
            mViewRight.setVisibility(View.INVISIBLE);
        }

        // With index 0 the position is size minus 1, the last page; with 5 days loaded that is
        // position 4.
        mViewPagerDay.setCurrentItem(mPagerViewDayData.size() - mDayCurPos - 1);
        mViewPagerWeek.setCurrentItem(mPagerViewWeekData.size() - mWeekCurPos - 1);

        // selDay reads mViewTopRight and mPagerViewDayData at mDayCurPos, so it has to follow the
        // header item setup and the list filling above.
        selDay();

        // Registered under this fragment's toString() value and removed in onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    //-----------------------------------------------
    // 事件
    //-----------------------------------------------
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        // Failed replies are ignored. An index of -1, or a page with entries, is merged through
        // UpdateAllData, which reads the page back from LogicMine. An empty page at a non-negative
        // index clears mHasUpdate, so position-0 pages stop requesting older data.
        public void GetAllDataRet(boolean isSuccess, int _idx, Map<Long, AllData> datas)
        {
            if (!isSuccess)
                return;

            if (_idx == -1 || (_idx >= 0 && datas.size() > 0)) {
                UpdateAllData(_idx);
            }
            else {
                mHasUpdate = false;
            }
        }
    };

    //-----------------------------------------------
    // 滑动控制
    //-----------------------------------------------
    public void ItemLongClick()
    {
        // Locks swiping on both pagers; only ShowTimeData with a null segment unlocks them again.
        mViewPagerDay.setSlide(false);
        mViewPagerWeek.setSlide(false);
    }

    /**
     * Puts a sleep segment's clock range and stage into the date label; a null segment unlocks
     * swiping and restores the day or week label of the current page.
     */
    public void ShowTimeData(SleepData.Data data)
    {
        if (data == null) {
            mViewPagerDay.setSlide(true);
            mViewPagerWeek.setSlide(true);

            switch (mCurSel)
            {
                case Sel_Day:
                {
                    mAllData = mPagerViewDayData.get(mDayCurPos);
                    mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_sleep_main), mAllData.date));
                }
                    break;

                case Sel_Week:
                {
                    ArrayList<AllData> weekData = mPagerViewWeekData.get(mWeekCurPos);
                    mViewDate.setText(String.format(Locale.getDefault(), "%s-%s",
                            DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekData.get(0).date),
                            DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekData.get(weekData.size()-1).date)));
                }
                    break;
            }

            return;
        }

        // 睡眠时间以分钟计，从前一天12点开始
        long begin = mAllData.date - 43200000L + data.begin * 60L * 1000L;
        // Example: begin 600 and end 1080 give 10 and 18 hours after the point 12 hours before
        // mAllData.date, that is 2 hours before and 6 hours after that date.
        long end = mAllData.date - 43200000L + data.end * 60L * 1000L;
        String type;

        // Types 1, 2 and 3 pick the deep, shallow and kuai labels; every other type, including the
        // 4 that OnEdit inserts for uncovered gaps, shows as sober.
        switch (data.type)
        {
            case 1: type = mContext.getResources().getString(R.string.ixtetec_sleep_deep); break;
            case 2: type = mContext.getResources().getString(R.string.ixtetec_sleep_shallow); break;
            case 3: type = mContext.getResources().getString(R.string.ixtetec_sleep_kuai); break;
            default: type = mContext.getResources().getString(R.string.ixtetec_sleep_sober); break;
        }

        mViewDate.setText(
                String.format(Locale.getDefault(), "%s-%s %s",
                        DateUtils.TimeToDate("ah:mm", begin), DateUtils.TimeToDate("ah:mm", end), type)
        );
    }

    //-----------------------------------------------
    // 更新数据
    //-----------------------------------------------
    private boolean UpdateAllData(int _idx)
    {
        // 获取新一页
        Map<Long, AllData> datas = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(_idx);
        // Merges one page of day records into both lists and refreshes the pagers. When LogicMine
        // has nothing for _idx, only the arrows are recomputed from the current lists and false is
        // returned.
        if (datas == null) {
            int maxPos = (mCurSel == Sel_Day) ? mPagerViewDayData.size() : mPagerViewWeekData.size();
            int curPos = (mCurSel == Sel_Day) ? mDayCurPos : mWeekCurPos;
            if (curPos >= maxPos - 1)
                mViewLeft.setVisibility(View.INVISIBLE);
            else
                mViewLeft.setVisibility(View.VISIBLE);

            if (curPos <= 0)
                mViewRight.setVisibility(View.INVISIBLE);
            else
                mViewRight.setVisibility(View.VISIBLE);

            return false;
        }

        // Only a merge of the expected next page advances the counter; a repeat merge of an
        // earlier page, or of page -1, leaves it unchanged.
        if (mAllDataIdx == _idx)
            mAllDataIdx++;

        // Summaries are requested for each record whose sleepData id is not -1; with no such
        // record no request is sent.
        ArrayList<Long> briefIds = new ArrayList<Long>();
        for (AllData allData : datas.values()) {
            if (allData.sleepData != -1)
                briefIds.add(allData.sleepData);
        }

        if (!briefIds.isEmpty())
            LogicMgr.Get(LogicState.class).RequestSleepDataBrief(briefIds);

        // Both merges read the same map values; the day list has to be merged first because the
        // mCurDate search below reads it.
        UpdateDayData(datas);
        UpdateWeekData(datas);

        // If the requested day is older than the oldest loaded day, the next page is loaded at
        // once by recursion. When that page exists, the inner call has already refreshed
        // everything; otherwise this call continues, and the search below cannot find the day.
        if (mCurDate > 0 && !mPagerViewDayData.isEmpty() && mCurDate < mPagerViewDayData.get(mPagerViewDayData.size()-1).date) {
            if (UpdateAllData(mAllDataIdx))
                return true;
        }
        // Searches from the oldest entry towards the newest. Dates grow as i falls, so once an
        // entry is newer than the target, the target is not in the list and the search stops.
        if (mCurDate > 0) {
            for (int i = mPagerViewDayData.size()-1; i >= 0; i--) {
                long d = mPagerViewDayData.get(i).date;
                if (mCurDate == d) {
                    mDayCurPos = i;
                    // Spent: later page loads do not jump back to it.
                    mCurDate = -1;
                    break;
                }
                else if (mCurDate < d) {
                    break;
                }
            }
        }

        // itemPos is read before notifyDataSetChanged, so it is the pager's position from before
        // the merge. The shown page is refreshed here only when that position already equals the
        // one the current index maps to under the new size.
        int maxPos = (mCurSel == Sel_Day) ? mPagerViewDayData.size() : mPagerViewWeekData.size();
        int itemPos = (mCurSel == Sel_Day) ? mViewPagerDay.getCurrentItem() : mViewPagerWeek.getCurrentItem();
        int curPos = (mCurSel == Sel_Day) ? mDayCurPos : mWeekCurPos;
        switch (mCurSel)
        {
            case Sel_Day: {
                if (mDayPosToIdx.containsKey(itemPos)) {
                    if (itemPos == maxPos - mDayCurPos - 1) {
                        mAllData = mPagerViewDayData.get(mDayCurPos);
                        mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_sleep_main), mAllData.date));
                        mPagerViewDayItem.get(mDayPosToIdx.get(itemPos)).UpdateAllData(mAllData);
                    }
                }
            }
            break;

            case Sel_Week: {
                if (mWeekPosToIdx.containsKey(itemPos)) {
                    if (itemPos == maxPos - mWeekCurPos - 1) {
                        ArrayList<AllData> weekData = mPagerViewWeekData.get(mWeekCurPos);
                        mViewDate.setText(
                                String.format(Locale.getDefault(), "%s-%s",
                                        DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekData.get(0).date),
                                        DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekData.get(weekData.size() - 1).date)));
                        mPagerViewWeekItem.get(mWeekPosToIdx.get(itemPos)).UpdateAllDatas(weekData);
                    }
                }
            }
            break;
        }

        // Left leads to older entries and is hidden at the last index; right leads to newer ones
        // and is hidden at index 0.
        if (curPos >= maxPos - 1)
            mViewLeft.setVisibility(View.INVISIBLE);
        else
            mViewLeft.setVisibility(View.VISIBLE);

        if (curPos <= 0)
            mViewRight.setVisibility(View.INVISIBLE);
        else
            mViewRight.setVisibility(View.VISIBLE);

        // Both adapters return POSITION_NONE, so these calls rebuild every page.
        mDayAdapter.notifyDataSetChanged();
        mWeekAdapter.notifyDataSetChanged();

        // Appending older entries raises the position of every existing entry, so the pagers are
        // moved without animation to keep the same index. For example, with 3 days, index 0 sits
        // at position 2; after 4 are appended it sits at position 6.
        mViewPagerDay.setCurrentItem(mPagerViewDayData.size() - mDayCurPos - 1, false);
        mViewPagerWeek.setCurrentItem(mPagerViewWeekData.size() - mWeekCurPos - 1, false);

        return true;
    }

    // 更新日数据
    private void UpdateDayData(Map<Long, AllData> datas)
    {
        // Lays the page's records into the day list, one calendar day per entry. end is the day
        // expected next: the day before the oldest entry, or the current server date for an empty
        // list. end only moves backward, so the map's iteration order is expected to run from
        // newest to oldest.
        Iterator<AllData> iter = datas.values().iterator();
        long end = mPagerViewDayData.size() > 0 ?
                (mPagerViewDayData.get(mPagerViewDayData.size()-1).date - 86400000L) :
                DateUtils.GetCurServerDate();
        int idx = -1;

        while (iter.hasNext()) {
            AllData allData = iter.next();

            // Records dated after the current server date are skipped.
            if (allData.date > DateUtils.GetCurServerDate()) continue;

            // dif is used as the day count from the record up to end. A negative value means the
            // record falls on a day already listed, and size plus dif counts back from the oldest
            // entry: dif -1 on a 10-entry list gives slot 9, the oldest, which is then
            // overwritten.
            int dif = DateUtils.GetDifDay(allData.date, end);
            if (dif < 0) {
                idx = mPagerViewDayData.size() + dif;
            }
            else {
                // A positive dif means the days from end down to just after the record have no
                // record, and each of them gets a blank entry. For example, dif 2 adds blanks for
                // end and for end minus one day, and then the record itself.
                for (; dif > 0; dif--) {
                    AllData new_all_data = new AllData();
                    new_all_data.date = end;
                    // idx points into the list while existing slots are being overwritten. Once it
                    // runs past the end, or was never set, entries are appended and idx becomes
                    // -1, so appending continues.
                    if (idx < 0 || idx >= mPagerViewDayData.size())
                    {
                        mPagerViewDayData.add(new_all_data);
                        idx = -1;
                    }
                    else
                    {
                        mPagerViewDayData.remove(idx);
                        mPagerViewDayData.add(idx, new_all_data);
                        idx++;
                    }

                    end -= 86400000L;
                }
            }

            // The next expected day is the one before this record.
            end = allData.date - 86400000L;

            if (idx < 0 || idx >= mPagerViewDayData.size())
            {
                mPagerViewDayData.add(allData);
                idx = -1;
            }
            else
            {
                mPagerViewDayData.remove(idx);
                mPagerViewDayData.add(idx, allData);
                idx++;
            }
        }

        // If the last write replaced a slot that is still inside the list, nothing more is added.
        // Otherwise one blank entry dated end is appended; it becomes pager position 0, whose
        // construction requests the next page.
        if (idx != -1 && idx < mPagerViewDayData.size()) return;

        AllData allData = new AllData();
        allData.date = end;
        mPagerViewDayData.add(allData);
    }

    // 更新周数据
    private void UpdateWeekData(Map<Long, AllData> datas)
    {
        // Merges the same records into week lists. GetWeeks(d) is used as the days of the week
        // holding d, earliest first. The first week considered is the one before the oldest loaded
        // week, or the current week when none is loaded.
        long end = mPagerViewWeekData.size() > 0 ?
                (mPagerViewWeekData.get(mPagerViewWeekData.size()-1).get(0).date - 86400000L) :
                DateUtils.GetCurServerDate();
        ArrayList<Long> weekDates = DateUtils.GetWeeks(end);
        Iterator<AllData> iter = datas.values().iterator();
        // allData holds a record that is still pending across outer iterations, so a record read
        // while one week is being filled is carried over to the week it belongs to.
        AllData allData = null;
        int idx = -1;

        // Runs while records remain or one is still pending.
        while (iter.hasNext() || allData != null) {
            if (allData == null) {
                allData = iter.next();

                if (allData.date > DateUtils.GetCurServerDate()) {
                    allData = null;
                    continue;
                }
            }

            ArrayList<AllData> weekDatas;
            // dif is the day count from the record up to the last day of weekDates.
            int dif = DateUtils.GetDifDay(allData.date, weekDates.get(weekDates.size()-1));

            // A negative dif means the record lies in a week that is already loaded, and floor
            // division by the week length counts whole weeks back from the oldest one. With 7-day
            // weeks, dif -1 gives size minus 1 and dif -8 gives size minus 2. That week list is
            // reused, and weekDates moves to the record's week.
            if (dif < 0) {
                idx = mPagerViewWeekData.size() + (int) Math.floor((double)dif / (double)weekDates.size());
                weekDatas = mPagerViewWeekData.get(idx);
                weekDates = DateUtils.GetWeeks(allData.date);
            }
            else {
                // While the record lies before this week, the whole week is stored blank and the
                // window steps back one week; each blank day lowers dif by one. With 7-day weeks,
                // dif 10 gives one blank week and leaves dif 3, the fourth day from the end of the
                // next week.
                while (dif > weekDates.size() - 1) {
                    ArrayList<AllData> weeks = new ArrayList<>();
                    for (long date : weekDates) {
                        AllData date_all_data = new AllData();
                        date_all_data.date = date;
                        weeks.add(date_all_data);

                        dif--;
                    }
                    if (idx < 0 || idx >= mPagerViewWeekData.size()) {
                        mPagerViewWeekData.add(weeks);
                        idx = -1;
                    } else {
                        mPagerViewWeekData.remove(idx);
                        mPagerViewWeekData.add(idx, weeks);
                        idx++;
                    }

                    weekDates = DateUtils.GetWeeks(weekDates.get(0) - 86400000L);
                }

                // A new week list starts empty and is filled backwards by prepending.
                weekDatas = new ArrayList<>();
            }

            dayLoop:
            for (int i = weekDates.size()-1; i >= 0; i--) {
                long date = weekDates.get(i);
                if (allData != null && DateUtils.GetDifDay(allData.date, date) == 0) {
                    // A full list is a loaded week, so its slot is replaced; a list still being
                    // built gets the record prepended.
                    if (weekDatas.size() == weekDates.size()) {
                        weekDatas.remove(i);
                        weekDatas.add(i, allData);
                    } else {
                        weekDatas.add(0, allData);
                    }

                    // 取下一条不在未来的数据，继续在本周内匹配
                    while (i != 0 && iter.hasNext()) {
                        allData = iter.next();
                        if (allData.date <= DateUtils.GetCurServerDate()) {
                            continue dayLoop;
                        }
                    }
                    // Reached when the first day has been matched or the records have run out;
                    // future-dated records pulled by the loop above are dropped.
                    allData = null;
                } else if (weekDatas.size() < weekDates.size()) {
                    AllData date_all_data = new AllData();
                    date_all_data.date = date;
                    weekDatas.add(0, date_all_data);
                }
            }

            // Same replace-or-append rule for idx as in UpdateDayData.
            if (idx < 0 || idx >= mPagerViewWeekData.size()) {
                mPagerViewWeekData.add(weekDatas);
                idx = -1;
            } else {
                mPagerViewWeekData.remove(idx);
                mPagerViewWeekData.add(idx, weekDatas);
                idx++;
            }

            // 一周向前
            weekDates = DateUtils.GetWeeks(weekDates.get(0) - 86400000L);
        }
    }

    /**
     * Opens, in day mode, the day whose date value exactly equals allData.date; any date not in
     * the loaded list only shows the no-data tip.
     */
    public void clickItem(AllData allData)
    {
        int pos = 0;
        for (AllData cData : mPagerViewDayData) {
            if (cData.date == allData.date) {
                mDayCurPos = pos;
                mViewPagerDay.setCurrentItem(mPagerViewDayData.size() - mDayCurPos - 1);
                selDay();
                return;
            }
            pos++;
        }

        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sleep_no_data));
    }

    /**
     * Switches to day mode. The disabled tab marks the active mode, the header image item is shown
     * only in this mode, and the label and arrows follow mDayCurPos; the day list must not be
     * empty.
     */
    private void selDay()
    {
        mViewSelDay.setEnabled(false);
        mViewSelWeek.setEnabled(true);

        mViewTopRight.setVisibility(View.VISIBLE);

        mViewPagerDay.setVisibility(View.VISIBLE);
        mViewPagerWeek.setVisibility(View.INVISIBLE);

        mCurSel = Sel_Day;
        if (mDayCurPos >= mPagerViewDayData.size() - 1)
            mViewLeft.setVisibility(View.INVISIBLE);
        else
            mViewLeft.setVisibility(View.VISIBLE);

        if (mDayCurPos <= 0)
            mViewRight.setVisibility(View.INVISIBLE);
        else
            mViewRight.setVisibility(View.VISIBLE);

        mAllData = mPagerViewDayData.get(mDayCurPos);
        mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_sleep_main), mAllData.date));
    }

    /**
     * Switches to week mode and hides the header image item; the label joins the first and last
     * day of the current week list.
     */
    private void selWeek()
    {
        mViewSelDay.setEnabled(true);
        mViewSelWeek.setEnabled(false);

        mViewTopRight.setVisibility(View.INVISIBLE);

        mViewPagerDay.setVisibility(View.INVISIBLE);
        mViewPagerWeek.setVisibility(View.VISIBLE);

        mCurSel = Sel_Week;
        if (mWeekCurPos >= mPagerViewWeekData.size() - 1)
            mViewLeft.setVisibility(View.INVISIBLE);
        else
            mViewLeft.setVisibility(View.VISIBLE);

        if (mWeekCurPos <= 0)
            mViewRight.setVisibility(View.INVISIBLE);
        else
            mViewRight.setVisibility(View.VISIBLE);

        ArrayList<AllData> weekDatas = mPagerViewWeekData.get(mWeekCurPos);
        mViewDate.setText(
                String.format(Locale.getDefault(), "%s-%s",
                        DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(0).date),
                        DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(weekDatas.size()-1).date)));
    }

    //-----------------------------------------------
    // 界面控制
    //-----------------------------------------------
    private IxtetecOnMultiClickListener OnSelDay = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            selDay();
        }
    };


    private IxtetecOnMultiClickListener OnSelWeek = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            selWeek();
        }
    };

    /**
     * Moves one page towards older data: size minus index minus 2 is the current position minus
     * one. Nothing happens at the oldest index. The index itself is updated later in
     * onPageSelected.
     */
    private IxtetecOnMultiClickListener OnLeft = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view)
        {
            switch (mCurSel)
            {
                case Sel_Day:
                    if (mDayCurPos < mPagerViewDayData.size() - 1)
                        mViewPagerDay.setCurrentItem(mPagerViewDayData.size() - mDayCurPos - 2);
                    break;

                case Sel_Week:
                    if (mWeekCurPos < mPagerViewWeekData.size() - 1)
                        mViewPagerWeek.setCurrentItem(mPagerViewWeekData.size() - mWeekCurPos - 2);
                    break;
            }
        }
    };

    /**
     * Moves one page towards newer data, to the current position plus one; nothing happens at
     * index 0.
     */
    private IxtetecOnMultiClickListener OnRight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            switch (mCurSel)
            {
                case Sel_Day:
                    if (mDayCurPos > 0)
                        mViewPagerDay.setCurrentItem(mPagerViewDayData.size() - mDayCurPos);
                    break;

                case Sel_Week:
                    if (mWeekCurPos > 0)
                        mViewPagerWeek.setCurrentItem(mPagerViewWeekData.size() - mWeekCurPos);
                    break;

            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack()
        {
            goBack(false);
        }

        @Override
        public void onClickItem(View view)
        {
            // canEdit is read from the day view pool at the current pager position and captured
            // when the menu opens; a position with no attached view counts as not editable.
            int itemPos = (mCurSel == Sel_Day) ? mViewPagerDay.getCurrentItem() : mViewPagerWeek.getCurrentItem();
            boolean canEdit = mDayPosToIdx.containsKey(itemPos) ? mPagerViewDayItem.get(mDayPosToIdx.get(itemPos)).canEdit() : false;
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            View v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_sleep_menu, null);
            builder.setView(v);

            final AlertDialog dialog = builder.create();
            // The menu is a full-width dialog anchored to the bottom of the window.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);

            LinearLayout setting = (LinearLayout) v.findViewById(R.id.sleep_setting);
            setting.setVisibility(View.GONE);
            setting.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    OnEdit.onMultiClick(view);
                    dialog.dismiss();
                }
            });

            LinearLayout share = (LinearLayout) v.findViewById(R.id.sleep_share);
            share.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    dialog.dismiss();

                    // Sharing requires canEdit. The share fragment gets the record's sleepData id,
                    // type 1 and the day's date.
                    if (!canEdit) {
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sleep_no_data));
                        return;
                    }

                    FragmentStateShare fragment = new FragmentStateShare();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sleepDataId", mAllData.sleepData);
                    bundle.putInt("type", 1);
                    bundle.putLong("startDate", mAllData.date);
                    fragment.setArguments(bundle);
                    AddFragment(R.id.actmain_fragments, fragment);
                }
            });

            TextView cancel = (TextView) v.findViewById(R.id.sleep_cancel);
            cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    };

    private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecNestedScrollView scrollView)
        {

        }

        @Override
        public void onScrollChanged(final IxtetecNestedScrollView scrollView, int nowx, int nowy, int oldx, int oldy)
        {

        }

        @Override
        public void onScrollEnd(IxtetecNestedScrollView scrollView)
        {
        }

    };

    /**
     * Opens a bottom popup for changing the begin and end minutes of the shown record. On save, it
     * rebuilds the stage lengths of mDataBrief from the stored segments and sends the update
     * through LogicState.
     */
    private IxtetecOnMultiClickListener OnEdit = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            int itemPos = (mCurSel == Sel_Day) ? mViewPagerDay.getCurrentItem() : mViewPagerWeek.getCurrentItem();
            boolean canEdit = mDayPosToIdx.containsKey(itemPos) ? mPagerViewDayItem.get(mDayPosToIdx.get(itemPos)).canEdit() : false;

            if (mAllData != null && mAllData.sleepData != -1)
            {
                // The brief is fetched again on every open; when the record has no id, the
                // previous mDataBrief stays.
                mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
            }

            if (canEdit && mAllData != null && mDataBrief != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                final DialogSleep dialogView= new DialogSleep(mContext, FragmentSleepMain2.this, mAllData, mDataBrief);
                builder.setView(dialogView);

                final PopupWindow popupWindow = new PopupWindow(dialogView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

                ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.ixtetec_white));
                popupWindow.setBackgroundDrawable(dw);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
                popupWindow.setClippingEnabled(false);
                popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);

                // 当弹出Popupwindow时，背景变半透明
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 0.5f;
                // Dims the whole activity window to half opacity while the popup is open; the
                // dismiss listener below restores full opacity.
                mContext.getWindow().setAttributes(params);

                // 设置Popupwindow关闭监听，当Popupwindow关闭，恢复透明
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                        params.alpha = 1f;
                        mContext.getWindow().setAttributes(params);
                    }
                });

                TextView viewCancel = dialogView.findViewById(R.id.dialogbottom_cancel);
                viewCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        popupWindow.dismiss();
                    }
                });

                TextView viewConfirm = dialogView.findViewById(R.id.dialogbottom_confirm);
                viewConfirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
                viewConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        // Invalid input keeps the popup open; an unchanged range closes it without
                        // sending anything.
                        if (!dialogView.IsValid())
                        {
                            return;
                        }

                        int begin = dialogView.GetBegin();
                        int end = dialogView.GetEnd();

                        if (mDataBrief.begin == begin &&
                                mDataBrief.end == end)
                        {
                            popupWindow.dismiss();
                            return;
                        }

                        SleepData sData = LogicMgr.Get(LogicState.class).GetSleepData(mDataBrief.dataId);

                        // All lengths restart from zero and are rebuilt from the stored segments,
                        // clipped to the new range from begin to end.
                        mDataBrief.deepLen = 0;
                        mDataBrief.shallowLen = 0;
                        mDataBrief.kuaiLen = 0;
                        mDataBrief.soberLen = 0;
                        mDataBrief.sleepLen = 0;

                        if (sData != null && sData.GetDataSize() > 0) {
                            SleepData.Data first = sData.GetData(0);
                            SleepData.Data second = sData.GetData(sData.GetDataSize() - 1);

                            // If the range lies wholly before the first segment or after the last
                            // one, the whole range counts as sober and a single type-4 segment
                            // covering it is added.
                            if (first.begin >= end || second.end <= begin) {
                                mDataBrief.soberLen = end - begin;
                                mDataBrief.deepLen = 0;
                                mDataBrief.shallowLen = 0;
                                mDataBrief.kuaiLen = 0;
                                mDataBrief.sleepLen = 0;
                                sData.AddData(4, begin, end);
                            } else {
                                // The loop walks cloneData while the AddData calls write to sData.
                                SleepData cloneData = new SleepData(sData);
                                for (int i = 0; i < cloneData.GetDataSize(); i++) {
                                    SleepData.Data cloneFirst = cloneData.GetData(i);
                                    // Segments that do not overlap the range add nothing.
                                    if (cloneFirst.begin >= end || cloneFirst.end <= begin) {
                                        continue;
                                    }

                                    // Only the first stored segment, when it overlaps and starts
                                    // after begin, yields a leading sober gap; only the last, when
                                    // it overlaps and ends before end, yields a trailing one.
                                    if (cloneFirst.begin > begin && i == 0) {
                                        mDataBrief.soberLen += (cloneFirst.begin - begin);
                                        sData.AddData(4, begin, cloneFirst.begin);
                                    }
                                    if (cloneFirst.end < end && i == cloneData.GetDataSize() - 1) {
                                        mDataBrief.soberLen += (end - cloneFirst.end);
                                        sData.AddData(4, cloneFirst.end, end);
                                    }

                                    // Four overlap cases clip a segment to the range. A segment
                                    // inside adds its full length, one starting inside adds end
                                    // minus its begin, one ending inside adds its end minus begin,
                                    // and one covering the range adds end minus begin. For
                                    // example, range 100 to 500 with a type-1 segment from 50 to
                                    // 200 adds 100 to deepLen.
                                    if (cloneFirst.begin >= begin && cloneFirst.end <= end) {
                                        if (cloneFirst.type == 1) {
                                            mDataBrief.deepLen += (cloneFirst.end - cloneFirst.begin);
                                        } else if (cloneFirst.type == 2) {
                                            mDataBrief.shallowLen += (cloneFirst.end - cloneFirst.begin);
                                        } else if (cloneFirst.type == 3) {
                                            mDataBrief.kuaiLen += (cloneFirst.end - cloneFirst.begin);
                                        } else {
                                            mDataBrief.soberLen += (cloneFirst.end - cloneFirst.begin);
                                        }
                                    } else if (cloneFirst.begin >= begin && cloneFirst.end > end) {
                                        if (cloneFirst.type == 1) {
                                            mDataBrief.deepLen += (end - cloneFirst.begin);
                                        } else if (cloneFirst.type == 2) {
                                            mDataBrief.shallowLen += (end - cloneFirst.begin);
                                        } else if (cloneFirst.type == 3) {
                                            mDataBrief.kuaiLen += (end - cloneFirst.begin);
                                        } else {
                                            mDataBrief.soberLen += (end - cloneFirst.begin);
                                        }
                                    } else if (cloneFirst.begin < begin && cloneFirst.end < end) {
                                        if (cloneFirst.type == 1) {
                                            mDataBrief.deepLen += (cloneFirst.end - begin);
                                        } else if (cloneFirst.type == 2) {
                                            mDataBrief.shallowLen += (cloneFirst.end - begin);
                                        } else if (cloneFirst.type == 3) {
                                            mDataBrief.kuaiLen += (cloneFirst.end - begin);
                                        } else {
                                            mDataBrief.soberLen += (cloneFirst.end - begin);
                                        }
                                    } else if (cloneFirst.begin < begin && cloneFirst.end >= end) {
                                        if (cloneFirst.type == 1) {
                                            mDataBrief.deepLen += (end - begin);
                                        } else if (cloneFirst.type == 2) {
                                            mDataBrief.shallowLen += (end - begin);
                                        } else if (cloneFirst.type == 3) {
                                            mDataBrief.kuaiLen += (end - begin);
                                        } else {
                                            mDataBrief.soberLen += (end - begin);
                                        }
                                    }
                                }

                                // sleepLen counts deep, shallow and kuai time; sober time is left
                                // out.
                                mDataBrief.sleepLen = mDataBrief.deepLen + mDataBrief.shallowLen + mDataBrief.kuaiLen;
                            }
                        } else {
                            // With no stored segments, all lengths stay zero and an empty
                            // SleepData is sent.
                            sData = new SleepData();
                        }

                        mDataBrief.begin = begin;
                        mDataBrief.end = end;

                        // The day's date is sent in the server date format.
                        LogicMgr.Get(LogicState.class).SendUpdateSleep(sData, mDataBrief, DateUtils.TimeToDate(
                                mContext.getResources().getString(R.string.ixtetec_date_form_server), mAllData.date), null);
                        popupWindow.dismiss();
                    }
                });
            }else
            {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_sleep_no_data));
            }
        }
    };

    //-----------------------------------------------
    // 订阅
    //-----------------------------------------------
    private ViewPager.OnPageChangeListener mDayPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set on each page selection and cleared once the pager has settled on that page, so the
        // page's view gets its data once per selection.
        boolean selected = false;

        @Override
        public void onPageSelected(int arg0)
        {
            selected = true;
            // Converts the pager position to a data index; with 5 days, position 4 gives index 0,
            // the newest.
            mDayCurPos = mPagerViewDayData.size() - arg0 - 1;

            if (mCurSel == Sel_Day) {
                mAllData = mPagerViewDayData.get(mDayCurPos);
                mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_sleep_main), mAllData.date));

                if (mDayCurPos >= mPagerViewDayData.size() - 1)
                    mViewLeft.setVisibility(View.INVISIBLE);
                else
                    mViewLeft.setVisibility(View.VISIBLE);

                if (mDayCurPos <= 0)
                    mViewRight.setVisibility(View.INVISIBLE);
                else
                    mViewRight.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            // Fires when the scroll offset is effectively zero on the selected page and that page
            // has a view; only then is the view handed its day's data.
            if (selected && mPagerViewDayData.size() - arg0 - 1 == mDayCurPos && arg1 < 0.000001 && mDayPosToIdx.containsKey(arg0)) {
                selected = false;
                UISleepMainDay item = mPagerViewDayItem.get(mDayPosToIdx.get(arg0));
                mAllData = mPagerViewDayData.get(mDayCurPos);

                item.UpdateAllData(mAllData);
                if (mCurSel == Sel_Day)
                    mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_sleep_main), mAllData.date));
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
    };

    private PagerAdapter mDayAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mPagerViewDayData.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions with no map entry have no view to remove.
            if (mDayPosToIdx.containsKey(position)) {
                int idx = mDayPosToIdx.get(position);
                mDayPosToIdx.remove(position);

                UISleepMainDay view = mPagerViewDayItem.get(idx);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Picks a pool view by position modulo pool size and adds a new one when that view is
            // still attached. For example, with 2 pooled views, position 5 tries view 1.
            int idx = position % mPagerViewDayItem.size();
            UISleepMainDay item = mPagerViewDayItem.get(idx);

            if (item.getParent() != null) {
                item = new UISleepMainDay(mContext, FragmentSleepMain2.this);
                mPagerViewDayItem.add(item);

                idx = mPagerViewDayItem.size() - 1;
            }

            mDayPosToIdx.put(position, idx);

            final UISleepMainDay fItem = item;
            fItem.setTag(Integer.valueOf(position));
            container.addView(fItem);

            // Only the page for mDayCurPos gets its data now. Every other page is handed null in a
            // posted call and receives its data from onPageScrolled after it is selected.
            if (position == mPagerViewDayData.size() - 1 - mDayCurPos) {
                mAllData = mPagerViewDayData.get(mDayCurPos);
                fItem.UpdateAllData(mAllData);

                if (mCurSel == Sel_Day)
                    mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_sleep_main), mAllData.date));
            }
            else
            {
                mViewPagerDay.post(new Runnable() {
                    @Override
                    public void run() {
                        fItem.UpdateAllData(null);
                    }
                });
            }

            // Building position 0, the oldest page, requests the next older page while mHasUpdate
            // is set. The request is posted so it runs after this instantiateItem returns, because
            // it changes the lists and calls notifyDataSetChanged.
            if (position == 0 && mHasUpdate)
            {
                mViewPagerDay.post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAllData(mAllDataIdx);
                    }
                });
            }

            return fItem;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so
            // positions shifted by a merge are picked up.
            return POSITION_NONE;
        }
    };

    // 页面切换
    private ViewPager.OnPageChangeListener mWeekPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Same once-per-selection flag as in the day listener, over the week list.
        boolean selected = false;

        @Override
        public void onPageSelected(int arg0) {
            selected = true;
            // Pager position to week index, counted as size minus position minus one.
            mWeekCurPos = mPagerViewWeekData.size() - arg0 - 1;
            if (mCurSel == Sel_Week) {
                ArrayList<AllData> weekDatas = mPagerViewWeekData.get(mWeekCurPos);
                mViewDate.setText(
                        String.format(Locale.getDefault(), "%s-%s",
                                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(0).date),
                                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(weekDatas.size()-1).date)));

                if (mWeekCurPos >= mPagerViewWeekData.size() - 1)
                    mViewLeft.setVisibility(View.INVISIBLE);
                else
                    mViewLeft.setVisibility(View.VISIBLE);

                if (mWeekCurPos <= 0)
                    mViewRight.setVisibility(View.INVISIBLE);
                else
                    mViewRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            // Hands the week list to the settled page's view only after the scroll offset reaches
            // zero on the selected position.
            if (selected && mPagerViewWeekData.size() - arg0 - 1 == mWeekCurPos && arg1 < 0.000001 && mWeekPosToIdx.containsKey(arg0))
            {
                selected = false;
                UISleepMainWeek item = mPagerViewWeekItem.get(mWeekPosToIdx.get(arg0));
                ArrayList<AllData> weekDatas = mPagerViewWeekData.get(mWeekCurPos);

                item.UpdateAllDatas(weekDatas);
                if (mCurSel == Sel_Week)
                    mViewDate.setText(
                            String.format(Locale.getDefault(), "%s-%s",
                                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(0).date),
                                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(weekDatas.size()-1).date)));
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
    };

    /**
     * Same pooling and loading scheme as mDayAdapter, over the week lists.
     */
    private PagerAdapter mWeekAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mPagerViewWeekData.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mWeekPosToIdx.containsKey(position)) {
                int idx = mWeekPosToIdx.get(position);
                mWeekPosToIdx.remove(position);

                UISleepMainWeek view = mPagerViewWeekItem.get(idx);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Pool view chosen by position modulo pool size, replaced by a new view while the
            // chosen one is still attached.
            int idx = position % mPagerViewWeekItem.size();
            UISleepMainWeek item = mPagerViewWeekItem.get(idx);

            if (item.getParent() != null) {
                item = new UISleepMainWeek(mContext, FragmentSleepMain2.this);
                mPagerViewWeekItem.add(item);

                idx = mPagerViewWeekItem.size() - 1;
            }

            mWeekPosToIdx.put(position, idx);

            final UISleepMainWeek fItem = item;
            fItem.setTag(Integer.valueOf(position));
            container.addView(fItem);

            // Only the page for mWeekCurPos is filled now; the others are handed null in a posted
            // call.
            if (position == mPagerViewWeekData.size() - 1 - mWeekCurPos) {
                final ArrayList<AllData> weekDatas = mPagerViewWeekData.get(mWeekCurPos);
                fItem.UpdateAllDatas(weekDatas);

                if (mCurSel == Sel_Week)
                    mViewDate.setText(
                            String.format(Locale.getDefault(), "%s-%s",
                                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(0).date),
                                    DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), weekDatas.get(weekDatas.size()-1).date)));
            }
            else
            {
                mViewPagerWeek.post(new Runnable() {
                    @Override
                    public void run() {
                        fItem.UpdateAllDatas(null);
                    }
                });
            }

            // Building the oldest week page also requests the next older page, so both pagers
            // drive the same page counter.
            if (position == 0 && mHasUpdate)
            {
                mViewPagerWeek.post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAllData(mAllDataIdx);
                    }
                });
            }

            return fItem;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    @Override
    public void onDestroyView() {
        // Releases every pooled view, including views that are currently detached, and then
        // unregisters the mine listener added in init.
        for (UISleepMainDay item : mPagerViewDayItem) {
            item.Destory();
        }

        for (UISleepMainWeek item : mPagerViewWeekItem) {
            item.Destory();
        }

        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);

        super.onDestroyView();
    }
}
