/*
 * Shows the course section of the recommendation list: a few cached recommended courses, one row
 * view each, inside a rounded container. load reads course ids from LogicSport and keeps the first
 * ones that resolve to course data. It then reuses or creates row views, trims any surplus, shows
 * or hides the section, and reports its height to the parent callback. While attached, it reloads
 * when LogicSport reports a successful course result.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UITrainRecommendCourse extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {

    private LinearLayout                    mViewContents;
    private IxtetecRoundRelativeLayout        mViewRoot;

    /**
     * Receives heightChange after every load; when null, the report is skipped.
     */
    private FragmentTrain.TrainMainItemCallback mCallBack;

    /**
     * Row views in display order, reused across loads.
     */
    private ArrayList<UITrainRecommendCourseItem> mItems = new ArrayList<>();

    private TextView                        mViewMainHeadTitle;

    // UI
    //
    public UITrainRecommendCourse(FragmentActivity context, IxtetecFragment fragment, FragmentTrain.TrainMainItemCallback callBack)
    {
        super(context, fragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_course, null);

        this.addView(mView);

        mCallBack = callBack;

        findView();

        init();
    }

    private void findView()
    {
        mViewRoot               = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.train_recommend_course_scroll_root);
        mViewContents           = (LinearLayout) mView.findViewById(R.id.train_recommend_course_scroll);
        mViewMainHeadTitle      = (TextView) mView.findViewById(R.id.main_item_head_title);
    }

    private void init()
    {
        int radius = DisplayUtils.dip2px(5.0f);
        mViewRoot.setRadius(radius, radius, radius, radius);

        // init listener
        //
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());

        // The first load uses whatever is cached; the listener handles later results.
        load();
    }

    /**
     * Replaces the callback given to the constructor, so later loads report to the new one.
     */
    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback)
    {
        mCallBack = callback;
    }

    private void load()
    {
        // Reads only cached ids; a null result is treated as an empty list.
        ArrayList<Integer> courses = LogicMgr.Get(LogicSport.class).GetSportRecommendCourseByType(9999);
        if (courses == null)
        {
            courses = new ArrayList<>();
        }

        ArrayList<CourseData> datas = new ArrayList<>();
        for (Integer courseId : courses)
        {
            CourseData data = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
            // Unresolved ids are skipped and do not count toward the limit. For example, ids A, B
            // (missing), C, D, E yield A, C, D, E.
            if (data == null)
            {
                continue;
            }

            datas.add(data);

            // 目前显示固定4个
            //
            if (datas.size() >= 4)
            {
                break;
            }
        }

        Collections.sort(datas, new Comparator<CourseData>() {
            @Override
            public int compare(CourseData o1, CourseData o2) {

                return (int)(Math.random() * 1000) % 3 - 1;
            }
        });

        int    index    = 0;
        UITrainRecommendCourseItem item = null;

        for (CourseData data : datas)
        {
            // Reuses the existing row at this position and creates one only when the list is
            // shorter.
            if (mItems.size() > index)
            {
                item = mItems.get(index);
            }
            else
            {
                item = new UITrainRecommendCourseItem(mContext, mOwner);
                mItems.add(item);

                mViewContents.addView(item);
            }

            item.Load(data);
            item.setEnd(false);

            ++index;
        }

        // Drops surplus rows from the end. For example, 4 rows before and 2 courses now removes
        // the last 2.
        while (index < mItems.size())
        {
            UITrainRecommendCourseItem item1 = mItems.remove(mItems.size() - 1);
            mViewContents.removeView(item1);
        }

        // item is the last row loaded, so only that row hides its divider; it stays null when
        // nothing was loaded.
        if (item != null)
        {
            item.setEnd(true);
        }

        // Visible
        //
        if (datas.isEmpty())
        {
            // An empty section hides and reports 0 so the list shrinks; otherwise it reports a
            // fixed 198dp.
            setVisibility(View.GONE);

            if (mCallBack != null)
            {
                mCallBack.heightChange(this, 0);
            }
        }
        else
        {
            setVisibility(View.VISIBLE);

            if (mCallBack != null)
            {
                mCallBack.heightChange(this, DisplayUtils.dip2px(198.0f));
            }
        }
    }

    @Override
    public void setTopAlpha(float alpha) {
        // The title colour is the red level of the dark text colour blended toward white by alpha.
        // For example, red 100 with alpha 0.25 gives 100 + 155 × 0.25 = 138.75, truncated to 138,
        // for all three channels.
        int mHeadColor = mContext.getResources().getColor(R.color.ixtetec_text_dark);
        mHeadColor = Color.red(mHeadColor);
        mHeadColor = (int)(mHeadColor + (255 - mHeadColor) * alpha);
        mViewMainHeadTitle.setTextColor(Color.rgb(mHeadColor, mHeadColor, mHeadColor));
    }

    // Logic
    //
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnGetSportRecommendCourse(int result, String msg)
        {
            // A failed result keeps the current rows.
            if (result != 0)
            {
                return;
            }

            load();
        }
    };

    // life cycle
    //
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Removes any earlier registration first, then registers again under this view's
        // toString() key.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops reloads while the view is detached.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);

        super.onDetachedFromWindow();
    }
}
