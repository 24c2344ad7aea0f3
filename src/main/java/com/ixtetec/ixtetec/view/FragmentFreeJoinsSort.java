/*
 * Shows the user's joined courses as a single-column drag-to-reorder list and saves the new order
 * on confirm. InitData loads the joined course ids from LogicSport, looks up each course, sorts
 * them and wraps each in a UITrainFreeJoinsSrotItem held in mSortItems. The adapter serves those
 * item views directly, and drags swap entries in mSortItems and set mHasChange. Confirm sends only
 * courses whose position differs from their stored joinSort. A LogicSport listener, registered in
 * init and removed in onDestroyView, rebuilds the list whenever a join-course change succeeds.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.DragSortGridView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FragmentFreeJoinsSort extends IxtetecFragment {
    private UIHead              mViewHead;
    private DragSortGridView    mViewDslv;
    private TextView            mViewConfirm;
    /**
     * Most recent drag copy built by copyView; it is replaced on every call.
     */
    private UITrainFreeJoinsSrotItem mCoypItem                  = null;

    private ArrayList<UITrainFreeJoinsSrotItem>      mSortItems = new ArrayList<>();
    /**
     * Set by any accepted drag, so confirm skips the request when the user moved nothing.
     */
    private boolean             mHasChange                     = false;

    private LogicSport.Listener mSportLister                   = new LogicSport.Listener(){
        @Override
        public void OnChangeJoinCourse(int code, String desc, Map<Integer, Boolean> joins) {
            // Non-zero codes leave the current list, including any unsaved drag order, untouched.
            if (code != 0) return ;

            InitData();
        }
    };

    private DragSortGridView.DragAdapter mAdapter               = new DragSortGridView.DragAdapter() {
        @Override
        public int getCount() {
            return mSortItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are reached through mSortItems and getView, so no data object is exposed here.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            if (i >= 0 && i < mSortItems.size()) {
                // Returns the stored item view itself and ignores the recycled view, so each
                // course keeps one view instance.
                return mSortItems.get(i);
            }

            // Out-of-range positions get a blank placeholder instead of null.
            return (view == null ? new View(mContext) : view);
        }

        @Override
        public boolean isUseCopyView() {
            // True makes the grid call copyView for the dragged row.
            return true;
        }

        @Override
        public View copyView(int i, View view, ViewGroup parent) {
            UITrainFreeJoinsSrotItem item = null;
            if (i >= 0 && i < mSortItems.size()) {
                item = mSortItems.get(i);
            }
            // A new item loaded with the same course is returned, so the list's own view is not
            // handed out; if the index is out of range the copy stays unloaded.
            mCoypItem = new UITrainFreeJoinsSrotItem(mContext, FragmentFreeJoinsSort.this);
            if (item != null) mCoypItem.Load(item.getCourse());
            return mCoypItem;
        }

        @Override
        public void onDataModelMove(int from, int to) {
            // Out-of-range indexes are ignored and leave mHasChange unchanged.
            if (from < 0 || from >= mSortItems.size()) return ;
            if (to < 0 || to >= mSortItems.size()) return ;
            // swap the two items, removing the higher index first
            if (from > to) {
                // Example with [A,B,C,D], from 3 and to 1: remove D, then B, giving [A,C]; insert
                // D at 1 and B at 3, giving [A,D,C,B].
                UITrainFreeJoinsSrotItem fromItem = mSortItems.remove(from);
                UITrainFreeJoinsSrotItem toItem = mSortItems.remove(to);
                mSortItems.add(to, fromItem);
                mSortItems.add(from, toItem);
                mHasChange = true;
            } else {
                UITrainFreeJoinsSrotItem toItem = mSortItems.remove(to);
                UITrainFreeJoinsSrotItem fromItem = mSortItems.remove(from);
                mSortItems.add(from, toItem);
                mSortItems.add(to, fromItem);
                mHasChange = true;
            }
        }

    };

    private UIHead.OnClickButtonListener    OnHead   = new UIHead.OnClickButtonListener() {
        @Override
        public void onClickItem(View view) {

        }
        @Override
        public void onBack() {
            goBack(false);
        }
    };
    private IxtetecOnMultiClickListener  OnConfirm = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // No drag happened, so leave without a server call.
            if (mHasChange == false) {
                goBack(false);
                return ;
            }

            ArrayList<Map<String, Object>> courseSort = new ArrayList<>();
            int index = 0;
            for (UITrainFreeJoinsSrotItem item : mSortItems) {
                CourseData courseData = item.getCourse();
                // Only changed positions are sent. Example: stored joinSort [0,1,2] with the first
                // two rows swapped sends the course now at index 0 (was 1) and the one at index 1
                // (was 0); the third is omitted. Rows with no course still advance index.
                if (courseData != null && courseData.joinSort != index) {
                    Map<String, Object> imap = new HashMap<String, Object>();
                    imap.put("courseId", courseData.courseId);
                    imap.put("joinSort", index);

                    courseSort.add(imap);
                }
                index++;
            }

            LogicMgr.Get(LogicSport.class).SendSortUserCourse(courseSort);

            goBack(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_free_joins_sort, null);
        // mContext must be set before init, which reads resources through it.
        mContext = getActivity();

        FindView();
        init();

        return mView;
    }

    private void FindView() {
        mViewHead           = mView.findViewById(R.id.free_joins_sort_head);
        mViewDslv           = mView.findViewById(R.id.free_joins_sort_listview);
        mViewConfirm        = mView.findViewById(R.id.free_joins_sort_confirm);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewConfirm.setOnClickListener(OnConfirm);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_train_free_course_joins_title));
        mViewDslv.setDragModel(1);
        mViewDslv.setNumColumns(1);
        mViewDslv.setAdapter(mAdapter);
        // Keyed by this instance's string so RemoveListener in onDestroyView undoes it.
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, this.toString());

        InitData();
    }

    private void InitData() {
        // Cleared first so a listener-triggered reload replaces the rows instead of appending to
        // them.
        mSortItems.clear();
        ArrayList<Integer> joins = LogicMgr.Get(LogicSport.class).GetUserJoinCourse();
        if (joins == null || joins.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            return ;
        }

        ArrayList<CourseData> courses = new ArrayList<>();
        for (Integer courseId : joins) {
            CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
            // Ids with no course data are dropped rather than shown as empty rows.
            if (course == null) continue;

            courses.add(course);
        }

        if (courses.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            return ;
        }

        Collections.sort(courses, new Comparator<CourseData>() {
            @Override
            public int compare(CourseData a, CourseData b) {
                // Ascending joinSort; ties put the more recent joinDate first, e.g. two courses
                // with joinSort 0 and joinDate 200 and 100 are ordered 200, then 100.
                int sort = Integer.compare(a.joinSort, b.joinSort);
                if (sort == 0) {
                    return Long.compare(b.joinDate, a.joinDate);
                }
                return sort;
            }
        });

        for (CourseData course : courses) {
            UITrainFreeJoinsSrotItem item = new UITrainFreeJoinsSrotItem(mContext, this);
            item.Load(course);
            mSortItems.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
    }
}
