/*
 * Shows the course's participant count and a row of up to three overlapping round avatars for the
 * latest sign-ins reported by LogicSport. The listener copies at most three sign-ins into mJoins
 * and calls showJoins. showJoins compares mJoins with the avatars already on screen (mJoinAdds),
 * adds or removes one avatar per pass, and animates that change for 200 ms. When the animation
 * ends it calls showJoins again, so passes chain until the screen matches mJoins. A result that
 * arrives during a pass only updates mJoins, and the next pass picks it up.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UICourseJoins extends IxtetecRelativeLayout {
    private CourseData              mCourse;
    private RelativeLayout          mCourseJoinsRoot;
    private TextView                mCourseJoinsNum;
    /**
     * Sign-ins to show, at most three, in the order LogicSport delivered them.
     */
    private ArrayList<CourseSigninData> mJoins = new ArrayList<>();
    /**
     * Avatars on screen; new entries go to the front and removed ones come off the end, while
     * their views are appended to the root, so the root's children run in the reverse order.
     */
    private ArrayList<JoinData> mJoinAdds = new ArrayList<>();

    private class JoinData{
        CourseSigninData        signinData;
        IxtetecCircleImageView    view;
    }

    public UICourseJoins(FragmentActivity context, IxtetecFragment owner, CourseData course)
    {
        super(context, owner);

        mCourse = course;
        mView   = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_joins, null);
        addView(mView);
        findView();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }

    private void findView()
    {
        mCourseJoinsRoot    = mView.findViewById(R.id.course_joins_root);
        mCourseJoinsNum     = mView.findViewById(R.id.course_joins_num);
    }

    private void init()
    {
        mCourseJoinsNum.setText(String.format(
                mContext.getResources().getString(R.string.ixtetec_course_joins), 0));

        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnGetCoursePlay(int result, String msg, int playAll, ArrayList<CourseSigninData> signins) {
            // A failed result leaves the count and the avatars as they were.
            if ( result != 0 ) return;

            mCourseJoinsNum.setText(String.format(
                    mContext.getResources().getString(R.string.ixtetec_course_joins), playAll));

            mJoins.clear();

            // Only the first three sign-ins get avatars, while playAll above still shows the full
            // count.
            if ( signins.size() < 3 ) {
                mJoins.addAll(signins);
            } else {
                mJoins.addAll(signins.subList(0, 3));
            }

            // A running pass calls showJoins itself when it ends and then picks up the new mJoins.
            if ( mCourseJoinsRoot.getAnimation() == null ) {
                showJoins();
            }
        }
    };

    private void  showJoins()
    {
        int index1 = mJoins.size()-1;
        int index2 = mJoinAdds.size() - 1;

        // match the shown avatars against the end of mJoins
        int i = 0;
        int ie = 0;
        // Walks back from index2 comparing tails; for example mJoins [D,A,B] against mJoinAdds
        // [A,B,C]: B vs C fails so index2 drops to 1, then B and A match, giving i = ie = 2 and
        // ending the loop.
        for( ; (index2-i)>=0 && (index1-ie)>=0;  ) {
            if ( mJoins.get(index1-ie).userId == mJoinAdds.get(index2-i).signinData.userId ) {
                i++; ie++;
                continue;
            }

            i = 0;
            ie = 0;

            index1 = mJoins.size()-1;
            index2--;
        }

        // entry of mJoins to add in front, nothing to add when negative
        int addIndex;
        // Continuing the example, index2 - i is -1, so addIndex = 2 - 2 = 0 and D is added; with
        // an empty mJoinAdds the loop never runs and addIndex is the last entry, so a fresh row is
        // built from the end backwards.
        if ( index2 - i > 0 )
        {
            addIndex = mJoins.size() - 1;
        } else {
            addIndex = index1 - ie;
        }

        IxtetecCircleImageView imageViewAdd = null;
        IxtetecCircleImageView imageViewDel = null;
        RelativeLayout.LayoutParams lastParams = null;

        if ( addIndex >= 0 ) {
            JoinData joinData = new JoinData();
            CourseSigninData sign = mJoins.get(addIndex);
            joinData.signinData = sign;

            IxtetecCircleImageView    circleImageView = new IxtetecCircleImageView(mContext);
            joinData.view = circleImageView;

            // Inserted at the front so mJoinAdds keeps the order of mJoins.
            mJoinAdds.add(0, joinData);

            // getChildAt returns null on an empty root, so the first avatar gets id
            // Integer.MAX_VALUE and each later one the newest id minus one.
            IxtetecCircleImageView lastImg = (IxtetecCircleImageView)mCourseJoinsRoot.getChildAt(mCourseJoinsRoot.getChildCount()-1);
            int layoutId = Integer.MAX_VALUE;
            if ( lastImg != null ) {
                layoutId = lastImg.getId() - 1 ;

                lastParams = (RelativeLayout.LayoutParams)lastImg.getLayoutParams();
                // The previous newest avatar aligns its start to the new one, and the animation
                // then pushes it right by its margin, leaving a 10dp overlap.
                lastParams.addRule(RelativeLayout.ALIGN_START, layoutId);
            }

            // Starts at zero size; the animation grows it to 40dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (DisplayUtils.dip2px(0), DisplayUtils.dip2px(0));
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            circleImageView.setLayoutParams(params);
            circleImageView.setId(layoutId);
            circleImageView.setBorderWidth(5);
            circleImageView.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_bg_gray_light));

            if ( !sign.userImg.isEmpty() ) {
                VolleyHttp.loadImageNoClip(circleImageView, sign.userImg);
            } else {
                circleImageView.setImageResource(R.drawable.icon_avatar_img);
            }

            mCourseJoinsRoot.addView(circleImageView);

            imageViewAdd = circleImageView;
        }
        else {
            // With nothing to add, children are removed from index 0, the earliest added, until
            // their count matches mJoinAdds, which drops avatars shrunk in earlier passes.
            while ( mCourseJoinsRoot.getChildCount() > mJoinAdds.size() ) {
                mCourseJoinsRoot.removeViewAt(0);
            }
        }

        // In the example mJoinAdds is now [D,A,B,C], longer than mJoins, so C is dropped and
        // shrinks in the same animation that grows D.
        if ( mJoinAdds.size() > mJoins.size() ) {
            imageViewDel = mJoinAdds.remove(mJoinAdds.size()-1).view;
        }

        // Nothing changed in this pass, so the chain of passes stops here.
        if ( imageViewAdd == null && imageViewDel == null ) return;

        final IxtetecCircleImageView imageViewAddF = imageViewAdd;
        final RelativeLayout.LayoutParams lastParamsF = lastParams;
        final IxtetecCircleImageView imageViewDelF = imageViewDel;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if ( imageViewAddF != null ) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageViewAddF.getLayoutParams();

                    int size = (int)((interpolatedTime) * DisplayUtils.dip2px(40));
                    params.width = size; params.height = size;
                    imageViewAddF.setDrawableRadius(size/2);

                    // The margin is only set past 10dp so it never goes negative; at the full 40dp
                    // the offset is 30dp.
                    if ( lastParamsF != null && size > DisplayUtils.dip2px(10) ) {
                        lastParamsF.setMarginStart(size - DisplayUtils.dip2px(10));
                    }
                }

                if ( imageViewDelF != null ) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageViewDelF.getLayoutParams();

                    int size = (int)((1-interpolatedTime) * DisplayUtils.dip2px(40));
                    params.width = size; params.height = size;
                    params.setMarginStart(Math.max(size - DisplayUtils.dip2px(10), 0));

                    imageViewDelF.setDrawableRadius(size/2);
                }

                // Clearing first makes getAnimation() null again for the listener's check, and the
                // nested showJoins then handles the next difference.
                if ( interpolatedTime == 1 ) {
                    mCourseJoinsRoot.clearAnimation();

                    showJoins();
                }

                mCourseJoinsRoot.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(200);
        mCourseJoinsRoot.startAnimation(animation);
    }
}
