/*
 * Draws a seven-day strip for the current server week. Each day has a marker and bars linking it
 * to its neighbours. Future days are greyed out. Past days show a cross, and today shows a blank,
 * unless one of that day's sport records has a brief with staType 4, which gives a tick. Day data
 * comes from LogicMine and sport briefs from LogicSport. Briefs not cached yet are requested and
 * their ids kept, so the LogicSport listener redraws only for replies covering them. The LogicMine
 * listener redraws for replies holding any day of this week.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class UIYogaWeek extends IxtetecRelativeLayout {

    /**
     * The connector bars. Sunday has only a right bar and Saturday only a left one.
     */
    private View mViewSunRight, mViewMonLeft, mViewMonRight, mViewTueLeft, mViewTueRight, mViewWedLeft, mViewWedRight,
            mViewThuLeft, mViewThuRight, mViewFriLeft, mViewFriRight, mViewSatLeft;
    /**
     * Day labels and marker texts. InitView writes only the marker views.
     */
    private TextView mViewSun, mViewSunMaker, mViewMon, mViewMonMaker, mViewTue, mViewTueMaker, mViewWed, mViewWedMaker,
            mViewThu, mViewThuMaker, mViewFri, mViewFriMaker, mViewSat, mViewSatMaker;

    private FragmentSport.SportMainItemCallback mCallBack;
    /**
     * The week's days as day-start times, used to look up LogicMine data and to filter its
     * replies.
     */
    private ArrayList<Long> mWeekDays = new ArrayList<>();
    /**
     * Brief ids requested by the most recent InitView pass that found any missing.
     */
    private ArrayList<Long> mRequestIds = new ArrayList<>();

    private View mView;


    public UIYogaWeek(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_yoga_week, null);
        addView(mView);
        mCallBack = callBack;
        findView();
        init();
    }

    private void findView() {
        mViewSun = mView.findViewById(R.id.yoga_week_sun);
        mViewSunMaker = mView.findViewById(R.id.yoga_week_sun_maker);
        mViewSunRight = mView.findViewById(R.id.yoga_week_sun_right);
        mViewMon = mView.findViewById(R.id.yoga_week_mon);
        mViewMonMaker = mView.findViewById(R.id.yoga_week_mon_maker);
        mViewMonLeft = mView.findViewById(R.id.yoga_week_mon_left);
        mViewMonRight = mView.findViewById(R.id.yoga_week_mon_right);
        mViewTue = mView.findViewById(R.id.yoga_week_tue);
        mViewTueMaker = mView.findViewById(R.id.yoga_week_tue_maker);
        mViewTueLeft = mView.findViewById(R.id.yoga_week_tue_left);
        mViewTueRight = mView.findViewById(R.id.yoga_week_tue_right);
        mViewWed = mView.findViewById(R.id.yoga_week_wed);
        mViewWedMaker = mView.findViewById(R.id.yoga_week_wed_maker);
        mViewWedLeft = mView.findViewById(R.id.yoga_week_wed_left);
        mViewWedRight = mView.findViewById(R.id.yoga_week_wed_right);
        mViewThu = mView.findViewById(R.id.yoga_week_thu);
        mViewThuMaker = mView.findViewById(R.id.yoga_week_thu_maker);
        mViewThuLeft = mView.findViewById(R.id.yoga_week_thu_left);
        mViewThuRight = mView.findViewById(R.id.yoga_week_thu_right);
        mViewFri = mView.findViewById(R.id.yoga_week_fri);
        mViewFriMaker = mView.findViewById(R.id.yoga_week_fri_maker);
        mViewFriLeft = mView.findViewById(R.id.yoga_week_fri_left);
        mViewFriRight = mView.findViewById(R.id.yoga_week_fri_right);
        mViewSat = mView.findViewById(R.id.yoga_week_sat);
        mViewSatMaker = mView.findViewById(R.id.yoga_week_sat_maker);
        mViewSatLeft = mView.findViewById(R.id.yoga_week_sat_left);
    }

    private void init() {

        // Each day from GetWeeks is formatted and parsed back as yyyy-MM-dd, so the stored value
        // is the start of that day.
        ArrayList<Long> week = DateUtils.GetWeeks(DateUtils.GetCurServerDate());
        mWeekDays.clear();
        for (long d : week) {
            mWeekDays.add(DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", d)));
        }

        InitView();

        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, toString());
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    /**
     * The callback is replaced here. InitView reports height through whichever callback is set.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callBack) {
        mCallBack = callBack;
    }

    private LogicSport.Listener mSportLister = new LogicSport.Listener() {
        @Override
        public void GetSportBriefRet(int errCode, String errDesc, Map<Long, Boolean> sportStates) {
            if (errCode != 0) {
                return;
            }
            boolean refresh = false;
            // The view redraws only when the reply holds an id it asked for. Replies for other
            // briefs are ignored.
            for (long id : mRequestIds) {
                if (sportStates.containsKey(id)) {
                    refresh = true;
                    break;
                }
            }

            if (refresh) {
                InitView();
            }
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean isSuc, int action, Map<Long, AllData> data) {
            if (!isSuc) {
                return;
            }
            boolean refresh = false;
            // The view redraws only when the reply holds a day of this week.
            for (long id : mWeekDays) {
                if (data.containsKey(id)) {
                    refresh = true;
                    break;
                }
            }

            if (refresh) {
                InitView();
            }
        }
    };


    private void InitView() {
        // A day counts as future only when its start is after the current server time, so today is
        // drawn as active.
        long date = DateUtils.GetCurServerDate();
        // Converts the device calendar's day to an index, 0 for Sunday through 6 for Saturday,
        // matching the switch below. For example, on a Wednesday DAY_OF_WEEK is 4, giving index 3,
        // so Wednesday's marker starts blank.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        View left = null, right = null;
        TextView maker = null;
        // Collects the brief ids that are missing from the cache during this pass.
        ArrayList<Long> requestIds = new ArrayList<>();
        for (int i = 0; i < mWeekDays.size(); i++) {
            long curDate = mWeekDays.get(i);
            // Here right still holds the previous day's right bar. When this day is in the future,
            // that bar is greyed, which overrides the active colour it got one step earlier. For
            // example, if today is Wednesday, Thursday's pass greys Wednesday's right bar.
            if (curDate > date && right != null) {
                right.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_goya_maker_disable));
            }
            // The index chooses the slot. Index 0 is Sunday, and the default is Saturday, whose
            // right is null because it has no right bar.
            switch (i) {
                case 0:
                    maker = mViewSunMaker;
                    right = mViewSunRight;
                    break;
                case 1:
                    maker = mViewMonMaker;
                    left = mViewMonLeft;
                    right = mViewMonRight;
                    break;
                case 2:
                    maker = mViewTueMaker;
                    left = mViewTueLeft;
                    right = mViewTueRight;
                    break;
                case 3:
                    maker = mViewWedMaker;
                    left = mViewWedLeft;
                    right = mViewWedRight;
                    break;
                case 4:
                    maker = mViewThuMaker;
                    left = mViewThuLeft;
                    right = mViewThuRight;
                    break;
                case 5:
                    maker = mViewFriMaker;
                    left = mViewFriLeft;
                    right = mViewFriRight;
                    break;
                default:
                    maker = mViewSatMaker;
                    left = mViewSatLeft;
                    right = null;
                    break;
            }
            // A future day gets an empty marker, the disabled shape, and grey bars on both sides.
            if (curDate > date) {
                maker.setText("");
                maker.setBackground(mContext.getResources().getDrawable(R.drawable.ixtetec_shape_yoga_week_maker_disable));
                if (null != left)
                    left.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_goya_maker_disable));
                if (null != right)
                    right.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_goya_maker_disable));
            } else {
                maker.setBackground(mContext.getResources().getDrawable(R.drawable.ixtetec_shape_yoga_week_maker));
                if (null != left)
                    left.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_state_step_num));
                if (null != right)
                    right.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_state_step_num));
                // If the cached day data is null or has no sport records, the cross or blank
                // stays.
                AllData CurData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(curDate);
                // Past days start with a cross and today with a blank, and a tick may replace
                // either one.
                maker.setText(day == i ? " " : "×");
                if (CurData != null && !CurData.sportData.isEmpty()) {

                    for (long sportID : CurData.sportData) {
                        SportDataBrief brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(sportID);
                        // A missing brief is remembered and the scan goes on, so a later record
                        // can still give the tick in this pass.
                        if (brief == null) {
                            requestIds.add(sportID);
                            continue;
                        }
                        // The first brief with staType 4 sets the tick and stops the scan, so ids
                        // after it are not collected.
                        if (brief.staType == 4) {
                            maker.setText("√");
                            break;
                        }
                    }
                }
            }
        }
        // mRequestIds is replaced only when this pass found missing briefs. Otherwise it keeps the
        // previous set.
        if (!requestIds.isEmpty()) {
            mRequestIds.clear();
            mRequestIds.addAll(requestIds);
            LogicMgr.Get(LogicSport.class).RequestSportDataBrief(requestIds);
        }

        if (mCallBack != null) {
            // After every redraw, the view reports a fixed height of 133 dp converted to pixels.
            mCallBack.heightChange(this, DisplayUtils.dip2px(133f));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each listener is removed before it is added, so re-attaching after init does not
        // register it twice.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        LogicMgr.Get(LogicSport.class).AddListener(mSportLister, toString());
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportLister);
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
