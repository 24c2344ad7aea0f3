/*
 * A list of weekly target records that always includes an entry for the current week. init works
 * out this week's Monday and Sunday from the server date, builds a record from them, sets the
 * adapter and loads records from the mine logic, asking the server when none are cached. Whenever
 * records are loaded, the current week's entry is put under its start date, all values are sorted
 * into mListData and the adapter is told to redraw. SetCurTargetFinish changes the current week's
 * entry in place, and that entry is the same object shown in the list.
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
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.WeekTargetRecordData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UIWeekTargetList extends IxtetecRelativeLayout {

    private ListView mViewList;

    /**
     * Records keyed by each record's startDate, as put in SetTargetRecord; it is replaced by the
     * logic layer's map on every load.
     */
    private Map<Long, WeekTargetRecordData> mMap = new HashMap<>();
    private ArrayList<WeekTargetRecordData> mListData = new ArrayList<>();
    /**
     * Current week's record; it is the same object placed in mMap and mListData, so changes made
     * to it show after notifyDataSetChanged.
     */
    private WeekTargetRecordData mCurWeekTargetRecordData;
    private ArrayList<UIWeekTargetListItem> mWeekTargetListItems = new ArrayList<>();

    public UIWeekTargetList(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_weektarget_list, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewList = (ListView) mView.findViewById(R.id.view_listview);
    }

    private void init() {
        // Registered under the class name and removed only in onDetachedFromWindow.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.GetCurServerDate());
        // With Monday as the first day, setting DAY_OF_WEEK stays within a Monday-to-Sunday week.
        // For example, a Wednesday gives the Monday two days earlier and the Sunday four days
        // later.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.MONDAY);
        String startDate = sdf.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, calendar.SUNDAY);
        String endDate = sdf.format(calendar.getTime());
        JSONObject json = new JSONObject();
        try {
            json.put("startDate", startDate);
            json.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCurWeekTargetRecordData = new WeekTargetRecordData(json);
        mViewList.setAdapter(mAdapter);
        LoadTargetRecord();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetUserWeekTargetRecord(int err, String msg) {
            mMap = LogicMgr.Get(LogicMine.class).GetWeekTargetRecordDatas();
            SetTargetRecord();
        }
    };

    private void LoadTargetRecord() {
        mMap = LogicMgr.Get(LogicMine.class).GetWeekTargetRecordDatas();
        // An empty cache triggers a server request and the list fills in the callback; otherwise
        // the cached records are shown at once.
        if (mMap.size() == 0) {
            LogicMgr.Get(LogicMine.class).SendGetUserWeekTargetRecord();
        } else {
            SetTargetRecord();
        }
    }

    private void SetTargetRecord() {
        // Putting under the same startDate replaces any loaded record for this week, so the local
        // current-week entry is the one listed.
        mMap.put(mCurWeekTargetRecordData.startDate, mCurWeekTargetRecordData);
        mListData.clear();
        mListData.addAll(mMap.values());
        // Sorted by WeekTargetRecordData's own compareTo order.
        Collections.sort(mListData);
        mAdapter.notifyDataSetChanged();
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < mListData.size()) {
                return mListData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a plain RelativeLayout container that holds one UIWeekTargetListItem as
            // its only child.
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            RelativeLayout layoutView = (RelativeLayout) convertView;
            String tag = (String) layoutView.getTag();
            // A recycled container tagged as holding an item gets its existing child refreshed
            // with this position's data.
            if (mListData.size() > position
                    && tag != null
                    && tag.equals("UIWeekTargetListItem")) {
                UIWeekTargetListItem uiWeekTargetListItem = (UIWeekTargetListItem) layoutView.getChildAt(0);
                uiWeekTargetListItem.RefreshView(mListData.get(position));
                return convertView;
            }
            UIWeekTargetListItem uiWeekTargetListItem;
            // Otherwise an item is taken from mWeekTargetListItems when it has one, or created for
            // this position.
            if (mWeekTargetListItems.isEmpty()) {
                uiWeekTargetListItem = new UIWeekTargetListItem(mContext, mOwner, mListData.get(position));
                uiWeekTargetListItem.setTag("UIWeekTargetListItemView");
            } else {
                uiWeekTargetListItem = mWeekTargetListItems.remove(0);
                uiWeekTargetListItem.RefreshView(mListData.get(position));
            }
            // The container is cleared first so the item is its only child at index 0, which the
            // reuse branch reads.
            layoutView.removeAllViews();
            layoutView.addView(uiWeekTargetListItem);
            layoutView.setTag("UIWeekTargetListItem");
            return layoutView;
        }
    };

    public void SetCurTargetFinish(boolean isFinish, float cal) {
        mCurWeekTargetRecordData.isReach = isFinish ? true : false;
        // Calories are truncated to int; for example, 123.9 is stored as 123.
        mCurWeekTargetRecordData.burning = (int) cal;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is removed when the view is detached, so later record loads no longer
        // change mMap or the adapter.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
