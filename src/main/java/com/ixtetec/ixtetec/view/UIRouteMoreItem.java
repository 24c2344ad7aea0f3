/*
 * A row in a list of routes that shows the title, the length scaled down by 1000, the sign-in
 * count and, when a location is given, the straight-line distance to the route's start. Refresh
 * stores the route in mRoute, and the click listener reads that field. A click selects the stored
 * route in LogicSport and then closes the page through the owning fragment, so a row that was
 * never refreshed with data does nothing when tapped.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UIRouteMoreItem extends IxtetecRelativeLayout
{
    private TextView mViewTitle;
    private TextView mViewLen;
    private TextView mViewSigninTimes;
    private TextView mViewDis;
    private View mViewLine;

    private RunRouteData mRoute = null;

    public UIRouteMoreItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_more_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewTitle = mView.findViewById(R.id.route_more_item_title);
        mViewLen = mView.findViewById(R.id.route_more_item_len);
        mViewSigninTimes = mView.findViewById(R.id.route_more_item_signin_times);
        mViewDis = mView.findViewById(R.id.route_more_item_dis);
        mViewLine = mView.findViewById(R.id.route_more_item_line);
    }
    private void init() {
        mView.setOnClickListener(OnClick);

    }
    /** Selects the clicked route and returns to the previous page. */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // mRoute is only set by a Refresh with non-null data, so earlier taps are ignored.
            if (mRoute == null)
                return;
            // The route is selected before goBack, so the selection is already in LogicSport when
            // the page closes.
            LogicMgr.Get(LogicSport.class).SelRouteData(mRoute);
            mOwner.goBack(false);
        }
    };
    public void setLastItem(boolean visible ) {
        // Uses INVISIBLE, so the divider keeps its height even when hidden.
        mViewLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the route; the distance is only filled in when a location is known. */
    public void Refresh(RunRouteData data, LatLng latLng) {
        // Null data returns at once, leaving mRoute and every text view as they were.
        if (data == null)
            return;
        mRoute = data;

        mViewTitle.setText(mRoute.title);
        // The length is divided by 1000 as a float before it goes into the format resource, so
        // 2500 becomes 2.5.
        mViewLen.setText(String.format(Locale.getDefault(),
                mContext.getResources().getString(R.string.ixtetec_route_info_len),
                ((float) mRoute.length) / 1000.0f));
        mViewSigninTimes.setText(String.format(Locale.getDefault(), "%d%s",
                mRoute.signIn,
                mContext.getResources().getString(R.string.ixtetec_route_more_times)));

        // With no location, mViewDis is not written at all and keeps any earlier text.
        if (latLng != null) {
            // AMapUtils.calculateLineDistance gives the straight-line distance in metres between
            // the location and the route's start point.
            float dis = AMapUtils.calculateLineDistance(latLng, mRoute.startLatlng);
            // Under 1000 m the value is cut to whole metres, so 850.7 shows as 850. From 1000 m it
            // is shown in kilometres, so 2300 gives 2.3 in the second format.
            if (dis < 1000.0f) {
                mViewDis.setText(String.format(Locale.getDefault(),
                        mContext.getResources().getString(R.string.ixtetec_route_info_dis1),
                        (int)dis));
            }
            else {
                mViewDis.setText(String.format(Locale.getDefault(),
                        mContext.getResources().getString(R.string.ixtetec_route_info_dis2),
                        dis / 1000.0f));
            }
        }
    }
}
