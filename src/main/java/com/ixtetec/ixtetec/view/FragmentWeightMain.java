/*
 * Shows a user's weight history as a horizontally scrolling line chart in which the entry centred
 * in the view is the selection, next to a comparison chart built from statistic levels. Each
 * change of selection runs the same chain: ShowSelInfo maps a chart x value back to a list
 * position, ChangWeightInfo restyles and fills the header and the two comparison rows, and
 * SetStatisticData and ShowMaker redraw the comparison chart and its marker. The fields
 * mUserWeightInfo, mCurPos and the three selected WeightData references are shared by all of these
 * paths. Recording and deleting only send requests to LogicState; the views are rebuilt later,
 * when mStateListener receives the result.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.logic.data.WeightStatisticData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentWeightMain extends IxtetecFragment {

    /**
     * Number of weight points visible across the main chart at once; the selected point is the
     * middle one, three x units right of the lowest visible x.
     */
    private static final int mScreenSize = 7;

    private UIHead mViewHead;

    private TextView mViewWeightTip;
    private IxtetecLineChart mViewChart;
    private TextView mViewBmi;
    private TextView mViewWeightNum;
    private TextView mViewWeightUnit;

    private LinearLayout mViewContrast;

    private RelativeLayout mViewContrastLast;
    private RelativeLayout mViewContrastLast1;

    private TextView mViewContrastLastNum;
    private TextView mViewContrastLast1Num;

    private TextView mViewContrastOther;
    private TextView mViewContrastOther1;
    private TextView mViewContrastOther2;

    private ImageView mViewContrastLastImg;
    private ImageView mViewContrastLast1Img;

    private TextView mViewContrastLastDesc;
    private TextView mViewContrastLast1Desc;

    private TextView mViewContrastLastNo;
    private TextView mViewContrastLast1No;

    private IxtetecLineChart mViewContrastChart;

    private LinearLayout mViewRecord;
    private LinearLayout mViewDelete;

    private View mViewLine1;
    private View mViewLine2;

    private ImageView mViewPoint;
    private View mViewPoint1;
    private View mViewPoint2;
    private View mViewPoint3;
    private View mViewPoint4;
    private View mViewPoint5;
    private View mViewPoint6;

    /**
     * List order matters: index 0 is drawn rightmost, and a higher index is treated as an earlier
     * record when picking the comparison entries.
     */
    private ArrayList<WeightData> mUserWeightInfo;
    private WeightStatisticData mWeightStatistic;
    private UserData mUserInfo;
    /**
     * The selected record and the one and two list positions after it; a comparison reference is
     * null when the list ends before it.
     */
    private WeightData mSelWeightInfo;
    private WeightData mLastWeightInfo;
    private WeightData mLastWeightInfo1;
    private WeightData mLastWeekWeightData;

    /**
     * Fill, vertical line background, point shape and colour for the selected record's BMI band,
     * set by ChangWeightInfo and read by SetStatisticData when it creates its dataset.
     */
    private Drawable mDrawable;
    private Drawable mDrawableLine;
    private Drawable mDrawablePoint;
    private int mColor;

    /**
     * Index into mUserWeightInfo of the selected record; 0 selects the first list item.
     */
    private int mCurPos;

    /**
     * Restores the status bar font colour whenever this fragment is shown again, because another
     * fragment may have changed it while this one was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    /**
     * Only inflates and binds views here; listeners, chart setup and data loading wait for the
     * delayed init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_weight_main, null);
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        // Data binding runs 300 ms after the view is returned, so the charts start empty and
        // invisible.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);
        return mView;
    }

    /**
     * Binds every view field; it must run before init or any method that touches a view.
     */
    private void findView() {
        mViewHead = mView.findViewById(R.id.weightmain_head);

        mViewWeightNum = mView.findViewById(R.id.weightmain_num);
        mViewWeightUnit = mView.findViewById(R.id.weightmain_unit);
        mViewBmi = mView.findViewById(R.id.weightmain_bmi);
        mViewWeightTip = mView.findViewById(R.id.weightmain_tip);
        mViewChart = mView.findViewById(R.id.weightmain_chart);

        mViewContrast = mView.findViewById(R.id.weightmain_contrast);
        mViewContrastLast = mView.findViewById(R.id.weightmain_contrast_last);
        mViewContrastLast1 = mView.findViewById(R.id.weightmain_contrast_last1);

        mViewContrastLastNum = mView.findViewById(R.id.weightmain_contrast_last_num);
        mViewContrastLast1Num = mView.findViewById(R.id.weightmain_contrast_last1_num);
        mViewContrastLastImg = mView.findViewById(R.id.weightmain_contrast_last_img);
        mViewContrastLast1Img = mView.findViewById(R.id.weightmain_contrast_last1_img);
        mViewContrastLastDesc = mView.findViewById(R.id.weightmain_contrast_last_desc);
        mViewContrastLast1Desc = mView.findViewById(R.id.weightmain_contrast_last1_desc);
        mViewContrastLastNo = mView.findViewById(R.id.weightmain_contrast_last_no);
        mViewContrastLast1No = mView.findViewById(R.id.weightmain_contrast_last1_no);

        mViewContrastOther = mView.findViewById(R.id.weightmain_contrast_other_num);
        mViewContrastOther1 = mView.findViewById(R.id.weightmain_contrast_other1);
        mViewContrastOther2 = mView.findViewById(R.id.weightmain_contrast_other2);
        mViewContrastChart = mView.findViewById(R.id.weightmain_contrast_chart);

        mViewRecord = mView.findViewById(R.id.weightmain_record);
        mViewDelete = mView.findViewById(R.id.weightmain_delete);

        mViewLine1 = mView.findViewById(R.id.weightmain_line1);
        mViewLine2 = mView.findViewById(R.id.weightmain_line2);

        mViewPoint = mView.findViewById(R.id.weightmain_point);
        mViewPoint1 = mView.findViewById(R.id.weightmain_point1);
        mViewPoint2 = mView.findViewById(R.id.weightmain_point2);
        mViewPoint3 = mView.findViewById(R.id.weightmain_point3);
        mViewPoint4 = mView.findViewById(R.id.weightmain_point4);
        mViewPoint5 = mView.findViewById(R.id.weightmain_point5);
        mViewPoint6 = mView.findViewById(R.id.weightmain_point6);
    }

    /**
     * Runs once per created view: wires clicks, styles both charts, loads the cached data, then
     * registers for state results so later fetches, saves and deletes rebuild the screen.
     */
    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewRecord.setOnClickListener(OnRecord);
        mViewDelete.setOnClickListener(OnDelete);

        // Kept hidden until SetData has data and posts it visible with its Y animation.
        mViewChart.setVisibility(View.INVISIBLE);

        ArrayList<Integer> top_image = new ArrayList<>();
        top_image.add(R.drawable.ixtetec_share);
        ArrayList<Integer> top_type = new ArrayList<>();
        top_type.add(1);
        // Adds one share icon to the header; its click reaches OnHead.onClickItem.
        ArrayList<View> view_top = mViewHead.addRightItemWithImageId(top_image, top_type);
        if (view_top.get(0) != null)
            ((ImageView) view_top.get(0)).setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));

        // Both charts are configured before any data is set, because SetData and SetStatisticData
        // only supply values and dataset styling.
        GenerateLineData();
        GenerateStatisticLineData();

        // Selection starts at the first list item.
        mUserInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        mUserWeightInfo = LogicMgr.Get(LogicState.class).GetUserWeightInfo();
        mWeightStatistic = LogicMgr.Get(LogicState.class).GetWeightStatistic();
        mCurPos = 0;
        InitView();
        // Runs SetStatisticData again from the message queue; ShowMaker reads the chart's width
        // and height for the marker offset, so this gives it a pass after the current layout.
        mView.post(new Runnable() {
            @Override
            public void run() {
                SetStatisticData();
            }
        });
        // Registered last, so no state result can call InitView before the fields above are set.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
    }

    /**
     * Rebuilds everything for the current mCurPos. With an empty list it returns at once, leaving
     * the selection fields and both charts as they were.
     */
    private void InitView() {
        if (mUserWeightInfo.isEmpty()) return;

        // Picks the first record, in list order, whose date lies strictly between the start and
        // end stamps of last week.
        Long last_start = DateUtils.getBeginStampOfLastWeek();
        Long last_end = DateUtils.getEndStampOfLastWeek();
        for (WeightData data1 : mUserWeightInfo) {
            if (data1.date < last_end && data1.date > last_start) {
                mLastWeekWeightData = data1;
                break;
            }
        }

        // mCurPos must already be below the list size; the state listener clamps it before calling
        // here.
        mSelWeightInfo = mUserWeightInfo.get(mCurPos);
        mLastWeightInfo = (mUserWeightInfo.size() > mCurPos + 1) ?
                mUserWeightInfo.get(mCurPos + 1) : null;
        mLastWeightInfo1 = (mUserWeightInfo.size() > mCurPos + 2) ?
                mUserWeightInfo.get(mCurPos + 2) : null;

        // ChangWeightInfo must come before SetStatisticData, because a newly created statistic
        // dataset takes mColor and mDrawable from it.
        ChangWeightInfo();
        SetData();
        SetStatisticData();
    }

    /**
     * Chooses one of four BMI bands for the selected record, applies that band's colour and
     * drawables to the number, lines and points, then fills the header and the two comparison
     * rows.
     */
    private void ChangWeightInfo() {
        // The lowest band ends at 17.9 when userSex is 1 and at 17.2 otherwise; the upper
        // boundaries at 24 and 28 are the same for both. For example, a BMI of 17.5 is in the
        // lowest band when userSex is 1 and in the second band otherwise.
        if (mUserInfo.userSex == 1) {
            if (mSelWeightInfo.bmi < 17.9f) {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_thin);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_thin);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_thin_v);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_thin);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip1));
            } else if (mSelWeightInfo.bmi >= 17.9f && mSelWeightInfo.bmi < 24) {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_nor);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_nor);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_nor_v);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_nor);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip2));
            } else if (mSelWeightInfo.bmi >= 24 && mSelWeightInfo.bmi < 28) {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_fat);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat_v);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_fat);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip3));
            } else {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_fat1);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat1);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat_v1);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_fat1);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip4));
            }
        } else {
            if (mSelWeightInfo.bmi < 17.2f) {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_thin);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_thin);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_thin_v);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_thin);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip1));
            } else if (mSelWeightInfo.bmi >= 17.2f && mSelWeightInfo.bmi < 24) {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_nor);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_nor);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_nor_v);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_nor);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip2));
            } else if (mSelWeightInfo.bmi >= 24 && mSelWeightInfo.bmi < 28) {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_fat);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat_v);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_fat);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip3));
            } else {
                mColor = mContext.getResources().getColor(R.color.ixtetec_weight_fat1);
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat1);
                mDrawableLine = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_fat_v1);
                mDrawablePoint = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_shape_point_fat1);
                mViewWeightTip.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip4));
            }
        }

        // The header title shows the selected record's date in the resource's month-day format.
        String date_str = DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), mSelWeightInfo.date);
        mViewHead.setTitle(date_str);
        // Weights are stored as integers scaled by 1000, so 65500 is shown as 65.5.
        mViewWeightNum.setText(String.format(Locale.getDefault(), "%.1f", mSelWeightInfo.weight / 1000.0f));
        String bmi_str = String.format(Locale.getDefault(), "%s %.1f",
                mContext.getResources().getString(R.string.ixtetec_weight_bmi), mSelWeightInfo.bmi);
        mViewBmi.setText(bmi_str);

        // Only the colour changes here; the comparison chart's line and fill keep the style they
        // were created with until SetStatisticData builds a new dataset.
        mViewContrastOther.setTextColor(mColor);
        mViewContrastOther1.setTextColor(mColor);
        mViewContrastOther2.setTextColor(mColor);
        mViewWeightNum.setTextColor(mColor);
        mViewLine1.setBackground(mDrawableLine);
        mViewLine2.setBackground(mDrawableLine);

        mViewPoint.setColorFilter(mColor);
        mViewPoint1.setBackground(mDrawablePoint);
        mViewPoint2.setBackground(mDrawablePoint);
        mViewPoint3.setBackground(mDrawablePoint);
        mViewPoint4.setBackground(mDrawablePoint);
        mViewPoint5.setBackground(mDrawablePoint);
        mViewPoint6.setBackground(mDrawablePoint);

        // With no earlier record the comparison row is hidden and its empty-state view shown
        // instead, keeping the layout height fixed because both use INVISIBLE.
        if (mLastWeightInfo != null) {
            mViewContrastLast.setVisibility(View.VISIBLE);
            mViewContrastLastNo.setVisibility(View.INVISIBLE);
            // The difference is shown without sign; the arrow carries the direction, and a
            // difference of exactly 0 gets the down arrow. For example, 65500 against 66300 shows
            // 0.8 with the down arrow.
            float num = (mSelWeightInfo.weight - mLastWeightInfo.weight) / 1000.0f;
            mViewContrastLastNum.setText(String.format(Locale.getDefault(), "%.1f", Math.abs(num)));
            mViewContrastLastImg.setImageResource(num > 0 ? R.drawable.ixtetec_weight_up : R.drawable.ixtetec_weight_down);

            // Day gap from the earlier record to the selected one; a gap below 1, such as two
            // records on one day, is counted as 1.
            int time = DateUtils.GetDifDay(mLastWeightInfo.date, mSelWeightInfo.date);
            if (time < 1) time = 1;
            // Gaps of 1 and 2 days use their own strings with only the date; any larger gap passes
            // the day count too, so a gap of 5 formats with 5 and the earlier date as M/d.
            if (time == 1) {
                mViewContrastLastDesc.setText(
                        String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_weight_contrast_day),
                                DateUtils.TimeToDate("M/d", mLastWeightInfo.date)));
            } else if (time == 2) {
                mViewContrastLastDesc.setText(
                        String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_weight_contrast_day1),
                                DateUtils.TimeToDate("M/d", mLastWeightInfo.date)));
            } else {
                mViewContrastLastDesc.setText(
                        String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_weight_contrast_day2),
                                time, DateUtils.TimeToDate("M/d", mLastWeightInfo.date)));
            }
        } else {
            mViewContrastLast.setVisibility(View.INVISIBLE);
            mViewContrastLastNo.setVisibility(View.VISIBLE);
        }
        // Same as the previous row, but compared against the record two list positions on.
        if (mLastWeightInfo1 != null) {
            mViewContrastLast1.setVisibility(View.VISIBLE);
            mViewContrastLast1No.setVisibility(View.INVISIBLE);
            float num = (mSelWeightInfo.weight - mLastWeightInfo1.weight) / 1000.0f;
            mViewContrastLast1Num.setText(String.format(Locale.getDefault(), "%.1f", Math.abs(num)));
            mViewContrastLast1Img.setImageResource(num > 0 ? R.drawable.ixtetec_weight_up : R.drawable.ixtetec_weight_down);

            int time = DateUtils.GetDifDay(mLastWeightInfo1.date, mSelWeightInfo.date);
            if (time < 1) time = 1;
            if (time == 1) {
                mViewContrastLast1Desc.setText(
                        String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_weight_contrast_day),
                                DateUtils.TimeToDate("M/d", mLastWeightInfo1.date)));
            } else if (time == 2) {
                mViewContrastLast1Desc.setText(
                        String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_weight_contrast_day1),
                                DateUtils.TimeToDate("M/d", mLastWeightInfo1.date)));
            } else {
                mViewContrastLast1Desc.setText(
                        String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_weight_contrast_day2),
                                time, DateUtils.TimeToDate("M/d", mLastWeightInfo1.date)));
            }
        } else {
            mViewContrastLast1.setVisibility(View.INVISIBLE);
            mViewContrastLast1No.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the main chart: no axes, legend, description or padding, drag on, scaling off, and a
     * gesture listener that snaps scrolling so one integer x sits at the lowest visible edge.
     */
    private void GenerateLineData() {
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setViewPortOffsets(0, 0, 0, 0);
        mViewChart.setDrawGridBackground(false);
        mViewChart.getDescription().setEnabled(false);
        mViewChart.setTouchEnabled(true);
        mViewChart.setDragEnabled(true);
        mViewChart.setScaleEnabled(false);
        mViewChart.getXAxis().setEnabled(false);
        mViewChart.getAxisLeft().setEnabled(false);
        mViewChart.getAxisRight().setEnabled(false);
        mViewChart.setPinchZoom(true);
        mViewChart.getLegend().setEnabled(false);

        // Gesture state lives inside this listener: a finished drag or fling is settled by
        // animating the view to the nearest integer x, then ShowSelInfo selects that entry.
        mViewChart.setOnChartGestureListener(new OnChartGestureListener() {
            private boolean isTouch = false;
            private boolean isDraging = false;
            // -100 is the not-yet-set marker for these x values; the checks against curX + 100
            // test whether curX has ever been set.
            private float lastX = -100;
            private float moveToX = -100;
            private float curX = -100;

            // Animates the viewport from curX to moveToX over 200 ms, moving only the selection
            // dot on intermediate frames and committing the selection on the last.
            private void startAni() {
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Only the final frame calls ShowSelInfo, so the header and comparison
                        // views change once per snap instead of on every frame.
                        if (interpolatedTime == 1) {
                            mViewChart.moveViewToX(moveToX);
                            ShowSelInfo(moveToX);
                        } else {
                            // Each frame closes the given fraction of the remaining distance, so
                            // the view eases in and reaches moveToX exactly on the last frame.
                            curX += (moveToX - curX) * interpolatedTime;
                            mViewChart.moveViewToX(curX);
                            ShowSelPoint(curX);
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                animation.setDuration(200);
                mViewChart.startAnimation(animation);
            }

            // Clearing the chart's animation stops startAni's frames, so a new touch is not
            // overridden by an old snap.
            private void stopAni() {
                mViewChart.clearAnimation();
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A new touch cancels any snap in progress and restores the friction that
                // onChartTranslate may have set to 0, so the next fling decelerates again.
                if (Math.abs(curX + 100) > 0.0001f) {
                    stopAni();
                }
                mViewChart.setDragDecelerationFrictionCoef(0.95f);
                isTouch = true;
            }

            // Runs when the finger lifts: a drag snaps to the nearest integer x, and a tap on a
            // weight point scrolls that point to the centre.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                isTouch = false;
                // end_x is the lowest visible x and start_x the highest.
                float end_x = mViewChart.getLowestVisibleX();
                float start_x = mViewChart.getHighestVisibleX();
                // When the lowest visible x is nonzero and equals the padding dataset's entry
                // count, the left edge is recomputed as six units left of the highest visible x.
                if (!(Math.abs(end_x - 0) < 0.0001) &&
                        Math.abs(end_x - mViewChart.getData().getDataSetByIndex(0).getEntryCount()) < 0.0001) {
                    end_x = start_x - mScreenSize + 1;
                }
                // The snap target is the nearest integer left edge, whose centre point is then one
                // weight entry.
                moveToX = Math.round(end_x);
                curX = end_x;
                startAni();

                // Equal positions mean no movement was needed: a drag is settled directly, and
                // anything else is handled as a tap.
                if (Math.abs(moveToX - curX) > 0.0001f) {
                    isDraging = false;
                    startAni();
                } else {
                    if (isDraging) {
                        isDraging = false;
                        curX = moveToX;
                        mViewChart.moveViewToX(moveToX);
                        ShowSelInfo(moveToX);
                    } else {
                        // Only a hit on dataset 1, the weight line, moves the view; hits on the
                        // padding line or the dot are ignored.
                        Highlight high = mViewChart.getHighlightByTouchPoint(me.getX(), me.getY());
                        if (high != null) {
                            if (high.getDataSetIndex() == 1) {
                                Entry entry = mViewChart.getData().getEntryForHighlight(high);
                                mViewChart.highlightValue(high);
                                // A weight entry at x centres when the left edge is x minus 3.5
                                // rounded; for an entry at x = 6 that is round(2.5) = 3, showing 3
                                // to 9 with 6 in the middle.
                                moveToX = Math.round(entry.getX() - mScreenSize * 0.5f);
                                startAni();
                            }
                        }
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            // Called for each viewport move, both while the finger drags and during fling
            // deceleration afterwards; the dot follows on every call.
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                float end_x = mViewChart.getLowestVisibleX();
                float start_x = mViewChart.getHighestVisibleX();
                // The same edge correction as on gesture end, but triggered when the highest
                // visible x is at the padding dataset's last index.
                if (!(Math.abs(end_x - 0) < 0.0001) &&
                        Math.abs(start_x - mViewChart.getData().getDataSetByIndex(0).getEntryCount() + 1) < 0.0001) {
                    end_x = start_x - mScreenSize + 1;
                }
                isDraging = true;
                ShowSelPoint(end_x);
                // While a finger is down the snap waits for onChartGestureEnd.
                if (isTouch) return;
                if (Math.abs(curX + 100) > 0.0001f) {
                    stopAni();
                }
                // During deceleration, two successive left edges within 0.01 of each other mean
                // the fling has almost stopped, so it is settled here.
                if (Math.abs(lastX - end_x) < 0.01) {
                    moveToX = Math.round(end_x);
                    curX = end_x;
                    // Zero friction ends the remaining fling at once, so it cannot fight the snap
                    // animation.
                    mViewChart.setDragDecelerationFrictionCoef(0.0f);
                    if (Math.abs(moveToX - curX) < 0.0001f) {
                        ShowSelInfo(moveToX);
                        isDraging = false;
                    } else {
                        startAni();
                        isDraging = false;
                    }
                } else {
                    // Saves this edge for comparison on the next deceleration step.
                    lastX = end_x;
                }
            }

        });
    }

    /**
     * Replaces dataset 2 with one grey dot on the weight entry nearest x, clamped to the entry
     * range. The dot shrinks with the distance from a whole number: radius 7 at x = 4.0, 7 × 0.7²
     * = 3.43 at x = 4.3.
     */
    private void ShowSelPoint(float x) {
        LineDataSet set1 = (LineDataSet) mViewChart.getData().getDataSetByIndex(1);
        // Dataset 2 is removed and a new one added each call, so after the first call it always
        // holds exactly this one point.
        mViewChart.getData().removeDataSet(2);
        int index = Math.max(Math.round(x), 0);
        index = Math.min(index, set1.getEntryCount() - 1);
        Entry entry = set1.getEntryForIndex(index);
        ArrayList<Entry> point_entry = new ArrayList<Entry>();
        point_entry.add(new Entry(entry.getX(), entry.getY()));
        LineDataSet points = new LineDataSet(point_entry, "point");
        points.setDrawCircleHole(false);
        points.setCircleColor(ContextCompat.getColor(mContext, R.color.ixtetec_gray));
        points.setHighlightEnabled(false);
        points.setDrawValues(false);
        // The clamps keep diff between 0 and 1; at x = 4.5 Math.round gives 5 and diff 0.5, radius
        // 1.75.
        float diff = 1.0f - Math.abs(x - Math.round(x));
        diff = Math.max(diff, 0.0f);
        diff = Math.min(diff, 1.0f);
        points.setCircleRadius(7 * diff * diff);
        mViewChart.getData().addDataSet(points);
    }

    /**
     * Turns a left-edge x into a selection: entry index j of the weight set is list position size
     * − j − 1, and entries j − 1 and j − 2 become the comparison records. For example, with 5
     * records x = 4 selects position 0.
     */
    private void ShowSelInfo(float x) {
        LineDataSet set1 = (LineDataSet) mViewChart.getData().getDataSetByIndex(1);
        int index = Math.round(x);
        int size = set1.getEntryCount();
        index = Math.max(index, 0);
        index = Math.min(index, size - 1);
        // mCurPos is updated here so a later InitView, for example after a fetch result, keeps the
        // same record selected.
        mCurPos = size - index - 1;
        mSelWeightInfo = (WeightData) set1.getEntryForIndex(index).getData();
        // A lower chart index is a higher list position, which matches how InitView picks the
        // comparison records.
        if (index - 1 >= 0 && index - 1 < size) {
            mLastWeightInfo = (WeightData) set1.getEntryForIndex(index - 1).getData();
        } else {
            mLastWeightInfo = null;
            mLastWeightInfo1 = null;
        }
        if (index - 2 >= 0 && index - 2 < size) {
            mLastWeightInfo1 = (WeightData) set1.getEntryForIndex(index - 2).getData();
        } else {
            mLastWeightInfo1 = null;
        }

        ChangWeightInfo();
        SetStatisticData();
    }

    /**
     * Builds the main chart data: dataset 0 is a transparent padding line, dataset 1 the weight
     * line and dataset 2 the selection dot. List position i is drawn at x = size − i + 2, so the
     * first list item is rightmost.
     */
    private void SetData() {
        if (mUserWeightInfo == null || mUserWeightInfo.isEmpty()) {
            mViewChart.setVisibility(View.INVISIBLE);
            return;
        }

        ArrayList<Entry> list = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> points = new ArrayList<>();
        // min starts at 10000 and is lowered only by a smaller weight.
        float max = 0, min = 10000;

        int size = mUserWeightInfo.size();

        // Three padding points on each side let the first and last weight entries reach the centre
        // of the seven-point view.
        for (int i = 0; i < 3; i++) {
            list.add(new Entry(i, 0));
        }

        // Iterating from the last list position gives increasing x: with 5 records, position 4 is
        // at x = 3 and position 0 at x = 7.
        for (int i = size - 1; i >= 0; i--) {
            if (i == mCurPos) {
                // The dot starts on the selected record; ShowSelPoint later replaces it.
                points.add(new Entry(size - i + 2, mUserWeightInfo.get(i).weight, mUserWeightInfo.get(i)));
            }
            // Each weight also gets a padding point at the same x, so the padding line covers x =
            // 0 through size + 5 without gaps.
            list.add(new Entry(size - i + 2, 0));
            values.add(new Entry(size - i + 2, mUserWeightInfo.get(i).weight, mUserWeightInfo.get(i)));
            if (max < mUserWeightInfo.get(i).weight)
                max = mUserWeightInfo.get(i).weight;
            if (min > mUserWeightInfo.get(i).weight)
                min = mUserWeightInfo.get(i).weight;
        }

        for (int i = 0; i < 3; i++) {
            list.add(new Entry(3 + size + i, 0));
        }

        // Example: weights 60000 and 70000 give an axis maximum of 77000; the minimum is min less
        // a tenth of max.
        mViewChart.getAxisLeft().setAxisMaximum(max * 1.1f);
        mViewChart.getAxisLeft().setAxisMinimum(min - 0.1f * max);

        // All padding points sit at the same y, so the transparent line is flat and never changes
        // the shape of the weight curve.
        for (Entry entry : list) {
            entry.setY(min);
        }

        // Scales x so exactly seven points fit: the data spans size + 5 units and the scale is
        // (size + 5) / 6, so 6 units, 7 points, are visible.
        Matrix matrix = new Matrix();
        matrix.postScale((size + mScreenSize - 2) / (float) (mScreenSize - 1), 1f);
        mViewChart.getViewPortHandler().refresh(matrix, mViewChart, false);

        mViewChart.setDragDecelerationEnabled(true);
        mViewChart.setDragDecelerationFrictionCoef(0.95f);

        // The reuse branch needs all three datasets; otherwise fresh datasets are created and
        // styled.
        if (mViewChart.getData() != null &&
                mViewChart.getData().getDataSetCount() > 2) {
            ((LineDataSet) mViewChart.getData().getDataSetByIndex(0)).setValues(list);
            ((LineDataSet) mViewChart.getData().getDataSetByIndex(1)).setValues(values);
            ((LineDataSet) mViewChart.getData().getDataSetByIndex(2)).setValues(points);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        } else {
            // The padding line is transparent, has no circles and cannot be highlighted, so taps
            // only hit the weight line.
            LineDataSet line = new LineDataSet(list, "null");
            LineDataSet set1 = new LineDataSet(values, "weight");
            LineDataSet set2 = new LineDataSet(points, "point");

            line.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            line.setDrawCircles(false);
            line.setDrawCircleHole(false);
            line.setHighlightEnabled(false);

            set2.setDrawCircleHole(false);
            set2.setCircleColor(ContextCompat.getColor(mContext, R.color.ixtetec_gray));
            set2.setCircleRadius(7);
            set2.setHighlightEnabled(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setLineWidth(1f);
            set1.setDrawCircles(true);
            set1.setDrawCircleHole(true);
            set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_gray));
            set1.setCircleColor(ContextCompat.getColor(mContext, R.color.ixtetec_gray));
            set1.setCircleRadius(4f);
            set1.setCircleHoleRadius(2);
            set1.setDrawFilled(true);
            set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            set1.setHighlightEnabled(true);

            // Fill drawables need API level 18 or higher; older devices get a transparent fill
            // colour.
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_gray));
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(line);
            dataSets.add(set1);
            dataSets.add(set2);

            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewChart.setData(data);
        }
        mViewChart.invalidate();
        // Puts the selected record in the centre: for 5 records and mCurPos 0 the left edge is 4,
        // the centre x = 7.
        mViewChart.moveViewToX(mUserWeightInfo.size() - mCurPos - 1);

        // Shown and animated on the next loop pass, after the data and viewport above are applied.
        mView.post(new Runnable() {
            @Override
            public void run() {
                mViewChart.setVisibility(View.VISIBLE);
                mViewChart.animateY(300);
            }
        });
    }

    /**
     * Sets up the comparison chart: touch off, left and right axes off, bottom X axis with labels
     * only at its two ends.
     */
    private void GenerateStatisticLineData() {

        mViewContrastChart.clear();
        mViewContrastChart.getDescription().setEnabled(false);
        mViewContrastChart.setDrawGridBackground(false);
        mViewContrastChart.setTouchEnabled(false);
        mViewContrastChart.setDragEnabled(true);
        mViewContrastChart.setScaleEnabled(true);

        XAxis xAxis = mViewContrastChart.getXAxis();
        // Twelve labels are forced at whole x values 0 to 11, one per statistic level.
        xAxis.setLabelCount(12, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(mContext, R.color.ixtetec_darkgray));
        xAxis.setAvoidFirstLastClipping(true);
        // Grid lines are dashed with a 20 dp dash and a 10000 gap.
        xAxis.enableGridDashedLine(DisplayUtils.dip2px(20), 10000, 0f);
        xAxis.setGridColor(ContextCompat.getColor(mContext, R.color.ixtetec_darkgray_tr));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only x = 0 and x = 11 get text, as 30 + 10x plus the unit string, giving 30 and
                // 140.
                if (Math.abs(value) < 0.0001 || Math.abs(value - 11) < 0.0001) {
                    return String.valueOf((int) (30 + value * 10)) + mContext.getResources().getString(R.string.ixtetec_weight_unit);
                }
                return "";
            }
        });

        mViewContrastChart.getAxisLeft().setEnabled(false);
        mViewContrastChart.getAxisRight().setEnabled(false);
        mViewContrastChart.setPinchZoom(true);
        mViewContrastChart.invalidate();
    }

    /**
     * Redraws the comparison curve from the statistic levels and places the marker; without
     * statistic data the chart is hidden and ShowMaker is skipped, so ShowMaker never sees a null
     * mWeightStatistic.
     */
    private void SetStatisticData() {
        if (mWeightStatistic == null) {
            mViewContrastChart.setVisibility(View.INVISIBLE);
            return;
        }
        mViewContrastChart.setVisibility(View.VISIBLE);

        mViewContrastChart.clear();
        // Both bounds start at 0, so the axis minimum is below 0 only when a level is negative.
        float max = 0, min = 0;
        ArrayList<Entry> list = new ArrayList<>();
        // Point x = i takes level i + 1, so GetLevel is read with indexes 1 through 12.
        for (int i = 0; i < 12; i++) {
            float level = (float) mWeightStatistic.GetLevel(i + 1);
            list.add(new Entry(i, level));
            if (max < level)
                max = level;
            if (min > level)
                min = level;
        }
        // The extra 20 percent above max leaves room for the marker above the highest point.
        mViewContrastChart.getAxisLeft().setAxisMaximum(max * 1.2f);
        mViewContrastChart.getAxisLeft().setAxisMinimum(min - 0.1f * max);

        if (mViewContrastChart.getData() != null &&
                mViewContrastChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) mViewContrastChart.getData().getDataSetByIndex(0)).setValues(list);
            mViewContrastChart.getData().notifyDataChanged();
            mViewContrastChart.notifyDataSetChanged();
        } else {
            // A new dataset takes the current band colour and fill, so the curve matches the
            // selected record's BMI band.
            LineDataSet set1 = new LineDataSet(list, "weight");
            set1.setDrawIcons(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setColor(mColor);
            set1.setLineWidth(1f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(mDrawable);
            } else {
                set1.setFillColor(mColor);
            }
            // set data
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);
            data.setDrawValues(false);
            mViewContrastChart.setData(data);
            mViewContrastChart.getData().notifyDataChanged();
            mViewContrastChart.notifyDataSetChanged();
        }

        mViewContrastChart.getLegend().setEnabled(false);
        // A new marker is built on every call, and ShowMaker then sets its offset.
        MarkerView markerView = new MarkerView(mContext, R.layout.ixtetec_ui_weight_marker);
        markerView.setChartView(mViewContrastChart);
        mViewContrastChart.setMarker(markerView);

        ShowMaker();
    }

    /**
     * Finds the 10-unit band holding the selected weight, offsets the marker from that band's
     * upper point back towards the weight, and shows a percentage from the cumulative statistic
     * counts.
     */
    private void ShowMaker() {
        if (mSelWeightInfo == null) return;
        MarkerView markerView = (MarkerView) mViewContrastChart.getMarker();
        int level = 0;
        int sel_level = 0;
        long sel_count = 0;
        for (level = 0; level < 12; level++) {
            // Band upper bounds in stored units: 30000 for level 0, 40000 for level 1, up to
            // 140000 for level 11, matching the axis labels.
            int weight_level = 30000 + level * 10000;
            // The first band whose bound exceeds the weight is chosen; level 11 is forced, so a
            // weight above 140000 still ends the loop there.
            if (weight_level > mSelWeightInfo.weight || level == 11) {
                // Fraction of a band between the weight and the band's upper bound, clamped at 0;
                // a weight of 65000 in the 70000 band gives 0.5.
                float offset = Math.max((float) (weight_level - mSelWeightInfo.weight) / 10000.0f, 0.0f);
                // One x step in pixels, since 12 points span 11 intervals.
                int xoffset = mViewContrastChart.getWidth() / 11;
                int yoffset = DisplayUtils.dip2px(30);
                float maxWidth = mViewContrastChart.getMaxHighlightDistance();
                float maxHeight = mViewContrastChart.getAxisLeft().getAxisMaximum();
                float minHeight = mViewContrastChart.getAxisLeft().getAxisMinimum();
                float height = (float) mViewContrastChart.getHeight();
                long last = mWeightStatistic.GetLevel(level);
                long next = mWeightStatistic.GetLevel(level + 1);

                // Shifts the marker left by offset steps and vertically by the same share of the
                // rise between this point and the one before it, scaled from axis units to pixels.
                markerView.setOffset(
                        -DisplayUtils.dip2px(10) - xoffset * offset,
                        -yoffset + height * (next - last) * offset / (maxHeight - minHeight));
                sel_level = level;
                // The chosen band adds the part of its count below the weight; for 65000 that is
                // half of GetLevel(5).
                sel_count = (long) (sel_count + next * (1 - offset));
                break;
            }
            // Each band fully below the weight adds its whole count before the loop moves on.
            sel_count += mWeightStatistic.GetLevel(level + 1);
        }

        // With a total of 0 only the number shows 0 and mViewContrastOther2 keeps its previous
        // text.
        long all_count = mWeightStatistic.GetAll();
        if (all_count == 0) {
            mViewContrastOther.setText("0");
        } else {
            // Integer percentage of the total that is counted up to the weight; below 50 the
            // number shown is 100 minus it. For example, 30 of 200 gives 15, shown as 85.
            sel_count = sel_count * 100 / all_count;
            if (sel_count < 50) {
                mViewContrastOther.setText(String.valueOf(100 - sel_count));
                mViewContrastOther2.setText(getResources().getString(R.string.ixtetec_weight_contrast_other2));
            } else {
                mViewContrastOther.setText(String.valueOf(sel_count));
                mViewContrastOther2.setText(getResources().getString(R.string.ixtetec_weight_contrast_other4));
            }
        }


        // Highlights point sel_level in dataset 0, the band's upper point, which the marker offset
        // then shifts back towards the weight.
        mViewContrastChart.highlightValue(sel_level, 0);
    }

    /**
     * Receives LogicState results; any nonzero ret_code leaves the screen unchanged, otherwise the
     * list is read again and InitView redraws everything.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetWeightRet(int ret_code, String ret_msg) {
            if (ret_code != 0) return;
            mUserWeightInfo = LogicMgr.Get(LogicState.class).GetUserWeightInfo();
            // Keeps the selection in range after the list shrinks. An empty list gives 0, and
            // InitView returns before using it.
            if (mCurPos >= mUserWeightInfo.size()) {
                mCurPos = Math.max(mUserWeightInfo.size() - 1, 0);
            }
            InitView();
        }

        @Override
        public void UpdateWeightRet(int ret_code, String ret_msg, WeightData info) {
            if (ret_code != 0) return;
            mUserWeightInfo = LogicMgr.Get(LogicState.class).GetUserWeightInfo();
            // A saved record resets the selection to list position 0.
            mCurPos = 0;
            InitView();
        }

        @Override
        public void DeleteWeightRet(int ret_code, String ret_msg, WeightData info) {
            if (ret_code != 0) return;
            mUserWeightInfo = LogicMgr.Get(LogicState.class).GetUserWeightInfo();
            // After a delete the old position may be past the end, so it is clamped to the last
            // item.
            if (mCurPos >= mUserWeightInfo.size()) {
                mCurPos = Math.max(mUserWeightInfo.size() - 1, 0);
            }
            InitView();
        }

    };


    /**
     * Header actions: back leaves this fragment; the share item opens FragmentStateShare with the
     * selected record's values.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
            if (mSelWeightInfo == null) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_weight_no_data));
                return;
            }
            FragmentStateShare fragment = new FragmentStateShare();
            Bundle bundle = new Bundle();
            // Values are converted back from stored units; the comparison is with the next list
            // position, or 0 when there is none.
            bundle.putFloat("weight", mSelWeightInfo.weight / 1000.0f);
            bundle.putFloat("compareweight", mLastWeightInfo == null ? 0 : ((mSelWeightInfo.weight - mLastWeightInfo.weight) / 1000.0f));
            bundle.putFloat("bmi", mSelWeightInfo.bmi);
            bundle.putLong("startDate", mSelWeightInfo.date);
            bundle.putInt("type", 2);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Opens a bottom dialog for entering a weight; saving sends an update request, and
     * UpdateWeightRet redraws when it arrives.
     */
    private IxtetecOnMultiClickListener OnRecord = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            View vPopView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_weight_record, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(vPopView);
            final AlertDialog dialog = builder.create();
            //设置dialog布局
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Width must be set after create(), because the window exists only then, so the dialog
            // spans the screen.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);

            final EditText edit = vPopView.findViewById(R.id.dialog_weight_edit);
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();

            // Keeps the soft keyboard open for the focused input.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            final TextView tips = vPopView.findViewById(R.id.dialog_weight_tips);
            View view_btn_text = vPopView.findViewById(R.id.dialogbottom_cancel);
            view_btn_text.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView view_btn_confirm = vPopView.findViewById(R.id.dialogbottom_confirm);
            view_btn_confirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
            view_btn_confirm.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Text that does not parse becomes 0, which fails the range check below, so
                    // the tip is shown.
                    float weight = 0;
                    try {
                        weight = Float.parseFloat(edit.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        weight = 0;
                    }
                    // Only values from 30 to 300 inclusive are accepted.
                    if (weight < 30 || weight > 300) {
                        tips.setVisibility(View.VISIBLE);
                        return;
                    }
                    WeightData data = new WeightData();
                    // Stored scaled by 1000 and truncated, so 65.5 becomes 65500.
                    data.weight = (int) (weight * 1000);
                    data.date = DateUtils.GetCurServerDate();
                    // BMI uses the height divided by 100: 65.5 at height 170 gives 65.5 / 1.7 /
                    // 1.7 ≈ 22.7. A height of 1 or less gives BMI 0.
                    data.bmi = mUserInfo.height > 1 ?
                            weight
                                    / (mUserInfo.height / 100.0f) / (mUserInfo.height / 100.0f) : 0;


                    LogicMgr.Get(LogicState.class).SendUpdateWeight(data);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    /**
     * Deletes the selected record after confirmation, but only while there are at least two
     * records.
     */
    private IxtetecOnMultiClickListener OnDelete = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // With no selection there is nothing to delete.
            if (mSelWeightInfo == null) return;
            if (mUserWeightInfo.size() < 2) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_weight_delete_tip));
                return;
            }
            View vPopView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_weight_delete, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(vPopView);
            final AlertDialog dialog = builder.create();
            //设置dialog布局
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);

            View view_btn_text = vPopView.findViewById(R.id.dialogbottom_cancel);
            view_btn_text.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView view_btn_confirm = vPopView.findViewById(R.id.dialogbottom_confirm);
            view_btn_confirm.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Sends the record that is selected when confirm is pressed; DeleteWeightRet
                    // clamps the selection and redraws.
                    LogicMgr.Get(LogicState.class).SendDeleteWeight(mSelWeightInfo);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };


    /**
     * Unregisters from LogicState first, so no result reaches views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        super.onDestroyView();
    }


}
