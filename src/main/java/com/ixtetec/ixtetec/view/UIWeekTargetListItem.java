/*
 * Draws one row of a weekly target list from a WeekTargetRecordData: the week's date range, a
 * status label, an icon and a burning text. The constructor inflates the row layout, looks up its
 * child views and fills them once, and RefreshView puts in new data and fills them again. The row
 * whose start equals the Monday of the current server week is drawn as the running week, with a
 * reached or ongoing state. Every other row is drawn as a finished week, reached or not.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.WeekTargetRecordData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UIWeekTargetListItem extends IxtetecRelativeLayout {
    private TextView mViewDateDesc;
    private TextView mViewResDesc;
    private TextView mViewBurningDesc;
    private ImageView mViewIconDesc;

    private WeekTargetRecordData mWeekTargetRecordData;

    public UIWeekTargetListItem(FragmentActivity context, IxtetecFragment owner, WeekTargetRecordData data) {
        super(context, owner);
        // The layout is inflated with no parent and then added to this layout, so findView can
        // look up the row's children only after this.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_weektarget_list_item, null);
        mWeekTargetRecordData = data;
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewDateDesc = mView.findViewById(R.id.view_date_desc);
        mViewIconDesc = mView.findViewById(R.id.view_icon_desc);
        mViewResDesc = mView.findViewById(R.id.view_res_desc);
        mViewBurningDesc =  mView.findViewById(R.id.view_burning_desc);
    }

    private void init() {
        fullData();
    }

    /**
     * Redraws the row from data every time, so an update to the same week (its reached state or
     * burning total) is drawn too.
     */
    public void RefreshView(WeekTargetRecordData data) {
        // A null argument keeps the row showing its previous data.
        if (data == null) { return; }
        mWeekTargetRecordData = data;
        fullData();
    }

    private void fullData() {
        if (mWeekTargetRecordData == null) { return; }
        // weekStart is the server time moved to Monday of its week, with Monday set as the first
        // day, then formatted as yyyy-MM-dd and parsed back, which drops the time of day. For
        // example, a Thursday afternoon becomes the start of that week's Monday, as DateToTime
        // reads the string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar firstDayOfWeek = Calendar.getInstance();
        firstDayOfWeek.setTimeInMillis(DateUtils.GetCurServerDate());
        firstDayOfWeek.setFirstDayOfWeek(Calendar.MONDAY);
        firstDayOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String format = sdf.format(firstDayOfWeek.getTime());
        long weekStart = DateUtils.DateToTime("yyyy-MM-dd", format);
        // Start and end are each shown as month/day and joined with a dash.
        mViewDateDesc.setText(DateUtils.TimeToDate("MM/dd", mWeekTargetRecordData.startDate)
                + "-"
                + DateUtils.TimeToDate("MM/dd", mWeekTargetRecordData.endDate));

        // The test is exact equality, so only a startDate stored as the same day-start value that
        // DateToTime returns marks the running week. Any other value falls to the finished-week
        // branch.
        if (weekStart == mWeekTargetRecordData.startDate) {
            mViewResDesc.setText(mWeekTargetRecordData.isReach ? R.string.ixtetec_reached : R.string.ixtetec_ongoing);
            mViewResDesc.setTextColor(getResources().getColor(!mWeekTargetRecordData.isReach ? R.color.ixtetec_text_dark : R.color.ixtetec_text_dark));
            if (mWeekTargetRecordData.isReach) {
                mViewIconDesc.setImageDrawable(getResources().getDrawable(R.drawable.ixtetec_success));
                mViewIconDesc.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
                mViewBurningDesc.setText(String.format(getResources().getString(R.string.ixtetec_consume_burning), mWeekTargetRecordData.burning));
            } else {
                // While the running week is not yet reached, the row shows the current-week icon
                // with a transparent filter and clears the burning text.
                mViewIconDesc.setImageDrawable(getResources().getDrawable(R.drawable.ixtetec_icon_weektarget_now));
                mViewIconDesc.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));
                mViewBurningDesc.setText("");
            }
        } else {
            // For a finished week, a reached row shows the success icon with the app tint. An
            // unreached one shows the failure icon and a light label. Both show the burning total.
            mViewResDesc.setText(mWeekTargetRecordData.isReach ? R.string.ixtetec_reached : R.string.ixtetec_unreach);
            mViewResDesc.setTextColor(getResources().getColor(mWeekTargetRecordData.isReach ? R.color.ixtetec_text_dark : R.color.ixtetec_text_light));
            mViewIconDesc.setImageDrawable(
                    mWeekTargetRecordData.isReach ?
                            getResources().getDrawable(R.drawable.ixtetec_success) :
                            getResources().getDrawable(R.drawable.ixtetec_failure));
            mViewIconDesc.setColorFilter(
                    mWeekTargetRecordData.isReach ?
                            mContext.getResources().getColor(R.color.ixtetec_app_light) :
                            mContext.getResources().getColor(R.color.ixtetec_text_light));
            mViewBurningDesc.setText(String.format(getResources().getString(R.string.ixtetec_consume_burning), mWeekTargetRecordData.burning));
        }
    }
}
