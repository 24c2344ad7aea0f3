/*
 * Shows one recommended course card: after construction it posts a lookup that takes the first
 * recommended course id from LogicSport, fetches that course and fills the name, step, calorie,
 * join-count and level views, then loads the image after a delay. mCourse is the shared state read
 * by the loader, the click handler and the sport listener. A sport listener re-runs the lookup
 * when recommendations arrive and reloads the card when the shown course's join state changes.
 * Tapping the root opens FragmentCourse with the course id, and the listener is removed on detach.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class UIStateRecommandCourse extends IxtetecRelativeLayout {
    private IxtetecCircleImageView mViewImage;
    private TextView mViewName;
    private RelativeLayout mViewFlag;
    private TextView mViewStep;
    private TextView mViewBurning;
    private TextView mViewJoin;
    private TextView mViewLevels;
    private RelativeLayout mViewRoot;

    /**
     * Null until a recommendation is found; every reader checks for null and does nothing in that
     * case.
     */
    private CourseData mCourse;

    public UIStateRecommandCourse(FragmentActivity cont, IxtetecFragment owner) {
        super(cont, owner);
        // Inflated without a parent and then added, so mView is the layout's own root and the find
        // calls below search inside it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_recommand_course, null);
        addView(mView);

        findView();
        init();
    }

    private  void findView()
    {
        mViewImage =  mView.findViewById(R.id.state_recommand_course_image);
        mViewName =  mView.findViewById(R.id.state_recommand_course_name);
        mViewFlag =  mView.findViewById(R.id.state_recommand_course_flag);
        mViewStep =  mView.findViewById(R.id.state_recommand_course_step);
        mViewBurning =  mView.findViewById(R.id.state_recommand_course_burning);
        mViewJoin =  mView.findViewById(R.id.state_recommand_course_join_num);
        mViewLevels =  mView.findViewById(R.id.state_recommand_course_level);
        mViewRoot =  mView.findViewById(R.id.state_recommand_course_root);
    }

    private void init()
    {
        mViewRoot.setOnClickListener(OnClick);
        mViewImage.setDrawableRadius(10);
        // The flag stays hidden until a loaded course has interactiveType 1.
        mViewFlag.setVisibility(INVISIBLE);

        // Posted to the UI thread queue, so the first lookup runs after the constructor has
        // returned rather than inside it.
        mView.post(new Runnable() {
            @Override
            public void run() {
                setRecommandInfo();
            }
        });

        // Registered under this view's toString() key and removed in onDetachedFromWindow; without
        // that removal the logic object would keep calling into a detached view.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    private void setRecommandInfo()
    {
        // An empty or null list leaves the card as it was, including any course shown earlier;
        // only the first id in the list is used.
        ArrayList<Integer> lstCourse = LogicMgr.Get(LogicSport.class).GetSportRecommendCourseByType(9999);
        if (lstCourse == null || lstCourse.isEmpty())
        {
            return;
        }

        mCourse = LogicMgr.Get(LogicSport.class).GetCourse(lstCourse.get(0));


        LoadCourse();
    }

    private void LoadCourse()
    {
        if (mCourse == null)
        {
            return;
        }


        // The name view's width is set to the measured text width, clamped to the screen width
        // less 103dp; for example, with a 1080px screen and 309px for 103dp the cap is 771px, so a
        // 900px title is clipped to 771px and a 400px title gets exactly 400px.
        float measureText = mViewName.getPaint().measureText(mCourse.title);
        ViewGroup.LayoutParams mTextLayoutParams = mViewName.getLayoutParams();  // 取控件mViewName当前的布局参数
        int nameWidthMax = DisplayUtils.screenWidth - DisplayUtils.dip2px(103);
        mTextLayoutParams.width = (measureText > nameWidthMax ? nameWidthMax : (int)measureText);      // 控制textView的宽度
        mViewName.setText(mCourse.title);

        String step = String.format(Locale.getDefault(), "%d%s", mCourse.stepNum,
                mContext.getResources().getString(R.string.ixtetec_state_recommand_step));
        mViewStep.setText(step);

        String burning = String.format(Locale.getDefault(), "%d%s", mCourse.burning,
                mContext.getResources().getString(R.string.ixtetec_calorie));
        mViewBurning.setText(burning);

        // The ixtetec_join_num resource is a format string that receives joinNum.
        String join = String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum);
        mViewJoin.setText(join);

        mViewLevels.setText(mCourse.levelType);

        // mCourse is read again when the runnable fires, so after 500 ms it loads the image of
        // whatever course is current then, and skips loading if none is.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCourse == null)
                {
                    return;
                }
                VolleyHttp.loadImage(mViewImage, mCourse.img);
            }
        }, 500);

        if (mCourse.interactiveType == 1)
        {
            mViewFlag.setVisibility(VISIBLE);
        }
        else
        {
            mViewFlag.setVisibility(INVISIBLE);
        }
    }

    /**
     * Opens the course page in the activity's main fragment container, passing the id under the
     * "courseId" key; taps before a course is loaded are ignored.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mCourse == null)
            {
                return;
            }
            FragmentCourse fragmentCourse = new FragmentCourse();
            Bundle bun=new Bundle();
            bun.putInt("courseId",mCourse.courseId);
            fragmentCourse.setArguments(bun);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentCourse);
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener()
    {
        @Override
        public void OnGetSportRecommendCourse(int ret, String msg) {
            if (ret == 0)
            {
                setRecommandInfo();
            }
        }

        @Override
        public void OnChangeJoinCourse(int ret, String msg, Map<Integer, Boolean> mapCourse) {
            if (ret != 0)
            {
                return;
            }

            // Reloads only when the changed ids include the shown course, re-fetching it so the
            // join count and other fields are current.
            if (mCourse != null && mapCourse.containsKey(mCourse.courseId))
            {
                mCourse = LogicMgr.Get(LogicSport.class).GetCourse(mCourse.courseId);
                LoadCourse();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
