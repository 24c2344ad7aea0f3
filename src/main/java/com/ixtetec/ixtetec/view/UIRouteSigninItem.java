/*
 * Shows one row of a running-route sign-in list. The constructor inflates the row layout, looks up
 * its child views and then attaches click handlers, in that order because the handlers are set on
 * the views found. A caller fills the row by passing a RunRouteSigninData.Signin to Refresh, which
 * sets the avatar, the name and one line joining the sign-in time with the sign-in count.
 * setLastItem sets the divider's visibility.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

/**
 * 跑步路线签到item
 */

public class UIRouteSigninItem extends IxtetecRelativeLayout {

    private IxtetecCircleImageView mViewIcon;    /*用户头像*/
    private TextView mViewName;     /*用户名*/
    private TextView mViewDate;     /*时间*/
    private TextView mViewFollow;   /*关注*/
    private View mViewLine;         /*分割线*/

    /**
     * Holds the record last passed to Refresh, including null.
     */
    private RunRouteSigninData.Signin mSignin = null;
    
	public UIRouteSigninItem(FragmentActivity act, IxtetecFragment owner) {
        super(act, owner);
		// The layout is inflated with no parent and then added as the only child, so the row's own
		// layout params come from addView rather than from the XML root.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_signin_item, null);
        addView(mView);
        findView();
		init();
	}

    private void findView() {
        mViewIcon = mView.findViewById(R.id.route_signin_item_icon);
        mViewName = mView.findViewById(R.id.route_signin_item_name);
        mViewDate = mView.findViewById(R.id.route_signin_item_date);
        mViewFollow = mView.findViewById(R.id.route_signin_item_follow);
        mViewLine = mView.findViewById(R.id.route_signin_item_line);
    }

    private void init() {
        mView.setOnClickListener(OnClick);
        mViewFollow.setOnClickListener(OnFollow);
    }

    /*设置是否最后一个item*/
    public void setLastItem(boolean isLast) {
        // INVISIBLE, unlike GONE, keeps the divider's space, so row height is the same whether the
        // line shows or not.
        mViewLine.setVisibility(isLast ? VISIBLE : INVISIBLE);
    }

    public void Refresh(RunRouteSigninData.Signin signin) {
        mSignin = signin;
        // A null record is stored but returns before any view is touched, so the row keeps showing
        // the previous record's values.
        if (signin == null)
            return;
        // userImg must be non-null because isEmpty is called on it directly. An empty URL shows
        // the default avatar without a network load.
        if (!mSignin.userImg.isEmpty()) {
            VolleyHttp.loadImageNoClip(mViewIcon, mSignin.userImg, R.drawable.icon_avatar_img);
        }else {
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        }
        mViewName.setText(mSignin.userName);
        // The date text is two formatted strings joined: the sign-in time formatted with a pattern
        // from resources, followed by signInTimes put into a count template using the device's
        // default locale.
        String date = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_route_signin_date_fromat), mSignin.signInTime) +
                String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_signin_times), mSignin.signInTimes);
        mViewDate.setText(date);
    }

    /*点击关注*/
    private IxtetecOnMultiClickListener OnFollow = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };
    /*点击item*/
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
