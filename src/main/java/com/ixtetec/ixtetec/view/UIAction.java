/*
 * Custom view listing the actions of one step of a course. Load takes the step's action ids from
 * the course and sets a heading with the first action's step name and the action count. It hides
 * that heading when the course has only one step. It then syncs a column of UICourseActionItem
 * views to the ids, reloading existing ones, removing surplus ones and appending missing ones.
 * ReLoad swaps in a new course and step and runs the same sync, so views are reused across
 * updates.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UIAction extends IxtetecRelativeLayout {
    // 课程数据
    private CourseData mCourse;
    // 课程阶段数
    private int mStepNum = 0;

    // 阶段名
    private TextView mViewStepName;
    // 运动动作集控件
    private LinearLayout mViewContent;

    // 运动动作集
    private ArrayList<UICourseActionItem> mItemArr = new ArrayList<>();

    /***********************************************************/
    /*** Init
    /***********************************************************/
    // 初始化
    public UIAction(FragmentActivity context, IxtetecFragment owner, CourseData course, int stepNum) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action, null);
        addView(mView);

        mCourse = course;
        mStepNum = stepNum;

        // Views must be found before init, because Load writes to them.
        findView();
        init();
    }

    // 查找控件
    private void findView() {
        // Content
        mViewStepName = mView.findViewById(R.id.action_step);
        mViewContent = mView.findViewById(R.id.action_content);
    }

    // 加载数据并刷新ui
    private void init() {
        Load();
    }

    // 重加载数据
    public void ReLoad(CourseData course, int stepNum) {
        mCourse = course;
        mStepNum = stepNum;

        Load();
    }

    // 加载数据并刷新ui
    private void Load() {
        // 运动动作集
        ArrayList<Integer> actionArr = mCourse.actions.get(mStepNum);
        // A missing step counts as empty: the heading text stays as before and every existing item
        // is removed.
        if(actionArr == null)
            actionArr = new ArrayList<>();

        // 阶段名及动作数量
        if(actionArr.size() > 0) {
            CourseActionData tmpData = LogicMgr.Get(LogicSport.class).GetCourseAction(actionArr.get(0));
            // For three actions the heading is the first action's step name followed, in
            // parentheses, by ixtetec_action_count formatted with 3.
            mViewStepName.setText(String.format(Locale.getDefault(), "%s (%s)", tmpData.stepName,
                    String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_action_count), actionArr.size())));
        }
        // 如果只有一套动作，则不显示
        mViewStepName.setVisibility(mCourse.actions.size() > 1 ? VISIBLE : GONE);

        // 运动动作
        int curPos = 0;
        // Existing rows are reused in order. With 5 rows and 3 actions, rows 0 to 2 reload
        // positions 0 to 2, the last two leave the layout, and curPos ends at 3. Removed rows are
        // always the tail, so the loop below trims mItemArr from the end to that length.
        for(UICourseActionItem item : mItemArr){
            // 还有数据，则重新加载
            if(actionArr.size() > curPos) {
                item.Reload(mCourse, mStepNum, curPos);
                curPos++;
            }
            // 没有数据，则移除
            else
                mViewContent.removeView(item);
        }
        // 删除无用的控件
        while(curPos < mItemArr.size())
            mItemArr.remove(mItemArr.size() - 1);
        // 添加不足的条目
        for(int i = curPos; i < actionArr.size(); i++) {
            // With 2 rows and 4 actions, the rows for positions 2 and 3 are created here.
            UICourseActionItem item = new UICourseActionItem(mContext, mOwner, mCourse, mStepNum, i);
            mItemArr.add(item);
            mViewContent.addView(item);
        }

    }
}
