/*
 * Displays one recommended course as a clickable row with a title, body and level labels, join
 * count, duration, an equipment label and a rounded image loaded over HTTP. Load fills the texts
 * at once and requests the image 500 ms later through VolleyHttp. Eight seconds after
 * construction, checkImg looks once for the error placeholder and requests the image again if it
 * is showing. Tapping the row opens the course page for the loaded course id.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class UICourseRecommendItem extends IxtetecRelativeLayout
{
    private View   mView;
    /**
     * The last course passed to Load, possibly null; the click handler and both delayed image
     * loads read it when they run.
     */
    private CourseData mCourse;

    private IxtetecCircleImageView mImg;
    private TextView       mTitle;
    private TextView       mBodyType;
    private TextView       mLevelType;
    private TextView       mJoinNum;
    private TextView       mMin;
    private TextView       mArtType;
    /**
     * Divider view that lastItem hides on the final row.
     */
    private View           mViewIn;

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            FragmentCourse fragment = new FragmentCourse();
            Bundle         bundle   = new Bundle();
            // Passes the id of the course from the most recent Load.
            bundle.putInt("courseId", mCourse.courseId);
            fragment.setArguments(bundle);

            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    public UICourseRecommendItem(FragmentActivity context, IxtetecFragment owner)
    {
        super(context, owner);

        mView     = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_recommend_item, null);
        addView(mView);

        findView();
        init();

        // Retry the image later if loading it failed
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs once from the main looper 8000 ms after construction; it is not repeated if
                // the second attempt also fails.
                checkImg();
            }
        }, 8000);
    }

    private void findView()
    {
        mImg        = mView.findViewById(R.id.course_recommend_item_img);
        mTitle      = mView.findViewById(R.id.course_recommend_item_title);
        mBodyType   = mView.findViewById(R.id.course_recommend_item_bodyType);
        mLevelType  = mView.findViewById(R.id.course_recommend_item_levelType);
        mJoinNum    = mView.findViewById(R.id.course_recommend_item_joinNum);
        mMin        = mView.findViewById(R.id.course_recommend_item_min);
        mArtType    = mView.findViewById(R.id.course_recommend_item_artType);
        mViewIn     = mView.findViewById(R.id.course_recommend_in);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);
        // Rounds the image corners by 5 dp converted to pixels.
        mImg.setDrawableRadius(DisplayUtils.dip2px(5.0F));
    }

    public void Load(CourseData data)
    {
        mCourse = data;

        // With null data the row keeps its previous texts, and the delayed image request then sees
        // mCourse null and does nothing.
        if (data == null) return;

        mTitle.setText(data.title);
        mBodyType.setText(mCourse.bodyType);
        mLevelType.setText(mCourse.levelType);
        mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum));
        mMin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_min), mCourse.min));
        // An artType of 0 selects the first label; any other value selects the second.
        mArtType.setText(mCourse.artType == 0 ? "无器械" : "有器械");

        // The image is requested 500 ms later and mCourse is read only when the runnable runs, so
        // a second Load in between makes it fetch the newer course's image.
        mImg.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCourse == null) return;
                VolleyHttp.loadImage(mImg, mCourse.img);
            }
        },500);
    }

    public void lastItem(boolean isLast)
    {
        // The divider shows on every row except the last.
        mViewIn.setVisibility(isLast ? GONE : VISIBLE);
    }

    private void checkImg()
    {
        // Detects a failed load by comparing the current drawable's constant state with that of
        // the error placeholder resource; a null drawable or null state counts as no failure.
        if (mImg.getDrawable() != null
                && mImg.getDrawable().getCurrent().getConstantState() != null
                && mImg.getDrawable().getCurrent().getConstantState().equals(
                getResources().getDrawable(R.drawable.ixtetec_load_image_err).getConstantState()))
        {
            // Posted to the image view so the new request starts from the view's message queue.
            mImg.post(new Runnable()
            {
                @Override
                public void run()
                {
                    VolleyHttp.loadImage(mImg, mCourse.img);
                }
            });
        }
    }
}
