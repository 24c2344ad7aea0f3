/*
 * Shows a header titled from a string resource and one button: back leaves via goBack(false), and
 * each tap of the button adds a new FragmentCustomized1 in the actmain_fragments container.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentCustomized extends IxtetecFragment
{

	//UI
	private UIHead mViewHead;
	private TextView mViewBtn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		mView = inflater.inflate(R.layout.ixtetec_fragment_customized, null);

		findView();
		// Runs straight away rather than after a delay, so the header and button are wired before
		// the view is returned.
		init();

		return mView;
	}

	private void findView()
	{
		mViewHead = (UIHead) mView.findViewById(R.id.plan_customized_head);
		mViewBtn = (TextView) mView.findViewById(R.id.plan_customized_btn);

	}

	private void init()
	{
		mViewHead.setOnClickButtonListener(OnBack);
		mViewBtn.setOnClickListener(OnClick);
		mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_customized_head_title));
	}

	private UIHead.OnClickButtonListener  OnBack = new UIHead.OnClickButtonListener ()
	{
		@Override
		public void onBack()
		{
			goBack(false);
		}

		@Override
		public void onClickItem(View v)
		{

		}

	};

	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View v)
		{
			FragmentCustomized1 fuserCustomized1 = new FragmentCustomized1();
			// Each tap creates a new instance and adds it to the main fragments container.
			AddFragment(R.id.actmain_fragments, fuserCustomized1);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
