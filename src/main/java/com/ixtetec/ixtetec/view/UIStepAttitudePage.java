/*
 * Shows one step metric, picked by an item-type index, for either a single step-attitude record or
 * a set of records merged from an AllData bundle. For each metric it shows a header value with a
 * normal, large or small verdict, a time chart, a description, and lists of suggested courses and
 * exercises. The constructor fills the suggestion tables and calls init, which registers listeners
 * and then runs either reload (aggregate mode) or loadData (single mode). reload merges record
 * briefs and details read through LogicRunSpirit and requests the briefs it lacks; loadData fills
 * the views and, once a brief exists, loadCourse and loadAction build suggestion rows from
 * LogicSport data. Listener callbacks rerun these steps when requested data arrives, and destory
 * unregisters them.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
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
import com.ixtetec.ixtetec.databinding.IxtetecUiStepAttitudePageBinding;
import com.ixtetec.ixtetec.databinding.IxtetecUiStepAttitudeTrainItemBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Subclass of IxtetecRelativeLayout; mContext, mView and mOwner used below are inherited from it
 * rather than declared here.
 */
public class UIStepAttitudePage extends IxtetecRelativeLayout {

    /**
     * Summary read by the header, the landing-type shares and both suggestion lists. Null means
     * nothing is ready to show, which also keeps loadCourse and loadAction from running. reload
     * rebuilds it as a step-weighted merge of every usable record's brief.
     */
    private StepAttitudeDataBrief mStepAttitudeBrief = null;
    /**
     * Detail records plotted by SetData, one chart line each. SetData reads index 0 for the time
     * span, and loadData only schedules it while this list is non-empty.
     */
    private ArrayList<StepAttitudeData> mStepAttitudes = new ArrayList<>();

    /**
     * Outer key of mAllActions and mAllCourseIds. For the step-angle item it also picks which
     * proposal text variant appears, 0 versus any other value. A value with no table entry gives
     * empty suggestion lists.
     */
    private int mType;
    /**
     * Metric selector: 0 step time, 1 force, 2 step angle, 3 wrist angle (as the switch labels
     * below mark them), 4 landing-type shares. It indexes the title, description and image maps
     * and is the innermost key of both suggestion tables.
     */
    private int mItemType;

    private IxtetecUiStepAttitudePageBinding dataBinding;

    /**
     * Cap on plotted points: SetData averages samples in groups so the combined point count across
     * all records stays near this value.
     */
    private static final int CHART_SIZE = 200;

    /**
     * Suggested exercise as up to two (id, type, num) triples. The first triple applies normally;
     * the second replaces it for the step-angle item when the average angle is negative. In the
     * click handler, type 1 makes num a count target (numTarget) and any other type makes it a
     * time target (timeTarget).
     */
    private class ActionInfo {
        private int id1;
        private int type1;
        private int num1;
        private int id2;
        private int type2;
        private int num2;

        /**
         * Single-triple form; the second triple keeps its default 0. Every step-angle list (item
         * key 2) below uses the two-triple form instead, so this zero triple is never read there.
         */
        ActionInfo(int first_id, int first_type, int first_num) {
            id1 = first_id;
            type1 =  first_type;
            num1 = first_num;
        }

        /**
         * Two-triple form used by the step-angle lists. Most entries repeat the same triple twice,
         * so both angle signs lead to the same exercise, e.g. (1305, 1, 18, 1305, 1, 18); only the
         * last entry differs, 1325 versus 1327.
         */
        ActionInfo(int first_id, int first_type, int first_num, int second_id,
                   int second_type, int second_num) {
            id1 = first_id;
            type1 =  first_type;
            num1 = first_num;

            id2 = second_id;
            type2 = second_type;
            num2 = second_num;
        }
    }

    /**
     * Course ids keyed by mType, then by the sex value computed in loadCourse, then by mItemType.
     * As filled in the constructor, each list holds one id: 211 under mType 0 and 209 under mType
     * 1, for every sex and item.
     */
    private Map<Integer, Map<Integer, Map<Integer, ArrayList<Integer>>>> mAllCourseIds = new HashMap<>();
    /**
     * Exercise suggestions with the same three-level key as mAllCourseIds. Lists may be empty,
     * e.g. mType 1 with item 0, which leaves the exercise row hidden.
     */
    private Map<Integer, Map<Integer, Map<Integer, ArrayList<ActionInfo>>>> mAllActions = new HashMap<>();
    /**
     * Course ids currently listed. GetCourseRet rebuilds rows only when an arriving id is in this
     * list; it starts empty, so replies arriving before the first loadCourse match nothing.
     */
    private ArrayList<Integer> mCourseIds = new ArrayList<>();
    /**
     * Exercise entries currently listed; OnGetAction matches arriving ids against both triples of
     * these entries.
     */
    private ArrayList<ActionInfo> mActions = new ArrayList<>();

    /**
     * A non-null value switches the page to aggregate mode. Details then come from the ids in
     * stepAttitudeData, the chart spans a full 24-hour range, and the top layout uses lyTopRoot1.
     */
    private AllData mAllData = null;

    /**
     * stepAttitudeData and detailInfo describe one record. A non-null allData overrides them,
     * because init then calls reload, which clears both before rebuilding from allData.
     */
    public UIStepAttitudePage(final FragmentActivity context, IxtetecFragment owner,
                              StepAttitudeData stepAttitudeData, StepAttitudeDataBrief detailInfo, AllData allData,
                              int type, int item_type)
    {
        // The layout is inflated without attaching to this view, then added explicitly so mView
        // holds the binding root.
        super(context, owner);

        // ****************************** 添加布局 *****************************
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.ixtetec_ui_step_attitude_page,
                this, false);
        mView = dataBinding.getRoot();
        addView(mView);

        mType = type;
        mItemType = item_type;

        mAllData = allData;
        mStepAttitudeBrief = detailInfo;
        // A null record leaves the list empty. In single mode loadData then shows the no-data
        // state instead of the chart.
        if (null != stepAttitudeData)
            mStepAttitudes.add(stepAttitudeData);

        // ****************************** ID对应训练 *****************************
        mAllActions.put(0, new HashMap<Integer, Map<Integer, ArrayList<ActionInfo>>>() {
            {
                // Inner keys are the sex values loadCourse and loadAction compute. The sex-2 table
                // mirrors sex 1 with each action id one higher, e.g. 1311 becomes 1312, and keeps
                // the same types and targets.
                put(1, new HashMap<Integer, ArrayList<ActionInfo>>(){
                    {
                        // When clicked, type 2 entries set num as a time target and type 1 entries
                        // set it as a count target. Here 1311 gets a time target of 30 and 1313 a
                        // count target of 18.
                        put(0, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1311, 2, 30));
                                add(new ActionInfo(1313, 1, 18));
                                add(new ActionInfo(1315, 2, 30));
                                add(new ActionInfo(1317, 2, 30));

                            }
                        });
                        put(1, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1301, 1, 18));
                                add(new ActionInfo(1303, 2, 30));
                                add(new ActionInfo(1305, 1, 18));
                                add(new ActionInfo(1307, 1, 18));
                                add(new ActionInfo(1309, 1, 18));
                            }
                        });
                        // Step-angle list: each entry carries two triples so loadAction can switch
                        // to the second one when the average angle is negative.
                        put(2, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1305, 1, 18, 1305, 1,18));
                                add(new ActionInfo(1319, 1, 18, 1319, 1, 18));
                                add(new ActionInfo(1321, 1, 18, 1321, 1, 18));
                                add(new ActionInfo(1323, 1, 18, 1323, 1, 18));
                                add(new ActionInfo(1325, 1, 18, 1327, 1, 18));
                            }
                        });
                        put(3, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1303, 2, 30));
                                add(new ActionInfo(1317, 2, 30));
                                add(new ActionInfo(1329, 2, 30));
                                add(new ActionInfo(1331, 1, 18));
                                add(new ActionInfo(1333, 2, 30));
                                add(new ActionInfo(1335, 2, 30));
                            }
                        });
                        put(4, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1303, 2, 30));
                                add(new ActionInfo(1315, 2, 30));
                                add(new ActionInfo(1317, 2, 30));
                                add(new ActionInfo(1335, 2, 30));
                            }
                        });
                        put(5, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1337, 2, 30));
                                add(new ActionInfo(1339, 2, 30));
                            }
                        });
                    }
                });
                put(2, new HashMap<Integer, ArrayList<ActionInfo>>(){
                    {
                        put(0, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1312, 2, 30));
                                add(new ActionInfo(1314, 1, 18));
                                add(new ActionInfo(1316, 2, 30));
                                add(new ActionInfo(1318, 2, 30));

                            }
                        });
                        put(1, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1302, 1, 18));
                                add(new ActionInfo(1304, 2, 30));
                                add(new ActionInfo(1306, 1, 18));
                                add(new ActionInfo(1308, 1, 18));
                                add(new ActionInfo(1310, 1, 18));
                            }
                        });
                        put(2, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1306, 1, 18, 1306, 1,18));
                                add(new ActionInfo(1320, 1, 18, 1320, 1, 18));
                                add(new ActionInfo(1322, 1, 18, 1322, 1, 18));
                                add(new ActionInfo(1324, 1, 18, 1324, 1, 18));
                                add(new ActionInfo(1326, 1, 18, 1328, 1, 18));
                            }
                        });
                        put(3, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1304, 2, 30));
                                add(new ActionInfo(1318, 2, 30));
                                add(new ActionInfo(1330, 2, 30));
                                add(new ActionInfo(1332, 1, 18));
                                add(new ActionInfo(1334, 2, 30));
                                add(new ActionInfo(1336, 2, 30));
                            }
                        });
                        put(4, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1304, 2, 30));
                                add(new ActionInfo(1316, 2, 30));
                                add(new ActionInfo(1318, 2, 30));
                                add(new ActionInfo(1336, 2, 30));
                            }
                        });
                        put(5, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1338, 2, 30));
                                add(new ActionInfo(1340, 2, 30));
                            }
                        });
                    }
                });
            }
        });
        // mType 1 table: item 0 has no suggestions, so that item's exercise row stays hidden, and
        // its step-angle lists equal those of mType 0.
        mAllActions.put(1, new HashMap<Integer, Map<Integer, ArrayList<ActionInfo>>>(){
            {
                put(1, new HashMap<Integer, ArrayList<ActionInfo>>(){
                    {
                        put(0, new ArrayList<ActionInfo>() {
                            {
                            }
                        });
                        put(1, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1341, 2, 30));
                                add(new ActionInfo(1343, 2, 30));
                            }
                        });
                        put(2, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1305, 1, 18, 1305, 1,18));
                                add(new ActionInfo(1319, 1, 18, 1319, 1, 18));
                                add(new ActionInfo(1321, 1, 18, 1321, 1, 18));
                                add(new ActionInfo(1323, 1, 18, 1323, 1, 18));
                                add(new ActionInfo(1325, 1, 18, 1327, 1, 18));
                            }
                        });
                        put(3, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1341, 2, 30));
                            }
                        });
                        put(4, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1341, 2, 30));
                                add(new ActionInfo(1343, 2, 30));
                            }
                        });
                        put(5, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1343, 2, 30));
                                add(new ActionInfo(1337, 2, 30));
                            }
                        });
                    }
                });
                put(2, new HashMap<Integer, ArrayList<ActionInfo>>(){
                    {
                        put(0, new ArrayList<ActionInfo>() {
                            {
                            }
                        });
                        put(1, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1342, 2, 30));
                                add(new ActionInfo(1344, 2, 30));
                            }
                        });
                        put(2, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1306, 1, 18, 1306, 1,18));
                                add(new ActionInfo(1320, 1, 18, 1320, 1, 18));
                                add(new ActionInfo(1322, 1, 18, 1322, 1, 18));
                                add(new ActionInfo(1324, 1, 18, 1324, 1, 18));
                                add(new ActionInfo(1326, 1, 18, 1328, 1, 18));
                            }
                        });
                        put(3, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1342, 2, 30));
                            }
                        });
                        put(4, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1342, 2, 30));
                                add(new ActionInfo(1344, 2, 30));
                            }
                        });
                        put(5, new ArrayList<ActionInfo>() {
                            {
                                add(new ActionInfo(1344, 2, 30));
                                add(new ActionInfo(1338, 2, 30));
                            }
                        });
                    }
                });
            }
        });

        // ****************************** ID对应课程 *****************************
        mAllCourseIds.put(0, new HashMap<Integer, Map<Integer, ArrayList<Integer>>>() {
            {
                put(1, new HashMap<Integer, ArrayList<Integer>>(){
                    {
                        put(0, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(1, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(2, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(3, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(4, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(5, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                    }
                });
                put(2, new HashMap<Integer, ArrayList<Integer>>(){
                    {
                        put(0, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(1, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(2, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(3, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(4, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                        put(5, new ArrayList<Integer>() {
                            {
                                add(211);
                            }
                        });
                    }
                });
            }
        });
        mAllCourseIds.put(1, new HashMap<Integer, Map<Integer, ArrayList<Integer>>>() {
            {
                put(1, new HashMap<Integer, ArrayList<Integer>>(){
                    {
                        put(0, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(1, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(2, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(3, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(4, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(5, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                    }
                });
                put(2, new HashMap<Integer, ArrayList<Integer>>(){
                    {
                        put(0, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(1, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(2, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(3, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(4, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                        put(5, new ArrayList<Integer>() {
                            {
                                add(209);
                            }
                        });
                    }
                });
            }
        });

        // The tables must be filled before init, because init may reach loadCourse and loadAction,
        // which read them.
        findView();
        init();
    }

    /**
     * Listeners are registered under this.toString() and stay registered until destory.
     * Registration comes before loading, so replies to the requests that loading sends can reach
     * this page.
     */
    private void init() {
        LogicMgr.Get(LogicSport.class).AddListener(
                mSportListener, this.toString());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(
                mRunSpiritListener, this.toString());

        // Aggregate mode rebuilds everything from allData; otherwise the record and brief passed
        // to the constructor are shown as they are.
        if (null != mAllData) {
            reload(mAllData);
        } else {
            loadData();
        }
    }

    /**
     * Rebuilds the merged brief and the detail list from allData's ids, using what LogicRunSpirit
     * already holds. A missing brief aborts the merge and triggers a request for all briefs. A
     * missing detail record only drops that record from both lists. The listener callbacks call
     * this again when requested data arrives.
     */
    public void reload(AllData allData) {
        mAllData = allData;
        mStepAttitudeBrief = null;
        mStepAttitudes.clear();

        // Briefs whose detail record is present, kept index-aligned with mStepAttitudes.
        ArrayList<StepAttitudeDataBrief> brief_list = new ArrayList<>();
        for (long id : mAllData.stepAttitudeData) {
            StepAttitudeDataBrief brief = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeDataBrief(id);
            // One missing brief empties this list, so the size check below fails and the else
            // branch discards everything gathered so far.
            if (null == brief) {
                brief_list.clear();
                break;
            }

            // Detail lookup by the brief's dataId. A record without detail is skipped and also
            // left out of the merge, so the totals cover only the records that get plotted.
            StepAttitudeData sa = LogicMgr.Get(LogicRunSpirit.class).GetStepAttitudeData(brief.dataId);
            if (null == sa)
                continue;
            mStepAttitudes.add(sa);
            brief_list.add(brief);
        }

        // Both lists grow together, so their sizes differ only after an early break left details
        // without briefs; an empty list means no record was usable.
        if (!brief_list.isEmpty()
                && brief_list.size() == mStepAttitudes.size()) {
            // Starts from a fresh brief. timeLen, burning, stepNum and the five landing counters
            // are summed, and time keeps the smaller of the running value and each record's time.
            mStepAttitudeBrief = new StepAttitudeDataBrief();
            for (StepAttitudeDataBrief sa : brief_list) {
                mStepAttitudeBrief.time = Math.min(mStepAttitudeBrief.time, sa.time);
                mStepAttitudeBrief.timeLen += sa.timeLen;
                mStepAttitudeBrief.burning += sa.burning;
                mStepAttitudeBrief.stepNum += sa.stepNum;

                mStepAttitudeBrief.landingType0 += sa.landingType0;
                mStepAttitudeBrief.landingType1 += sa.landingType1;
                mStepAttitudeBrief.landingType2 += sa.landingType2;
                mStepAttitudeBrief.landingType3 += sa.landingType3;
                mStepAttitudeBrief.landingType4 += sa.landingType4;

                // weighted by step count, divided back below
                mStepAttitudeBrief.aveStride += sa.aveStride * sa.stepNum;
                mStepAttitudeBrief.aveForce += sa.aveForce * sa.stepNum;
                mStepAttitudeBrief.aveStepTime += sa.aveStepTime * sa.stepNum;
                mStepAttitudeBrief.aveStepAngle += sa.aveStepAngle * sa.stepNum;
                mStepAttitudeBrief.aveHandringAngle += sa.aveHandringAngle * sa.stepNum;
            }

            // Divides the weighted sums back into averages. Strides of 100 over 10 steps and 120
            // over 30 steps give (1000 + 3600) / 40 = 115. With no steps the division is skipped.
            if (mStepAttitudeBrief.stepNum > 0) {
                mStepAttitudeBrief.aveStride /= mStepAttitudeBrief.stepNum;
                mStepAttitudeBrief.aveForce /= mStepAttitudeBrief.stepNum;
                mStepAttitudeBrief.aveStepTime /= mStepAttitudeBrief.stepNum;
                mStepAttitudeBrief.aveStepAngle /= mStepAttitudeBrief.stepNum;
                mStepAttitudeBrief.aveHandringAngle /= mStepAttitudeBrief.stepNum;
            }

            if (mStepAttitudeBrief.timeLen > 0) {
                // Steps per 60 units of timeLen: 3000 steps over a timeLen of 1200 give 150. A
                // zero timeLen leaves aveCadence at the fresh brief's value.
                mStepAttitudeBrief.aveCadence = mStepAttitudeBrief.stepNum * 60 / mStepAttitudeBrief.timeLen;
            }
        } else {
            // Discards partly gathered details so the page shows the loading state rather than a
            // partial chart. The briefs are requested unless allData lists no ids, and
            // GetStepAttitudeDataBriefRet calls reload again when they arrive.
            mStepAttitudes.clear();
            if (!mAllData.stepAttitudeData.isEmpty()) {
                LogicMgr.Get(LogicRunSpirit.class).RequestStepAttitudeDataBrief(new ArrayList<>(mAllData.stepAttitudeData));
            }
        }

        // The views are refreshed whether or not the merge succeeded.
        loadData();
    }

    /**
     * Pushes the current brief and details into the views. Item 4 shows landing-type shares in
     * lyTopRoot2; the other items show the chart panel and a header value judged against fixed
     * thresholds. The description is set for every item, and the suggestion lists are built only
     * once a brief exists.
     */
    private void loadData() {
        int percent1 = 0;
        int percent2 = 0;
        int percent3 = 0;
        if (mItemType == 4) {
            dataBinding.lyTopRoot.setVisibility(GONE);
            dataBinding.lyTopRoot1.setVisibility(GONE);
            dataBinding.lyTopRoot2.setVisibility(VISIBLE);

            // No brief yet: placeholders are shown, and the percents stay 0 for the proposal
            // choice below.
            if (null == mStepAttitudeBrief) {
                dataBinding.txStepType1.setText("--");
                dataBinding.txStepType2.setText("--");
                dataBinding.txStepType3.setText("--");
            } else {
                // Five landing counters fold into three shares: type 0 alone, types 1 to 3
                // together, and type 4 alone. Counts 50, 10, 20, 10, 10 give totals 50, 40 and 10,
                // so the shares are 50%, 40% and 10%. Integer division truncates, so 2 of 3 gives
                // 66.
                int total1 = mStepAttitudeBrief.landingType0;
                int total2 = mStepAttitudeBrief.landingType1 + mStepAttitudeBrief.landingType2 + mStepAttitudeBrief.landingType3;
                int total3 = mStepAttitudeBrief.landingType4;
                int total = total1 + total2 + total3;

                if (total > 0)
                    percent1 = total1 * 100 / total;
                if (total > 0)
                    percent2 = total2 * 100 / total;
                // The third share takes the remainder, so the three sum to 100 whenever landings
                // exist. Counts of 1, 1, 1 give 33%, 33%, 34%. A brief with no landings shows 0%
                // three times.
                if (total > 0)
                    percent3 = 100 - percent1 - percent2;

                dataBinding.txStepType1.setText(String.format(Locale.getDefault(), "%d%%", percent1));
                dataBinding.txStepType2.setText(String.format(Locale.getDefault(), "%d%%", percent2));
                dataBinding.txStepType3.setText(String.format(Locale.getDefault(), "%d%%", percent3));
            }

            // Ties go to the earlier share. With no brief all three are 0, so the first proposal
            // is shown; shares of 40, 40 and 20 also pick the first.
            int max_precent = Math.max(Math.max(percent1, percent2), percent3);
            if (max_precent == percent1) {
                dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_type1);
                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_type1);
            } else if (max_precent == percent2) {
                dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_type2);
                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_type2);
            } else {
                dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_type3);
                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_type3);
            }


        } else {
            // lyTopRoot is shown when there is no allData, and lyTopRoot1 in aggregate mode; only
            // one of them is visible.
            dataBinding.lyTopRoot2.setVisibility(GONE);
            if (null == mAllData) {
                dataBinding.lyTopRoot1.setVisibility(GONE);
                dataBinding.lyTopRoot.setVisibility(VISIBLE);
            } else {
                dataBinding.lyTopRoot1.setVisibility(VISIBLE);
                dataBinding.lyTopRoot.setVisibility(GONE);
            }

            // The chart area has three exclusive states. The chart shows when a brief and at least
            // one detail record exist. Loading shows when allData lists ids whose data is not
            // ready yet. No-data shows otherwise, including a single record passed in as null.
            if (null == mStepAttitudeBrief || mStepAttitudes.isEmpty()) {
                if (null == mAllData || mAllData.stepAttitudeData.isEmpty()) {
                    dataBinding.tvLoading.setVisibility(INVISIBLE);
                    dataBinding.chartTop.setVisibility(INVISIBLE);
                    dataBinding.tvNodata.setVisibility(VISIBLE);
                } else {
                    dataBinding.tvLoading.setVisibility(VISIBLE);
                    dataBinding.chartTop.setVisibility(INVISIBLE);
                    dataBinding.tvNodata.setVisibility(INVISIBLE);
                }
            } else {
                dataBinding.chartTop.setVisibility(VISIBLE);
                dataBinding.tvLoading.setVisibility(INVISIBLE);
                dataBinding.tvNodata.setVisibility(INVISIBLE);

                GenerateLineData();
            }

            // The header is left untouched until a brief exists. The title comes from mTitles, and
            // for the step-angle item it is then replaced by the in or out title according to the
            // angle's sign.
            if (null != mStepAttitudeBrief) {
                dataBinding.txTopTitle.setText(mTitles.get(mItemType));

                switch (mItemType) {
                    case 0: // 触地时间
                    {
                        dataBinding.txTopUnit.setVisibility(VISIBLE);
                        dataBinding.txTopUnit.setText(R.string.ixtetec_time_millisecond);
                        // Step time is shown as an integer with a millisecond unit; 300 or more is
                        // marked large, and anything below that is normal.
                        dataBinding.txTopNum.setText(String.format(Locale.getDefault(), "%d", mStepAttitudeBrief.aveStepTime));

                        if (null != mStepAttitudeBrief && mStepAttitudeBrief.aveStepTime >= 300) {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_large);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_time_l);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_time_l);
                        } else {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_nor);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_time_n);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_time_n);
                        }
                    } break;
                    case 1: // 冲击力
                    {
                        dataBinding.txTopUnit.setVisibility(VISIBLE);
                        dataBinding.txTopUnit.setText("g");
                        // Force is stored in tenths, so a raw 153 shows as 15.3 g, and the large
                        // threshold of 200 corresponds to 20.0 g.
                        dataBinding.txTopNum.setText(String.format(Locale.getDefault(), "%.1f", (float) mStepAttitudeBrief.aveForce / 10));

                        if (null != mStepAttitudeBrief && mStepAttitudeBrief.aveForce >= 200) {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_large);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_force_l);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_force_l);
                        } else {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_nor);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_force_n);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_force_n);
                        }
                    } break;
                    case 2: // 腿部角度
                    {
                        // A negative average uses the in title, and zero or positive uses the out
                        // title. The same sign makes loadAction switch to each entry's second
                        // triple.
                        if (mStepAttitudeBrief.aveStepAngle < 0)
                            dataBinding.txTopTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_in);
                        else
                            dataBinding.txTopTitle.setText(R.string.ixtetec_step_attitude_title_step_angle_out);
                        dataBinding.txTopUnit.setVisibility(View.INVISIBLE);
                        dataBinding.txTopNum.setText(String.format(Locale.getDefault(), "%d\u00ba", mStepAttitudeBrief.aveStepAngle));

                        // The magnitude decides the verdict: above 25 is large, below 5 is small,
                        // and 5 to 25 is normal, so -30 and 30 are both large. For large and
                        // small, mType 0 and every other type get different proposal texts.
                        if (null != mStepAttitudeBrief && Math.abs(mStepAttitudeBrief.aveStepAngle) > 25) {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_large);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_angle_l);
                            if (mType == 0) {
                                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_angle_l);
                            } else {
                                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_angle_l_w);
                            }
                        } else if (null != mStepAttitudeBrief && Math.abs(mStepAttitudeBrief.aveStepAngle) < 5) {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_small);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_angle_s);
                            if (mType == 0) {
                                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_angle_s);
                            } else {
                                dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_angle_s_w);
                            }
                        } else {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_nor);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_step_angle_n);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_step_angle_n);
                        }
                    } break;
                    case 3: // 手腕角度
                    {
                        // The wrist angle uses three bands on its magnitude: above 140 is large,
                        // below 70 is small, and 70 to 140 is normal. A single proposal text
                        // serves every mType.
                        dataBinding.txTopUnit.setVisibility(View.INVISIBLE);
                        dataBinding.txTopNum.setText(String.format(Locale.getDefault(), "%d\u00ba", mStepAttitudeBrief.aveHandringAngle));

                        if (null != mStepAttitudeBrief && Math.abs(mStepAttitudeBrief.aveHandringAngle) > 140) {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_large);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_hangring_angle_l);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_hangring_angle_l);
                        } else if (null != mStepAttitudeBrief && Math.abs(mStepAttitudeBrief.aveHandringAngle) < 70) {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_small);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_warn));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_hangring_angle_s);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_hangring_angle_s);
                        } else {
                            dataBinding.txTopState.setText(R.string.ixtetec_step_attitude_nor);
                            dataBinding.txTopState.setTextColor(mContext.getResources().getColor(R.color.ixtetec_step_attitude_normal));
                            dataBinding.txProposalTitle.setText(R.string.ixtetec_step_attitude_proposal_title_hangring_angle_n);
                            dataBinding.txProposal.setText(R.string.ixtetec_step_attitude_proposal_hangring_angle_n);
                        }
                    } break;
                }
            }
        }

        // The description title, text and image are set for every item, including type 4, from
        // maps keyed by mItemType.
        dataBinding.txDescTitle.setText(mDescTitles.get(mItemType));
        dataBinding.txDesc.setText(mDescs.get(mItemType));
        dataBinding.ivDesc.setImageResource(mDescImgs.get(mItemType));

        // Suggestion lists depend on the brief, since loadAction reads aveStepAngle, so they wait
        // until one exists.
        if (null != mStepAttitudeBrief) {
            loadCourse();
            loadAction();
        }
    }

    // ********************* 折线图 *******************************
    private void GenerateLineData() {
        // Configures the chart's offsets, axes and formatters each time loadData shows the chart.
        // It then posts SetData, so the entries are built on a later turn of the UI thread, after
        // this call returns.
        dataBinding.chartTop.setMinOffset(0);
        dataBinding.chartTop.setExtraLeftOffset(0);
        dataBinding.chartTop.setExtraTopOffset(10);
        dataBinding.chartTop.setExtraRightOffset(25);
        dataBinding.chartTop.setExtraBottomOffset(10);

        // no description text
        dataBinding.chartTop.setDrawGridBackground(false);
        dataBinding.chartTop.getDescription().setEnabled(false);

        // disable touch gestures
        dataBinding.chartTop.setTouchEnabled(false);

        // enable scaling and dragging
        dataBinding.chartTop.setDragEnabled(true);
        dataBinding.chartTop.setScaleEnabled(true);

        XAxis xl = dataBinding.chartTop.getXAxis();
        xl.setLabelCount(5, true);
        xl.setTextColor(Color.GRAY);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);
        xl.setDrawAxisLine(true);
        // A 5dp dash followed by a 10000-pixel gap, so only the first 5dp of each vertical grid
        // line is drawn.
        xl.enableGridDashedLine(DisplayUtils.dip2px(5.0F), 10000, 0);

        xl.setGridColor(Color.GRAY);
        // The x axis is fixed to start at 0; the formatter below reads x values as seconds.
        xl.setAxisMinimum(0);
        // Negative positions get no label, and values are truncated to whole seconds. Single mode
        // prints elapsed hours, minutes and seconds, e.g. 3725 as 01:02:05. Aggregate mode prints
        // hours and minutes within the 24-hour span, e.g. 3725 as 01:02.
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0)
                    return "";

                int seconds = (int) value;
                if (null == mAllData)
                    return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            seconds / 3600, seconds % 3600 / 60, seconds % 60);
                else
                    return String.format(Locale.getDefault(), "%02d:%02d",
                            seconds / 3600, seconds % 3600 / 60);
            }
        });

        // The left axis shows the item's unit: whole milliseconds for step time, g with one
        // decimal for force, and degrees for both angles. Any other item type gets empty labels.
        YAxis leftAxis = dataBinding.chartTop.getAxisLeft();

        leftAxis.setLabelCount(5);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.ixtetec_gray_font));
        leftAxis.setTextSize(8);
        // Equal minimum and maximum widths keep the plot's left edge fixed whatever the label
        // lengths.
        leftAxis.setMaxWidth(25);
        leftAxis.setMinWidth(25);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                switch (mItemType) {
                    case 0: return String.format(Locale.getDefault(), "%dms", (int) value);
                    case 1: return String.format(Locale.getDefault(), "%.1fg", value);
                    case 2: return String.format(Locale.getDefault(), "%d\u00ba", (int) value);
                    case 3: return String.format(Locale.getDefault(), "%d\u00ba", (int) value);
                }
                return "";
            }
        });

        YAxis rightAxis = dataBinding.chartTop.getAxisRight();
        rightAxis.setEnabled(false);

        dataBinding.chartTop.setPinchZoom(true);

        dataBinding.chartTop.post(new Runnable() {
            @Override
            public void run() {
                SetData();
            }
        });
    }

    /**
     * Turns the detail records into chart lines. Samples are averaged in groups so the combined
     * point count stays near CHART_SIZE, and each record becomes its own filled line. A
     * transparent first dataset fixes the x span. Existing datasets are updated in place when the
     * chart already holds enough of them; otherwise the chart data is rebuilt.
     */
    private void SetData() {
        ArrayList<Entry> startEntry = new ArrayList<>();
        ArrayList<ArrayList<Entry>> values = new ArrayList<>();

        // Group size example: 1000 samples in total give 1000 / 200 = 5 samples per point, while
        // 150 samples give 150 / 150 = 1, so small sets are plotted sample by sample and never
        // stretched.
        int total_size = 0;
        for (StepAttitudeData sa : mStepAttitudes)
            total_size += sa.GetDataSize();
        // number of samples averaged into one chart point
        float group_size = (float) total_size / Math.min(total_size, CHART_SIZE);
        float group_time = 0;
        float group_val = 0;

        // The span and offset come from the first record only. In single mode the span is the last
        // sample's end minus the first sample's begin, and x values are shifted so the first
        // sample starts at 0; begins of 5000 to 5900 plot from 0 to 900. In aggregate mode the
        // span is fixed at 86400 and no shift is applied.
        StepAttitudeData rd = mStepAttitudes.get(0);
        int totalSecond = 0;
        if (null == mAllData) {
            if (rd.GetDataSize() > 0)
                totalSecond = rd.GetData(rd.GetDataSize() - 1).end - rd.GetData(0).begin;
        }
        else
            totalSecond = 24 * 60 * 60;
        int timeOffset = 0;
        if (null == mAllData && rd.GetDataSize() > 0)
            timeOffset = rd.GetData(0).begin;

        // A transparent range line at height 0 that runs from minus one ninth of the span to the
        // span itself, e.g. -100 to 900 for a span of 900. Its end pins the right edge of the x
        // range, and its zero height keeps 0 in the y range.
        startEntry.add(new Entry(-totalSecond / 9.f, 0));

        int indexData = 0;
        int indexPoint = 0;
        float maxVal = 0;
        for (StepAttitudeData sa : mStepAttitudes) {
            ArrayList<Entry> entries = new ArrayList<>();
            values.add(entries);

            for (int i = indexData; i < sa.GetDataSize(); ++i) {
                StepAttitudeData.Data data = sa.GetData(i);

                // indexPoint counts samples within the current record, like entries.size().
                indexPoint++;

                // Picks the plotted metric; force is converted from tenths, as in the header.
                float value = 0;
                switch (mItemType) {
                    case 0: value = data.stepTime; break;
                    case 1: value = (float) data.force / 10; break;
                    case 2: value = data.stepAngle; break;
                    case 3: value = data.handringAngle; break;
                }
                // group_time counts the samples in the pending group and group_val sums their
                // values. Both reset after each emitted point, and a record's last sample always
                // emits, so no group carries over into the next record.
                group_time += 1;
                group_val += value;
                // A point is written once the sample count reaches entries.size() times
                // group_size. With a group_size of 5, the first point is the first sample alone (0
                // > 1 fails), the second averages samples 2 to 5, and the third samples 6 to 10. A
                // record's last sample always closes its group.
                if (entries.size() * group_size > indexPoint && i != sa.GetDataSize() - 1)
                    continue;

                if (group_time > 0)
                    value = group_val / group_time;
                else
                    value = 0;

                if (maxVal == 0 || maxVal < value)
                    maxVal = value;
                // The point sits at the begin time of the group's last sample, shifted by the
                // offset computed above.
                entries.add(new Entry(data.begin - timeOffset, value));

                // An extra point at the last sample's end time with the same value, so the line
                // reaches the end of the record's final sample.
                if (i == sa.GetDataSize() - 1) {
                    entries.add(new Entry(data.end - timeOffset, value));
                }

                group_time = 0;
                group_val = 0;
            }

            indexData = 0;
            indexPoint = 0;
        }

        startEntry.add(new Entry(totalSecond, 0));

        // Dataset 0 is always the range line, and record i is dataset i + 1. Reuse needs more
        // datasets than there are records, that is, one per record plus the range line; any
        // smaller count rebuilds the data.
        LineDataSet startLine = null;
        if (dataBinding.chartTop.getData() != null &&
                dataBinding.chartTop.getData().getDataSetCount() > values.size()) {
            int i = 1;
            for (ArrayList<Entry> entries: values) {
                startLine = (LineDataSet) dataBinding.chartTop.getData().getDataSetByIndex(i++);
                startLine.setValues(entries);
            }

            startLine = (LineDataSet) dataBinding.chartTop.getData().getDataSetByIndex(0);
            startLine.setValues(startEntry);

            dataBinding.chartTop.getData().notifyDataChanged();
            dataBinding.chartTop.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            startLine = new LineDataSet(startEntry, "null");
            // The transparent color hides the range line while its points still count toward the
            // axis ranges.
            startLine.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
            startLine.setDrawCircles(false);
            startLine.setDrawCircleHole(false);
            startLine.setHighlightEnabled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(startLine);

            for (int i = 0; i < values.size(); ++i) {
                ArrayList<Entry> entries = values.get(i);
                LineDataSet set1 = new LineDataSet(entries, "stepAttitude" + i);

                set1.setDrawIcons(false);

                // Cubic mode with a low intensity of 0.05 smooths the curve only slightly between
                // points.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setCubicIntensity(0.05f);

                set1.setColor(ContextCompat.getColor(mContext, R.color.ixtetec_step_attitude_normal));
                set1.setLineWidth(2f);
                set1.setDrawCircles(false);
                set1.setDrawCircleHole(false);

                set1.setDrawFilled(true);

                // On SDK 18 and above the area under the line is filled with a drawable; below
                // that the fill color is transparent.
                if (Utils.getSDKInt() >= 18) {
                    // get the drawable
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_runrecord_step_attitude_chart);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_transparent));
                }

                dataSets.add(set1);
            }

            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            dataBinding.chartTop.setData(data);
        }
        dataBinding.chartTop.getLegend().setEnabled(false); // 关闭图例显示

        dataBinding.chartTop.invalidate();
    }

    /**
     * Rebuilds the suggested-course rows for the current mType, sex and item. Courses LogicSport
     * does not yet hold are requested and skipped, and GetCourseRet calls this again when one of
     * the listed ids arrives. The method ends by updating the shared training container's
     * visibility.
     */
    private void loadCourse() {
        UserData user_data = LogicMgr.Get(LogicMine.class).GetUserData();
        int sex = UserData.SEX_MEN;
        if (user_data != null)
            sex = user_data.userSex;
        // Sex defaults to SEX_MEN without user data, and any value other than SEX_WOMEN also maps
        // to SEX_MEN, so only those two inner keys are ever looked up.
        if (sex != UserData.SEX_WOMEN)
            sex = UserData.SEX_MEN;

        mCourseIds = null;

        // An mType missing from the table, or a missing item key, yields an empty list and no
        // rows.
        if (mAllCourseIds.containsKey(mType))
            mCourseIds = mAllCourseIds.get(mType).get(sex).get(mItemType);
        if (null == mCourseIds)
            mCourseIds = new ArrayList<>();

        // Old rows are removed first, because this runs again after each matching course reply and
        // on every loadData that has a brief.
        dataBinding.lyCourseContent.removeAllViews();

        int count = 0;
        // 整理自定义课程
        for (final int courseId : mCourseIds) {
            CourseData courseData = LogicMgr.Get(LogicSport.class).GetCourse(courseId);
            // A missing course is requested and left out of the count; its row appears when the
            // reply triggers a rebuild.
            if (null == courseData) {
                LogicMgr.Get(LogicSport.class).SendGetCourseWithId(courseId);
                continue;
            }
            count++;

            IxtetecUiStepAttitudeTrainItemBinding trainBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                    R.layout.ixtetec_ui_step_attitude_train_item,
                    this, false);
            VolleyHttp.loadImage(trainBinding.tivImg, courseData.img);
            trainBinding.txTitle.setText(courseData.title);

            // Opens the course page with the id passed as the courseId argument, added through the
            // owner into actmain_fragments.
            trainBinding.getRoot().setOnClickListener(v -> {
                FragmentCourse fc = null;
                fc = new FragmentCourse();
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", courseId);
                fc.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fc);
            });

            dataBinding.lyCourseContent.addView(trainBinding.getRoot());
        }

        // lyTrainRoot wraps both lists and shows while either row is visible. loadAction runs the
        // same check, so whichever of the two runs last decides the final state.
        dataBinding.lyCourseRoot.setVisibility(count > 0 ? VISIBLE : GONE);
        int visibility = dataBinding.lyCourseRoot.getVisibility() == VISIBLE || dataBinding.lyActionRoot.getVisibility() == VISIBLE?
                VISIBLE : GONE;
        dataBinding.lyTrainRoot.setVisibility(visibility);

    }

    /**
     * Follows the same flow as loadCourse for exercise rows: look up the entries for mType, sex
     * and item, request and skip actions not yet held, and build a clickable row for the rest. For
     * the step-angle item with a negative average angle, each entry's second triple supplies the
     * id and the target.
     */
    private void loadAction() {
        UserData user_data = LogicMgr.Get(LogicMine.class).GetUserData();
        int sex = UserData.SEX_MEN;
        if (user_data != null)
            sex = user_data.userSex;
        if (sex != UserData.SEX_WOMEN)
            sex = UserData.SEX_MEN;

        mActions = null;

        if (mAllActions.containsKey(mType))
            mActions = mAllActions.get(mType).get(sex).get(mItemType);
        if (null == mActions)
            mActions = new ArrayList<>();

        dataBinding.lyActionContent.removeAllViews();

        int count = 0;
        for (final ActionInfo info : mActions) {
            int actionId = info.id1;
            // Reads the brief; loadData calls this only when the brief is non-null.
            if (mItemType == 2 && mStepAttitudeBrief.aveStepAngle < 0)
                actionId = info.id2;
            ActionData actionData = LogicMgr.Get(LogicSport.class).GetAction(actionId);
            if (null == actionData) {
                // A missing action is requested and skipped; OnGetAction rebuilds the list when
                // the action's id appears in an update list.
                LogicMgr.Get(LogicSport.class).SendGetAction(actionId);
                continue;
            }
            count++;

            IxtetecUiStepAttitudeTrainItemBinding trainBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                    R.layout.ixtetec_ui_step_attitude_train_item,
                    this, false);
            VolleyHttp.loadImage(trainBinding.tivImg, actionData.img);
            trainBinding.txTitle.setText(actionData.title);

            // On click the target is written onto the ActionData object before the exercise page
            // opens. Type 1 sets numTarget to num and clears timeTarget; any other type sets
            // timeTarget and clears numTarget. The entry (1303, 2, 30) gives a timeTarget of 30
            // and a numTarget of 0.
            trainBinding.getRoot().setOnClickListener(v -> {
                if (mItemType == 2 && mStepAttitudeBrief.aveStepAngle < 0) {
                    if (info.type2 == 1) {
                        actionData.timeTarget = 0;
                        actionData.numTarget = info.num2;
                    }
                    else {
                        actionData.numTarget = 0;
                        actionData.timeTarget = info.num2;
                    }
                } else {
                    if (info.type1 == 1) {
                        actionData.timeTarget = 0;
                        actionData.numTarget = info.num1;
                    } else {
                        actionData.numTarget = 0;
                        actionData.timeTarget = info.num1;
                    }
                }

                FragmentHotAction fha = FragmentHotAction.getInstance(actionData.actionId, true);
                mOwner.AddFragment(R.id.actmain_fragments, fha);
            });

            dataBinding.lyActionContent.addView(trainBinding.getRoot());
        }

        // Same container rule as in loadCourse: lyTrainRoot follows whichever of the two rows is
        // visible.
        dataBinding.lyActionRoot.setVisibility(count > 0 ? VISIBLE : GONE);
        int visibility = dataBinding.lyCourseRoot.getVisibility() == VISIBLE || dataBinding.lyActionRoot.getVisibility() == VISIBLE?
                VISIBLE : GONE;
        dataBinding.lyTrainRoot.setVisibility(visibility);

    }

    /**
     * Removes both listeners added in init; until this runs, replies from LogicSport and
     * LogicRunSpirit keep reaching this page and can trigger rebuilds.
     */
    public void destory() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
    }

    /**
     * Handles LogicSport replies for the courses and actions this page requested.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void GetCourseRet(int code, String msg, int updateSize, Map<String, Object> ext_map) {
            // The course id comes back in ext_map under courseId. Rows are rebuilt only on success
            // and only for ids in the current list; replies for other ids are ignored.
            Integer courseId = (Integer) ext_map.get("courseId");
            if (code == 0 && mCourseIds.contains(courseId)) {
                loadCourse();
            }
        }

        @Override
        public void OnGetAction(int code, String msg, String body, ArrayList<Integer> updateIdList) {
            // Every updated id is compared against both triples of each listed action.
            if (code == 0 && !updateIdList.isEmpty()) {
                // One matching entry is enough to rebuild the whole exercise list.
                boolean needReLoad = false;
                for (ActionInfo info : mActions) {
                    if (updateIdList.contains(info.id1) || updateIdList.contains(info.id2)) {
                        needReLoad = true;
                        break;
                    }
                }
                if (needReLoad) {
                    loadAction();
                }
            }
        }
    };

    /**
     * Handles LogicRunSpirit replies for the details and briefs that aggregate mode needs; single
     * mode ignores both because mAllData is null.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void GetStepAttitudeData(int code, String msg, long dataId) {
            if (code == 0) {
                // Acts while an aggregate is pending or still lacks some records' detail data.
                if (null != mAllData && (null == mStepAttitudeBrief
                        || mStepAttitudes.size() < mAllData.stepAttitudeData.size())) {
                    // reload re-reads every id from LogicRunSpirit, so records that were missing
                    // before are picked up.
                    reload(mAllData);
                }
            }
        }

        @Override
        public void GetStepAttitudeDataBriefRet(int code, String msg, Map<Long, Boolean> requestMap) {
            if (code == 0) {
                // Only a pending aggregate reacts, and only when the reply's map contains at least
                // one of this page's ids, whatever Boolean that id maps to.
                if (null != mAllData && null == mStepAttitudeBrief) {
                    for (long id : mAllData.stepAttitudeData) {
                        if (requestMap.containsKey(id)) {
                            reload(mAllData);
                            break;
                        }
                    }

                }
            }
        }
    };

    private void findView() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Header titles by item type. Field initializers like this run after the superclass
     * constructor and before the constructor body, so they read mContext as the superclass left
     * it. The step-angle entry is the in title; loadData swaps in the out title for non-negative
     * angles.
     */
    Map<Integer, String> mTitles = new HashMap<Integer, String>() {
        {
            put(0, mContext.getResources().getString(R.string.ixtetec_step_attitude_title_step_time));
            put(1, mContext.getResources().getString(R.string.ixtetec_step_attitude_title_step_force));
            put(2, mContext.getResources().getString(R.string.ixtetec_step_attitude_title_step_angle_in));
            put(3, mContext.getResources().getString(R.string.ixtetec_step_attitude_title_hangring_angle));
            put(4, mContext.getResources().getString(R.string.ixtetec_step_attitude_title_step_type));
        }
    };

    /**
     * Description titles, keyed 0 to 4 like mTitles; loadData sets one for every item it shows.
     */
    Map<Integer, String> mDescTitles = new HashMap<Integer, String>() {
        {
            put(0, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_title_step_time));
            put(1, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_title_step_force));
            put(2, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_title_step_angle));
            put(3, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_title_hangring_angle));
            put(4, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_title_step_type));
        }
    };

    /**
     * Description texts, read together with the titles above in loadData.
     */
    Map<Integer, String> mDescs = new HashMap<Integer, String>() {
        {
            put(0, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_step_time));
            put(1, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_step_force));
            put(2, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_step_angle));
            put(3, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_hangring_angle));
            put(4, mContext.getResources().getString(R.string.ixtetec_step_attitude_desc_step_type));
        }
    };

    /**
     * Description images, keyed like the text maps and set on ivDesc in loadData.
     */
    Map<Integer, Integer> mDescImgs = new HashMap<Integer, Integer>() {
        {
            put(0, R.drawable.ixtetec_step_attitude_step_time);
            put(1, R.drawable.ixtetec_step_attitude_step_force);
            put(2, R.drawable.ixtetec_step_attitude_step_angle);
            put(3, R.drawable.ixtetec_step_attitude_handring_angle);
            put(4, R.drawable.ixtetec_step_attitude_step_type);
        }
    };
}
