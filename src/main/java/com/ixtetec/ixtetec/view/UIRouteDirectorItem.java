/*
 * A list row that shows one person next to a route, either a director with a running day count or
 * the route's creator with the count hidden. The constructor inflates the row layout, looks up its
 * child views and attaches a click listener, in that order, because findView and init both read
 * mView. Each Refresh overload stores its own source object and sets the other field to null. Rows
 * can be reused for either kind, so each overload sets the visibility of the number and unit views
 * itself. setLastItem shows or removes the bottom view for the final row.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.Locale;

public class UIRouteDirectorItem extends IxtetecRelativeLayout
{
    private IxtetecCircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewDate;
    private TextView mViewNum;
    private TextView mViewUnit1;
    private TextView mViewUnit2;
    private View mViewBottom;

    private RunRouteData mRouteData = null;
    private RunRouteSigninData.Director mDirector = null;

    public UIRouteDirectorItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        // The layout is inflated without a parent and then added as the only child, so mView must
        // be assigned before findView runs.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_route_director_item, null);
        addView(mView);
        findView();
        init();
    }


    private void findView() {
        mViewIcon = mView.findViewById(R.id.route_director_icon);
        mViewName = mView.findViewById(R.id.route_director_name);
        mViewDate = mView.findViewById(R.id.route_director_date);
        mViewNum = mView.findViewById(R.id.route_director_num);
        mViewUnit1 = mView.findViewById(R.id.route_director_unit);
        mViewUnit2 = mView.findViewById(R.id.route_director_unit1);
        mViewBottom = mView.findViewById(R.id.route_director_bottom);
    }
    private void init() {
        mView.setOnClickListener(OnClick);

    }
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

        }
    };
    /**
     * Passing false uses GONE, so the bottom view also gives up its space rather than leaving a
     * gap.
     */
    public void setLastItem(boolean visible ) {
        mViewBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /** Shows a director entry with the number of days since it began. */
    public void Refresh(RunRouteSigninData.Director data, long timestamp) {
        mDirector = data;
        // A null director returns before any view is touched, so the row keeps whatever it showed
        // before, while mDirector is already null.
        if ( mDirector == null)
            return;
        mRouteData = null;
        // userImg must not be null, because isEmpty is called on it; an empty string falls back to
        // the bundled default avatar.
        if (!mDirector.userImg.isEmpty())
            VolleyHttp.loadImageNoClip(mViewIcon, mDirector.userImg);
        else
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        mViewName.setText(mDirector.userName);
        // These are set back to VISIBLE because the creator overload may have left this reused row
        // with them INVISIBLE.
        mViewNum.setVisibility(View.VISIBLE);
        mViewUnit1.setVisibility(View.VISIBLE);
        mViewUnit2.setVisibility(View.VISIBLE);
        // Adds one to the GetDifDay result between the director's begin time and the given
        // timestamp, so a result of 0 is shown as "1" and a result of 2 as "3".
        mViewNum.setText(String.valueOf(DateUtils.GetDifDay(mDirector.beginTime, timestamp) + 1));
        // The begin time is formatted with the date pattern from resources, and the "begin" string
        // is appended directly after it with no separator.
        mViewDate.setText(String.format(Locale.getDefault(), "%s%s",
                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_route_director_date_fromat), mDirector.beginTime),
                mContext.getResources().getString(R.string.ixtetec_route_director_begin)));
    }
    /** Shows the route's creator; the day counter is hidden. */
    public void Refresh(RunRouteData data) {
        mRouteData = data;
        if ( mRouteData == null)
            return;
        mDirector = null;

        if (!mRouteData.userImg.isEmpty())
            VolleyHttp.loadImageNoClip(mViewIcon, mRouteData.userImg);
        else
            mViewIcon.setImageResource(R.drawable.icon_avatar_img);
        mViewName.setText(mRouteData.userName);
        // INVISIBLE rather than GONE keeps the space of the counter views, so the other views in
        // the row keep their layout positions.
        mViewNum.setVisibility(View.INVISIBLE);
        mViewUnit1.setVisibility(View.INVISIBLE);
        mViewUnit2.setVisibility(View.INVISIBLE);
        // Same layout as the director date, but built from the route's createDate with the
        // creation title appended instead.
        mViewDate.setText(String.format(Locale.getDefault(), "%s%s",
                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_route_director_date_fromat), mRouteData.createDate),
                mContext.getResources().getString(R.string.ixtetec_route_create_title)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
