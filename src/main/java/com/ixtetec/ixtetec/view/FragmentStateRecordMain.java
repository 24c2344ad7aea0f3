/*
 * Shows one day of record data per pager page, with the newest day on the right, and loads older
 * days page by page from LogicMine. mPagerViewData holds one entry per day, newest at index 0, and
 * mCurPos indexes it. A pager position maps to mCurPos as size minus position minus one, and every
 * handler that moves between the two uses that formula. init runs after a 300 ms delay, fills the
 * list through UpdateAllData (which merges each fetched page with UpdateData), and then registers
 * the LogicMine listener that calls UpdateAllData again when a page arrives. The adapter asks for
 * the next older page whenever position 0 is built, until the listener reports a page with no
 * entries.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentStateRecordMain extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewDate;
    private ImageView mViewLeft;
    private ImageView mViewRight;
    private IxtetecViewPager mViewPager;

    private AllData mAllData = null;

    /**
     * One entry per day, newest at index 0; days without records are empty AllData objects that
     * carry only the date.
     */
    private ArrayList<AllData> mPagerViewData = new ArrayList<>();
    /**
     * Pool of reusable page views; instantiateItem adds one whenever the view at the computed
     * index is already attached.
     */
    private ArrayList<UIStateRecordMainItem> mPagerViewItem = new ArrayList<>();
    /**
     * Maps a pager position to the index of its view in mPagerViewItem, and holds that entry only
     * while the page is instantiated.
     */
    private Map<Integer, Integer> mPosToIdx = new HashMap<>();

    /**
     * Index of the shown day in mPagerViewData, so 0 is the newest day.
     */
    private int mCurPos;
    /**
     * Next LogicMine page index to request; UpdateAllData advances it only when it loads that same
     * index.
     */
    private int mAllDataIdx;
    /**
     * Day to open on, taken from the curDate argument; -1 means none, and UpdateAllData resets it
     * after the first positioning.
     */
    private long mCurDate = -1L;
    /**
     * Cleared when LogicMine returns an empty page, which stops the adapter from requesting more
     * pages at position 0.
     */
    private boolean mHasUpdate = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar font color set in onCreateView each time the fragment is shown
        // again.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_state_record_main, null);
        mContext = this.getActivity();

        StatusUtils.setStatusFontColor(getActivity(),true);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mCurDate = bundle.getLong("curDate", mCurDate);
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

    private void findView() {
        mViewHead = mView.findViewById(R.id.state_record_main_head);
        mViewDate = mView.findViewById(R.id.state_record_main_date);
        mViewLeft = mView.findViewById(R.id.state_record_main_left);
        mViewRight = mView.findViewById(R.id.state_record_main_right);
        mViewPager = mView.findViewById(R.id.state_record_main_pager);
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean isSucc, int idx, Map<Long, AllData> allDatas) {
            // Failed fetches are ignored, which leaves the list and the loading flag as they are.
            if (!isSucc) {
                return;
            }

            // A result with entries, or one with index -1, is merged through UpdateAllData, which
            // reads the page back from LogicMine; an empty page for a non-negative index marks the
            // end of older data.
            if (idx == -1 || (idx >= 0 && allDatas.size() > 0)) {
                UpdateAllData(idx);
            } else {
                mHasUpdate = false;
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    private IxtetecOnMultiClickListener OnLeft = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Left moves to the older day, one pager position lower; with mCurPos 2 of 5 entries
            // it selects position 5 - 2 - 2 = 1, which onPageSelected turns back into mCurPos 3.
            if (mCurPos < mPagerViewData.size() - 1) {
                mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 2);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Right moves to the newer day, one position higher; nothing happens on the newest
            // day.
            if (mCurPos > 0) {
                mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos);
            }
        }
    };

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewLeft.setOnClickListener(OnLeft);
        mViewRight.setOnClickListener(OnRight);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_state_record_main_title));

        // Resets paging state before the first fetch so that page 0 is requested and mCurPos
        // points at the newest day.
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mPagerViewData.clear();
        // Seeds the view pool with one page view; the adapter adds more on demand.
        mPagerViewItem.add(new UIStateRecordMainItem(mContext, this));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mDayPageChangeListener);
        // When page 0 is not available yet, a single placeholder for the current server date is
        // shown with both arrows hidden, and the listener fills in data later.
        if (!UpdateAllData(mAllDataIdx)) {
            AllData data = new AllData();
            data.date = DateUtils.GetCurServerDate();
            mPagerViewData.add(data);
            mAdapter.notifyDataSetChanged();
            mViewLeft.setVisibility(View.INVISIBLE);
            mViewRight.setVisibility(View.INVISIBLE);
        }
        // Shows the page for mCurPos, which UpdateAllData may have moved to the requested date.
        mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 1);
        mViewPager.setVisibility(View.VISIBLE);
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
        mAllData = mPagerViewData.get(mCurPos);
        mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));

        // The listener is registered only after the first fetch attempt, and onDestroyView removes
        // it.
        LogicMine logic = LogicMgr.Get(LogicMine.class);
        logic.AddListener(mMineListener, this.toString());
    }

    private boolean UpdateAllData(int idx) {
        LogicMine logic = LogicMgr.Get(LogicMine.class);
        // A null map means the page is not loaded; the arrows are still refreshed, and false tells
        // init to show a placeholder.
        Map<Long, AllData> allDatas = logic.GetAllDataByPageIdx(idx);
        if (allDatas != null) {
            // Advancing only on a match keeps a callback for an earlier page from skipping the
            // next index.
            if (mAllDataIdx == idx) {
                mAllDataIdx++;
            }
            UpdateData(allDatas);

            // If the requested day is older than everything loaded, the next page is fetched
            // recursively, and that call positions the pager and returns.
            if (mCurDate > 0 && !mPagerViewData.isEmpty() && mCurDate < mPagerViewData.get(mPagerViewData.size() - 1).date && UpdateAllData(mAllDataIdx)) {
                return true;
            }

            if (mCurDate > 0) {
                // Searches from the oldest entry toward the newest. Because dates grow as i falls,
                // the loop stops at the first entry newer than mCurDate, and mCurPos stays
                // unchanged when that day is missing.
                for (int i = mPagerViewData.size() - 1; i >= 0; i--) {
                    long date = mPagerViewData.get(i).date;
                    if (mCurDate == date) {
                        mCurPos = i;
                        break;
                    } else if (mCurDate < date) {
                        break;
                    }
                }
            }

            int len = mPagerViewData.size();
            int idx_pos = mViewPager.getCurrentItem();
            int pos = mCurPos;

            // Refreshes the visible page in place when it is already instantiated at the position
            // of mCurPos, because the adapter fills only newly built pages.
            if (mPosToIdx.containsKey(idx_pos) && idx_pos == len - mCurPos - 1) {
                mAllData = mPagerViewData.get(mCurPos);
                mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
                mPagerViewItem.get(mPosToIdx.get(idx_pos)).setAllData(mAllData);
            }

            if (pos >= len - 1) {
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mViewLeft.setVisibility(View.VISIBLE);
            }
            if (pos <= 0) {
                mViewRight.setVisibility(View.INVISIBLE);
            } else {
                mViewRight.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
            // Appending older days raises every position, so the pager is moved without animation
            // to keep the same day shown; with 10 entries and mCurPos 0 the position becomes 9.
            mViewPager.setCurrentItem(len - mCurPos - 1, false);
            // The requested date is used only for the first positioning with data, so later page
            // loads do not jump back to it.
            mCurDate = -1L;
            return true;
        } else {
            int len = mPagerViewData.size();
            if (mCurPos >= len - 1) {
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
    }

    private void UpdateData(Map<Long, AllData> allDatas) {
        Iterator<AllData> iter = allDatas.values().iterator();
        // date is the day the next record is expected on: one day before the oldest loaded entry,
        // or today when the list is empty.
        long date = 0;
        if (mPagerViewData.size() > 0) {
            // one day in milliseconds before the oldest loaded day
            date = mPagerViewData.get(mPagerViewData.size() - 1).date - 86400000L;
        } else {
            date = DateUtils.GetCurServerDate();
        }

        // idx is the slot to overwrite next, or -1 to append at the end.
        int idx = -1;
        for (; iter.hasNext(); ) {
            AllData allData = iter.next();
            // Records dated after the current server date are skipped.
            if (allData.date <= DateUtils.GetCurServerDate()) {
                int dif_day = DateUtils.GetDifDay(allData.date, date);
                // A negative difference selects an already loaded slot, counted back from the end
                // as size plus dif_day, so the record overwrites that slot instead of being
                // appended.
                if (dif_day < 0) {
                    idx = mPagerViewData.size() + dif_day;
                } else {
                    // fill the days without data with empty entries
                    while (dif_day > 0) {
                        AllData data = new AllData();
                        data.date = date;
                        // Empty days also overwrite slots while idx is in range. For example, with
                        // dif_day 2 and date D, entries for D and D minus one day are written
                        // before the record.
                        if (idx >= 0 && idx < mPagerViewData.size()) {
                            mPagerViewData.remove(idx);
                            mPagerViewData.add(idx, data);
                            idx++;
                        } else {
                            mPagerViewData.add(data);
                            idx = -1;
                        }
                        dif_day--;
                        date -= 86400000L;
                    }
                }
                // The next expected day is the one before this record, so consecutive records need
                // no filler, and the list stays one entry per day, newest first, when values
                // arrive in descending date order.
                date = allData.date - 86400000L;
                if (idx >= 0 && idx < mPagerViewData.size()) {
                    mPagerViewData.remove(idx);
                    mPagerViewData.add(idx, allData);
                    idx++;
                } else {
                    mPagerViewData.add(allData);
                    idx = -1;
                }
            }
        }

        // When the last write was an append or ran past the end, an empty entry for the next older
        // day is added. This gives a page to the left of the oldest record, and building that page
        // at position 0 triggers the next fetch.
        if (idx == -1 || idx >= mPagerViewData.size()) {
            AllData data = new AllData();
            data.date = date;
            mPagerViewData.add(data);
        }
    }

    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPagerViewData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only mapped positions own a view here; dropping the mapping stops onPageScrolled and
            // UpdateAllData from touching the removed view.
            if (mPosToIdx.containsKey(position)) {
                int idx = mPosToIdx.get(position);
                mPosToIdx.remove(position);
                container.removeView(mPagerViewItem.get(idx));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Picks a pooled view by position modulo the pool size; if that view is already
            // attached to another page, a new view joins the pool instead.
            int idx = position % mPagerViewItem.size();
            UIStateRecordMainItem item = mPagerViewItem.get(idx);
            if (item.getParent() != null) {
                item = new UIStateRecordMainItem(mContext, FragmentStateRecordMain.this);
                mPagerViewItem.add(item);
                idx = mPagerViewItem.size() - 1;
            }
            mPosToIdx.put(position, idx);
            item.setTag(position);
            container.addView(item);
            // Only the page for mCurPos gets its data now; other pages are cleared on a later loop
            // pass and filled by onPageScrolled once they are selected and settled.
            if (position == mPagerViewData.size() - 1 - mCurPos) {
                mAllData = mPagerViewData.get(mCurPos);
                item.setAllData(mAllData);
                mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
            } else {
                final UIStateRecordMainItem fItem = item;
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        fItem.setAllData(null);
                    }
                });
            }
            // Building the oldest page requests the next older page, posted so the list does not
            // change during the adapter's own update.
            if (position == 0 && mHasUpdate) {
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
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE; // recreate pages on notifyDataSetChanged
        }
    };

    private ViewPager.OnPageChangeListener mDayPageChangeListener = new ViewPager.OnPageChangeListener() {
        boolean selected = false;

        @Override
        public void onPageSelected(int position) {
            selected = true;
            // Converts the pager position back to a list index; for example, position 3 of 5
            // entries gives mCurPos 1.
            mCurPos = mPagerViewData.size() - position - 1;
            mAllData = mPagerViewData.get(mCurPos);
            mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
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
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // After a selection, the page's data is loaded once the scroll settles on it (offset
            // near zero) and its view exists; the selected flag limits this to once per selection.
            if (selected && mPagerViewData.size() - position - 1 == mCurPos && positionOffset < 0.000001
                    && mPosToIdx.containsKey(position)) {
                selected = false;
                UIStateRecordMainItem item = mPagerViewItem.get(mPosToIdx.get(position));
                mAllData = mPagerViewData.get(mCurPos);
                item.setAllData(mAllData);
                mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ymd), mAllData.date));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroyView() {
        // Every pooled view gets Destory, attached or not, before the listener is removed.
        for (UIStateRecordMainItem viewItem : mPagerViewItem) {
            viewItem.Destory();
        }

        LogicMine logic = LogicMgr.Get(LogicMine.class);
        logic.RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
