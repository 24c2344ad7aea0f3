/*
 * Shows step-attitude statistics for one record as a row of tab buttons over a ViewPager, with one
 * UIStepAttitudePage per item type and optional day-by-day navigation. onCreateView reads the
 * arguments and both step-attitude objects. init then builds the tabs, loads the first page of day
 * data when a date is given, and posts InitViewPager 300 ms later. Day data is fetched page by
 * page from LogicMine into mAllDatas, which UpdateData keeps as a run of consecutive days with the
 * newest at index 0. mCurPos picks the shown day; the arrow handlers and UpdateAllData move it,
 * reload every created page with that day and toggle the arrows.
 */
package com.ixtetec.ixtetec.view;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentStepAttitudeBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentStepAttitude extends IxtetecFragment {
    private IxtetecFragmentStepAttitudeBinding dataBinding;

    /**
     * 0 selects the five-tab layout and title; any other value selects the two-tab layout with
     * types 2 and 4.
     */
    private int mType;
    private int mItemType;      //详细统计类型
    /**
     * Day to open on; -1 hides the date row and turns paging off. init resets it to -1 after the
     * first load, so later page loads keep the current position.
     */
    private long mDate;

    /**
     * Item types in tab order; an index here is also the ViewPager position and the index into
     * mHeadBtns and mPagerViews.
     */
    private ArrayList<Integer> mItemTypes = new ArrayList<>();
    private ArrayList<TextView> mHeadBtns = new ArrayList<>();
    /**
     * Filled lazily by the adapter; a null slot means that page has not been created yet, so every
     * loop over this list skips nulls.
     */
    private ArrayList<UIStepAttitudePage> mPagerViews = new ArrayList<>();
    /**
     * Loaded days, newest at index 0 and one day older per index; days without a record are empty
     * AllData entries, and the last entry is usually an empty one waiting to be overwritten by the
     * next page.
     */
    private ArrayList<AllData> mAllDatas = new ArrayList<>();
    private AllData mAllData = null;
    private StepAttitudeData mStepAttitude = null;
    private StepAttitudeDataBrief mStepAttitudeBrief = null;
    /**
     * Page index to request next from LogicMine; UpdateAllData advances it only when it loads
     * exactly this page.
     */
    private int mAllDataIdx;
    private int mCurPos;
    /**
     * Cleared when no date was given or when the listener gets an empty or invalid page; the
     * listener and OnLeft load nothing once it is false.
     */
    private boolean mHasUpdate = true;

    /**
     * Packs the arguments read back in onCreateView; id looks up the brief and dataId the full
     * data. Pass date -1 to hide date navigation.
     */
    public static FragmentStepAttitude getInstance(long id, long dateId,  int type, int itemType, long date){
        FragmentStepAttitude fragment = new FragmentStepAttitude();
        Bundle b = new Bundle();
        b.putLong("id", id);
        b.putLong("dataId",dateId);
        b.putInt("type", type);
        b.putInt("itemType", itemType);
        b.putLong("date", date);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.ixtetec_fragment_step_attitude, container, false);
        mView = dataBinding.getRoot();
        mContext = getActivity();

        Bundle b = getArguments();
        if(b != null){
            mType = b.getInt("type");
            mItemType = b.getInt("itemType");
            mDate = b.getLong("date");
            long id = b.getLong("id");
            long dataId = b.getLong("dataId");

            // Without arguments these stay null and mType and mItemType stay 0.
            mStepAttitudeBrief = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeDataBrief(id);
            mStepAttitude = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeData(dataId);
        }
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init();

        // Inflate the layout for this fragment
        return mView;
    }

    /**
     * Receives a page loaded by LogicMine; nothing happens unless the load succeeded and paging is
     * still on.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean ret, int idx, Map<Long, AllData> res) {
            if(ret == true && mHasUpdate == true){
                // An index of -1 skips this check; any other negative index, or an empty result,
                // ends paging for good.
                if(idx != -1 && (idx < 0 || res.size() <= 0)){
                    mHasUpdate = false;
                    return;
                }

                UpdateAllData(idx);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden == false){
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    /**
     * Maps item type to tab title; makeHeadBtn unboxes the lookup, so every type put in mItemTypes
     * must be one of these keys.
     */
    private Map<Integer, Integer> mTitles = new HashMap<Integer, Integer>(){
        {
            put(0, R.string.ixtetec_step_attitude_step_time);
            put(1, R.string.ixtetec_step_attitude_step_force);
            put(2, R.string.ixtetec_step_attitude_step_angle);
            put(3, R.string.ixtetec_step_attitude_hangring_angle);
            put(4, R.string.ixtetec_step_attitude_step_type);
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) {
        }

        @Override
        public void onBack() {
            goBack(false);
        }
    };
    private IxtetecOnMultiClickListener OnHeadBtn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Buttons and pages share one order, so the button's position in mHeadBtns is the page
            // position.
            dataBinding.viewpager.setCurrentItem(mHeadBtns.indexOf(v));
        }
    };

    private IxtetecOnMultiClickListener OnLeft = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            final int count = mAllDatas.size();
            // Steps to mCurPos + 1, the next older entry in mAllDatas.
            if(mCurPos < count - 1){
                //下一天
                mCurPos += 1;
                mAllData = mAllDatas.get(mCurPos);
                dataBinding.tvDate.setText(
                        DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
                for(UIStepAttitudePage page : mPagerViews){
                    if(page != null){
                        page.reload(mAllData);
                    }
                }
                // Reaching the oldest entry while paging is still enabled loads page mAllDataIdx.
                // Posting it defers the load until this click handler has finished.
                if(mCurPos == count - 1 && mHasUpdate == true){
                    mView.post(()->{
                        UpdateAllData(mAllDataIdx);
                    });
                }
            }
            // Left is hidden on the last (oldest) entry and right on index 0 (newest); the same
            // rule is applied after every position change.
            if(mCurPos >= count - 1){
                dataBinding.ivLeft.setVisibility(View.INVISIBLE);
            }else{
                dataBinding.ivLeft.setVisibility(View.VISIBLE);
            }
            if(mCurPos <= 0){
                dataBinding.ivRight.setVisibility(View.INVISIBLE);
            }else{
                dataBinding.ivRight.setVisibility(View.VISIBLE);
            }
        }
    };
    private IxtetecOnMultiClickListener OnRight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            int count = mAllDatas.size();
            // Steps to mCurPos - 1, a newer day; nothing needs loading because newer days are
            // already in the list.
            if(mCurPos > 0){
                //上一天
                mCurPos -= 1;
                mAllData = mAllDatas.get(mCurPos);
                dataBinding.tvDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
                for(UIStepAttitudePage page : mPagerViews){
                    if(page != null){
                        page.reload(mAllData);
                    }
                }
            }
            if(mCurPos >= count - 1){
                dataBinding.ivLeft.setVisibility(View.INVISIBLE);
            }else{
                dataBinding.ivLeft.setVisibility(View.VISIBLE);
            }
            if(mCurPos <= 0){
                dataBinding.ivRight.setVisibility(View.INVISIBLE);
            }else{
                dataBinding.ivRight.setVisibility(View.VISIBLE);
            }
        }

    };

    private void init(){
        dataBinding.head.setOnClickButtonListener(OnHead);
        dataBinding.ivRight.setOnClickListener(OnRight);
        dataBinding.ivLeft.setOnClickListener(OnLeft);

        {
            // Paging starts from page 0 with the newest day selected.
            mAllDataIdx = 0;
            mCurPos = 0;
            if(mDate == -1){
                mHasUpdate = false;
                dataBinding.rlDateRoot.setVisibility(View.GONE);
            }else{
                mHasUpdate = true;
                dataBinding.rlDateRoot.setVisibility(View.VISIBLE);
            }
        }

        {
            if(mType == 0) {
                dataBinding.head.setTitle(mContext.getResources().getString(R.string.ixtetec_step_attitude_title));

                //step time
                mItemTypes.add(0);
                //step force
                mItemTypes.add(1);
                //step angle
                mItemTypes.add(2);
                //hangring angle
                mItemTypes.add(3);
                //step type
                mItemTypes.add(4);
                // One null placeholder per item type, so the adapter can replace slot i in place.
                mPagerViews.add(null);
                mPagerViews.add(null);
                mPagerViews.add(null);
                mPagerViews.add(null);
                mPagerViews.add(null);
            }else{
                dataBinding.head.setTitle(mContext.getResources().getString(R.string.ixtetec_step_attitude_walk_title));

                //step angle
                mItemTypes.add(2);
                //step type
                mItemTypes.add(4);
                mPagerViews.add(null);
                mPagerViews.add(null);
            }
            dataBinding.ctrlLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            dataBinding.ctrlLayout.SetCursorWidth(DisplayUtils.dip2px(30));
            dataBinding.ctrlLayout.setVisibility(View.VISIBLE);
            dataBinding.viewpager.setVisibility(View.VISIBLE);
            for(Integer type : mItemTypes) {
                makeHeadBtn(type);
            }
            // Only the last button gets a right margin, so the row ends with 20 dp of space after
            // it, matching the 20 dp before each button.
            if(mHeadBtns.isEmpty() == false){
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mHeadBtns.get(mHeadBtns.size() - 1).getLayoutParams();
                param.rightMargin = DisplayUtils.dip2px(20);
            }
        }

        if(mDate != -1) {
            // If page 0 is not available, one empty entry dated today keeps mAllDatas non-empty so
            // get(mCurPos) below works; the listener registered below can still bring data later.
            boolean res = UpdateAllData(mAllDataIdx);
            if(res == false){
                AllData data = new AllData();
                data.date = DateUtils.GetCurServerDate();
                mAllDatas.add(data);
                dataBinding.ivLeft.setVisibility(View.INVISIBLE);
                dataBinding.ivRight.setVisibility(View.INVISIBLE);
            }
            //默认
            {
                if(mCurPos >= mAllDatas.size() - 1){
                    dataBinding.ivLeft.setVisibility(View.INVISIBLE);
                }else{
                    dataBinding.ivLeft.setVisibility(View.VISIBLE);
                }
                if(mCurPos <= 0){
                    dataBinding.ivRight.setVisibility(View.INVISIBLE);
                }else{
                    dataBinding.ivRight.setVisibility(View.VISIBLE);
                }
                mAllData = mAllDatas.get(mCurPos);
                dataBinding.tvDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
            }
            // Registered with this fragment's toString() as key. mDate is cleared afterwards so
            // further loads do not jump back to the requested day.
            LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
            mDate = -1;
        }
        // The pager is built after mAllData is set, so newly created pages start with the selected
        // day.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InitViewPager();
            }
        }, 300);

    }
    //false-没有更新
    private boolean UpdateAllData(int idx){
        // A null map means the page is not available; then only the arrows are refreshed and false
        // is returned.
        Map<Long, AllData> res = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(idx);
        if(res == null){
            int count = mAllDatas.size();
            if(mCurPos >= count - 1){
                dataBinding.ivLeft.setVisibility(View.INVISIBLE);
            }else{
                dataBinding.ivLeft.setVisibility(View.VISIBLE);
            }
            if(mCurPos <= 0){
                dataBinding.ivRight.setVisibility(View.INVISIBLE);
            }else{
                dataBinding.ivRight.setVisibility(View.VISIBLE);
            }
            return false;
        }
        // Reloading an earlier page leaves mAllDataIdx alone; loading the expected page moves it
        // on to the next one.
        if(mAllDataIdx == idx){
            mAllDataIdx++;
        }
        UpdateData(res);
        // While the requested day is older than everything loaded, keep pulling the next page. A
        // successful recursive call has already positioned and reloaded, so return at once; if
        // that page is missing, fall through and position within what is loaded.
        if(mDate > 0 && mAllDatas.isEmpty() == false) {
            if(mDate < mAllDatas.get(mAllDatas.size() - 1).date){
                if (UpdateAllData(mAllDataIdx) == true) {
                    return true;
                }
            }
        }
        if(mDate > 0) {
            // Scans from the oldest entry toward newer ones. Dates rise as i falls, so once an
            // entry is newer than mDate the day is absent and mCurPos keeps its value. E.g. with
            // dates [T, T-1d, T-2d] and mDate T-1d the scan stops at i = 1.
            for (int i = mAllDatas.size() - 1; i >= 0; i--) {
                long date = mAllDatas.get(i).date;
                if (mDate == date) {
                    mCurPos = i;
                    break;
                }else if(mDate < date){
                    break;
                }
            }
        }
        int count = mAllDatas.size();
        mAllData = mAllDatas.get(mCurPos);
        // Pages not yet created pick up mAllData when the adapter builds them.
        for(UIStepAttitudePage page : mPagerViews){
            if(page != null){
                page.reload(mAllData);
            }
        }
        if(mCurPos >= count - 1){
            dataBinding.ivLeft.setVisibility(View.INVISIBLE);
        }else{
            dataBinding.ivLeft.setVisibility(View.VISIBLE);
        }
        if(mCurPos <= 0){
            dataBinding.ivRight.setVisibility(View.INVISIBLE);
        }else{
            dataBinding.ivRight.setVisibility(View.VISIBLE);
        }
        return true;
    }
    /**
     * Merges one page of days into mAllDatas, keeping one entry per consecutive day. date holds
     * the day the next entry should have: one day before the last entry, or today for an empty
     * list. In this loop a positive diff is filled with that many empty days before the record. A
     * negative diff means the record's day is already listed at size + diff, and idx then switches
     * to overwriting from there instead of appending.
     */
    private void UpdateData(Map<Long, AllData> allDatas){
        Iterator<AllData> iterator = allDatas.values().iterator();
        int idx = -1;
        long date = 0;
        if(mAllDatas.size() > 0){
            date = mAllDatas.get(mAllDatas.size() - 1).date - 86400000L;
        }else{
            date = DateUtils.GetCurServerDate();
        }
        while (iterator.hasNext()){
            AllData data = iterator.next();
            // Days after the current server date are dropped.
            if(data.date > DateUtils.GetCurServerDate()){
                continue;
            }
            // E.g. empty list, today T, records T and T-2d: T is appended, then an empty T-1d,
            // then T-2d. The tail step below adds an empty T-3d, giving [T, T-1d, T-2d, T-3d].
            int diff = DateUtils.GetDifDay(data.date, date);
            while (true) {
                if(diff < 0){
                    // Continuing the example, a next page holding T-3d starts with date T-4d and,
                    // counted the same way, gets diff -1, so idx = 3 and the record replaces the
                    // empty T-3d.
                    idx = mAllDatas.size() + diff;
                    break;
                }
                if(diff == 0){
                    break;
                }
                AllData cur = new AllData();
                cur.date = date;
                if(idx >= 0 && idx < mAllDatas.size()){
                    mAllDatas.remove(idx);
                    mAllDatas.add(idx, cur);
                    idx++;
                }else{
                    idx = -1;
                    mAllDatas.add(cur);
                }
                date -= 86400000L;
                diff--;
            }
            date = data.date - 86400000L;
            if(idx >= 0 && idx < mAllDatas.size()){
                mAllDatas.remove(idx);
                mAllDatas.add(idx, data);
                idx++;
            }else{
                idx = -1;
                mAllDatas.add(data);
            }
        }
        //头部构造为空数据
        if(idx == -1 || idx >= mAllDatas.size()){
            AllData data = new AllData();
            data.date = date;
            mAllDatas.add(data);
        }
    }
    /**
     * Builds the adapter over mItemTypes; pages are created on first use and kept, since
     * destroyItem removes no view.
     */
    private void InitViewPager(){
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mItemTypes.size();
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view already tagged with this position is in the container, so it is not added
                // a second time.
                View preView = container.findViewWithTag(position);
                if(preView == null){
                    UIStepAttitudePage view = mPagerViews.get(position);
                    if(view == null){
                        view = new UIStepAttitudePage(mContext, FragmentStepAttitude.this, mStepAttitude,
                                mStepAttitudeBrief, mAllData, mType, mItemTypes.get(position));
                        mPagerViews.remove(position);
                        mPagerViews.add(position, view);
                    }
                    view.setTag(position);
                    //add child to the viewpager
                    container.addView(view);
                }

                return mPagerViews.get(position);
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so identity is the match.
                return arg0 == arg1;
            }
        };
        dataBinding.viewpager.setOffscreenPageLimit(2);
        dataBinding.viewpager.setAdapter(adapter);
        dataBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SetButton(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPx) {
                dataBinding.ctrlLayout.SetCursorPos(position + positionOffset);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // If mItemType is not in mItemTypes, indexOf gives -1 and SetButton ignores it.
        dataBinding.viewpager.setCurrentItem(mItemTypes.indexOf(mItemType));
        dataBinding.ctrlLayout.SetCursorPos(mItemTypes.indexOf(mItemType));
        SetButton(mItemTypes.indexOf(mItemType));
    }
    /**
     * Adds one tab label to ctrlLayout; mHeadBtns follows call order, which must match mItemTypes.
     */
    private void makeHeadBtn(int type){
        int titleId = mTitles.get(type);
        TextView btn = new TextView(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.leftMargin = DisplayUtils.dip2px(20);
        btn.setLayoutParams(param);
        btn.setText(titleId);
        btn.setTextSize(15);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(OnHeadBtn);
        ColorStateList color = ColorUtils.CreateColorStateList(
                mContext.getResources().getColor(R.color.ixtetec_text_light),
                mContext.getResources().getColor(R.color.ixtetec_text_dark),
                mContext.getResources().getColor(R.color.ixtetec_text_dark),
                mContext.getResources().getColor(R.color.ixtetec_text_dark)
        );
        btn.setTextColor(color);

        dataBinding.ctrlLayout.addView(btn);
        mHeadBtns.add(btn);
    }
    /**
     * Marks the tab at index as selected by disabling it and re-enabling the rest, then scrolls
     * ctrlScroll so that tab and its neighbours, padded by 20 dp, are in view.
     */
    private void SetButton(int index){
        if(index < 0 || index >= mHeadBtns.size()){
            return;
        }
        for(TextView view : mHeadBtns){
            view.setEnabled(true);
            view.setTextSize(15);
        }
        TextView cur = mHeadBtns.get(index);
        cur.setEnabled(false);

        int left = cur.getLeft();
        if(index > 0){
            left = mHeadBtns.get(index - 1).getLeft();
        }
        int right = cur.getRight();
        if(index < mHeadBtns.size() - 1){
            right = mHeadBtns.get(index + 1).getRight();
        }
        // E.g. if 20 dp is 40 px, with scrollX 0, width 300 and the next tab's right edge at 350,
        // showRight is 390 and the row scrolls to 90.
        int showLeft = left - DisplayUtils.dip2px(20);
        int showRight  = right + DisplayUtils.dip2px(20);
        int viewLeft = dataBinding.ctrlScroll.getScrollX();
        if(showLeft < viewLeft){
            dataBinding.ctrlScroll.smoothScrollTo(showLeft, 0);
        }
        else if(showRight > viewLeft + dataBinding.ctrlScroll.getWidth()){
            dataBinding.ctrlScroll.smoothScrollTo(showRight - dataBinding.ctrlScroll.getWidth(), 0);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only created pages are destroyed; null slots never had a view.
        for(UIStepAttitudePage page : mPagerViews){
            if(page == null){
                continue;
            }
            page.destory();
        }
    }
    private void findView(){

    }
}
