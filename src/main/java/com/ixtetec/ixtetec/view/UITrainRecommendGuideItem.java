/*
 * Renders one recommended entry, either a course or an action, with its title, a type label, a
 * formatted join count and a rounded image loaded through VolleyHttp. Load stores the data that
 * the shared click handler reads later, so a tap on the image or the join button opens a course
 * page or an action page for whatever was loaded last. Eight seconds after construction it checks
 * once whether a course image ended up as the load-error drawable and, if so, requests it again.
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
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainRecommendGuideItem extends IxtetecRelativeLayout {
	private IxtetecCircleImageView mImg;
	private TextView mTitle;
	private TextView mJoinNum;
	private TextView mViewJoinBtn;
	private View mViewIn;
	private TextView mTitleShow;

	private View mView;

	private CourseData mCourse;
	private ActionData mAction;

	/**
	 * A course wins over an action when both are set, and with neither set a tap does nothing. The
	 * course id reaches FragmentCourse under the key courseId.
	 */
	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
		@Override public void onMultiClick(View v) {
            if(mCourse!=null){
                FragmentCourse fragment = new FragmentCourse();
                Bundle args = new Bundle();
                args.putInt("courseId", mCourse.courseId);
                fragment.setArguments(args);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            }
            else if(mAction!=null){
                FragmentHotAction fragment = FragmentHotAction.getInstance(mAction.actionId, false);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            }
        }
	};

	public UITrainRecommendGuideItem(FragmentActivity con, IxtetecFragment owner) {
		super(con, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_guide_item, null);
		addView(mView);
		findView();
		init();
		// Runs once on the main thread, 8000 ms after construction; a later Load does not schedule
		// another check.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				checkImg();
			}
		},8000);
	}

	private void findView() {
		mImg = (IxtetecCircleImageView) mView.findViewById(R.id.train_recommend_guide_item_img);
		mTitle = (TextView) mView.findViewById(R.id.train_recommend_guide_item_title);
		mJoinNum = (TextView) mView.findViewById(R.id.train_recommend_guide_item_joinNum);
		mViewJoinBtn = (TextView) mView.findViewById(R.id.train_recommend_guide_item_join);
		mViewIn = mView.findViewById(R.id.train_recommend_guide_item_in);
		mTitleShow = (TextView) mView.findViewById(R.id.train_recommend_guide_title_show);
	}

	private void init() {
		mImg.setOnClickListener(OnClick);
		mViewJoinBtn.setOnClickListener(OnClick);

		mImg.setDrawableRadius(DisplayUtils.dip2px(5));
	}

	/**
	 * Passing both null clears the click targets but leaves the earlier texts and image in place.
	 * The image request is posted 100 ms later on mImg, so it runs afterwards on the UI thread
	 * rather than inside Load.
	 */
	public void Load(CourseData course,ActionData action) {
		mCourse = course;
		mAction = action;
		if(course!=null) {
			mTitle.setText(course.title);
			mTitleShow.setText(R.string.ixtetec_course);
			// String.format fills the ixtetec_join_num resource pattern with the course's joinNum;
			// actions use their joins field instead.
			mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mCourse.joinNum));
			mImg.postDelayed(new Runnable() {
				@Override
				public void run() {
					VolleyHttp.loadImage(mImg, mCourse.img);
				}
			}, 100);
		} else if (action!=null) {
			mTitle.setText(action.title);
			mTitleShow.setText(R.string.ixtetec_action);
			mJoinNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mAction.joins));
			mImg.postDelayed(new Runnable() {
				@Override
				public void run() {
					VolleyHttp.loadImage(mImg, mAction.img);
				}
			}, 100);
		}
	}

	/**
	 * Only the final item in a list gets true, which hides mViewIn.
	 */
	public void lastItem(boolean last) {
		mViewIn.setVisibility(last ? View.GONE : View.VISIBLE);
	}

	private void checkImg()
	{
		if(mCourse == null)return;				// 当前没有课程就不检测了
		// 如果是默认的报错图片，重新加载
		if (mImg.getDrawable() != null)
		{
			// Comparing constant states finds the error drawable without comparing bitmaps;
			// getCurrent resolves a container drawable to the one actually showing.
			if (mImg.getDrawable().getCurrent().getConstantState() != null)
			{
				if (mImg.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ixtetec_load_image_err).getConstantState()))
				{
					mImg.post(new Runnable() {
						@Override public void run() {
							VolleyHttp.loadImage(mImg, mCourse.img);
						}
					});
				}
			}
		}
	}
}
