/*
 * Shows one sign-in record: the user's avatar, the user's name, and a line with how long ago they
 * signed in plus their sign-in count. A row is created empty and filled by Refresh, which can be
 * called again to show another record. Click listeners for the row and its follow view are
 * attached in init.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ActionSigninData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UIActionSigninItem extends IxtetecRelativeLayout {
    /**
     * Holds the record most recently passed to Refresh, null included.
     */
    private ActionSigninData mSignin = null;

    private IxtetecCircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewDate;
    private TextView mViewFollow;

    public UIActionSigninItem(FragmentActivity ctx, IxtetecFragment owner) {
        super(ctx, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_signin_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewIcon = (IxtetecCircleImageView) mView.findViewById(R.id.route_signin_item_icon);
        mViewName = (TextView) mView.findViewById(R.id.route_signin_item_name);
        mViewDate = (TextView) mView.findViewById(R.id.route_signin_item_date);
        mViewFollow = (TextView) mView.findViewById(R.id.route_signin_item_follow);
    }

    private void init() {
        mView.setOnClickListener(OnClick);
        // The follow view gets its own listener, separate from the whole-row listener.
        mViewFollow.setOnClickListener(OnFollow);
    }

    public void Refresh(ActionSigninData signin) {
        mSignin = signin;
        // A null record is stored, but the views keep their previous content.
        if (signin == null) {
            return;
        }

        // An empty userImg shows the default avatar directly; otherwise the same drawable is
        // passed to the image loader as its fallback.
        if (!mSignin.userImg.isEmpty()) {
            VolleyHttp.loadImageNoClip(mViewIcon, mSignin.userImg, R.drawable.icon_avatar_img);
        } else {
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        }
        mViewName.setText(mSignin.userName);

        long curDate = DateUtils.GetCurServerDate();
        // The time difference is divided by 1000 and treated as seconds in the buckets below.
        long diffTime = (curDate - mSignin.signInTime) / 1000;
        String signDate = "";
        // Under 60 seconds shows the "just" text; a negative difference, meaning a sign-in time
        // ahead of server time, also lands here.
        if (diffTime < 60) {
            signDate = mContext.getResources().getString(R.string.ixtetec_action_finish_time_just);
        } else if (diffTime < 3600) {
            // Whole minutes, for example 150 seconds gives 2.
            signDate = String.format(Locale.getDefault(), "%d%s", diffTime / 60, mContext.getResources().getString(R.string.ixtetec_time_min2));
        } else if (diffTime < 24 * 60 * 60) {
            // Whole hours below one day, for example 7300 seconds gives 2.
            signDate = String.format(Locale.getDefault(), "%d%s", diffTime / 60/ 60, mContext.getResources().getString(R.string.ixtetec_time_hour2));
        } else {
            // One day or older shows the formatted sign-in date instead of a relative time.
            signDate = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_route_signin_date_fromat), mSignin.signInTime);
        }
        // The sign-in count is always appended, whichever time bucket was chosen.
        signDate += String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_route_signin_times), mSignin.signInTimes);
        mViewDate.setText(signDate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only calls super; unlike UIActionRecommend, this row registers no listener that needs
        // removing.
        super.onDetachedFromWindow();
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {

        }
    };

    private IxtetecOnMultiClickListener OnFollow = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {

        }
    };
}
