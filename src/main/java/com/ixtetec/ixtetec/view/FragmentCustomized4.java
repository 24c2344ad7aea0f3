/*
 * Finds a training plan for the tag and level passed in the arguments, fills in its courses and
 * articles, and then opens FragmentPlan while a progress bar shows how far it has got. Each step
 * is a network request to LogicTrain. Its callback arrives on mTrainListener and starts an
 * animation, and the final frame of that animation either sends the next request or opens the
 * plan. The shared field mIsWaitNetwork keeps the steps in order: a callback acts only when the
 * field matches the request it answers. The listener is registered in init and removed in
 * onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.PlanArticle;
import com.ixtetec.ixtetec.logic.data.PlanCourse;
import com.ixtetec.ixtetec.logic.data.PlanData;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCustomized4 extends IxtetecFragment {
	private String            mLevel;
	private TagData           mTagData;
	private PlanData          mPlanData;

	private UIHead            mViewHead;
	private ProgressBar       mViewPro;

	/**
	 * Each callback returns at once unless this holds its own step, then resets it to 0. A second
	 * or stray callback is therefore dropped, and the field must be set before each request is
	 * sent.
	 */
	private int               mIsWaitNetwork    = 0;    // 0: 默认；1: 等待getplan; 2: 等待getcouse; 3: 等待getarticle;

	//获取课程体系
	private LogicTrain.Listener mTrainListener = new LogicTrain.Listener() {
		@Override
		public void GetPlan(int code, String msg, int planId) {
			// Drops results this fragment did not ask for, or that it has already handled.
			if (mIsWaitNetwork != 1) {
				return;
			}
			mIsWaitNetwork = 0;

			// The plan is read from LogicTrain's cache by id, so a success code with no cached
			// entry still counts as not found.
			PlanData pData = LogicMgr.Get(LogicTrain.class).getPlans().get(planId);
			if (code != 0 || pData == null) {
				DialogConfirm.ShowDialog(mContext, R.string.ixtetec_plan_customized_head_title, R.string.ixtetec_plan_customized_plan_nofind, -1,
						new DialogConfirm.Callback() {
							@Override
							public void OnConfirm() {
								// Confirm and cancel leave by different ways: confirm passes
								// FragmentCustomized2's class name to goBack, cancel does not.
								goBack(true, FragmentCustomized2.class.getName());
							}
							@Override
							public void OnCancel() {
								goBack(true);
							}
						});
				return ;
			}
			mPlanData = pData;
			Map<Integer, ArrayList<PlanCourse>> courses = LogicMgr.Get(LogicTrain.class).getPlanCourses();
			Map<Integer, ArrayList<PlanArticle>> articles = LogicMgr.Get(LogicTrain.class).getPlanArticles();

			// The next step depends on what is already cached. If both courses and articles are
			// cached, the bar goes to 100 in 1000 ms and the plan opens. If only courses are
			// cached, it goes to 70 in 700 ms and articles are fetched. If neither is, it goes to
			// 40 in 300 ms and courses are fetched.
			Animation ani = null;
			if (courses.containsKey(mPlanData.planId)) {
				if (articles.containsKey(mPlanData.planId)) {
					ani = new Animation() {
						// startPro is read when the animation object is built, so the bar moves on
						// from wherever it stands. For example, with startPro 40 and a target of
						// 100, interpolatedTime 0.5 gives 40 + 60 × 0.5 = 70.
						int startPro = mViewPro.getProgress();
						@Override
						protected void applyTransformation(float interpolatedTime, Transformation t) {
							mViewPro.setProgress((int)(startPro + (100 - startPro) * interpolatedTime));
							// The plan opens only from the frame where interpolatedTime reaches 1,
							// that is, once the bar is full.
							if (interpolatedTime >= 1) {
								FragmentPlan fragment = new FragmentPlan();
								Bundle args = new Bundle();
								args.putInt("planId", mPlanData.planId);
								args.putBoolean("customized", true);
								fragment.setArguments(args);
								AddFragment(R.id.actmain_fragments, fragment);
							}
						}
						@Override
						public boolean willChangeBounds() {
							return true;
						}
					};
					ani.setDuration(1000);
				} else {
					ani = new Animation() {
						int startPro = mViewPro.getProgress();
						@Override
						protected void applyTransformation(float interpolatedTime, Transformation t) {
							mViewPro.setProgress((int)(startPro + (70 - startPro) * interpolatedTime));
							if (interpolatedTime >= 1) {
								// The state is set before the request goes out, so that
								// GetPlanArticle accepts the reply.
								mIsWaitNetwork = 3;
								LogicMgr.Get(LogicTrain.class).sendGetPlanArticle(mPlanData.planId);
							}
						}
						@Override
						public boolean willChangeBounds() {
							return true;
						}
					};
					ani.setDuration(700);
				}
			} else {
				ani = new Animation() {
					int startPro = mViewPro.getProgress();
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						mViewPro.setProgress((int)(startPro + (40 - startPro) * interpolatedTime));
						if (interpolatedTime >= 1) {
							mIsWaitNetwork = 2;
							LogicMgr.Get(LogicTrain.class).sendGetPlanCourse(mPlanData.planId);
						}
					}
					@Override
					public boolean willChangeBounds() {
						return true;
					}
				};
				ani.setDuration(300);
			}

			// Any step still running on mView is stopped before the new one starts.
			mView.clearAnimation();
			mView.startAnimation(ani);
		}

		@Override
		public void GetPlanCourse(int code, String msg, int planId) {
			if (mIsWaitNetwork != 2) {
				return;
			}
			mIsWaitNetwork = 0;
			// A plan whose courses can't be had is told as one not found, through GetPlan's own
			// failure path (its dialog and way back).
			if (code != 0) {
				// Restoring state 1 lets GetPlan pass its guard, and the non-zero code sends it
				// down the failure path.
				mIsWaitNetwork = 1;
				GetPlan(code, msg, planId);
				return;
			}

			Animation ani = null;
			Map<Integer, ArrayList<PlanArticle>> articles = LogicMgr.Get(LogicTrain.class).getPlanArticles();
			// mPlanData is always set here, because state 2 is set only after GetPlan has stored
			// it.
			if (articles.containsKey(mPlanData.planId)) {
				ani = new Animation() {
					int startPro = mViewPro.getProgress();
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						mViewPro.setProgress((int)(startPro + (100 - startPro) * interpolatedTime));
						if (interpolatedTime >= 1) {
							FragmentPlan fragment = new FragmentPlan();
							Bundle args = new Bundle();
							args.putInt("planId", mPlanData.planId);
							args.putBoolean("customized", true);
							fragment.setArguments(args);
							AddFragment(R.id.actmain_fragments, fragment);
						}
					}
				};
				ani.setDuration(700);
			} else {
				ani = new Animation() {
					int startPro = mViewPro.getProgress();
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						mViewPro.setProgress((int)(startPro + (70 - startPro) * interpolatedTime));
						if (interpolatedTime >= 1) {
							mIsWaitNetwork = 3;
							LogicMgr.Get(LogicTrain.class).sendGetPlanArticle(mPlanData.planId);
						}
					}
				};
				ani.setDuration(300);
			}

			mView.clearAnimation();
			mView.startAnimation(ani);
		}

		@Override
		public void GetPlanArticle(int code, String msg, int planId) {
			if (mIsWaitNetwork != 3) {
				return;
			}
			mIsWaitNetwork = 0;

			// The code is not checked here, so the bar runs to 100 and the plan opens whether or
			// not the articles arrived.
			Animation ani = new Animation() {
				int startPro = mViewPro.getProgress();
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					mViewPro.setProgress((int)(startPro + (100 - startPro) * interpolatedTime));
					if (interpolatedTime >= 1) {
						FragmentPlan fragment = new FragmentPlan();
						Bundle args = new Bundle();
						args.putInt("planId", mPlanData.planId);
						args.putBoolean("customized", true);
						fragment.setArguments(args);
						AddFragment(R.id.actmain_fragments, fragment);
					}
				}
			};
			ani.setDuration(300);

			mView.clearAnimation();
			mView.startAnimation(ani);
		}
	};

	private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
		@Override
		public void onBack() {
			goBack(false);
		}

		@Override
		public void onClickItem(View view) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.ixtetec_fragment_customized4, null);

		Bundle args = getArguments();
		if (args != null) {
			// Without a levelType the first level name is used. If the arguments are null, mLevel
			// and mTagData both stay null.
			mLevel = args.getString("levelType", mContext.getResources().getString(R.string.ixtetec_sport_level_name1));
			String tagString = args.getString("tagData", "");
			// If tagData is missing or is not valid JSON, mTagData stays null. init then sends no
			// plan request and the bar stays at 0.
			try {
				JSONObject tagObject = new JSONObject(tagString);
				mTagData = new TagData(tagObject);
			} catch (JSONException e) {
				mTagData = null;
			}
		}

		findView();
		init();
		return mView;
	}

	private void findView() {
		mViewHead = mView.findViewById(R.id.plan_customized4_head);
		mViewPro = mView.findViewById(R.id.plan_customized4_pro);
	}

	/** 初始化数据 */
	private void init() {
		mViewHead.setOnClickButtonListener(OnBack);
		mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_customized_head_title));
		mViewPro.setProgress(0);

		// The first request goes out 300 ms after the view is built. The listener is added below,
		// before the delay ends, so it is in place when the reply comes.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mTagData != null) {
					mIsWaitNetwork = 1;
					LogicMgr.Get(LogicTrain.class).sendGetPlan(mTagData.tagId, mLevel);
				}
			}
		}, 300);

		// Registered under the class name. onDestroyView removes it again.
		LogicMgr.Get(LogicTrain.class).AddListener(mTrainListener, this.getClass().getName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogicMgr.Get(LogicTrain.class).RemoveListener(mTrainListener);
	}
}
