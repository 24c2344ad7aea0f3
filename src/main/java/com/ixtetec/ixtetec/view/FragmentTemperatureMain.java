/*
 * Shows body temperature by day. A top area holds the shown day's maximum and minimum and the
 * latest reading, and a pager holds one chart page per day. initAllDataList builds one AllData per
 * calendar day from page 0 of LogicMine's records, inserting placeholder entries for days without
 * records and for days up to the current server date; the pager opens on the last entry. Scrolling
 * the pager reloads the max and min through initTopInfo, while the latest reading always comes
 * from the newest day's brief. A long press on a chart shows the touched point in the top area and
 * locks paging until the gesture ends.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentTemperatureMainBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentTemperatureMain extends IxtetecFragment{
    private IxtetecFragmentTemperatureMainBinding mBinding;
    /**
     * Holds one entry per day in pager order, including placeholder entries that carry only a
     * date. Page positions index into this list.
     */
    private ArrayList<AllData> mAllDataList = new ArrayList<>();
    /**
     * Pages keyed by pager position, so destroyItem and onDestroyView can call destroy on each
     * created page.
     */
    private Map<Integer, UITemperatureMainItem> mPagerViewItem = new HashMap<>();

    /**
     * The day whose max and min are shown. Each initTopInfo call resets and refills these fields.
     */
    private AllData mAllData = null;
    private TemperatureData mTemperatureData = null;
    private TemperatureDataBrief mTemperatureDataBrief = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        mBinding = DataBindingUtil.inflate(inflater,R.layout.ixtetec_fragment_temperature_main, null,false);
        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);
        init();

        return mBinding.getRoot();
    }

    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mAllDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Since getCount equals the list size, the modulo leaves every valid position
            // unchanged.
            int num = position % mAllDataList.size();
            AllData data = mAllDataList.get(num);
            UITemperatureMainItem view = new UITemperatureMainItem(mContext, FragmentTemperatureMain.this, data);
            view.setOnLineCharGestureListener(new UITemperatureMainItem.OnLineCharGestureListener() {
                @Override
                public void onChartLongPressed(String currentDate, float temperature) {
                    if (currentDate == null)
                        return;

                    // Paging is locked while a chart is long-pressed, so a horizontal drag moves
                    // along the chart rather than switching days. onChartGestureEnd unlocks it.
                    mBinding.viewPager.setSlide(false);
                    mBinding.tvTemperature.setText(String.format(mContext.getString(R.string.ixtetec_temperature_num_unit), temperature));
                    mBinding.tvRecently.setText(currentDate);
                }

                @Override
                public void onChartGestureEnd() {
                    mBinding.viewPager.setSlide(true);
                    AllData lastAllData = LogicMgr.Get(LogicMine.class).GetLastdayAllData();
                    if (lastAllData == null)
                        return;

                    TemperatureDataBrief lastBrief = LogicMgr.Get(LogicState.class).getTemperatureDataBrief(lastAllData.temperatureData);
                    if (lastBrief == null){
                        return;
                    }

                    float curTemperature = lastBrief.lastTemperature;
                    // Values above 100 are divided by 10 before display, so 365 shows as 36.5
                    // while 36.8 is shown as is. initTopInfo applies the same rule.
                    float curTemperatureShow = curTemperature > 100 ? curTemperature / 10 : curTemperature;
                    mBinding.tvTemperature.setText(String.format(mContext.getString(R.string.ixtetec_temperature_num_unit), curTemperatureShow));
                    // lastTimeOffset is in seconds from the day's date in milliseconds, e.g. 3600
                    // gives date + 3,600,000. The readout is restored from the latest day, as in
                    // initTopInfo.
                    mBinding.tvRecently.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_state_recently_one),
                            lastAllData.date + lastBrief.lastTimeOffset * 1000));
                }
            });
            container.addView(view);
            mPagerViewItem.put(position,view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the page by position rather than through object, so it relies on
            // instantiateItem having stored it under the same position.
            UITemperatureMainItem item = mPagerViewItem.get(position);
            if (item != null) {
                item.destroy();
            }

            container.removeView(item);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt
            // after a data-set change notification.
            return POSITION_NONE;
        }
    };

    private void init(){
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,this.getClass().getName());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener,this.getClass().getName());
        initUIHead();
        // Date 0 selects the latest day for the first display. Page scrolling then drives the top
        // info.
        initTopInfo(0);
        initBottomPageView();
    }

    private void initUIHead(){
        String dateFormat = mContext.getResources().getString(R.string.ixtetec_date_form_md);
        String dateStr = DateUtils.TimeToDate(dateFormat, DateUtils.GetCurServerDate());
        mBinding.uiHead.setTitle(dateStr);
        mBinding.uiHead.setOnClickButtonListener(mOnHeadListener);
    }

    private void initTopInfo(long date){
        // 0 means the most recent day. Any other value is looked up by date and may return null,
        // for example for a placeholder day.
        if (date == 0)
            mAllData = LogicMgr.Get(LogicMine.class).GetLastdayAllData();
        else
            mAllData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(date);

        // Cleared first so a day without data shows the no-temperature text instead of the
        // previous day's values.
        mTemperatureData = null;
        mTemperatureDataBrief = null;

        // A temperatureData of -1 skips the lookup, and the full data is fetched only when a brief
        // exists. The max and min come from the brief; mTemperatureData only decides whether they
        // are shown.
        if (mAllData != null && mAllData.temperatureData != -1){
            mTemperatureDataBrief = LogicMgr.Get(LogicState.class).getTemperatureDataBrief(mAllData.temperatureData);
            if (mTemperatureDataBrief != null){
                mTemperatureData = LogicMgr.Get(LogicState.class).getTemperatureData(mTemperatureDataBrief.dataId);
            }
        }

        if (mTemperatureData != null){
            float maxTemperature = mTemperatureDataBrief.maxTemperature;
            float minTemperature = mTemperatureDataBrief.minTemperature;

            float curMaxTemperature = maxTemperature > 100 ? maxTemperature / 10 : maxTemperature;
            float curMinTemperature = minTemperature > 100 ? minTemperature / 10 : minTemperature;
            
            mBinding.tvMaxTemperature.setText(String.format(mContext.getResources().getString(R.string.ixtetec_temperature_num_unit), curMaxTemperature));
            mBinding.tvMinTemperature.setText(String.format(mContext.getResources().getString(R.string.ixtetec_temperature_num_unit), curMinTemperature));
        }else {
            mBinding.tvMaxTemperature.setText(mContext.getResources().getString(R.string.ixtetec_no_temperature));
            mBinding.tvMinTemperature.setText(mContext.getResources().getString(R.string.ixtetec_no_temperature));
        }

        // The current reading and its time always come from the latest day, whatever date was
        // passed in, so they stay the same while paging.
        AllData allData = LogicMgr.Get(LogicMine.class).GetLastdayAllData();
        if (allData == null)
            return;

        TemperatureDataBrief brief = LogicMgr.Get(LogicState.class).getTemperatureDataBrief(allData.temperatureData);
        if (brief == null){
            return;
        }

        float temperature = brief.lastTemperature;
        float curTemperatureShow = temperature > 100 ? temperature / 10 : temperature;

        mBinding.tvTemperature.setText(String.format(mContext.getResources().getString(R.string.ixtetec_temperature_num_unit), curTemperatureShow));
        mBinding.tvRecently.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_state_recently_one),
                    allData.date + brief.lastTimeOffset * 1000));
    }

    private void initBottomPageView(){
        initAllDataList();
        mBinding.viewPager.setSlide(true);
        mBinding.viewPager.setAdapter(mAdapter);
        // Opens on the last entry, which after initAllDataList is the newest day.
        mBinding.viewPager.setCurrentItem(mAllDataList.size() - 1);
        mBinding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the page at the left edge of the scroll, so the top info
                // follows that page and is reloaded on every scroll callback.
                AllData data = mAllDataList.get(i);
                if (data != null){
                    initTopInfo(data.date);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initAllDataList(){
        mAllDataList.clear();
        Map<Long, AllData> dataMap = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(0);
        if (dataMap == null || dataMap.isEmpty())
            return;

        ArrayList<Map.Entry<Long, AllData>> list = new ArrayList<Map.Entry<Long, AllData>>(dataMap.entrySet());
        // Reversing makes the loop run against the map's order. Placeholders are added only when a
        // key exceeds the previous one by more than a day, so keys are expected to ascend after
        // the reversal.
        Collections.reverse(list);

        long lastDate = 0;
        for(Map.Entry<Long, AllData> data : list){

            // The first entry takes its own date as lastDate, so its difference is 0 and it is
            // added directly.
            if (lastDate == 0) {
                lastDate = data.getKey();
            }

            long curDate = data.getKey();

            // fill missing days between consecutive records with empty entries
            if ((curDate - lastDate) > 86400000L){
                // Suppose lastDate is D and curDate is D plus 3 days, giving diff 3. j = 3 and 2
                // add placeholders dated D plus 1 and D plus 2 days, and j = 1 yields curDate
                // itself, where the real record is added. A gap of one day or less adds the record
                // alone.
                Long diff = (curDate - lastDate) / 86400000L;
                for (int j = diff.intValue(); j > 0; j--){
                    AllData obj = new AllData();
                    obj.date = curDate - (j - 1) * 86400000L;
                    if (curDate == obj.date)
                        mAllDataList.add(data.getValue());
                    else
                        mAllDataList.add(obj);
                }
            }else{
                mAllDataList.add(data.getValue());
            }
            lastDate = curDate;
        }

        // The map's first key is the last one handled in the loop, because the list was reversed.
        // Days after it up to the current server date are appended as placeholders. A first key
        // two days before today gives diff 2 and adds the day before today and today itself;
        // partial days are dropped by the integer division.
        long firstDate = dataMap.keySet().iterator().next();
        long curDate = DateUtils.GetCurServerDate();
        if (firstDate < curDate){
            Long diff = (curDate - firstDate) / 86400000L;
            for (int j = diff.intValue(); j > 0; j--){
                AllData data = new AllData();
                data.date = curDate - (j - 1) * 86400000L;
                mAllDataList.add(data);
            }
        }

    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean bSuccess, int pageIdx, Map<Long, AllData> dataMap) {
        }
    };

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetTemperatureRet(int ret, String errMsg, long id) {

        }

        @Override
        public void UpdateTemperatureRet(int ret, String errMsg, long id) {

        }

        @Override
        public void GetTemperatureBriefRet(int ret, String errMsg, Map<Long, Boolean> map) {
        }
    };

    private UIHead.OnClickButtonListener mOnHeadListener = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };
    
    @Override
    public void onDestroyView() {
        // Destroys every page held in mPagerViewItem, then unregisters both listeners added in
        // init before calling super.
        Iterator<UITemperatureMainItem> iterator = mPagerViewItem.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().destroy();
        }

        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        super.onDestroyView();
    }
}
