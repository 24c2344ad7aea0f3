/*
 * Lays out one month as a grid of day cells. Positions from startPos to endPos are the month's
 * days, and cells outside that range are hidden. The constructor fills the range for the current
 * month and setTime fills it for the month of a given time. A day cell is highlighted when its
 * statistic has time recorded.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.View;
import android.widget.TextView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.util.UtilCalendar;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;

import java.util.Calendar;

public class ShareMonthAdapter extends BaseRecycleAdapter<SportDataStatistic> {
    private int startPos;
    private int endPos;

    public ShareMonthAdapter() {
        startPos = UtilCalendar.getDayOfWeek(1) - 1;
        int dayCount = UtilCalendar.getDayCount(
                UtilCalendar.getCurrentYear(),
                UtilCalendar.getCurrentMonth());
        endPos = startPos + dayCount - 1;
    }

    public void setTime(long historyTimeTamp) {
        Calendar calendar = Calendar.getInstance();
        // The argument is in seconds, so it is scaled to milliseconds.
        calendar.setTimeInMillis(historyTimeTamp * 1000);
        calendar.set(Calendar.DATE, 1);
        // Calendar numbers Sunday as 1 through Saturday as 7, so Monday maps to 0 and Sunday to 6.
        // A month starting on Wednesday gets startPos 2, and with 30 days it gets endPos 31.
        startPos = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int dayCount = UtilCalendar.getDayCount(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1);//0开始
        endPos = startPos + dayCount - 1;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    @Override
    protected void setItemView(RecycleHolder holder, SportDataStatistic model, int position, int viewType) {
        //日历设置
        holder.itemView.setVisibility(position >= startPos && position <= endPos ? View.VISIBLE : View.INVISIBLE);
        TextView textView = (TextView) holder.itemView;
        boolean enable = model != null && model.timeLen > 0;
        // Cells before startPos still get a number (0 or less) but stay invisible; position 2 with
        // startPos 2 shows 1.
        UtilView.setTvText(textView, position - startPos + 1);
        textView.setSelected(enable);
        // setTextSize with a bare float is in sp.
        textView.setTextSize(enable ? 10 : 8);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_share_month;
    }
}
