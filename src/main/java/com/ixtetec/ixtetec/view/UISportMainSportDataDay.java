/*
 * Renders one day's or one week's block of sport records: a date header, one row per
 * SportDataBrief, and the summed duration and burning. The constructor inflates the layout, binds
 * its views and runs Refresh, which callers can run again with new data. Refresh reuses existing
 * rows in order, drops rows that no longer have a record, and creates rows for any extra records.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class UISportMainSportDataDay extends IxtetecRelativeLayout {
    private TextView mViewDate;
    private TextView mViewTimeLen;
    private TextView mViewBuring;
    private LinearLayout mViewItems;

    private long mDate;
    private boolean mIsWeek;
    private ArrayList<SportDataBrief> mDataBriefs;
    /**
     * Row views currently shown, matched to briefs in order on each Refresh; it starts empty, so
     * the first Refresh creates every row.
     */
    private ArrayList<UISportMainSportDataItem> mUIItems = new ArrayList<UISportMainSportDataItem>();

    public UISportMainSportDataDay(FragmentActivity context, IxtetecFragment owner, long date, ArrayList<SportDataBrief> dataBriefs, boolean isWeek) {
        super(context,owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_data_day, null);
        addView(mView);

        mDate = date;
        mIsWeek = isWeek;
        mDataBriefs = dataBriefs;

        findView();
        init();
    }

    private void findView(){
        mViewItems = mView.findViewById(R.id.sport_main_data_day_items);
        mViewDate = mView.findViewById(R.id.sport_main_data_day_date);
        mViewTimeLen = mView.findViewById(R.id.sport_main_data_day_timelen);
        mViewBuring = mView.findViewById(R.id.sport_main_data_day_burning);
    }

    private void init(){
        Refresh(mDate, mDataBriefs, mIsWeek);
    }

    /**
     * Stores the arguments, then rebuilds the rows and totals; an empty list removes every row and
     * shows 00:00:00 and 0.
     */
    public void Refresh(long date, ArrayList<SportDataBrief> dataBriefs, boolean isWeek){
        mDate = date;
        mIsWeek = isWeek;
        mDataBriefs = dataBriefs;

        // The week flag only chooses which date-format resource is applied to the timestamp.
        if(isWeek){
            mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_emd), date));
        }else{
            mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), date));
        }
        // Both iterators advance together: the first loop pairs existing rows with briefs, and any
        // briefs left in the iterator go to the creation loop below, so no brief is counted twice.
        Iterator<SportDataBrief> iterSportDataBrief = dataBriefs.iterator();
        Iterator<UISportMainSportDataItem> iterUIItems = mUIItems.iterator();
        int timeLen = 0, burning = 0;
        while(iterUIItems.hasNext()){
            UISportMainSportDataItem item = iterUIItems.next();
            if(iterSportDataBrief.hasNext()){
                SportDataBrief brief = iterSportDataBrief.next();
                item.Refresh(brief, mDate);
                timeLen += brief.timeLen;
                burning += brief.burning;
            }else{
                mViewItems.removeView(item);
                item.onDestroy();
                iterUIItems.remove();
            }
        }

        while(dataBriefs.size() < mUIItems.size()){
            UISportMainSportDataItem item = mUIItems.remove(mUIItems.size()-1);
            item.onDestroy();
        }

        while(iterSportDataBrief.hasNext()){
            SportDataBrief brief = iterSportDataBrief.next();
            UISportMainSportDataItem item = new UISportMainSportDataItem(mContext, mOwner, brief, mDate);
            // Every new row goes into index 1, leaving the first child of mViewItems in place, so
            // rows created in one pass appear in reverse brief order, above any reused rows.
            mViewItems.addView(item, 1);
            mUIItems.add(item);
            timeLen += brief.timeLen;
            burning += brief.burning;
        }

        // timeLen is treated as seconds: 3725 shows as 01:02:05 (3725/3600 = 1, 125/60 = 2,
        // 3725%60 = 5).
        mViewTimeLen.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", timeLen/3600, (timeLen%3600)/60, (timeLen%60)));
        mViewBuring.setText(String.valueOf(burning));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
