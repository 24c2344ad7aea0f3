/*
 * Lets the user edit a sleep period as two times, bedtime (begin) and wake-up time (end), using
 * three wheels for day, hour and minute. Both times are held as seconds counted from noon of the
 * day before mAllData.date. SelSleepGetup switches between editing begin and editing end and turns
 * the stored seconds into wheel positions. Each wheel change calls CheckEditTime, which turns the
 * positions back into seconds and stores them only while bedtime stays before wake-up time. The
 * enabled state of the two buttons is the only record of which time is being edited, and the other
 * methods read it.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Locale;

public class DialogSleep extends IxtetecRelativeLayout
{
    private AllData mAllData;

    private SleepDataBrief mDataBrief;

    private WheelView<String> mViewWheelDay;

    private WheelView<String> mViewWheelHour;

    private WheelView<String> mViewWheelMin;

    private TextView mViewSleep;

    private TextView mViewGetup;

    private TextView mViewTips;

    /**
     * Rebuilds the hour list when the day changes, because the hours on offer depend on the day
     * and on the mode, then checks the new combination.
     */
    private WheelView.OnWheelItemSelectedListener<String> OnDaySelected = new WheelView.OnWheelItemSelectedListener<String>()
    {
        @Override
        public void onItemSelected(int position, String data)
        {
            ArrayList<String> hours = new ArrayList<>();

            // The Sleep button is enabled only while the wake-up time is being edited, so in that
            // mode every day offers all 24 hours.
            if (mViewSleep.isEnabled())
            {
                // 早晨
                for (int i = 0; i < 24; i++)
                {
                    hours.add(String.valueOf(i));
                }
            }
            else
            {
                // When editing bedtime, day 0 offers 12 to 23 and day 1 offers 0 to 11, so a
                // bedtime always falls in the 24 hours that start at noon the day before.
                if (position == 0)
                {
                    // 昨天
                    for (int i = 12; i < 24; i++)
                    {
                        hours.add(String.valueOf(i));
                    }
                }
                else
                {
                    // 今天
                    for (int i = 0; i < 12; i++)
                    {
                        hours.add(String.valueOf(i));
                    }
                }
            }
            mViewWheelHour.setWheelData(hours);

            CheckEditTime();
        }
    };


    private WheelView.OnWheelItemSelectedListener<String> OnHourSelected = new WheelView.OnWheelItemSelectedListener<String>()
    {
        @Override
        public void onItemSelected(int position, String data)
        {
            CheckEditTime();
        }
    };

    private WheelView.OnWheelItemSelectedListener<String> OnMinSelected = new WheelView.OnWheelItemSelectedListener<String>()
    {
        @Override
        public void onItemSelected(int position, String data)
        {
            CheckEditTime();
        }
    };

    /**
     * Seconds from noon the day before, e.g. 23:30 that night is 11.5 h = 41400 and 07:15 the next
     * morning is 19.25 h = 69300. GetBegin and GetEnd return these values.
     */
    private int begin;
    private int end;

    public DialogSleep(FragmentActivity context, IxtetecFragment owner, AllData allData, SleepDataBrief dataBrief)
    {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_sleep, null);
        addView(mView);
        mAllData = allData;
        mDataBrief = dataBrief;
        // With no brief, begin and end stay 0 and init leaves the wheels without data.
        if (dataBrief != null)
        {
            begin = dataBrief.begin;
            end = mDataBrief.end;
        }
        findView();
        init();
    }

    private void findView()
    {
        mViewSleep = (TextView)mView.findViewById(R.id.dialog_sleep_sleep);
        mViewGetup = (TextView)mView.findViewById(R.id.dialog_sleep_getup);
        mViewTips = (TextView)mView.findViewById(R.id.dialog_sleep_tips);
        mViewWheelDay = (WheelView)mView.findViewById(R.id.dialog_sleep_day);
        mViewWheelHour = (WheelView)mView.findViewById(R.id.dialog_sleep_hour);
        mViewWheelMin = (WheelView)mView.findViewById(R.id.dialog_sleep_min);
    }

    private void init()
    {
        // Field initializers run before the constructor body, so OnSleep and OnGetup already hold
        // their listeners here.
        mViewSleep.setOnClickListener(OnSleep);
        mViewGetup.setOnClickListener(OnGetup);

        // A hidden tip means the current wheel value was accepted, and IsValid reads exactly this.
        mViewTips.setVisibility(INVISIBLE);

        if (mAllData != null && mDataBrief != null)
        {
            InitWheel();
            // The dialog opens in bedtime mode.
            SelSleepGetup(true);
        }
    }

    /**
     * Every wheel shares one style. The hour wheel gets no data here because its list depends on
     * the mode and the day, so SelSleepGetup fills it.
     */
    private void InitWheel()
    {
        int color = mContext.getResources().getColor(R.color.ixtetec_app_light);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = color;
        style.textColor = Color.GRAY;
        style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        style.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
        style.selectedTextSize = 25;
        style.textSize = 20;

        mViewWheelDay.setSkin(WheelView.Skin.Holo);
        mViewWheelDay.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mViewWheelDay.setStyle(style);
        mViewWheelDay.setWheelSize(5);
        mViewWheelDay.setExtraText(mContext.getResources().getString(R.string.ixtetec_day), color, WheelUtils.dip2px(mContext, 10), WheelUtils.dip2px(mContext, 20));

        mViewWheelHour.setSkin(WheelView.Skin.Holo);
        mViewWheelHour.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mViewWheelHour.setStyle(style);
        mViewWheelHour.setWheelSize(5);
        mViewWheelHour.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_hour), color, WheelUtils.dip2px(mContext, 10), WheelUtils.dip2px(mContext, 20));

        mViewWheelMin.setSkin(WheelView.Skin.Holo);
        mViewWheelMin.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mViewWheelMin.setStyle(style);
        mViewWheelMin.setWheelSize(5);
        mViewWheelMin.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_min), color, WheelUtils.dip2px(mContext, 10), WheelUtils.dip2px(mContext, 20));

        // Position 0 is the day before mAllData.date (86,400,000 ms earlier) and position 1 is
        // that day, both shown as day of month. CheckEditTime uses the position as the index of
        // the 12-hour block.
        ArrayList<String> days = new ArrayList<>();
        days.add(DateUtils.TimeToDate("d", mAllData.date - 24 * 60 * 60 * 1000));
        days.add(DateUtils.TimeToDate("d", mAllData.date));
        mViewWheelDay.setWheelData(days);
        mViewWheelDay.setOnWheelItemSelectedListener(OnDaySelected);

        // The labels run from "00" to "59", so a position equals its minute, and CheckEditTime
        // relies on that.
        ArrayList<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++)
        {
            mins.add(String.format(Locale.getDefault(), "%02d", i));
        }
        mViewWheelMin.setWheelData(mins);
        mViewWheelMin.setOnWheelItemSelectedListener(OnMinSelected);

        mViewWheelHour.setOnWheelItemSelectedListener(OnHourSelected);
    }

    private void SelSleepGetup(boolean sleep)
    {
        // Both enabled states are set first, because the day listener and CheckEditTime read them
        // as the mode flag.
        mViewSleep.setEnabled(!sleep);
        mViewGetup.setEnabled(sleep);

        int seconds = sleep ? begin : end;

        ArrayList<String> hours = new ArrayList<>();

        // Worked example: end = 69300 is at least 12 h, so it becomes 26100, day 1 is selected,
        // and the hour is 7 with minute 15.
        if (seconds >= 12 * 60 * 60)
        {
            seconds = seconds - 12 * 60 * 60;
            mViewWheelDay.setSelection(1);
        }
        else
        {
            // A wake-up value below 12 h is an evening on day 0. Adding 12 h turns it into the
            // index in the 0 to 23 list, e.g. 39600 becomes 82800, which gives hour 23.
            if (!sleep)
            {
                seconds = seconds + 12 * 60 * 60;
            }
            mViewWheelDay.setSelection(0);
        }

        if (sleep)
        {
            // 睡眠
            if (mViewWheelDay.getSelection() == 1)
            {
                for (int i = 0; i < 12; i++)
                        hours.add(String.valueOf(i));
            }
            else
            {
                for (int i = 12; i < 24; i++)
                        hours.add(String.valueOf(i));
            }
        }
        else
        {
            for (int i = 0; i < 24; i++)
            {
                hours.add(String.valueOf(i));
            }
        }

        int min = seconds / 60;
        mViewWheelHour.setWheelData(hours);
        int hour = min / 60;
        // The hour is clamped to the last entry, so a stored value beyond the list lands on the
        // latest hour shown.
        mViewWheelHour.setSelection(hour > hours.size() - 1 ? hours.size() - 1 : hour);
        mViewWheelMin.setSelection(min % 60);
    }

    public boolean IsValid()
    {
        return mViewTips.getVisibility() == INVISIBLE;
    }

    public int GetBegin()
    {
        return begin;
    }

    public int GetEnd()
    {
        return end;
    }

    /**
     * Reads the three positions back into seconds from noon the day before. It rejects a bedtime
     * that is not before end, or a wake-up time that is not after begin, by showing the tip and
     * keeping the old value.
     */
    private void CheckEditTime()
    {
        mViewTips.setVisibility(INVISIBLE);

        int day = mViewWheelDay.getCurrentPosition();
        int hour = mViewWheelHour.getCurrentPosition();
        int min = mViewWheelMin.getCurrentPosition();

        // Example in bedtime mode: day 0 with position 11 (hour 23) and minute 30 gives 11*3600 +
        // 1800 = 41400. In wake-up mode on day 0, position 23 gives (23-12)*3600 = 39600.
        int seconds = day * 12 * 60 * 60 + (!mViewGetup.isEnabled() && day == 0 ? hour - 12 : hour) * 60 * 60 + min * 60;
        if (!mViewSleep.isEnabled())
        {
            if (seconds >= end)
            {
                mViewTips.setVisibility(VISIBLE);
                return;
            }
            begin = seconds;
        }
        else
        {
            if (seconds <= begin)
            {
                mViewTips.setVisibility(VISIBLE);
                return;
            }
            end = seconds;
        }
    }

    //睡觉
    private IxtetecOnMultiClickListener OnSleep = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            SelSleepGetup(true);
        }
    };

    //起床
    private IxtetecOnMultiClickListener OnGetup = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View view)
        {
            SelSleepGetup(false);
        }
    };

}
