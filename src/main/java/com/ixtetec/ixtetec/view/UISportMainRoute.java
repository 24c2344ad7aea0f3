/*
 * Shows a route card whose title and description depend on sport type 1, 2 or 3, and opens
 * FragmentRoute with that type when tapped. It reports a fixed 90 dp height to the item callback
 * once, during init, and has no data listener, so its texts are set only at construction.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UISportMainRoute extends IxtetecRelativeLayout{

	private TextView mViewTitle;                    //顶部标题
	private TextView mViewDesc;   				        //描述

	private FragmentSport.SportMainItemCallback   mCallBack;
	/**
	 * Read at construction for the texts and at tap time for the fragment argument, so setStaType
	 * affects only the argument.
	 */
	private int mStaType;


	private void findView(){
		mViewTitle          = mView.findViewById(R.id.route_title);
		mViewDesc           = mView.findViewById(R.id.route_desc);
	}

	public UISportMainRoute(FragmentActivity context, IxtetecFragment owner, int staType, FragmentSport.SportMainItemCallback callBack) {
		super(context, owner);
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_route, null);
		addView(mView);
		mStaType        = staType;
		mCallBack       = callBack;

		findView();
		init();
	}

	public void setStaType(int staType){
		mStaType    = staType;
	}

	public void setItemCallback(FragmentSport.SportMainItemCallback callback){
		mCallBack   = callback;
	}



	private void init(){
		mView.setOnClickListener(OnClick);
		// Any other type value leaves the layout's default texts.
		switch (mStaType){
			case 1:
				mViewTitle.setText(R.string.ixtetec_route_run_title);
				mViewDesc.setText(R.string.ixtetec_route_run_desc);
				break;
			case 2:
				mViewTitle.setText(R.string.ixtetec_route_walk_title);
				mViewDesc.setText(R.string.ixtetec_route_walk_desc);
				break;
			case 3:
				mViewTitle.setText(R.string.ixtetec_route_bike_title);
				mViewDesc.setText(R.string.ixtetec_route_bike_desc);
				break;
		}

		// The height is reported only here, once; dip2px turns 90 dp into pixels, and a null
		// callback skips the report.
		if(mCallBack != null){
			mCallBack.heightChange(UISportMainRoute.this, DisplayUtils.dip2px(90));
		}
	}


	private IxtetecOnMultiClickListener OnClick 		= new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View view) {
			FragmentRoute frag   = new FragmentRoute();
			Bundle b = new Bundle();
			// mStaType is read when the click happens, not when the listener was created.
			b.putInt("type", mStaType);
			frag.setArguments(b);
			mOwner.AddFragment(R.id.actmain_fragments, frag);
		}
	};


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
