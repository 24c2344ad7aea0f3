/*
 * Shows a heart rate line chart for one free-sport record, with average and maximum heart rate,
 * and switches between an inline portrait layout and a landscape full-screen mode. Entering full
 * screen requests landscape, hides the system bars and action bar, and moves this view from its
 * original parent into the activity's content view. Leaving full screen reverses each step and
 * puts the view back. The move happens once the requested orientation matches, either from a 100
 * ms polling runnable or from onConfigurationChanged, whichever comes first; mIsVisibleFullScreen
 * marks that the move is done. setData supplies the samples and rebuilds the chart's line data
 * set.
 */
package com.ixtetec.ixtetec.view;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UIHandringFreeFullScreenChart extends IxtetecRelativeLayout {

    /**
     * Parent the view was in before going full screen; turnLandscape saves it, and turnPortrait
     * clears it after returning the view.
     */
    private ViewGroup mViewPortraitParent = null;

    private IxtetecLineChart mViewChart;

    private ImageView mViewBtnBack;
    private ImageView mViewBtnFullScreen;
    private LinearLayout mViewMaxHrRoot;
    private TextView mViewHrAve;
    private TextView mViewHrMax;

    private HandringSportFreeData mData = null;
    private HandringSportFreeDataBrief mDataBrief = null;

    /**
     * Requested mode: true from entering full screen until leaving it through setScreenOrg.
     */
    private boolean mIsFullScreen = false;
    /**
     * Becomes true once the view has been moved for the current mode; each mode switch resets it
     * to false so a pending move can run.
     */
    private boolean mIsVisibleFullScreen = false;
    private int mOrientation = Orientation_Portrait;

    /**
     * Codes passed to setScreenOrg; any value other than Orientation_Portrait is handled as
     * landscape.
     */
    private static final int Orientation_Portrait = 0;
    private static final int Orientation_Landscape = 1;
    private static final int Orientation_Landscape_Reverse = 2;

    public UIHandringFreeFullScreenChart(FragmentActivity context, IxtetecFragment referFragment) {
        super(context, referFragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_handring_free_fullscreen_chart, null);
        addView(mView);
        // addView reuses these match-parent params, so the view fills the activity's content view
        // when moved there in full screen.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findView();
        init();
    }

    private void findView() {
        mViewBtnBack = (ImageView) mView.findViewById(R.id.handring_free_fullscreen_back);
        mViewBtnFullScreen = (ImageView) mView.findViewById(R.id.handring_free_fullscreen_btn);
        mViewMaxHrRoot = (LinearLayout)mView.findViewById(R.id.handring_free_fullscreen_hr_info_root);
        mViewHrAve = (TextView) mView.findViewById(R.id.handring_free_fullscreen_heartrate_ave);
        mViewHrMax = (TextView) mView.findViewById(R.id.handring_free_fullscreen_heartrate_max);
        mViewChart = (IxtetecLineChart) mView.findViewById(R.id.handring_free_fullscreen_chart);
    }

    private void init(){
        mViewBtnBack.setOnClickListener(OnBack);
        mViewBtnFullScreen.setOnClickListener(OnFullScreen);

        // The chart is styled once here; setData only supplies its entries.
        GenerateLineData();
    }

    public void setData(HandringSportFreeData data, HandringSportFreeDataBrief dataBrief) {
        mData = data;
        mDataBrief = dataBrief;

        // Without a brief, both labels show dashes instead of values.
        if(null != mDataBrief){
            mViewHrAve.setText(String.valueOf(mDataBrief.aveHeartRate));
            mViewHrMax.setText(String.valueOf(mDataBrief.maxHeartRate));
        }
        else {
            mViewHrAve.setText("--");
            mViewHrMax.setText("--");
        }

        setData();
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            setScreenOrg(Orientation_Portrait);
        }
    };

    private IxtetecOnMultiClickListener OnFullScreen = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mIsFullScreen){
                setScreenOrg(Orientation_Portrait);
            }
            else{
                setScreenOrg(mOrientation == Orientation_Landscape_Reverse ? Orientation_Landscape_Reverse : Orientation_Landscape);
            }
        }
    };

    private void setScreenOrg(int org){
        // Leaving full screen while not in it has no effect, so OnBack and onBackPressed do
        // nothing in portrait.
        if(org == Orientation_Portrait){
            if(!mIsFullScreen){
                return;
            }

            mIsFullScreen = false;
            mIsVisibleFullScreen = false;
            // The move is scheduled first but can only run after setRequestedOrientation below,
            // because the runnable is posted at least 100 ms later on this thread's looper.
            turnPortraitDelayed();

            mViewBtnBack.setImageResource(R.drawable.ixtetec_sport_free_record_hr_icon);
            mViewBtnBack.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_transparent));
            mViewBtnFullScreen.setVisibility(View.VISIBLE);

            // Restores the 70 dp height of the heart rate summary row, which full-screen mode
            // collapses to 0.
            mViewMaxHrRoot.getLayoutParams().height = DisplayUtils.dip2px(70);
            mViewMaxHrRoot.setVisibility(View.VISIBLE);

            // Each switch resets the y-axis range to run from 0 to the user's maximum heart rate.
            mViewChart.getAxisLeft().setAxisMaximum(LogicMgr.Get(LogicMine.class).GetMaxHeartRate());
            mViewChart.getAxisLeft().setAxisMinimum(0f);

            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            ActionBar actionBar = mContext.getActionBar();
            if(null != actionBar){
                actionBar.show();
            }

            // Sensor portrait still lets the device rotate between upright and upside-down
            // portrait.
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else{
            // Already in full screen: only landscape is requested again, without repeating the
            // layout changes or scheduling another move.
            if(mIsFullScreen){
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                return;
            }

            mIsFullScreen = true;
            mIsVisibleFullScreen = false;
            turnLandscapeDelayed();

            mViewBtnBack.setImageResource(R.drawable.ixtetec_back);
            mViewBtnBack.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_black));
            mViewBtnFullScreen.setVisibility(View.INVISIBLE);

            // Height 0 together with INVISIBLE gives the summary row's space to the chart.
            mViewMaxHrRoot.getLayoutParams().height = 0;
            mViewMaxHrRoot.setVisibility(View.INVISIBLE);

            mViewChart.getAxisLeft().setAxisMaximum(LogicMgr.Get(LogicMine.class).GetMaxHeartRate());
            mViewChart.getAxisLeft().setAxisMinimum(0f);

            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);

            ActionBar actionBar = mContext.getActionBar();
            if(null != actionBar){
                actionBar.hide();
            }

            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void removeFromParent() {
        ViewParent parent = getParent();
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void turnPortraitDelayed() {
        // Polls every 100 ms on the current thread's looper until the requested orientation is
        // sensor portrait. It stops early once mIsVisibleFullScreen is true, meaning turnPortrait
        // or turnLandscape already ran, for instance from onConfigurationChanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mIsVisibleFullScreen){
                    return;
                }

                if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    turnPortrait();
                }
                else{
                    turnPortraitDelayed();
                }
            }
        }, 100);
    }

    private void turnPortrait() {
        mIsVisibleFullScreen = true;

        // Only a view that went full screen has a saved parent. addView appends it as that
        // parent's last child, and clearing the field lets the next landscape switch save the
        // current parent again.
        if (mViewPortraitParent != null) {
            removeFromParent();
            mViewPortraitParent.addView(this);
            mViewPortraitParent = null;
        }
    }

    private void turnLandscapeDelayed() {
        // Same polling as turnPortraitDelayed, but it waits for the sensor landscape orientation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "onConfigurationChanged131 P: ");
                if(mIsVisibleFullScreen){
                    return;
                }

                if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    turnLandscape();
                }
                else{
                    turnLandscapeDelayed();
                }
            }
        }, 100);
    }

    private void turnLandscape() {
        mIsVisibleFullScreen = true;

        // The original parent is saved only once, so a second call while the view is already in
        // the content view does not record the content view as the parent to return to.
        if (mViewPortraitParent == null) {
            mViewPortraitParent = (ViewGroup) getParent();
        }

        // The view must be detached first, because addView throws IllegalStateException for a
        // child that still has a parent.
        removeFromParent();
        ((ViewGroup) mContext.findViewById(android.R.id.content)).addView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true when the press was used to leave full screen, and false in portrait, where the
     * press is left to the caller.
     */
    public boolean onBackPressed(){
        if (mIsFullScreen){
            setScreenOrg(Orientation_Portrait);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Styles the chart once: the y-axis has 7 labels from 0 to the user's maximum heart rate, the
     * right axis is off, dragging is enabled and scaling and pinch zoom are disabled.
     */
    private void GenerateLineData() {
        mViewChart.clear();
        mViewChart.setData(null);
        mViewChart.setDrawGridBackground(true);
        mViewChart.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
        mViewChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));

        mViewChart.setExtraRightOffset(10);
        mViewChart.setExtraLeftOffset(0);
        mViewChart.setExtraTopOffset(10);
        mViewChart.setExtraBottomOffset(10);
        mViewChart.setMinOffset(0);
        mViewChart.getDescription().setEnabled(false);

        mViewChart.setTouchEnabled(true);
        mViewChart.setDragEnabled(true);
        mViewChart.setScaleEnabled(false);
        mViewChart.getAxisLeft().setLabelCount(7);
        mViewChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mViewChart.getAxisLeft().setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        mViewChart.getAxisLeft().setTextSize(8f);
        mViewChart.getAxisLeft().setDrawGridLines(true);
        mViewChart.getAxisLeft().setDrawAxisLine(false);
        mViewChart.getAxisLeft().setAxisMaximum(LogicMgr.Get(LogicMine.class).GetMaxHeartRate());
        mViewChart.getAxisLeft().setAxisMinimum(0f);
        mViewChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values above 1000 are shown in thousands with one decimal, so 1500 becomes "1.5k
                // ". Other values are truncated to an integer, so 72.6 becomes "72 ".
                if(value > 1000f){
                    return String.format(Locale.getDefault(), "%.1f", value/1000f) + "k ";
                }
                return String.format(Locale.getDefault(), "%d ", (int)value);
            }
        });

        mViewChart.getAxisRight().setEnabled(false);
        mViewChart.setPinchZoom(false);
        XAxis xAxis = mViewChart.getXAxis();
        xAxis.setLabelCount(6);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        xAxis.setTextSize(8f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
    }

    private void setData() {
        ArrayList<Entry> values = new ArrayList<>();

        if(mData != null && mData.GetDataSize() >= 1){
            // Start time is the brief's time when a brief is given, otherwise the first sample's
            // begin.
            int time = mDataBrief == null ? mData.GetData(0).begin : mDataBrief.time;
            // x values are minutes since the start time
            values.add(new Entry(0, mData.GetData(0).heartRate));
            // Besides the point at x 0, each sample adds a point at the middle of its begin..end
            // span, and a final point marks the last sample's end. For example, start 1000 and one
            // sample 1000..1120 at rate 80 give (0, 80), (1, 80) and (2, 80).
            for (HandringSportFreeData.Data data : mData.GetDatas()) {
                values.add(new Entry(((data.begin+data.end)/2f - time)/60f, data.heartRate));
            }
            values.add(new Entry((mData.GetData(mData.GetDataSize()-1).end - time)/60f, mData.GetData(mData.GetDataSize()-1).heartRate));
        }
        else{
            // With no samples, 40 points at -100 lie below the y-axis minimum of 0 set in
            // GenerateLineData, and they give the chart an x range of 0 to 39.
            for (int i = 0; i < 40; i++) {
                values.add(new Entry(i, -100));
            }
        }

        LineDataSet set1;

        if (mViewChart.getData() != null && mViewChart.getData().getDataSetCount() > 1) {
            set1 = (LineDataSet) mViewChart.getData().getDataSetByIndex(0);
            if(values.size() < 5) {
                set1.setDrawCircles(true);
                set1.setCircleColor(mContext.getResources().getColor(R.color.ixtetec_heart_head));
            }
            else{
                set1.setDrawCircles(false);
            }

            set1.setValues(values);
            mViewChart.getData().notifyDataChanged();
            mViewChart.notifyDataSetChanged();
        }
        else {
            set1 = new LineDataSet(values, "HeartRateData");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);

            set1.setColor(mContext.getResources().getColor(R.color.ixtetec_heart_head));
            set1.setLineWidth(2.5f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);
            set1.setHighlightEnabled(false);
            set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.ixtetec_heart_head1));
            set1.setHighlightLineWidth(1f);

            // With fewer than 5 points, each point is drawn as a circle; a single sample yields 3
            // points and therefore circles.
            if(values.size() < 5) {
                set1.setDrawCircles(true);
                set1.setCircleColor(mContext.getResources().getColor(R.color.ixtetec_heart_head));
            }
            else{
                set1.setDrawCircles(false);
            }

            // Gradient fill drawables need API 18 or later, so older versions get a flat fill
            // colour.
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_free_hr_fullscreen_chart));
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_heart_head1));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            mViewChart.setData(data);
        }

        mViewChart.getLegend().setEnabled(false);
        mViewChart.invalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // If a polling runnable already moved the view for the current mode, nothing happens;
        // otherwise the move is done now, according to mIsFullScreen.
        if(mIsVisibleFullScreen){
            return;
        }

        if (mIsFullScreen) {
            turnLandscape();
        }
        else{
            turnPortrait();
        }
    }
}
