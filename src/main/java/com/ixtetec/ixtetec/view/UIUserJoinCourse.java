/*
 * Lists the joined courses of one course type, shows at most three until expanded, and reports its
 * required height in pixels to the owner callback. Load gets joined course IDs from LogicSport and
 * keeps the courses whose type equals mStaType, then sorts them. It then reuses the existing item
 * views in order, drops the views left over and creates views for the leftover data. A successful
 * join change reported through the LogicSport listener re-runs Load with fresh IDs. The listener
 * is added in init and again on each attach, and removed on detach. The add controls open a course
 * tag list fragment for the same type.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class UIUserJoinCourse extends IxtetecRelativeLayout {
    private TextView mViewTitle;
    private ImageView mViewShowAllImg;
    private TextView mViewShallAllText;
    private LinearLayout mViewShowAll;
    private LinearLayout mViewCourses;
    private LinearLayout mViewAddCourse;
    private RelativeLayout mViewAddCourseRoot;
    private LinearLayout mViewCoursesRoot;
    private TextView mViewAddCourseBtn;
    private View mViewLine;

    /**
     * Item views in display order, kept in step with the children added to mViewCourses.
     */
    private ArrayList<UIUserJoinCourseItem> mItemArr = new ArrayList<>();

    /**
     * Course type filter: only courses whose courseType equals this are listed. It also picks the
     * title and goes to the add-course fragment.
     */
    private int mStaType;

    /**
     * Receives this view and its new height in pixels each time the list size or the expanded
     * state changes.
     */
    private FragmentSport.SportMainItemCallback mCallBack;

    public UIUserJoinCourse(FragmentActivity context,
                            IxtetecFragment owner, int staType,
                            FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);

        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_userjoincourse, null);
        this.addView(this.mView);
        this.mCallBack = callBack;
        this.mStaType = staType;
        this.findView();
        this.init();
    }

    private void findView() {
        this.mViewTitle = this.mView.findViewById(R.id.userjoin_title);
        this.mViewShowAllImg = this.mView.findViewById(R.id.userjoin_showall_img);
        this.mViewCourses = this.mView.findViewById(R.id.userjoin_content);
        this.mViewShowAll = this.mView.findViewById(R.id.userjoin_showall);
        this.mViewShallAllText = this.mView.findViewById(R.id.userjoin_showall_text);
        this.mViewAddCourse = this.mView.findViewById(R.id.userjoin_btn_add);
        this.mViewAddCourseRoot = this.mView.findViewById(R.id.userjoin_add_root);
        this.mViewAddCourseBtn = this.mView.findViewById(R.id.userjoin_add_btn);
        this.mViewCoursesRoot = this.mView.findViewById(R.id.userjoin_courses);
        this.mViewLine = this.mView.findViewById(R.id.userjoin_course_line);
    }

    private void init() {
        this.mViewShowAll.setOnClickListener(OnShowAll);
        this.mViewAddCourse.setOnClickListener(this.OnAddCourse);
        this.mViewAddCourseBtn.setOnClickListener(this.OnAddCourse);

        this.mViewShowAll.setVisibility(View.GONE);
        this.mViewLine.setVisibility(View.GONE);


        // Type 1 shows the run title, type 4 the yoga title, and any other value the generic
        // course title.
        switch (mStaType) {
            case 1: {
                this.mViewTitle.setText(R.string.ixtetec_my_train_run);
                break;
            }

            case 4: {
                this.mViewTitle.setText(R.string.ixtetec_my_train_yoga);
                break;
            }

            default: {
                this.mViewTitle.setText(R.string.ixtetec_my_train_course);
                break;
            }
        }

        // The first load runs before the listener is added. The key is this view's toString, and
        // onAttachedToWindow removes then re-adds the listener, so it is not left registered
        // twice.
        this.Load(LogicMgr.Get(LogicSport.class).GetUserJoinCourse());

        LogicMgr.Get(LogicSport.class).AddListener(this.mSportListener, this.toString());
    }

    private void Load(ArrayList<Integer> joinCourseIds) {
        // A null list is treated as empty, which leads to the add-course state below.
        if (joinCourseIds == null) {
            joinCourseIds = new ArrayList<>();
        }

        // 加载数据
        ArrayList<CourseData> listCourse = new ArrayList<>();
        ArrayList<UIUserJoinCourseItem> tempItemArr = this.mItemArr;
        for (Integer courseId : joinCourseIds) {
            CourseData item = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
            // IDs that LogicSport cannot resolve, or that belong to another type, are skipped.
            if (item != null && item.courseType == this.mStaType) {
                listCourse.add(item);
            }
        }

        // 排序
        Collections.sort(listCourse, new Comparator<CourseData>() {
            @Override
            public int compare(CourseData o1, CourseData o2) {
                int result = Integer.compare(o1.joinSort, o2.joinSort);
                if (result == 0) {
                    return Long.compare(o2.joinDate, o1.joinDate);
                }
                return result;
            }
        });

        // Reload
        int curItemIndex = 0;
        int curDataIndex = 0;
        // Running height in dp: 53 base, plus 70 per visible item, plus 38 when the show-all row
        // is shown.
        int curHeight = 53;

        // Each existing view takes the next course in order; once the data runs out, every later
        // view gets none and is removed from the container.
        for (UIUserJoinCourseItem itemView : tempItemArr) {
            boolean isHasData = false;
            while (listCourse.size() > curDataIndex) {
                CourseData itemData = listCourse.get(curDataIndex++);
                if (itemData.courseType != this.mStaType) {
                    continue;
                }
                itemView.Reload(itemData);
                itemView.setFirstItem(curItemIndex == 0);
                isHasData = true;
                curItemIndex++;
                break;
            }

            if (!isHasData) {
                this.mViewCourses.removeView(itemView);
            }
        }

        // Views without data are always at the tail, so trimming from the end removes exactly the
        // views just taken out of the container.
        while (curItemIndex < this.mItemArr.size()) {
            this.mItemArr.remove(this.mItemArr.size() - 1);
        }

        // Leftover courses get new views appended after the reused ones; only the view at index 0
        // is flagged as first.
        while (listCourse.size() > curDataIndex) {
            CourseData itemData = listCourse.get(curDataIndex++);
            if (itemData.courseType != this.mStaType) {
                continue;
            }
            UIUserJoinCourseItem itemView = new UIUserJoinCourseItem(this.mContext, this.mOwner, itemData);
            itemView.setFirstItem(curItemIndex == 0);
            this.mItemArr.add(itemView);
            this.mViewCourses.addView(itemView);
            curItemIndex++;
        }

        // 设置课程数目过多的样式
        if (this.mItemArr.size() > 3) {
            this.mViewShowAll.setVisibility(View.VISIBLE);
            this.mViewLine.setVisibility(View.VISIBLE);
            if (this.mViewShowAllImg.getScaleY() < 0.f) {
                for (UIUserJoinCourseItem itemView : this.mItemArr) {
                    itemView.setVisibility(View.VISIBLE);
                    curHeight += 70;
                }
            } else {
                curItemIndex = 0;
                for (UIUserJoinCourseItem itemView : this.mItemArr) {
                    if (curItemIndex < 3) {
                        itemView.setVisibility(View.VISIBLE);
                        curHeight += 70;
                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                    curItemIndex++;
                }
            }
            curHeight += 38;
        } else {
            // Three or fewer items all stay visible with no show-all row; 2 items give 53 + 140 =
            // 193dp.
            this.mViewShowAll.setVisibility(View.GONE);
            this.mViewLine.setVisibility(View.GONE);
            curHeight += 70 * this.mItemArr.size();
        }


        // With no courses, the list and the small add button are hidden, the larger add area is
        // shown, and a fixed 193dp is reported.
        if (this.mItemArr.isEmpty()) {
            this.mViewCoursesRoot.setVisibility(View.GONE);
            this.mViewAddCourse.setVisibility(View.GONE);
            this.mViewAddCourseRoot.setVisibility(View.VISIBLE);
            if (mCallBack != null) {
                this.mCallBack.heightChange(this, DisplayUtils.dip2px(193));
            }
        } else {
            this.mViewCoursesRoot.setVisibility(View.VISIBLE);
            this.mViewAddCourse.setVisibility(View.VISIBLE);
            this.mViewAddCourseRoot.setVisibility(View.GONE);
            if (mCallBack != null) {
                this.mCallBack.heightChange(this, DisplayUtils.dip2px(curHeight));
            }
        }
    }

    /**
     * Replaces the height receiver; the next Load or show-all toggle reports to it.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callback) {
        this.mCallBack = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a duplicate registration, since init has already added the
        // listener once before the first attach.
        LogicMgr.Get(LogicSport.class).RemoveListener(this.mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(this.mSportListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(this.mSportListener);
        super.onDetachedFromWindow();
    }

    /**************************************************************
     *************************** 点 击 相 关 ***********************
     **************************************************************/
    private IxtetecOnMultiClickListener OnShowAll = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // 91 is Load's 53 base plus the 38 show-all row. Flipping scaleY toggles the state, so
            // expanding 5 items gives 91 + 350 = 441dp, the same as Load.
            int curHeight = 91;
            mViewShowAllImg.setScaleY(mViewShowAllImg.getScaleY() * -1.f);
            if (mViewShowAllImg.getScaleY() < 0.f) {
                mViewShallAllText.setText(R.string.ixtetec_sport_userjoin_packup);
                for (UIUserJoinCourseItem itemView : mItemArr) {
                    itemView.setVisibility(View.VISIBLE);
                    curHeight += 70;
                }
            } else {
                mViewShallAllText.setText(R.string.ixtetec_sport_userjoin_showall);
                int pos = 0;
                for (UIUserJoinCourseItem itemView : mItemArr) {
                    if (pos < 3) {
                        itemView.setVisibility(View.VISIBLE);
                        curHeight += 70;
                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                    pos++;
                }
            }
            if (mCallBack != null) {
                mCallBack.heightChange(UIUserJoinCourse.this, DisplayUtils.dip2px(curHeight));
            }
        }
    };

    private IxtetecOnMultiClickListener OnAddCourse = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The course type goes in the "type" argument, and the owner places the fragment in
            // the actmain_fragments container.
            FragmentCourseTagList fragment = new FragmentCourseTagList();

            Bundle bundle = new Bundle();
            bundle.putInt("type", mStaType);
            fragment.setArguments(bundle);

            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /******************************************************************************
     ***************************** 逻 辑 层 回 调 相 关 ***************************
     ******************************************************************************/
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnChangeJoinCourse(int error, final String errorDesc, Map<Integer, Boolean> userCourses) {
            // Only error 0 triggers a reload; the reload re-reads the joined IDs from LogicSport
            // and does not use the userCourses map.
            switch (error) {
                case 0: {
                    Load(LogicMgr.Get(LogicSport.class).GetUserJoinCourse());
                    break;
                }
            }
        }
    };
}
