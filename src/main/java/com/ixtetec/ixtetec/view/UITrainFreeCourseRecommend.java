/*
 * Shows up to eight recommended courses in random order, but only while the user has joined no
 * courses; otherwise it hides itself and reports a height of 0. Load reads the recommended ids for
 * type 9999 from LogicSport, shuffles and trims them and keeps those that resolve to CourseData.
 * It then fills a container of UICourseRecommendItem rows, reusing existing row views before
 * adding new ones, and sends the resulting height to the parent list through the
 * TrainMainItemCallback. Load runs at construction and again whenever LogicSport reports a
 * successful join change or recommendation fetch, through a listener registered in init and
 * removed on detach.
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
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class UITrainFreeCourseRecommend extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {
    private View mView;
    private FragmentTrain.TrainMainItemCallback mCallBack;
    private RelativeLayout mViewCoursesRoot;
    private LinearLayout mViewCourses;
    private ArrayList<UICourseRecommendItem> mItemArr = new ArrayList<>();

    /**
     * A join change can switch this row between shown and hidden, and a new recommendation fetch
     * changes its rows; a non-zero code is ignored in both cases.
     */
    private LogicSport.Listener mSportLister = new LogicSport.Listener() {
        @Override
        public void OnChangeJoinCourse(int code, String message, Map<Integer, Boolean> joinMap) {
            if(code != 0) {
                return;
            }
            Load();
        }

        @Override
        public void OnGetSportRecommendCourse(int code, String message) {
            if (code != 0) {
                return;
            }
            Load();
        }
    };

    public UITrainFreeCourseRecommend(FragmentActivity context, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback callback) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_free_course_recommend, null);
        addView(mView);
        mCallBack = callback;
        findView();
        init();
    }

    private void findView() {
        mViewCoursesRoot = mView.findViewById(R.id.train_free_course_recommend_scroll_root);
        mViewCourses = mView.findViewById(R.id.train_free_course_recommend_scroll);
    }

    private void init() {
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, this.toString());
        Load();
    }

    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback) {
        mCallBack = callback;
    }

    private void Load() {
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        ArrayList<Integer> cids = sport.GetUserJoinCourse();
        // Recommendations appear only when the user has no joined course.
        if(cids == null || cids.isEmpty()) {
            ArrayList<Integer> recommendCids = sport.GetSportRecommendCourseByType(9999);
            // A missing list is treated as empty.
            if (recommendCids == null) {
                recommendCids = new ArrayList<>();
            }

            if(recommendCids.isEmpty()) {
                this.setVisibility(View.GONE);
                if(mCallBack != null) {
                    mCallBack.heightChange(this, 0);
                }
                return;
            }

            // 随机打乱推荐顺序
            Collections.shuffle(recommendCids);

            // Keeps the first 8 of the shuffled ids, copied into a new list rather than kept as a
            // subList view.
            if(recommendCids.size() > 8) {
                recommendCids = new ArrayList<>(recommendCids.subList(0, 8));
            }
            ArrayList<Integer> shownCids = new ArrayList<>();
            // Drops ids with no CourseData, so fewer than 8 rows can remain; e.g. 8 picked ids of
            // which 2 are unknown give 6 rows.
            for(Integer cid : recommendCids) {
                if(sport.GetCourse(cid) != null) {
                    shownCids.add(cid);
                }
            }
            recommendCids = shownCids;

            this.setVisibility(View.VISIBLE);

            // 复用已有条目，移除多余的，补充新的
            int idx = 0;
            // Existing rows are reloaded with the first courses; rows past the course count are
            // removed from the container, then trimmed from mItemArr below.
            for(UICourseRecommendItem item : mItemArr) {
                if(recommendCids.size() > idx) {
                    CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(recommendCids.get(idx));
                    item.Load(course);
                    item.lastItem(recommendCids.size()-1==idx);
                    idx ++;
                } else {
                    mViewCourses.removeView(item);
                }
            }
            while(idx < mItemArr.size()) {
                mItemArr.remove(mItemArr.size()-1);
            }
            // Creates rows for the remaining ids; lastItem is true only for the row at the last
            // index.
            while(idx < recommendCids.size()) {
                CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(recommendCids.get(idx));
                if(course == null) {
                    idx ++;
                    continue;
                }
                UICourseRecommendItem item = new UICourseRecommendItem(mContext, mOwner);
                item.Load(course);
                item.lastItem(recommendCids.size()-1==idx);
                mItemArr.add(item);
                mViewCourses.addView(item);
                idx ++;
            }

            if(mCallBack != null) {
                // Sized like the joins row: 6 rows report 53 + 690 - 5 = 738 dp, and the container
                // gets 20 + 690 - 5 = 705 dp, both converted to px.
                mCallBack.heightChange(this, DisplayUtils.dip2px(53 + 115*mItemArr.size() - 5));
            }
            mViewCoursesRoot.getLayoutParams().height = DisplayUtils.dip2px(20 + 115*mItemArr.size() - 5);
        } else {
            // While joined courses exist, this row is hidden and adds no height.
            this.setVisibility(View.GONE);
            if(mCallBack != null) {
                mCallBack.heightChange(this, 0);
            }
        }
    }
    
    public void setTopAlpha(float a) {
        
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops reloads once the view is no longer attached.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        super.onDetachedFromWindow();
    }
}
