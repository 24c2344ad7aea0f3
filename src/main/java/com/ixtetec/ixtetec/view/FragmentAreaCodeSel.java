/*
 * Lets the user browse phone area codes, grouped into sections in a list, with a touch strip that
 * jumps the list to the section under the finger. init() reads the grouped codes from PhoneUtil,
 * keeps only groups that have entries, and finds the group holding the user's current area code
 * from LogicLogin so the list opens there. mAllData keeps every group in strip order, and
 * mListData keeps only the non-empty groups in list order. The touch handler maps a strip position
 * through mAllData, then finds that group in mListData. Each row is a UIAreaCodeWord inside a
 * recycled RelativeLayout wrapper.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class FragmentAreaCodeSel extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewAreaSelBtn;
    private ListView mViewListView;
    /**
     * Every group as returned by PhoneUtil, including empty ones. The touch strip splits its
     * height evenly among these, and the field is set only in init().
     */
    private ArrayList<Map<String, Object>> mAllData;
    private ArrayList<UIAreaCodeWord> mItems = new ArrayList<>();
    /**
     * Non-empty groups in list order; adapter positions index this list.
     */
    private ArrayList<Map<String, Object>> mListData = new ArrayList<>();
    /**
     * List position of the selected group. It stays 0 when the user's region matches no entry.
     */
    private int mCurSel                 = 0;

    //==============================================================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView       = inflater.inflate(R.layout.ixtetec_fragment_areacode_sel, null);
        mContext    = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        // init() runs 300 ms after creation, so the list, its data and the touch strip listener
        // are not set up before then.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300);
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    private void findView() {
        mViewHead       = (UIHead) mView.findViewById(R.id.areacode_sel_head);
        mViewAreaSelBtn = (TextView) mView.findViewById(R.id.areacode_sel_btn);
        mViewListView   = (ListView) mView.findViewById(R.id.areacode_sel_listview);
    }

    private void init() {
        mViewAreaSelBtn.setOnTouchListener(OnTouch);

        mViewHead.setOnClickButtonListener(OnBack);
        mViewHead.setTitle( mContext.getResources().getString(R.string.ixtetec_areacode_title));

        {
            String region = LogicMgr.Get(LogicLogin.class).getAreaCode();
            boolean success = false;
            mAllData    = PhoneUtil.getAreaCodes();
            // A group without an "areas" key is treated like one with an empty list and is left
            // out of the list.
            for(Map<String, Object> m : mAllData) {
                ArrayList<Map<String, Object>> areas;
                if(m.containsKey("areas")) {
                    areas = (ArrayList<Map<String, Object>>) m.get("areas");
                }
                else {
                    areas = new ArrayList<>();
                }


                if (areas.isEmpty()) { continue; }

                // Once a match is found, later groups are not searched, so the first group holding
                // the region wins.
                if(!success) {
                    for(Map<String, Object> areaSub : areas) {
                        // Only the value of each area map's first entry is compared with
                        // getAreaCode(), so that entry has to hold the code in the same form.
                        String area_value = (String) areaSub.entrySet().iterator().next().getValue();
                        if(area_value.equals(region)) {
                            // The group is appended to mListData just below, so its list index
                            // will be the current size. For example, with three groups already
                            // listed, a match here gives mCurSel 3.
                            mCurSel     = mListData.size();
                            success     = true;
                        }
                    }
                }

                mListData.add(m);
            }
        }

        {
            mViewListView.setAdapter(mAdapter);
            mViewListView.setSelection(mCurSel);
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the status-bar font colour that onCreateView set, before the view is torn down.
        StatusUtils.setStatusFontColor(getActivity(), false);
        super.onDestroyView();
    }

    //==============================================================================================
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports itself disabled, so the ListView never handles row clicks; taps
            // are left to the row views.
            return false;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            UIAreaCodeWord view;
            RelativeLayout layout;
            if (null == convertView) {
                layout = new RelativeLayout(mContext);
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {

                layout = (RelativeLayout) convertView;
            }

            {
                // A wrapper that already holds a row is tagged "UIItem"; a new wrapper has no tag.
                String tag = (String) layout.getTag();

                // A position past the end of mListData gets an empty wrapper.
                if(mListData.size() <= position) {
                }
                else {
                    if (null == tag || !tag.equals("UIItem")) {
                        // Reuses a row view from the mItems pool when it has one; otherwise a new
                        // row is built.
                        if (mItems.isEmpty()) {
                            view = new UIAreaCodeWord(mContext, FragmentAreaCodeSel.this, mListData.get(position));
                            view.setTag("UIItem");
                        } else {
                            view = mItems.remove(0);
                            view.Refresh(mListData.get(position));
                        }

                        layout.removeAllViews();
                        layout.addView(view);
                        layout.setTag("UIItem");
                    } else {
                        // For a recycled wrapper, its only child is refreshed with the new group's
                        // data instead of being rebuilt.
                        view = (UIAreaCodeWord) layout.getChildAt(0);
                        view.Refresh(mListData.get(position));
                    }
                }
            }

            return layout;
        }
    };

    //==============================================================================================
    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {

            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private View.OnTouchListener OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            {
                // Maps the touch height to a group as count * y / height, truncated and then
                // clamped. For example, 26 groups, a 520 px strip and y of 130 give 6.5, which
                // truncates to 6. A finger dragged past either end is clamped to 0 or 25.
                int height = mViewAreaSelBtn.getHeight();
                float y = event.getY();
                int index = (int) (mAllData.size() * y / height);
                index = Math.max(0, Math.min(mAllData.size() - 1, index));
                LogUtils.d(TAG, String.format("height:%d, y:%d, index:%d", height, (int) y, index));

                Map<String, Object> data12 = mAllData.get(index);
                // A group left out for having no entries has no row, so touching its slot leaves
                // the list where it is.
                if(mListData.contains(data12)) {
                    int pos = mListData.indexOf(data12);
                    // Skips setSelection when the group has not changed, so repeated MOVE events
                    // do not scroll the list again.
                    if(mCurSel == pos) return true;
                    mCurSel = pos;

                    mViewListView.setSelection(pos);
                }

                // Returning true consumes the event, so the strip keeps getting MOVE events after
                // DOWN.
                return true;
            }
            case MotionEvent.ACTION_UP:
            default:
                return true;
            }
        }
    };
}
