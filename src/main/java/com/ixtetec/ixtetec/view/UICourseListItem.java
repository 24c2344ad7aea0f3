/*
 * One course row in a course list. Load fills the title, level, calories, participant count,
 * minutes, joined marker and image from a CourseData. Tapping the row opens FragmentCourse for
 * that course through the owning fragment. The list page reuses rows, so Load is called repeatedly
 * with different courses.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UICourseListItem extends IxtetecRelativeLayout {
    private IxtetecCircleImageView    mViewImg;
    private TextView                mViewTitle;
    private TextView                mViewMin;
    private TextView                mViewBurning;
    private TextView                mViewLevelType;
    private TextView                mViewJoinNum;
    private TextView                mViewJoinFlag;
    private View                    mViewLine;
    private CourseData   mCourse;

    public UICourseListItem(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_list_item, null);
        addView(mView);
        findView();
        init();
    }

    private void findView()
    {
        mViewImg    = (IxtetecCircleImageView)mView.findViewById(R.id.course_list_item_img);
        mViewTitle  = (TextView)mView.findViewById(R.id.course_list_item_title);
        mViewMin    = (TextView)mView.findViewById(R.id.course_list_item_min);
        mViewBurning = (TextView)mView.findViewById(R.id.course_list_item_burning);
        mViewLevelType = (TextView)mView.findViewById(R.id.course_list_item_levelType);
        mViewJoinNum = (TextView)mView.findViewById(R.id.course_list_item_joinNum);
        mViewJoinFlag = (TextView)mView.findViewById(R.id.course_list_item_join_flag);

        mViewLine = mView.findViewById(R.id.course_list_item_line);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        mViewImg.setDrawableRadius(DisplayUtils.dip2px(5));
    }
    /**
     * Set on the whole row; it reads mCourse at tap time, so it opens whichever course was loaded
     * last.
     */
    private  IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            final FragmentCourse frag = new FragmentCourse();

            Bundle bundle = new Bundle();
            bundle.putInt("courseId", mCourse.courseId);
            frag.setArguments(bundle);

            mOwner.AddFragment(R.id.actmain_fragments, frag);
        }
    };

    public void Load(CourseData data) {
        // Compared by reference: loading the same object again returns at once, even if its fields
        // have changed since the last call.
        if ( mCourse == data ) {
            return;
        }

        mCourse = data;
        // A null course is stored, but the views keep the previous course's text.
        if ( mCourse == null ) return;
        mViewTitle.setText(mCourse.title);
        mViewLevelType.setText(mCourse.levelType);
        mViewBurning.setText(String.format(
            mContext.getResources().getString(R.string.ixtetec_calorie_format), mCourse.burning));
        mViewJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum));
        mViewMin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min), mCourse.min));

        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the course is
        // joined.
        mViewJoinFlag.setVisibility(mCourse.joinFlag? VISIBLE:INVISIBLE);

        // Clearing first stops a reused row from showing the previous course's image while the new
        // one loads.
        mViewImg.setImageBitmap(null);

        // The Runnable reads mCourse when it runs, so if Load is called again before then, the
        // newer course's image is loaded.
        mViewImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImage(mViewImg, mCourse.img);
            }
        });
    }

    public void setLastItem(boolean last) {
        mViewLine.setVisibility(last? VISIBLE:GONE);
    }
}
