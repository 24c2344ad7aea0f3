/*
 * Screen showing one feedback record and its reply, loaded by id from LogicMine. init registers a
 * listener and then requests the record. The listener closes the loading dialog and fills the
 * labelled rows. onDestroyView removes the listener again.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentFeedbackDetailBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FeedbackData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class FeedbackDetailFragment extends IxtetecFragment {


	private long mId;
	private FragmentFeedbackDetailBinding mBinding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feedback_detail, container, false);
		mContext = getActivity();
		mView = mBinding.getRoot();
		// Without arguments the id falls back to -1, and that value is still requested.
		mId = getArguments() != null ? getArguments().getLong("id") : -1;
		init();
		return mView;
	}

	private void init() {
		Loading.show(mContext);
		// The listener is registered before GetUserFeedBack is called, so the reply has a receiver
		// when it arrives.
		LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
		LogicMgr.Get(LogicMine.class).GetUserFeedBack(mId);
		mBinding.uiHead.setTitle(mContext.getResources().getString(R.string.ixtetec_msg_detail));
		mBinding.uiHead.setOnClickButtonListener(new UIHead.SimpleOnClickButtonListener() {
			@Override
			public void onBack() {
				goBack(false);
			}
		});
	}
	/**
	 * With null data every row is left unfilled, though the loading dialog has already been closed
	 * by the caller.
	 */
	private void initUI(FeedbackData data) {
		if (data!=null){
			mBinding.includeFeedbackContent.tv1.setText(R.string.ixtetec_feedback_content);
			mBinding.includeContact.tv1.setText(R.string.ixtetec_feedback_contact);
			mBinding.includeFeedbackUser.tv1.setText(R.string.ixtetec_feedback_guy);
			mBinding.includeFeedbackTime.tv1.setText(R.string.ixtetec_feedback_time);
			mBinding.includeState.tv1.setText(R.string.ixtetec_feedback_state);
			mBinding.includeReplyContent.tv1.setText(R.string.ixtetec_feedback_reply_content);
			mBinding.includeReplyTime.tv1.setText(R.string.ixtetec_feedback_reply_time);

			mBinding.includeFeedbackContent.tv2.setText(data.getContent());
			mBinding.includeContact.tv2.setText(data.getContact());
			mBinding.includeFeedbackUser.tv2.setText(data.getUserName());
			mBinding.includeFeedbackTime.tv2.setText(data.getCreated_at());
			mBinding.includeState.tv2.setText(data.getStateString());
			mBinding.includeReplyContent.tv2.setText(data.getReplyContent());
			// The reply time is in seconds and is multiplied into milliseconds, e.g. 1700000000
			// becomes 1700000000000. The pattern includes an am/pm marker before the hour.
			mBinding.includeReplyTime.tv2.setText(DateUtils
					.TimeToDate("yyyy年MM月dd日 ahh:mm", data.getReplyTime() * 1000L));

			// State 0 hides both reply rows with INVISIBLE, so the layout keeps their space; every
			// other state shows them.
			if (data.getState()==0){
				mBinding.includeReplyContent.getRoot().setVisibility(View.INVISIBLE);
				mBinding.includeReplyTime.getRoot().setVisibility(View.INVISIBLE);
			}else {
				mBinding.includeReplyContent.getRoot().setVisibility(View.VISIBLE);
				mBinding.includeReplyTime.getRoot().setVisibility(View.VISIBLE);
			}
		}
	}
	private LogicMine.Listener mMineListener = new LogicMine.Listener() {
		@Override
		public void OnGetUserFeedback(int errCode, String errStr, FeedbackData data) {
			// The loading dialog is closed whatever errCode is, and initUI then decides from data
			// alone.
			Loading.close();
			initUI(data);
		}
	};

	@Override
	public void onDestroyView() {
		// The listener is removed before the view is torn down, so a late reply does not reach a
		// binding that is gone.
		LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
		super.onDestroyView();
	}
}
