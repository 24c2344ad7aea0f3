/*
 * Shows one row of a day's activity list, which can be a recorded workout, a step total, heart
 * rate, sleep, or a wristband free-sport session. The constructor inflates the layout, looks up
 * the child views and fills them through the matching Refresh overload. Each Refresh overload
 * stores its brief, clears the other four, and shows only the sections that kind of row needs. A
 * tap opens a detail fragment. For workouts and free sessions, a record that is not yet available
 * sets a pending flag, and a LogicSport or LogicState callback with the same data id opens it
 * later. Owners must call onDestroy to unregister both listeners added in init.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.HandRingSportSettingData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UISportMainSportDataItem extends IxtetecRelativeLayout {
    /**
     * Maps a workout's staType to its row icon. Refresh(SportDataBrief) looks the code up here;
     * for a code with no entry it leaves the icon and mIconId as they were.
     */
    private static final Map<Integer, Integer> mSportIcons = new HashMap<Integer, Integer>() {{
        put(0, R.drawable.ixtetec_sport_course_icon);
        put(1, R.drawable.ixtetec_sport_run_icon);
        put(3, R.drawable.ixtetec_sport_bike_icon);
        put(2, R.drawable.ixtetec_sport_walk_icon);
        put(4, R.drawable.ixtetec_sport_yoga_icon);
    }};

    /**
     * Maps integer codes to string resources. Codes 9 and 10 share one string, and so do codes 0
     * and 11.
     */
    private static final Map<Integer, Integer> mSportNames = new HashMap<Integer, Integer>() {{
        put(1, R.string.ixtetec_sport_runout);
        put(5, R.string.ixtetec_sport_cycling);
        put(3, R.string.ixtetec_sport_walking);
        put(7, R.string.ixtetec_sport_walk_walk);
        put(6, R.string.ixtetec_sport_walk_onfoot);
        put(0, R.string.ixtetec_sport_course);
        put(2, R.string.ixtetec_sport_run_course);
        put(4, R.string.ixtetec_sport_walk_climbing);
        put(8, R.string.ixtetec_sport_yoga);
        put(9, R.string.ixtetec_mine_sleep_action);
        put(10, R.string.ixtetec_mine_sleep_action);
        put(11, R.string.ixtetec_sport_course);
    }};

    private ImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewTime;
    private TextView mViewBurning;
    private TextView mViewBeginTime;
    private TextView mViewDis;
    private TextView mViewDisDesc;
    private TextView mViewCourseTips;
    private ImageView mViewInvaildIcon;
    private View mViewLine;

    private RelativeLayout mViewSportRoot;

    private RelativeLayout mViewStepRoot;
    private TextView mViewStepNum;
    private TextView mViewStepUnit;
    private TextView mViewStepTargetTitle;
    private TextView mViewStepTarget;
    private TextView mViewStepBurning;

    private RelativeLayout mViewHrRoot;
    private TextView mViewHrMax;
    private TextView mViewHrMin;

    private RelativeLayout mViewSleepRoot;
    private TextView mViewSleepHour;
    private TextView mViewSleepHourUnit;
    private TextView mViewSleepMin;
    private TextView mViewSleepMinUnit;
    private TextView mViewSleepErr;

    /**
     * Exactly one of these five briefs is non-null after a Refresh with a non-null argument; a
     * null argument leaves all five null. Click handling picks its target from whichever one is
     * set.
     */
    private HandringSportFreeDataBrief mHandringSportFreeBrief;
    private SportDataBrief mDataBrief;
    private StepDataBrief mStepBrief;
    private HeartRateDataBrief mHrBrief;
    private SleepDataBrief mSleepBrief;

    /**
     * Drawable id of the icon last set on mViewIcon, exposed through getItemIconId.
     */
    private int mIconId;
    /**
     * Day of the shown data, in the form DateUtils.TimeToDate accepts; it is formatted for the
     * begin-time label and the delete request, and passed as "curDate" to detail fragments.
     */
    private long mDate;

    /**
     * Set when a tap found no record for the current brief yet; a matching download callback then
     * opens the record and clears the flag, and detaching from the window clears it too.
     */
    private boolean mOpenSportRecord = false;

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void GetSportRet(int err, String errMsg, long dataid) {
            // The loading dialog is closed on any result, including errors, so a spinner shown by
            // openSportRecord never stays open after a reply.
            Loading.close();
            if (err != 0) {
                return;
            }

            // Only a reply for this row's own dataId opens a record, since every row is registered
            // on the same LogicSport instance. Passing false skips the cache check, which avoids
            // looping back into waiting.
            if (mDataBrief != null && mOpenSportRecord && dataid == mDataBrief.dataId) {
                mOpenSportRecord = false;
                openSportRecord(false);
            }
        }

        @Override
        public void OnDeleteSportData(int err, String errMsg, long id) {
            // Closes the "deleting" dialog shown by the long-click confirm handler; the row itself
            // is not changed here.
            Loading.close();
        }
    };

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetHandringSportFreeRet(int err, String errMsg, long dataId) {
            Loading.close();
            if (err != 0) {
                return;
            }

            // Same pending-open pattern as GetSportRet, for free-session records fetched through
            // LogicState.
            if (mHandringSportFreeBrief != null && mOpenSportRecord && dataId == mHandringSportFreeBrief.dataId) {
                mOpenSportRecord = false;
                openFreeRecord(false);
            }
        }
    };

    public UISportMainSportDataItem(FragmentActivity act, IxtetecFragment owner, SportDataBrief dataBrief, long date) {
        super(act, owner);

        // The layout is inflated without a parent and then added as the only child, so its root
        // layout params come from addView's defaults rather than from this container.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_data_item, null);
        addView(mView);

        mDataBrief = dataBrief;
        mDate = date;

        // findView must run before init because Refresh writes straight into the looked-up views.
        findView();
        init();
    }

    private void findView() {
        mViewIcon = mView.findViewById(R.id.sport_main_data_item_icon);
        mViewName = mView.findViewById(R.id.sport_main_data_item_name);
        mViewTime = mView.findViewById(R.id.sport_main_data_item_time);
        mViewBurning = mView.findViewById(R.id.sport_main_data_item_burning);
        mViewBeginTime = mView.findViewById(R.id.sport_main_data_item_begin_time);
        mViewDis = mView.findViewById(R.id.sport_main_data_item_dis);
        mViewDisDesc = mView.findViewById(R.id.sport_main_data_item_dis_desc);
        mViewCourseTips = mView.findViewById(R.id.sport_main_data_item_course_desc);
        mViewInvaildIcon = mView.findViewById(R.id.sport_main_data_item_invaild_icon);

        mViewSportRoot = mView.findViewById(R.id.sport_main_data_item_sport_root);

        mViewStepRoot = mView.findViewById(R.id.sport_main_data_item_step_root);
        mViewHrRoot = mView.findViewById(R.id.sport_main_data_item_hr_root);
        mViewSleepRoot = mView.findViewById(R.id.sport_main_data_item_sleep_root);

        mViewStepNum = mView.findViewById(R.id.sport_main_data_item_step_num);
        mViewStepUnit = mView.findViewById(R.id.sport_main_data_item_step_unit);
        mViewStepTargetTitle = mView.findViewById(R.id.sport_main_data_item_step_target_title);
        mViewStepTarget = mView.findViewById(R.id.sport_main_data_item_step_target);
        mViewStepBurning = mView.findViewById(R.id.sport_main_data_item_step_burning);

        mViewHrMax = mView.findViewById(R.id.sport_main_data_item_hr_max);
        mViewHrMin = mView.findViewById(R.id.sport_main_data_item_hr_static);

        mViewSleepHour = mView.findViewById(R.id.sport_main_data_item_sleep_hour);
        mViewSleepMin = mView.findViewById(R.id.sport_main_data_item_sleep_min);
        mViewSleepHourUnit = mView.findViewById(R.id.sport_main_data_item_sleep_hour_title);
        mViewSleepMinUnit = mView.findViewById(R.id.sport_main_data_item_sleep_min_title);
        mViewSleepErr = mView.findViewById(R.id.sport_main_data_item_sleep_err);

        mViewLine = mView.findViewById(R.id.sport_main_data_item_line);
    }

    private void init() {
        mView.setOnLongClickListener(OnLongClick);
        mView.setOnClickListener(OnClick);
        mViewInvaildIcon.setOnClickListener(OnInvaild);

        Refresh(mDataBrief, mDate);

        // Listeners are keyed by this row's toString(), so several rows can be registered at once;
        // they stay registered until onDestroy is called.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());
    }

    private OnLongClickListener OnLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Step and sleep rows are told apart by the label text that their Refresh set,
            // compared with the localized strings. Heart-rate and free-session rows pass this
            // check but stop at the null mDataBrief check below.
            if (mViewName.getText().toString().equals(getContext().getString(R.string.ixtetec_step_num)) ||
                    mViewName.getText().toString().equals(getContext().getString(R.string.ixtetec_sleep)) ||
                    mViewName.getText().toString().equals(getContext().getString(R.string.ixtetec_bracelet_device))) {
                return false;
            }

            if (mDataBrief == null) {
                return false;
            }

            if (ChannelUtil.isFromSchool() && mDataBrief.verify == 1
                    && mDataBrief.type == SportDataBrief.TypeScoringRun) {
                // 如果时来自于校园版的校园跑 则有效的情况下不能删除
                return false;
            }

            // Deletion only starts after confirmation. It sends the day as yyyy-MM-dd together
            // with the brief's id, and shows a loading dialog that OnDeleteSportData closes.
            DialogConfirm.ShowDialog(mContext, -1, R.string.ixtetec_delete_sport_data_tips,
                    R.string.ixtetec_confirm, R.string.ixtetec_cancel, 0,
                    new DialogConfirm.Callback() {
                        @Override
                        public void OnConfirm() {
                            Loading.show(mContext, mContext.getString(R.string.ixtetec_deleting));
                            LogicMgr.Get(LogicSport.class).SendDeleteSportData(DateUtils.TimeToDate("yyyy-MM-dd", mDate), mDataBrief.id);
                        }

                        @Override
                        public void OnCancel() {
                        }
                    });
            // Returning true consumes the long press, so the normal click handler does not also
            // fire.
            return true;
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Every detail fragment gets the row's day under "curDate". The else-if order picks
            // step, heart rate, sleep, free session, then workout, but only one brief is ever set.
            Bundle bundle = new Bundle();
            bundle.putLong("curDate", mDate);

            if (mStepBrief != null) {
                FragmentStepMain fragment = new FragmentStepMain();
                fragment.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            } else if (mHrBrief != null) {
                FragmentHeartRateMain fragment = new FragmentHeartRateMain();
                fragment.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            } else if (mSleepBrief != null) {
                FragmentSleepMain2 fragment = new FragmentSleepMain2();
                fragment.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            } else if (mHandringSportFreeBrief != null) {
                openFreeRecord(true);
            } else if (mDataBrief != null) {
               openSportRecord(true);
            }
        }
    };

    private IxtetecOnMultiClickListener OnInvaild = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Only workout rows whose verify flag is not 1 show the invalid-record tip; this
            // matches the icon being visible only in that case in Refresh(SportDataBrief).
            if (mDataBrief == null || mDataBrief.verify == 1) {
                return;
            }

            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sport_runout_record_invalid));
        }
    };

    public void setLastItem(boolean isLastItem) {
        // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
        // height as the others.
        mViewLine.setVisibility(isLastItem ? View.INVISIBLE : View.VISIBLE);
    }

    public SportDataBrief getDataBrief() {
        return mDataBrief;
    }

    public StepDataBrief getStepBrief() {
        return mStepBrief;
    }

    public HeartRateDataBrief getHrBrief() {
        return mHrBrief;
    }

    public SleepDataBrief getSleepBrief() {
        return mSleepBrief;
    }

    public HandringSportFreeDataBrief getHandringSportFreeBrief() {
        return mHandringSportFreeBrief;
    }

    public int getItemIconId() {
        return mIconId;
    }

    /**
     * Shows a recorded workout. With a null brief, the sport section becomes visible but keeps
     * whatever texts and colors it last had.
     */
    public void Refresh(SportDataBrief brief, long date) {
        mDate = date;
        mDataBrief = brief;
        mStepBrief = null;
        mHrBrief = null;
        mSleepBrief = null;
        mHandringSportFreeBrief = null;

        mViewBeginTime.setVisibility(View.VISIBLE);
        mViewSportRoot.setVisibility(View.VISIBLE);
        mViewStepRoot.setVisibility(View.GONE);
        mViewHrRoot.setVisibility(View.GONE);
        mViewSleepRoot.setVisibility(View.GONE);

        if (brief == null) {
            return;
        }

        // verify == 1 is drawn in the app's light color with no invalid icon; any other value
        // greys out the icon, time, calories and distance and shows the tappable invalid icon.
        if (mDataBrief.verify == 1) {
            mViewInvaildIcon.setVisibility(View.INVISIBLE);
            mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));
            mViewTime.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
            mViewBurning.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
            mViewDis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        } else {
            mViewInvaildIcon.setVisibility(View.VISIBLE);
            mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            mViewTime.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            mViewBurning.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
            mViewDis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }

        Integer iconId = mSportIcons.get(mDataBrief.staType);
        if (iconId != null) {
            mIconId = iconId;
            mViewIcon.setImageResource(mIconId);
        }

        mViewName.setText(mDataBrief.title);

        // timeLen is in seconds and shown as hours, minutes and seconds, e.g. 3725 s gives 1, 2
        // and 5, shown as 01:02:05.
        mViewTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                mDataBrief.timeLen / 3600,
                (mDataBrief.timeLen % 3600) / 60,
                mDataBrief.timeLen % 60));

        mViewBurning.setText(String.valueOf(mDataBrief.burning));

        // Here time counts minutes of the day, e.g. 605 gives 10:05, printed after the day
        // formatted with the localized month-day pattern.
        mViewBeginTime.setText(String.format(Locale.getDefault(), "%s %02d:%02d",
                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), mDate),
                mDataBrief.time / 60,
                mDataBrief.time % 60));

        mViewCourseTips.setVisibility((brief.type == SportDataBrief.TypeTrain
                || brief.type == SportDataBrief.TypeInteract) ? View.VISIBLE : View.GONE);

        // Types 0, 11 and 9 show distance as a raw count with the times label, and type 10 shows
        // it with the seconds label. Every other type treats distance as meters and shows
        // kilometers with two decimals, e.g. 5230 gives 5.23.
        switch (brief.type) {
            case 0:
            case 11:
                mViewDis.setText(String.valueOf(mDataBrief.distance));
                mViewDisDesc.setText(getResources().getString(R.string.ixtetec_route_times));
                break;
            case 9:
                mViewDis.setText(String.valueOf(mDataBrief.distance));
                mViewDisDesc.setText(getResources().getString(R.string.ixtetec_route_times));
                break;
            case 10:
                mViewDis.setText(String.valueOf(mDataBrief.distance));
                mViewDisDesc.setText(getResources().getString(R.string.ixtetec_time_sec));
                break;
            default:
                mViewDis.setText(String.format(Locale.getDefault(), "%.2f", mDataBrief.distance / 1000.0f));
                mViewDisDesc.setText(getResources().getString(R.string.ixtetec_runoutdoor_dis));
                break;
        }
    }

    /**
     * Shows the daily step total. The label, icon and clearing of the color filter happen before
     * the null check, so a null brief still yields a labelled step row with old numbers.
     */
    public void Refresh(StepDataBrief brief, long date) {
        mDate = date;
        mDataBrief = null;
        mStepBrief = brief;
        mHrBrief = null;
        mSleepBrief = null;
        mHandringSportFreeBrief = null;

        mViewBeginTime.setVisibility(View.INVISIBLE);
        mViewSportRoot.setVisibility(View.GONE);
        mViewStepRoot.setVisibility(View.VISIBLE);
        mViewHrRoot.setVisibility(View.GONE);
        mViewSleepRoot.setVisibility(View.GONE);

        mViewName.setText(R.string.ixtetec_step_num);

        mIconId = R.drawable.ixtetec_sport_step_icon;
        mViewIcon.setImageResource(R.drawable.ixtetec_sport_step_icon);
        mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));

        if (brief == null) {
            return;
        }

        // The unit and target views are made visible again because the free-session overload may
        // have hidden them on this same reused view.
        mViewStepUnit.setVisibility(View.VISIBLE);
        mViewStepTargetTitle.setVisibility(View.VISIBLE);
        mViewStepTarget.setVisibility(View.VISIBLE);
        mViewStepNum.setText(String.valueOf(mStepBrief.stepNum));
        mViewStepBurning.setText(String.valueOf(mStepBrief.burning));

        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        // With no user data or a goal of zero or less, the target shows 100%, which also avoids
        // dividing by zero. Otherwise the integer percent is capped at 100: 8000 of 10000 gives
        // 80%, and 12000 of 10000 gives 100%.
        if (userData == null || userData.stepNum <= 0) {
            mViewStepTarget.setText("100%");
        } else {
            int numPercent = Math.min(100, 100 * mStepBrief.stepNum / userData.stepNum);
            mViewStepTarget.setText(String.format(Locale.getDefault(), "%d%%",numPercent));
        }
    }

    /**
     * Shows maximum and resting heart rate. Label and icon are set even when the brief is null.
     */
    public void Refresh(HeartRateDataBrief brief, long date) {
        mDate = date;
        mDataBrief = null;
        mStepBrief = null;
        mHrBrief = brief;
        mSleepBrief = null;
        mHandringSportFreeBrief = null;

        mViewBeginTime.setVisibility(View.INVISIBLE);
        mViewSportRoot.setVisibility(View.GONE);
        mViewStepRoot.setVisibility(View.GONE);
        mViewHrRoot.setVisibility(View.VISIBLE);
        mViewSleepRoot.setVisibility(View.GONE);

        mViewName.setText(R.string.ixtetec_heart);

        mIconId = R.drawable.ixtetec_sport_hr_icon;
        mViewIcon.setImageResource(R.drawable.ixtetec_sport_hr_icon);
        mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));

        if (brief == null) {
            return;
        }

        mViewHrMax.setText(String.valueOf(mHrBrief.maxRate));
        mViewHrMin.setText(String.valueOf(mHrBrief.staticRate));
    }

    /**
     * Shows total sleep. States 4 and 5 hide the hour and minute fields and show the error text
     * instead.
     */
    public void Refresh(SleepDataBrief brief, long date) {
        mDate = date;
        mDataBrief = null;
        mStepBrief = null;
        mHrBrief = null;
        mSleepBrief = brief;
        mHandringSportFreeBrief = null;

        mViewBeginTime.setVisibility(View.INVISIBLE);
        mViewSportRoot.setVisibility(View.GONE);
        mViewStepRoot.setVisibility(View.GONE);
        mViewHrRoot.setVisibility(View.GONE);
        mViewSleepRoot.setVisibility(View.VISIBLE);

        mViewName.setText(R.string.ixtetec_sleep);

        mIconId = R.drawable.ixtetec_sport_sleep_icon;
        mViewIcon.setImageResource(R.drawable.ixtetec_sport_sleep_icon);
        mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));

        if (brief == null) {
            return;
        }

        if (mSleepBrief.state == 5 || mSleepBrief.state == 4) {
            mViewSleepErr.setVisibility(View.VISIBLE);
            mViewSleepHour.setVisibility(View.INVISIBLE);
            mViewSleepMin.setVisibility(View.INVISIBLE);
            mViewSleepHourUnit.setVisibility(View.INVISIBLE);
            mViewSleepMinUnit.setVisibility(View.INVISIBLE);
        } else {
            mViewSleepErr.setVisibility(View.INVISIBLE);
            mViewSleepHour.setVisibility(View.VISIBLE);
            mViewSleepMin.setVisibility(View.VISIBLE);
            mViewSleepHourUnit.setVisibility(View.VISIBLE);
            mViewSleepMinUnit.setVisibility(View.VISIBLE);
            // sleepLen is in seconds, split into whole hours and leftover minutes, e.g. 27000 s
            // gives 7 h and 30 min; leftover seconds are dropped.
            mViewSleepHour.setText(String.valueOf(mSleepBrief.sleepLen / 3600));
            mViewSleepMin.setText(String.valueOf(mSleepBrief.sleepLen % 3600 / 60));
        }
    }

    /**
     * Shows a wristband free-sport session by reusing the step section: the step number field
     * holds the duration and the unit is hidden.
     */
    public void Refresh(HandringSportFreeDataBrief brief, long date) {
        mDate = date;
        mDataBrief = null;
        mStepBrief = null;
        mHrBrief = null;
        mSleepBrief = null;
        mHandringSportFreeBrief = brief;

        mViewBeginTime.setVisibility(View.VISIBLE);
        mViewSportRoot.setVisibility(View.GONE);
        mViewStepRoot.setVisibility(View.VISIBLE);
        mViewHrRoot.setVisibility(View.GONE);
        mViewSleepRoot.setVisibility(View.GONE);

        mViewName.setText(R.string.ixtetec_sport_free);

        mIconId = R.drawable.ixtetec_sport_free_icon;
        mViewIcon.setImageResource(R.drawable.ixtetec_sport_free_icon);
        mViewIcon.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));

        if (brief == null) {
            return;
        }

        mViewStepUnit.setVisibility(View.INVISIBLE);
        mViewStepNum.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                mHandringSportFreeBrief.timeLen / 3600,
                (mHandringSportFreeBrief.timeLen % 3600) / 60,
                mHandringSportFreeBrief.timeLen % 60));
        mViewStepBurning.setText(String.valueOf(mHandringSportFreeBrief.burning));

        // Unlike workouts, this time is taken as seconds of the day, e.g. 36300 gives 10:05, with
        // seconds dropped.
        mViewBeginTime.setText(String.format(Locale.getDefault(), "%s %02d:%02d",
                DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), mDate),
                mHandringSportFreeBrief.time / 3600,
                (mHandringSportFreeBrief.time % 3600) / 60));

        // GetHandRingSettingData() is dereferenced directly, so it must not return null here; only
        // sportSettingData itself is null-checked below.
        HandRingSportSettingData data = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;

        mViewStepTargetTitle.setVisibility(View.VISIBLE);
        mViewStepTarget.setVisibility(View.VISIBLE);

        // freeTargetType 2 measures progress against a time goal and 3 against a calorie goal,
        // each capped at 100%. For example, 1800 s against a 3600 s goal gives 50%. Without a
        // usable goal, both target views are hidden.
        if (data != null && data.freeTargetType == 2 && data.freeTargetTime > 0) {
            int timePercent = Math.min(100, 100 * mHandringSportFreeBrief.timeLen / data.freeTargetTime);
            mViewStepTarget.setText(String.format(Locale.getDefault(), "%d%%", timePercent));
        } else if (data != null && data.freeTargetType == 3 && data.freeTargetBurning > 0) {
            int burnPercent = Math.min(100, 100 * mHandringSportFreeBrief.burning / data.freeTargetBurning);
            mViewStepTarget.setText(String.format(Locale.getDefault(), "%d%%", burnPercent));
        } else {
            mViewStepTargetTitle.setVisibility(View.INVISIBLE);
            mViewStepTarget.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With needDownload true, the record is opened only if LogicSport already returns data for
     * dataId. Otherwise the row marks itself pending, shows a loading dialog, and waits for
     * GetSportRet, which calls back with false to open it without checking again.
     */
    private void openSportRecord(boolean needDownload) {
        if (mDataBrief == null) {
            return;
        }

        // Interactive, training and action count or time types open the action record screen;
        // every other type opens the outdoor-run record screen.
        if (mDataBrief.type == SportDataBrief.TypeInteract  || mDataBrief.type == SportDataBrief.TypeTrain
                || mDataBrief.type == SportDataBrief.TypeActionNum
                || mDataBrief.type == SportDataBrief.TypeActionTime) {
            if (needDownload) {
                SportActionData data = (SportActionData) LogicMgr.Get(LogicSport.class).GetSport(mDataBrief.dataId);
                if (data == null) {
                    mOpenSportRecord = true;
                    Loading.show(mContext);
                    return;
                }
            }

            FragmentActionRecord2 fragment = new FragmentActionRecord2();
            Bundle args = new Bundle();
            // The action screen receives the brief's id under the key "dataId", with "clear" set
            // to false.
            args.putLong("dataId", mDataBrief.id);
            args.putBoolean("clear", false);
            fragment.setArguments(args);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        } else {
            if (needDownload) {
                SportRunoutData data = (SportRunoutData) LogicMgr.Get(LogicSport.class).GetSport(mDataBrief.dataId);
                if (data == null) {
                    mOpenSportRecord = true;
                    Loading.show(mContext);
                    return;
                }
            }

            // The run screen gets both the brief's id and its dataId, plus three flags passed
            // positionally as false, false, true.
            FragmentRunoutdoorRecord2 fragment = FragmentRunoutdoorRecord2.getInstance(mDataBrief.id, mDataBrief.dataId, false, false, true);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    }

    /**
     * Same pending-download flow as openSportRecord, checked against LogicState and completed by
     * GetHandringSportFreeRet; the record screen receives the brief's id under "id".
     */
    private void openFreeRecord(boolean needDownload) {
        if (mHandringSportFreeBrief == null) {
            return;
        }

        if (needDownload) {
            if (LogicMgr.Get(LogicState.class).GetHandringSportFreeData(mHandringSportFreeBrief.dataId) == null) {
                mOpenSportRecord = true;
                Loading.show(mContext);
                return;
            }
        }

        FragmentHandringFreeRecord fragment = new FragmentHandringFreeRecord();
        Bundle args = new Bundle();
        args.putLong("id", mHandringSportFreeBrief.id);
        fragment.setArguments(args);
        mOwner.AddFragment(R.id.actmain_fragments, fragment);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending flag means a download that finishes after the row leaves the window
        // does not push a fragment. The loading dialog is still closed by the listener.
        if (mOpenSportRecord) {
            mOpenSportRecord = false;

        }

        super.onDetachedFromWindow();
    }

    /**
     * Must be called by the owner when the row is discarded. Nothing in this class calls it, and
     * the listeners hold references to the row until they are removed.
     */
    public void onDestroy() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
    }
}
