/*
 * Shows one day of sleep at a time in a ViewPager, with two charts below it. The newest day is on
 * the last page and older days extend to the left. One chart plots sleep stages minute by minute
 * and the other plots activity every 15 minutes. Day records arrive page by page from LogicMine
 * and are merged newest first into mPagerViewData by UpdateAllData and UpdateDayData; creating the
 * oldest loaded page asks for the next page. Sleep summaries, full stage data and activity records
 * come from LogicState, whose callbacks redraw the charts when an id belongs to the shown day.
 * Editing the sleep window recomputes the stage totals locally and sends them to LogicState.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Relies on mView and mContext from IxtetecFragment; mContext is assigned from getActivity() in
 * onCreateView and its window is dimmed while the edit popup is open.
 */
public class FragmentSleepMain extends IxtetecFragment {

    private static final String TAG = "======FragmentSleepMain";

    /**
     * Selector values passed to SelChartType, which compares only against SelStage, so any other
     * value selects the activity chart; being static and non-final, they are shared by every
     * instance.
     */
    private static int SelAction = 1;
    private static int SelStage = 0;

    private UIHead mViewHead;
    private ViewPager mViewPager;
    private ImageView mViewLeft;
    private ImageView mViewRight;
    private LinearLayout mViewPoints;
    private RelativeLayout mViewStageRoot;
    private TextView mViewStageLoading;
    private TextView mViewStageNoData;
    private IxtetecBarChart mViewStageChart;
    private LinearLayout mViewStageIconSleep;
    private LinearLayout mViewStageIconGetup;
    private TextView mViewStageTimeSleep;
    private TextView mViewStageTimeGetup;
    private LinearLayout mViewStageColor;
    private RelativeLayout mViewActionRoot;
    private TextView mViewActionLoading;
    private TextView mViewActionNoData;
    private IxtetecLineChart mViewActionChart;
    private LinearLayout mViewActionIconSleep;
    private LinearLayout mViewActionIconGetup;
    private TextView mViewActionTimeSleep;
    private TextView mViewActionTimeGetup;
    private TextView mViewStageSel;
    private TextView mViewActionSel;
    private IxtetecCursorLinearLayout mViewSelLayout;

    /**
     * Index of the next page of day records to request from LogicMine; UpdateAllData advances it
     * only when the page it has just loaded is this one.
     */
    private int mAllDataIdx;
    /**
     * Day record currently displayed, set by UpdateView and read by the share, edit and chart
     * code.
     */
    private AllData mAllData = null;
    /**
     * Sleep summary for mAllData; its begin and end are seconds counted from 12 hours before
     * mAllData.date, which is how both chart builders convert them to times.
     */
    private SleepDataBrief mDataBrief = null;
    /**
     * Index into mPagerViewData of the shown day, 0 being the newest; pager position and index
     * mirror each other as position = size - 1 - mCurPos.
     */
    private int mCurPos;
    /**
     * True while older pages may still exist; creating page 0 triggers another load only while
     * this holds, and an empty page result clears it.
     */
    private boolean mHasUpdate;
    /**
     * Gates the edit and share actions; ShowSleepInfo sets it true only when it draws a non-empty
     * sleep window.
     */
    private boolean mCanEdit;
    /**
     * Day records newest first, one per day; gaps are filled with placeholder AllData objects that
     * carry only a date.
     */
    private ArrayList<AllData> mPagerViewData = new ArrayList<>();
    /**
     * Pool of page views; instantiateItem reuses a detached one and grows the pool when the chosen
     * one is still attached.
     */
    private ArrayList<UISleepMainItem> mPagerViewItem = new ArrayList<>();
    /**
     * Maps each attached pager position to its view's index in mPagerViewItem; destroyItem removes
     * the entry, so a missing key means that page currently has no view.
     */
    private Map<Integer, Integer> mPosToIdx = new HashMap<>();
    /**
     * Per-minute stage samples built by UpdateStageData and drawn by SetStageData.
     */
    private ArrayList<StageChartData> mStageChartData = new ArrayList<>();
    /**
     * 15-minute activity samples built by UpdateActionData and drawn by SetActionData.
     */
    private ArrayList<ActionChartData> mActionChartData = new ArrayList<>();
    /**
     * Used as a set of the activity record ids read for the current chart window, so a LogicState
     * callback for any of them rebuilds the chart.
     */
    private Map<Long, Boolean> mActionData = new HashMap<>();
    private int mCurSel = SelStage;

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void GetAllDataRet(boolean isSuc, int idx, Map<Long, AllData> data) {
            if (!isSuc)
                return;

            if (idx == -1 || (idx >= 0 && data.size() > 0)) {
                UpdateAllData(idx);
            } else {
                mHasUpdate = false;
            }
        }
    };

    /**
     * Every callback ignores a nonzero code and acts only for ids that belong to the shown day.
     */
    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void UpdateSleepRet(int code, String msg, long id) {
            if (code != 0)
                return;

            if (mAllData != null && id == mAllData.sleepData) {
                mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(id);
                if (mDataBrief == null)
                    return;
                ShowSleepInfo();
            }
        }

        @Override
        public void GetSleepRet(int code, String msg, long id) {
            if (code != 0)
                return;

            if (mDataBrief != null && id == mDataBrief.dataId) {
                UpdateStageData();
            }
        }

        @Override
        public void GetSleepBriefRet(int code, String msg, Map<Long, Boolean> ids) {
            if (code != 0)
                return;

            if (mAllData != null && ids.containsKey(mAllData.sleepData)) {
                mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
                if (mDataBrief == null)
                    return;
                ShowSleepInfo();
            }
        }

        @Override
        public void GetActionRet(int code, String msg, long id) {
            if (code != 0)
                return;

            if (mActionData.containsKey(id)) {
                UpdateActionData();
            }
        }

        @Override
        public void UpdateActionRet(int code, String msg, long id) {
            if (code != 0)
                return;

            if (mActionData.containsKey(id)) {
                UpdateActionData();
            }
        }
    };

    /**
     * Pages run from the oldest day on the left to the newest on the right: position p shows list
     * index size - 1 - p.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // One page per day record, placeholders included.
            return mPagerViewData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, keeping
            // views in step after UpdateDayData inserts or replaces days anywhere in the list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detach the pooled view and forget the mapping; the view stays in the pool for reuse.
            if (mPosToIdx.containsKey(position)) {
                int idx = mPosToIdx.get(position);
                mPosToIdx.remove(position);
                container.removeView(mPagerViewItem.get(idx));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Choose a pool slot by position; if that view is still attached to another page, a
            // new one is created and appended. Example: pool of 3, position 4 picks slot 1, and if
            // slot 1 is in use slot 3 is created.
            int idx = position % mPagerViewItem.size();
            UISleepMainItem item = mPagerViewItem.get(idx);
            if (item.getParent() != null) {
                item = new UISleepMainItem(mContext, FragmentSleepMain.this);
                mPagerViewItem.add(item);
                idx = mPagerViewItem.size() - 1;
            }
            mPosToIdx.put(position, idx);
            item.setTag(position);
            container.addView(item);
            // Only the page for mCurPos is filled here; the header and charts follow the same day
            // through UpdateView.
            if (position == mPagerViewData.size() - 1 - mCurPos) {
                AllData data = mPagerViewData.get(mCurPos);
                item.UpdateAllData(data);
                UpdateView(data);
            }
            // Creating page 0 means the oldest loaded day is now reachable, so the next page is
            // requested. Posting runs UpdateAllData after the pager finishes populating, since
            // that call changes the adapter's data and triggers a rebuild.
            if (position == 0 && mHasUpdate) {
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAllData(mAllDataIdx);
                    }
                });
            }
            return item;
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set by onPageSelected and cleared once the selected page settles, so the page content is
        // pushed only once per selection.
        boolean selected = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs when scrolling rests exactly on the selected page (offset below 1e-6) and that
            // page has an attached view, then fills the page view itself and refreshes header and
            // charts again.
            if (selected && mPagerViewData.size() - position - 1 == mCurPos && positionOffset < 1e-6 && mPosToIdx.containsKey(position)) {

                selected = false;
                UISleepMainItem item = mPagerViewItem.get(mPosToIdx.get(position));
                AllData data = mPagerViewData.get(mCurPos);
                item.UpdateAllData(data);
                UpdateView(data);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selected = true;
            // Convert position back to list index: with 5 days, position 4 is index 0 (newest) and
            // position 0 is index 4.
            mCurPos = mPagerViewData.size() - position - 1;
            AllData data = mPagerViewData.get(mCurPos);
            UpdateView(data);
            // The left arrow leads to older days, so it hides on the oldest loaded day; the right
            // arrow hides on the newest.
            if (mCurPos >= mPagerViewData.size() - 1) {
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mViewLeft.setVisibility(View.VISIBLE);
            }
            if (mCurPos <= 0) {
                mViewRight.setVisibility(View.INVISIBLE);
            } else {
                mViewRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Back leaves the fragment; the header's right item opens a bottom menu.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {
            // Bottom menu with settings, share and cancel entries.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            View view1 = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_sleep_menu, null);

            builder.setView(view1);

            final AlertDialog dialog = builder.create();
            // Anchored to the bottom at full width with a slide animation, so the dialog behaves
            // like a bottom sheet.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度
            dialog.getWindow().setAttributes(p);

            ((LinearLayout) view1.findViewById(R.id.sleep_setting)).setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Settings reuses the edit flow, which makes its own mCanEdit check.
                    OnEdit.onMultiClick(v);
                    dialog.dismiss();
                }
            });

            ((LinearLayout) view1.findViewById(R.id.sleep_share)).setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                    // Sharing needs a shown sleep window; the share fragment gets the record id,
                    // the day's date and type 1.
                    if (!mCanEdit) {
                        Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sleep_no_data));
                        return;
                    }
                    FragmentStateShare usFragment = new FragmentStateShare();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sleepDataId", mAllData.sleepData);
                    bundle.putLong("startDate", mAllData.date);
                    bundle.putInt("type", 1);
                    usFragment.setArguments(bundle);
                    AddFragment(R.id.actmain_fragments, usFragment);
                }
            });

            ((TextView) view1.findViewById(R.id.sleep_cancel)).setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    private IxtetecOnMultiClickListener OnEdit = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Editing is only allowed when ShowSleepInfo found a non-empty sleep window.
            if (!mCanEdit) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_sleep_no_data));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // DialogSleep receives the shown day and summary; its chosen begin and end are read
            // back on confirm.
            final DialogSleep dialogView = new DialogSleep(mContext, FragmentSleepMain.this, mAllData, mDataBrief);
            builder.setView(dialogView);
            // The dialog view is shown in a focusable PopupWindow at the bottom of the fragment's
            // root view.
            final PopupWindow window = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            int colorId = mContext.getResources().getColor(R.color.ixtetec_white);
            ColorDrawable colorDrawable = new ColorDrawable(colorId);
            window.setBackgroundDrawable(colorDrawable);
            window.setOutsideTouchable(true);
            window.setTouchable(true);
            window.setAnimationStyle(R.style.BottomDialog_Animation);
            window.setClippingEnabled(false);
            window.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            // Dim the activity while the popup is open; the dismiss listener restores full opacity
            // whether the popup closes by cancel, save or an outside tap.
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 0.5f;
            mContext.getWindow().setAttributes(lp);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mContext.getWindow().setAttributes(lp);
                }
            });
            TextView cancel = dialogView.findViewById(R.id.dialogbottom_cancel);
            cancel.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    window.dismiss();
                }
            });
            TextView confirm = dialogView.findViewById(R.id.dialogbottom_confirm);
            confirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
            confirm.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Nothing is saved while the dialog reports invalid input.
                    if (!dialogView.IsValid())
                        return;

                    // These are compared with and stored into the summary's begin and end, so they
                    // share their second-offset units.
                    int begin = dialogView.GetBegin();
                    int end = dialogView.GetEnd();

                    // Unchanged window: close without sending an update.
                    if (mDataBrief.begin == begin && mDataBrief.end == end) {
                        window.dismiss();
                        return;
                    }

                    // Totals are rebuilt from the stored segments for the new window; all four are
                    // reset first because the loop below only adds to them.
                    SleepData data = LogicMgr.Get(LogicState.class).GetSleepData(mDataBrief.dataId);
                    mDataBrief.deepLen = 0;
                    mDataBrief.shallowLen = 0;
                    mDataBrief.soberLen = 0;
                    mDataBrief.sleepLen = 0;
                    // No stored segments: an empty SleepData is sent and every total stays 0.
                    if (data == null || data.GetDataSize() <= 0) {
                        data = new SleepData();
                    } else {
                        SleepData.Data first = data.GetData(0);
                        SleepData.Data last = data.GetData(data.GetDataSize() - 1);
                        // The new window misses every stored segment, so the whole window is
                        // counted as sober time and a type-4 segment covering it is added.
                        if (first.begin >= end || last.end <= begin) {
                            mDataBrief.soberLen = end - begin;
                            mDataBrief.deepLen = 0;
                            mDataBrief.shallowLen = 0;
                            mDataBrief.sleepLen = 0;
                            data.AddData(4, begin, end);
                        } else {
                            // The loop reads srcData and writes gap segments into data, so its
                            // bounds come from srcData.GetDataSize().
                            SleepData srcData = new SleepData(data);
                            for (int i = 0; i < srcData.GetDataSize(); ++i) {
                                SleepData.Data item = srcData.GetData(i);
                                // Segments wholly outside the new window contribute nothing.
                                if (item.begin >= end || item.end <= begin)
                                    continue;
                                // If the first segment starts after the new begin, the gap before
                                // it is sober time and gets a type-4 segment; the check below does
                                // the same after the last segment.
                                if (item.begin > begin && i == 0) {
                                    mDataBrief.soberLen += item.begin - begin;
                                    data.AddData(4, begin, item.begin);
                                }
                                if (item.end < end && i == srcData.GetDataSize() - 1) {
                                    mDataBrief.soberLen += end - item.end;
                                    data.AddData(4, item.end, end);
                                }
                                // Add the part of the segment inside [begin, end] to its type's
                                // total: 1 deep, 2 shallow, anything else sober. The four branches
                                // clip on neither side, the end, the start, or both. Example:
                                // window [150, 350] with deep [100, 200] and shallow [200, 300]
                                // gives deep 50, shallow 100, and sober 50 for the gap [300, 350].
                                if (item.begin >= begin && item.end <= end) {
                                    if (item.type == 1) {
                                        mDataBrief.deepLen += item.end - item.begin;
                                    } else if (item.type == 2) {
                                        mDataBrief.shallowLen += item.end - item.begin;
                                    } else {
                                        mDataBrief.soberLen += item.end - item.begin;
                                    }
                                } else if (item.begin >= begin && item.end > end) {
                                    if (item.type == 1) {
                                        mDataBrief.deepLen += end - item.begin;
                                    } else if (item.type == 2) {
                                        mDataBrief.shallowLen += end - item.begin;
                                    } else {
                                        mDataBrief.soberLen += end - item.begin;
                                    }
                                } else if (item.begin < begin && item.end < end) {
                                    if (item.type == 1) {
                                        mDataBrief.deepLen += item.end - begin;
                                    } else if (item.type == 2) {
                                        mDataBrief.shallowLen += item.end - begin;
                                    } else {
                                        mDataBrief.soberLen += item.end - begin;
                                    }
                                } else if (item.begin < begin && item.end >= end) {
                                    if (item.type == 1) {
                                        mDataBrief.deepLen += end - begin;
                                    } else if (item.type == 2) {
                                        mDataBrief.shallowLen += end - begin;
                                    } else {
                                        mDataBrief.soberLen += end - begin;
                                    }
                                }
                            }
                            // Sleep time excludes sober time; in the example above it is 50 + 100
                            // = 150.
                            mDataBrief.sleepLen = mDataBrief.deepLen + mDataBrief.shallowLen;
                        }
                    }
                    // The summary is changed in place before sending; UpdateSleepRet later
                    // re-reads it from LogicState and redraws.
                    mDataBrief.begin = begin;
                    mDataBrief.end = end;
                    // The day is sent as a string in the server date format resource.
                    LogicMgr.Get(LogicState.class).SendUpdateSleep(data, mDataBrief, DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_server), mAllData.date), null);
                    window.dismiss();
                }
            });
        }
    };

    private IxtetecOnMultiClickListener OnLeft = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Left moves to the next older day, one pager position lower.
            if (mCurPos < mPagerViewData.size() - 1) {
                mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 2);
            }
        }
    };

    private IxtetecOnMultiClickListener OnRight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Right moves to the next newer day, one position higher. Example with 5 days and
            // mCurPos 2: position 5 - 2 = 3, the page of index 1.
            if (mCurPos > 0) {
                mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos);
            }
        }
    };

    private IxtetecOnMultiClickListener OnActionSel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelChartType(SelAction);
        }
    };

    private IxtetecOnMultiClickListener OnStageSel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            SelChartType(SelStage);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_sleep_main, null);

        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();

        // init runs 300 ms after the view is returned rather than inside onCreateView; until then
        // no listeners, adapter or chart setup exist.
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
     * Only binds views; listeners and data are attached later in init.
     */
    private void findView() {
        mViewHead = mView.findViewById(R.id.sleep_main_head);

        mViewPager = mView.findViewById(R.id.sleep_main_pager);
        mViewLeft = mView.findViewById(R.id.sleep_main_left);
        mViewRight = mView.findViewById(R.id.sleep_main_right);
        mViewPoints = mView.findViewById(R.id.sleep_main_points);
        mViewStageRoot = mView.findViewById(R.id.sleep_main_stage_root);
        mViewStageLoading = mView.findViewById(R.id.sleep_main_stage_loading);
        mViewStageNoData = mView.findViewById(R.id.sleep_main_stage_nodata);
        mViewStageChart = mView.findViewById(R.id.sleep_main_stage_chart);
        mViewStageIconSleep = mView.findViewById(R.id.sleep_main_stage_icon_sleep);
        mViewStageIconGetup = mView.findViewById(R.id.sleep_main_stage_icon_getup);
        mViewStageTimeSleep = mView.findViewById(R.id.sleep_main_stage_time_sleep);
        mViewStageTimeGetup = mView.findViewById(R.id.sleep_main_stage_time_getup);
        mViewStageColor = mView.findViewById(R.id.sleep_main_stage_color);

        mViewActionRoot = mView.findViewById(R.id.sleep_main_action_root);
        mViewActionLoading = mView.findViewById(R.id.sleep_main_action_loading);
        mViewActionNoData = mView.findViewById(R.id.sleep_main_action_nodata);
        mViewActionChart = mView.findViewById(R.id.sleep_main_action_chart);
        mViewActionIconSleep = mView.findViewById(R.id.sleep_main_action_icon_sleep);
        mViewActionIconGetup = mView.findViewById(R.id.sleep_main_action_icon_getup);
        mViewActionTimeSleep = mView.findViewById(R.id.sleep_main_action_time_sleep);
        mViewActionTimeGetup = mView.findViewById(R.id.sleep_main_action_time_getup);

        mViewStageSel = mView.findViewById(R.id.sleep_main_chart_sel_stage);
        mViewActionSel = mView.findViewById(R.id.sleep_main_chart_sel_action);
        mViewSelLayout = mView.findViewById(R.id.sleep_main_chart_sel);
    }

    /**
     * Order matters: the pool needs one view before the adapter is set because instantiateItem
     * divides by the pool size, listeners are registered before the first load, and both charts
     * are configured before SelChartType shows one.
     */
    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewLeft.setOnClickListener(OnLeft);
        mViewRight.setOnClickListener(OnRight);
        mViewActionSel.setOnClickListener(OnActionSel);
        mViewStageSel.setOnClickListener(OnStageSel);

        ArrayList<Integer> iconIds = new ArrayList<>();
        iconIds.add(R.drawable.ixtetec_menu_more);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(1);
        // Adds one right-hand header icon with id 1 and tints it dark.
        ImageView image = (ImageView) mViewHead.addRightItemWithImageId(iconIds, ids).get(0);
        if (image != null) {
            image.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }

        // Start at page 0 of day records, on the newest day, with paging and editing enabled.
        mAllDataIdx = 0;
        mCurPos = 0;
        mHasUpdate = true;
        mCanEdit = true;
        mViewSelLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
        mViewSelLayout.SetCursorWidth(200);

        mPagerViewItem.add(new UISleepMainItem(mContext, this));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.toString());
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, this.toString());

        // If page 0 is not available yet, show one placeholder for today with both arrows hidden;
        // a later GetAllDataRet can merge the real records.
        if (!UpdateAllData(mAllDataIdx)) {
            AllData data = new AllData();
            data.date = DateUtils.GetCurServerDate();
            mPagerViewData.add(data);
            mAdapter.notifyDataSetChanged();
            mViewLeft.setVisibility(View.INVISIBLE);
            mViewRight.setVisibility(View.INVISIBLE);
        }

        // The last position is the newest day.
        mViewPager.setCurrentItem(mPagerViewData.size() - 1);

        // Configure both charts once; later updates only replace their entries.
        GenerateActionLineData();

        GenerateStageLineData();

        SelChartType(SelStage);

        // After the pager has laid out, show the newest day's header and charts.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (mPagerViewData.size() == 0)
                    return;
                AllData data = mPagerViewData.get(0);
                UpdateView(data);
            }
        });
    }

    /**
     * Selects the day to show; a sleepData of -1 or an uncached summary gives an empty
     * SleepDataBrief, so ShowSleepInfo receives a non-null summary from this path.
     */
    private void UpdateView(AllData data) {
        if (data == null)
            return;

        mAllData = data;

        if (data.sleepData == -1) {
            mDataBrief = new SleepDataBrief();
        } else {
            mDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(mAllData.sleepData);
            if (mDataBrief == null)
                mDataBrief = new SleepDataBrief();
        }

        ShowSleepInfo();
    }

    /**
     * Chooses a display state in order: no day, no sleep record (sleepData 0), summary not cached
     * (loading text shown), empty window (begin equals end), or data present. The middle three
     * clear the chart lists, redraw empty placeholder charts and turn editing off.
     */
    public void ShowSleepInfo() {
        if (mAllData == null) {
            mViewActionLoading.setVisibility(View.INVISIBLE);
            mViewActionNoData.setVisibility(View.VISIBLE);
            mViewActionChart.setVisibility(View.INVISIBLE);
            mViewActionIconSleep.setVisibility(View.INVISIBLE);
            mViewActionIconGetup.setVisibility(View.INVISIBLE);
            mViewStageLoading.setVisibility(View.INVISIBLE);
            mViewStageNoData.setVisibility(View.VISIBLE);
            mViewStageChart.setVisibility(View.INVISIBLE);
            mViewStageIconSleep.setVisibility(View.INVISIBLE);
            mViewStageIconGetup.setVisibility(View.INVISIBLE);
            mViewPoints.setVisibility(View.INVISIBLE);
            mCanEdit = false;
            return;
        }
        LogUtils.d(TAG, "222");
        String dateForm = mContext.getResources().getString(R.string.ixtetec_date_form_md);
        // Header title is the day in the month-day format resource.
        mViewHead.setTitle(DateUtils.TimeToDate(dateForm, mAllData.date));

        if (mAllData.sleepData == 0) {
            mViewActionLoading.setVisibility(View.INVISIBLE);
            mViewActionNoData.setVisibility(View.VISIBLE);
            mViewActionChart.setVisibility(View.VISIBLE);
            mViewActionIconSleep.setVisibility(View.VISIBLE);
            mViewActionIconGetup.setVisibility(View.VISIBLE);
            mViewStageLoading.setVisibility(View.INVISIBLE);
            mViewStageNoData.setVisibility(View.VISIBLE);
            mViewStageChart.setVisibility(View.VISIBLE);
            mViewStageIconSleep.setVisibility(View.INVISIBLE);
            mViewStageIconGetup.setVisibility(View.INVISIBLE);
            mViewPoints.setVisibility(View.VISIBLE);
            mCanEdit = false;
            mActionChartData.clear();
            mActionData.clear();
            mStageChartData.clear();
            SetStageData();
            SetActionData();
            return;
        }

        if (mDataBrief == null) {
            mViewActionLoading.setVisibility(View.VISIBLE);
            mViewActionNoData.setVisibility(View.VISIBLE);
            mViewActionChart.setVisibility(View.VISIBLE);
            mViewActionIconSleep.setVisibility(View.VISIBLE);
            mViewActionIconGetup.setVisibility(View.VISIBLE);
            mViewStageLoading.setVisibility(View.VISIBLE);
            mViewStageNoData.setVisibility(View.INVISIBLE);
            mViewStageChart.setVisibility(View.VISIBLE);
            mViewStageIconSleep.setVisibility(View.INVISIBLE);
            mViewStageIconGetup.setVisibility(View.INVISIBLE);
            mViewPoints.setVisibility(View.VISIBLE);
            mCanEdit = false;
            mActionChartData.clear();
            mActionData.clear();
            mStageChartData.clear();
            SetStageData();
            SetActionData();
            return;
        }

        if (mDataBrief.begin == mDataBrief.end) {
            mViewActionLoading.setVisibility(View.INVISIBLE);
            mViewActionNoData.setVisibility(View.VISIBLE);
            mViewActionChart.setVisibility(View.VISIBLE);
            mViewActionIconSleep.setVisibility(View.VISIBLE);
            mViewActionIconGetup.setVisibility(View.VISIBLE);
            mViewStageLoading.setVisibility(View.INVISIBLE);
            mViewStageNoData.setVisibility(View.VISIBLE);
            mViewStageChart.setVisibility(View.VISIBLE);
            mViewStageIconSleep.setVisibility(View.INVISIBLE);
            mViewStageIconGetup.setVisibility(View.INVISIBLE);
            mViewPoints.setVisibility(View.VISIBLE);
            mCanEdit = false;
            mActionChartData.clear();
            mActionData.clear();
            mStageChartData.clear();
            SetStageData();
            SetActionData();
            return;
        }

        mViewActionLoading.setVisibility(View.INVISIBLE);
        mViewActionNoData.setVisibility(View.INVISIBLE);
        mViewActionChart.setVisibility(View.VISIBLE);
        mViewActionIconSleep.setVisibility(View.VISIBLE);
        mViewActionIconGetup.setVisibility(View.VISIBLE);
        mViewStageLoading.setVisibility(View.INVISIBLE);
        mViewStageNoData.setVisibility(View.INVISIBLE);
        mViewStageChart.setVisibility(View.VISIBLE);
        mViewStageIconSleep.setVisibility(View.INVISIBLE);
        mViewStageIconGetup.setVisibility(View.INVISIBLE);
        mViewPoints.setVisibility(View.VISIBLE);
        mCanEdit = true;
        // Full stage data is requested for the bars; if it is not cached yet, GetSleepRet rebuilds
        // them once it arrives.
        if (mDataBrief.dataId != -1) {
            LogicMgr.Get(LogicState.class).GetSleepData(mDataBrief.dataId);
        }
        UpdateActionData();
        UpdateStageData();
    }

    /**
     * Samples activity every 15 minutes over the sleep window widened by a tenth of its length on
     * each side, converting seconds to date - 43200000 + seconds * 1000. Example: begin 36000 and
     * end 72000 give span 3600, a window of 32400..75600 seconds, and 48 samples starting 3 hours
     * before date.
     */
    private void UpdateActionData() {
        mActionChartData.clear();
        mActionData.clear();
        long span = (mDataBrief.end - mDataBrief.begin) / 10;
        long begin = mDataBrief.begin - span;
        long end = mDataBrief.end + span;
        long ctime = mAllData.date - 86400000 / 2 + begin * 1000;
        long etime = mAllData.date - 86400000 / 2 + end * 1000;
        AllData mine = mAllData;
        int actionIdx = 0;
        UserActionData action = null;
        // -1 means the day has no activity record. The id goes into mActionData even when the
        // record is not cached, so its later arrival triggers a rebuild.
        if (mAllData.actionData != -1) {
            mActionData.put(mAllData.actionData, true);
            action = LogicMgr.Get(LogicState.class).GetAction(mAllData.actionData);
        }
        while (ctime < etime) {
            // The window can cross into a neighbouring day; step one day back or forward, make an
            // empty day if none is stored, and restart the scan of that day's samples.
            if (ctime < mine.date || ctime >= mine.date + 86400000) {
                long date;
                if (ctime < mine.date) {
                    date = mine.date - 86400000;
                } else {
                    date = mine.date + 86400000;
                }
                mine = LogicMgr.Get(LogicMine.class).GetAllDataByDate(date);
                if (mine == null) {
                    mine = new AllData();
                    mine.date = date;
                }
                if (mine.actionData != -1) {
                    mActionData.put(mine.actionData, true);
                    action = LogicMgr.Get(LogicState.class).GetAction(mine.actionData);
                    if (action != null) {
                        actionIdx = 0;
                    }
                } else {
                    action = null;
                }
            }

            if (action != null) {
                boolean found = false;
                // Scan forward from where the previous slot stopped and take the first sample
                // after ctime, a sample's time being seconds from its day's date. The index moves
                // past the used sample, so each sample feeds at most one slot.
                while ((actionIdx >= 0 && actionIdx < action.GetDataSize()) && !found) {
                    UserActionData.Data sdata = action.GetData(actionIdx);
                    actionIdx++;
                    if (sdata.time * 1000 + mine.date > ctime) {
                        found = true;
                        ActionChartData data = new ActionChartData();
                        data.action = sdata.action;
                        data.time = ctime;
                        mActionChartData.add(data);
                    }
                }
                // No later sample in this day's record: the slot is drawn at 0.
                if (!found) {
                    ActionChartData data = new ActionChartData();
                    data.action = 0;
                    data.time = ctime;
                    mActionChartData.add(data);
                }
            } else {
                ActionChartData data = new ActionChartData();
                data.action = 0;
                data.time = ctime;
                mActionChartData.add(data);
            }

            // 15 minutes in milliseconds.
            ctime += 15 * 60000;
        }

        SetActionData();
    }

    /**
     * Expands the stored segments into one bar per minute from the summary's begin, each carrying
     * its segment's type. Example: begin 600 s is minute 10; a first segment ending at 900 s
     * (minute 15) adds bars for minutes 10 to 15.
     */
    private void UpdateStageData() {
        mStageChartData.clear();
        SleepData data = LogicMgr.Get(LogicState.class).GetSleepData(mDataBrief.dataId);
        if (data == null)
            return;
        int ctime = Math.round(mDataBrief.begin / (60.0f));
        int etime = Math.round(mDataBrief.end / (60.0f));
        for (SleepData.Data sData : data.GetDatas()) {
            // Segments that end at or before the window's begin are skipped.
            if (sData.end <= mDataBrief.begin)
                continue;

            // Stop once the minute counter has reached the window's end minute.
            if (etime <= ctime)
                break;

            // The end minute is inclusive, so the next segment starts one minute after this one's
            // last bar.
            while (ctime <= Math.round(sData.end / (60.0f))) {
                StageChartData data1 = new StageChartData();
                data1.mode = sData.type;
                data1.time = ctime;
                mStageChartData.add(data1);
                ctime++;
            }
        }

        SetStageData();
    }

    /**
     * Merges one page of day records from LogicMine and refreshes the pager; it returns false when
     * the page is not available, after only updating the arrows, and the caller decides whether to
     * add a placeholder.
     */
    private boolean UpdateAllData(int idx) {

        Map<Long, AllData> data = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(idx);
        if (data == null) {
            if (mCurPos >= mPagerViewData.size() - 1) {
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mViewLeft.setVisibility(View.VISIBLE);
            }
            if (mCurPos <= 0) {
                mViewRight.setVisibility(View.INVISIBLE);
            } else {
                mViewRight.setVisibility(View.VISIBLE);
            }
            return false;
        }

        // Advance only when the loaded page is the one expected next, so reloading an earlier page
        // or -1 does not skip a page.
        if (mAllDataIdx == idx) {
            mAllDataIdx++;
        }

        // Request summaries for every day that has a sleep record; they arrive through
        // GetSleepBriefRet.
        ArrayList<Long> ids = new ArrayList<>();
        for (AllData d : data.values()) {
            if (d.sleepData != -1) {
                ids.add(d.sleepData);
            }
        }

        if (!ids.isEmpty()) {
            LogicMgr.Get(LogicState.class).RequestSleepDataBrief(ids);
        }

        UpdateDayData(data);

        // Positions shift when older days are appended, so this direct refresh applies only when
        // the list size is unchanged; otherwise instantiateItem fills the page after the rebuild.
        int curItem = mViewPager.getCurrentItem();
        if (mPosToIdx.get(curItem) != null && curItem == mPagerViewData.size() - mCurPos - 1) {
            AllData mine = mPagerViewData.get(mCurPos);
            UISleepMainItem item = mPagerViewItem.get(mPosToIdx.get(curItem));
            UpdateView(mine);
            item.UpdateAllData(mine);
        }

        if (mCurPos >= mPagerViewData.size() - 1) {
            mViewLeft.setVisibility(View.INVISIBLE);
        } else {
            mViewLeft.setVisibility(View.VISIBLE);
        }
        if (mCurPos <= 0) {
            mViewRight.setVisibility(View.INVISIBLE);
        } else {
            mViewRight.setVisibility(View.VISIBLE);
        }
        // Rebuild all pages and return to the same day without animation. Example: mCurPos 0 with
        // 7 days is position 6; after 7 older days are appended it is position 13.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPagerViewData.size() - mCurPos - 1, false);
        return true;
    }

    /**
     * Writes a page of records into mPagerViewData, newest first, one entry per day; lastDay is
     * the date the next entry should carry. For each record, dif = GetDifDay(d.date, lastDay): if
     * negative, existing entries are overwritten from |dif| entries before the end, otherwise dif
     * placeholders fill the gap before d is stored. Records dated after the current server date
     * are ignored.
     */
    private void UpdateDayData(Map<Long, AllData> data) {
        Iterator<AllData> it = data.values().iterator();
        long lastDay;
        // Continue one day before the oldest entry, or start from the current server date when the
        // list is empty.
        if (mPagerViewData.size() > 0) {
            lastDay = mPagerViewData.get(mPagerViewData.size() - 1).date - 86400000;
        } else {
            lastDay = DateUtils.GetCurServerDate();
        }
        // Write cursor: -1 appends at the end, otherwise the entry at di is replaced.
        int di = -1;
        while (it.hasNext()) {
            AllData d = it.next();
            if (d.date > DateUtils.GetCurServerDate())
                continue;

            int dif = DateUtils.GetDifDay(d.date, lastDay);
            if (dif < 0) {
                // Example: 10 entries and dif -3 give di 7, so d replaces entry 7 and the cursor
                // moves to 8.
                di = mPagerViewData.size() + dif;
            } else {
                // Each skipped day gets a placeholder and lastDay steps back a day; once the
                // cursor runs past the end, writing switches to appending.
                while (dif > 0) {
                    dif--;
                    AllData nd = new AllData();
                    nd.date = lastDay;
                    if (di >= 0 && di < mPagerViewData.size()) {
                        mPagerViewData.remove(di);
                        mPagerViewData.add(di, nd);
                        di++;
                    } else {
                        mPagerViewData.add(nd);
                        di = -1;
                    }
                    lastDay -= 86400000;
                }
            }
            lastDay = d.date - 86400000;
            if (di >= 0 && di < mPagerViewData.size()) {
                mPagerViewData.remove(di);
                mPagerViewData.add(di, d);
                di++;
            } else {
                mPagerViewData.add(d);
                di = -1;
            }
        }
        // Unless the writes stopped inside existing entries, end the list with a placeholder for
        // lastDay, the day before the last record handled.
        if (di == -1 || di >= mPagerViewData.size()) {
            AllData nd = new AllData();
            nd.date = lastDay;
            mPagerViewData.add(nd);
        }
    }

    /**
     * One-time setup of the activity chart: no offsets, touch off, two forced x labels and both y
     * axes hidden; SetActionData at the end draws an empty placeholder at once.
     */
    private void GenerateActionLineData() {
        mViewActionChart.clear();
        mViewActionChart.setData(null);
        mViewActionChart.setMinOffset(0.0f);
        mViewActionChart.setExtraRightOffset(0);
        mViewActionChart.setExtraLeftOffset(0);
        mViewActionChart.setExtraBottomOffset(0);
        mViewActionChart.setExtraTopOffset(0);
        mViewActionChart.setDrawGridBackground(false);
        mViewActionChart.getDescription().setEnabled(false);
        mViewActionChart.setTouchEnabled(false);
        mViewActionChart.setDragEnabled(true);
        mViewActionChart.setScaleEnabled(true);
        XAxis xAxis = mViewActionChart.getXAxis();
        xAxis.setLabelCount(2, true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels map an x value to its sample's date; the modulo keeps any x inside the
                // list, so with 48 samples x 50 reads sample 2.
                if (mActionChartData.isEmpty()) {
                    return "--";
                }
                return DateUtils.TimeToDate("M/d", mActionChartData.get((int) value % mActionChartData.size()).time);
            }
        });
        mViewActionChart.getAxisLeft().setEnabled(false);
        mViewActionChart.getAxisRight().setEnabled(false);
        mViewActionChart.setPinchZoom(true);
        SetActionData();
    }

    /**
     * Draws mActionChartData as a filled curve and places the fall-asleep and get-up markers: a
     * dashed x-axis limit line plus an icon whose margin is the same fraction of the usable width.
     */
    private void SetActionData() {
        mViewActionChart.getXAxis().removeAllLimitLines();
        ArrayList<Entry> values = new ArrayList<Entry>();

        // No samples: ten flat zero points with markers at x 1 and x 8 and "--" labels. With a
        // 1000 px chart and zero offsets, left margin is 1000 * 1 / 10 = 100 and right margin 1000
        // * (10 - 8 - 1) / 10 = 100; before layout getWidth() is 0 and margins reduce to the
        // offsets.
        if (mActionChartData.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                values.add(i, new Entry(i, 0));
            }
            LimitLine limitLine = new LimitLine(1);
            limitLine.setLineWidth(1);
            limitLine.enableDashedLine(30, 15, 0);
            limitLine.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
            mViewActionChart.getXAxis().addLimitLine(limitLine);

            mViewActionTimeSleep.setText("--");
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mViewActionIconSleep.getLayoutParams();
            float margin = DisplayUtils.dip2px(mViewActionChart.getMinOffset());
            float pos = 1;
            layout.leftMargin = (int) ((mViewActionChart.getWidth() - mViewActionChart.getExtraLeftOffset() - mViewActionChart.getExtraRightOffset() - margin * 2) * pos / 10 + mViewActionChart.getExtraLeftOffset() + margin);
            mViewActionIconSleep.requestLayout();

            LimitLine limitLine1 = new LimitLine(8);
            limitLine1.setLineWidth(1);
            limitLine1.enableDashedLine(30, 15, 0);
            limitLine1.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
            mViewActionChart.getXAxis().addLimitLine(limitLine1);

            mViewActionTimeGetup.setText("--");
            RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) mViewActionIconGetup.getLayoutParams();
            float margin1 = DisplayUtils.dip2px(mViewActionChart.getMinOffset());
            float pos1 = 8;
            layout1.rightMargin = (int) ((mViewActionChart.getWidth() - mViewActionChart.getExtraLeftOffset() - mViewActionChart.getExtraRightOffset() - margin1 * 2) * (10 - pos1 - 1) / 10 + mViewActionChart.getExtraRightOffset() + margin1);
            mViewActionIconGetup.requestLayout();
        } else {
            // Absolute fall-asleep and get-up times, computed like the sample times in
            // UpdateActionData; each is zeroed once its marker is placed, so only the first
            // crossing counts.
            long sleep = 0;
            long getup = 0;
            sleep = mAllData.date - 86400000 / 2 + mDataBrief.begin * 1000;
            getup = mAllData.date - 86400000 / 2 + mDataBrief.end * 1000;

            long lastTime = 0;

            for (int i = 0; i < mActionChartData.size(); i++) {
                ActionChartData data = mActionChartData.get(i);
                values.add(i, new Entry(i, data.action));
                // First sample after the fall-asleep time: the marker is interpolated between the
                // previous sample and this one. Example: 15-minute samples, i 4, sample 10 minutes
                // after that time gives x 4 - 10/15 ≈ 3.33; on the first sample there is no
                // previous time, so it sits at x 0.
                if (data.time > sleep && sleep != 0) {
                    float index = 0;
                    if (i == 0) {
                        index = i;
                    } else {
                        index = (i - ((data.time - sleep) / (float) (data.time - lastTime)));
                    }
                    LimitLine limitLine1 = new LimitLine(index);
                    limitLine1.setLineWidth(1);
                    limitLine1.enableDashedLine(30, 15, 0);
                    limitLine1.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
                    mViewActionChart.getXAxis().addLimitLine(limitLine1);

                    mViewActionTimeSleep.setText(DateUtils.TimeToDate("ah:mm", sleep));
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mViewActionIconSleep.getLayoutParams();
                    float margin = DisplayUtils.dip2px(mViewActionChart.getMinOffset());
                    layout.leftMargin = (int) ((mViewActionChart.getWidth() - mViewActionChart.getExtraLeftOffset() - mViewActionChart.getExtraRightOffset() - margin * 2) * index / mActionChartData.size() + mViewActionChart.getExtraLeftOffset() + margin);
                    mViewActionIconSleep.requestLayout();
                    sleep = 0;
                }
                // Same interpolation for the get-up marker; its icon is positioned from the right
                // edge by the share of samples after the marker.
                if (data.time > getup && getup != 0) {
                    float index = 0;
                    if (i == 0) {
                        index = i;
                    } else {
                        index = (i - ((data.time - getup) / (float) (data.time - lastTime)));
                    }
                    LimitLine limitLine1 = new LimitLine(index);
                    limitLine1.setLineWidth(1);
                    limitLine1.enableDashedLine(30, 15, 0);
                    limitLine1.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
                    mViewActionChart.getXAxis().addLimitLine(limitLine1);

                    mViewActionTimeGetup.setText(DateUtils.TimeToDate("ah:mm", getup));
                    RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) mViewActionIconGetup.getLayoutParams();
                    float margin1 = DisplayUtils.dip2px(mViewActionChart.getMinOffset());
                    layout1.rightMargin = (int) ((mViewActionChart.getWidth() - mViewActionChart.getExtraLeftOffset() - mViewActionChart.getExtraRightOffset() - margin1 * 2) * (mActionChartData.size() - index - 1) / mActionChartData.size() + mViewActionChart.getExtraRightOffset() + margin1);
                    mViewActionIconGetup.requestLayout();
                    getup = 0;
                }
                lastTime = data.time;
            }
        }

        // Fixed 0..10000 range, so curves for different days share one scale.
        mViewActionChart.getAxisLeft().setAxisMaximum(10000);
        mViewActionChart.getAxisLeft().setAxisMinimum(0);

        // Reuse the existing dataset when present so its styling is kept and only the values
        // change.
        if (mViewActionChart.getData() != null && mViewActionChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mViewActionChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mViewActionChart.getData().notifyDataChanged();
            mViewActionChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "action");

            set1.setDrawIcons(false);

            // smooth curve without line or circles
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            // Zero line width with filling draws a shaded area without an outline.
            set1.setLineWidth(0);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);

            set1.setDrawFilled(true);

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ixtetec_fade_sleep_action);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ContextCompat.getColor(mContext, R.color.ixtetec_sleep_shallow));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);

            // set data
            mViewActionChart.setData(data);
        }
        mViewActionChart.getLegend().setEnabled(false);
        mViewActionChart.invalidate();
    }

    /**
     * Same base setup as the activity chart, plus a left y axis with grid lines at whole stage
     * values.
     */
    private void GenerateStageLineData() {
        mViewStageChart.clear();
        mViewStageChart.setData(null);
        mViewStageChart.setMinOffset(0.0f);
        mViewStageChart.setExtraRightOffset(0);
        mViewStageChart.setExtraLeftOffset(0);
        mViewStageChart.setExtraBottomOffset(0);
        mViewStageChart.setExtraTopOffset(0);
        mViewStageChart.setDrawGridBackground(false);
        mViewStageChart.getDescription().setEnabled(false);
        mViewStageChart.setTouchEnabled(false);
        mViewStageChart.setDragEnabled(true);
        mViewStageChart.setScaleEnabled(true);
        XAxis xAxis = mViewStageChart.getXAxis();
        xAxis.setLabelCount(2, true);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (mDataBrief == null || mAllData == null) {
                    return "--";
                }
                // With two forced x labels, the low end (below 2) shows the day the window begins
                // and the other end the day it ends, both as M/d.
                if (value < 2) {
                    return DateUtils.TimeToDate("M/d", mAllData.date - 86400000 / 2 + mDataBrief.begin * 1000);
                } else {
                    return DateUtils.TimeToDate("M/d", mAllData.date - 86400000 / 2 + mDataBrief.end * 1000);
                }
            }
        });
        YAxis yAxis = mViewStageChart.getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setTextColor(getResources().getColor(R.color.ixtetec_gray));
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only stage values 1, 2 and 3 get a label; other grid values stay blank.
                if (value == 1.0f) {
                    return "深睡";
                } else if (value == 2.0f) {
                    return "浅睡";
                } else if (value == 3.0f) {
                    return "清醒";
                } else {
                    return "";
                }
            }
        });
        yAxis.setGranularity(1f);
        yAxis.setDrawGridLines(true);
        mViewStageChart.getAxisLeft().setDrawAxisLine(false);
        // No space below 0, so bars start on the axis.
        mViewStageChart.getAxisLeft().setSpaceBottom(0);
        mViewStageChart.getAxisRight().setEnabled(false);
        mViewStageChart.setPinchZoom(true);
        SetStageData();
    }

    /**
     * Draws one bar per minute with height and colour from its stage type, and marks the first and
     * last bars with dashed lines and icons labelled with the window's begin and end times.
     */
    private void SetStageData() {
        mViewStageChart.getXAxis().removeAllLimitLines();

        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> sc = new ArrayList<>();
        // No samples: ten transparent zero bars, dashed lines at x -1 and x 10 just outside the
        // bars at 0..9, and both icons 10 dp in from the plot edges.
        if (mStageChartData.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                values.add(new BarEntry(i, 0));
                sc.add(mContext.getResources().getColor(R.color.ixtetec_transparent));
            }
            LimitLine limitLine = new LimitLine(-1f);
            limitLine.setLineWidth(1);
            limitLine.enableDashedLine(30, 15, 0);
            limitLine.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
            mViewStageChart.getXAxis().addLimitLine(limitLine);

            mViewStageTimeSleep.setText("--");
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mViewStageIconSleep.getLayoutParams();
            float margin = DisplayUtils.dip2px(mViewStageChart.getMinOffset());
            float pos = 0;
            layout.leftMargin = (int) ((mViewStageChart.getWidth() - mViewStageChart.getExtraLeftOffset() - mViewStageChart.getExtraRightOffset() - margin * 2) * pos / 10 + mViewStageChart.getExtraLeftOffset() + margin) + DisplayUtils.dip2px(10);
            mViewStageIconSleep.requestLayout();

            LimitLine limitLine1 = new LimitLine(10f);
            limitLine1.setLineWidth(1);
            limitLine1.enableDashedLine(30, 15, 0);
            limitLine1.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
            mViewStageChart.getXAxis().addLimitLine(limitLine1);

            mViewStageTimeGetup.setText("--");
            RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) mViewStageIconGetup.getLayoutParams();
            float margin1 = DisplayUtils.dip2px(mViewStageChart.getMinOffset());
            float pos1 = 0;
            layout1.rightMargin = (int) ((mViewStageChart.getWidth() - mViewStageChart.getExtraLeftOffset() - mViewStageChart.getExtraRightOffset() - margin1 * 2) * pos1 / 10 + mViewStageChart.getExtraRightOffset() + margin1) + DisplayUtils.dip2px(10);
            mViewStageIconGetup.requestLayout();
        } else {
            long sleep = 0;
            long getup = 0;
            sleep = mAllData.date - 86400000 / 2 + mDataBrief.begin * 1000;
            getup = mAllData.date - 86400000 / 2 + mDataBrief.end * 1000;

            for (int i = 0; i < mStageChartData.size(); i++) {
                StageChartData data = mStageChartData.get(i);
                values.add(new BarEntry(i, data.mode));
                // Colours for types 1, 2 and 4 are collected in bar order and handed to setColors.
                if (data.mode == 1) {
                    sc.add(mContext.getResources().getColor(R.color.ixtetec_sleep_deep));
                } else if (data.mode == 2) {
                    sc.add(mContext.getResources().getColor(R.color.ixtetec_sleep_shallow));
                } else if (data.mode == 4) {
                    sc.add(mContext.getResources().getColor(R.color.ixtetec_sleep_sober));
                }
                // First bar marks fall-asleep; with i 0 the icon's left margin is just the plot
                // offsets plus 10 dp.
                if (i == 0) {
                    LimitLine limitLine1 = new LimitLine(i);
                    limitLine1.setLineWidth(1);
                    limitLine1.enableDashedLine(30, 15, 0);
                    limitLine1.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
                    mViewStageChart.getXAxis().addLimitLine(limitLine1);

                    mViewStageTimeSleep.setText(DateUtils.TimeToDate("ah:mm", sleep));
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mViewStageIconSleep.getLayoutParams();
                    float margin = DisplayUtils.dip2px(mViewStageChart.getMinOffset());
                    layout.leftMargin = (int) ((mViewStageChart.getWidth() - mViewStageChart.getExtraLeftOffset() - mViewStageChart.getExtraRightOffset() - margin * 2) * i / mStageChartData.size() + mViewStageChart.getExtraLeftOffset() + margin) + DisplayUtils.dip2px(10);
                    mViewStageIconSleep.requestLayout();
                }

                // Last bar marks get-up; (size - i - 1) is 0 here, so the right margin is likewise
                // the offsets plus 10 dp.
                if (i == mStageChartData.size() - 1) {
                    LimitLine limitLine1 = new LimitLine(i);
                    limitLine1.setLineWidth(1);
                    limitLine1.enableDashedLine(30, 15, 0);
                    limitLine1.setLineColor(mContext.getResources().getColor(R.color.ixtetec_gray));
                    mViewStageChart.getXAxis().addLimitLine(limitLine1);

                    mViewStageTimeGetup.setText(DateUtils.TimeToDate("ah:mm", getup));
                    RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) mViewStageIconGetup.getLayoutParams();
                    float margin1 = DisplayUtils.dip2px(mViewStageChart.getMinOffset());
                    layout1.rightMargin = (int) ((mViewStageChart.getWidth() - mViewStageChart.getExtraLeftOffset() - mViewStageChart.getExtraRightOffset() - margin1 * 2) * (mStageChartData.size() - i - 1) / mStageChartData.size() + mViewStageChart.getExtraRightOffset() + margin1) + DisplayUtils.dip2px(10);
                    mViewStageIconGetup.requestLayout();
                }
            }
        }

        // Range 0..4 fits the highest stage value coloured above, 4.
        mViewStageChart.getAxisLeft().setAxisMaximum(4);
        mViewStageChart.getAxisLeft().setAxisMinimum(0);

        if (mViewStageChart.getData() != null && mViewStageChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mViewStageChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColors(sc);
            mViewStageChart.getData().notifyDataChanged();
            mViewStageChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "stage");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            set1.setColors(sc);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width 1 makes neighbouring minute bars touch, forming a continuous band.
            data.setBarWidth(1f);

            mViewStageChart.setData(data);
            mViewStageChart.setFitBars(true);
        }

        mViewStageChart.getLegend().setEnabled(false);
        mViewStageChart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows one chart root, with the stage colour key only beside the stage chart; the active tab
     * is disabled so it cannot be picked again, and the cursor slides to 0 or 2.
     */
    private void SelChartType(int sel) {
        if (sel == SelStage) {
            mViewStageRoot.setVisibility(View.VISIBLE);
            mViewStageColor.setVisibility(View.VISIBLE);
            mViewActionRoot.setVisibility(View.INVISIBLE);
            mViewStageSel.setEnabled(false);
            mViewActionSel.setEnabled(true);
            SetCursorPos(0);
        } else {
            mViewStageRoot.setVisibility(View.INVISIBLE);
            mViewStageColor.setVisibility(View.INVISIBLE);
            mViewActionRoot.setVisibility(View.VISIBLE);
            mViewStageSel.setEnabled(true);
            mViewActionSel.setEnabled(false);
            SetCursorPos(2f);
        }
    }

    /**
     * Animates the selector cursor over 100 ms; clearAnimation stops any running slide first, so
     * startPos is wherever that slide left the cursor.
     */
    private void SetCursorPos(float pos) {
        mViewSelLayout.clearAnimation();
        final float startPos = mViewSelLayout.GetCursorPos();
        final float endPos = pos;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Interpolated linearly in interpolatedTime: from 0 to 2, a time of 0.5 gives 1.
                mViewSelLayout.SetCursorPos(startPos + (endPos - startPos) * interpolatedTime);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setDuration(100);
        mViewSelLayout.startAnimation(anim);
    }

    /**
     * Releases every pooled page view and unregisters both logic listeners so their callbacks stop
     * touching this fragment's views.
     */
    @Override
    public void onDestroyView() {
        for (UISleepMainItem item : mPagerViewItem) {
            item.Destory();
        }
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        super.onDestroyView();
    }

    /**
     * One minute of the stage chart: mode is the segment type and time the minute count from the
     * summary's time base.
     */
    private class StageChartData {
        int mode;
        long time;
    }

    /**
     * One 15-minute activity slot: action is the sample value (0 when none) and time is absolute
     * milliseconds.
     */
    private class ActionChartData {
        int action;
        long time;
    }
}
