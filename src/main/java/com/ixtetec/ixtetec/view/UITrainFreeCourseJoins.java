/*
 * Shows the courses the user has joined as a vertical list of UICourseRecommendItem rows, with a
 * button that opens FragmentFreeJoinsSort. Load takes the joined course ids from LogicSport,
 * resolves them to CourseData, sorts them and fills the row container, reusing existing row views,
 * then reports its total height to the parent list through the TrainMainItemCallback. It runs at
 * construction and again each time LogicSport reports a successful join change, through a listener
 * registered in init and removed on detach. With no joined courses that resolve, it hides itself
 * and reports a height of 0.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class UITrainFreeCourseJoins extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {
    private View mView;
    private FragmentTrain.TrainMainItemCallback mCallBack;
    private RelativeLayout mViewCoursesRoot;
    private LinearLayout mViewCourses;
    private RelativeLayout mViewSortRoot;
    /**
     * Row views currently in mViewCourses, kept in display order so they can be reused by index.
     */
    private ArrayList<UICourseRecommendItem> mItemArr = new ArrayList<>();

    private LogicSport.Listener mSportLister = new LogicSport.Listener() {
        @Override
        public void OnChangeJoinCourse(int code, String message, Map<Integer, Boolean> joinMap) {
            // Only a successful change (code 0) triggers a reload; on failure the current rows
            // stay.
            if(code != 0) {
                return;
            }
            Load();
        }
    };

    private IxtetecOnMultiClickListener OnSort = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            FragmentFreeJoinsSort f = new FragmentFreeJoinsSort();
            mOwner.AddFragment(R.id.actmain_fragments, f);
        }
    };

    public UITrainFreeCourseJoins(FragmentActivity context, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback callback) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_free_course_joins, null);
        addView(mView);
        mCallBack = callback;
        findView();
        init();
    }

    private void findView() {
        mViewCoursesRoot = mView.findViewById(R.id.train_free_course_joins_scroll_root);
        mViewCourses = mView.findViewById(R.id.train_free_course_joins_scroll);
        mViewSortRoot = mView.findViewById(R.id.train_free_course_joins_sort);
    }

    private void init() {
        mViewSortRoot.setOnClickListener(OnSort);
        // Registered under this view's toString; the listener is removed again in
        // onDetachedFromWindow.
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, this.toString());
        Load();
    }

    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback) {
        mCallBack = callback;
    }

    private void Load() {
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        ArrayList<Integer> cids = sport.GetUserJoinCourse();
        // A hidden row still reports 0 so the parent list drops its earlier height from the sum.
        if(cids == null || cids.isEmpty()) {
            this.setVisibility(View.GONE);
            if(mCallBack != null) {
                mCallBack.heightChange(this, 0);
            }
            return;
        }

        ArrayList<CourseData> sortArr = new ArrayList<>();
        for(Integer cid : cids) {
            CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(cid);
            // Ids that have no CourseData in LogicSport are skipped.
            if(course == null) {
                continue;
            }
            sortArr.add(course);
        }

        // If no id resolves, the row is handled the same as having no joined courses.
        if(sortArr.isEmpty()) {
            this.setVisibility(View.GONE);
            if(mCallBack != null) {
                mCallBack.heightChange(this, 0);
            }
            return;
        }

        Collections.sort(sortArr, new Comparator<CourseData>() {
            @Override
            public int compare(CourseData o1, CourseData o2) {
                // Ascending joinSort; on a tie the later joinDate comes first, e.g. two courses
                // with joinSort 1 and dates 200 and 100 show the 200 one first.
                int compare = Integer.compare(o1.joinSort, o2.joinSort);
                if(compare == 0) {
                    compare = Long.compare(o2.joinDate, o1.joinDate);
                }
                return compare;
            }
        });

        this.setVisibility(View.VISIBLE);

        // 复用已有条目，移除多余的，补充新的
        int idx = 0;
        // Existing rows take the first courses; rows past the course count are taken out of the
        // container, e.g. 3 rows and 1 course keep row 0 and remove rows 1 and 2.
        for(UICourseRecommendItem item : mItemArr) {
            if(sortArr.size() > idx) {
                CourseData course = sortArr.get(idx);
                item.Load(course);
                item.lastItem(sortArr.size()-1==idx);
                idx ++;
            } else {
                mViewCourses.removeView(item);
            }
        }
        // Drops those same surplus rows from mItemArr, from the end, until it holds idx rows.
        while(idx < mItemArr.size()) {
            mItemArr.remove(mItemArr.size()-1);
        }
        // Adds new rows for courses beyond the reused ones; lastItem is true only for the final
        // row.
        while(idx < sortArr.size()) {
            CourseData course = sortArr.get(idx);
            UICourseRecommendItem item = new UICourseRecommendItem(mContext, mOwner);
            item.Load(course);
            item.lastItem(sortArr.size()-1==idx);
            mItemArr.add(item);
            mViewCourses.addView(item);
            idx ++;
        }

        if(mCallBack != null) {
            // Each row counts 115 dp; for 2 rows this reports 53 + 230 - 5 = 278 dp, converted to
            // px.
            mCallBack.heightChange(this, DisplayUtils.dip2px(53 + 115*mItemArr.size() - 5));
        }
        // The row container is 33 dp shorter than the reported total, e.g. 245 dp for 2 rows.
        mViewCoursesRoot.getLayoutParams().height = DisplayUtils.dip2px(20 + 115*mItemArr.size() - 5);
    }
    
    public void setTopAlpha(float a) {
        
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        super.onDetachedFromWindow();
    }
}
