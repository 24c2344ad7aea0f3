/*
 * Shows a sport history screen that lists recorded days, filtered by sport type and by a date
 * range (all, day, week, month or year). Each choice of type or range clears the loaded days and
 * asks LogicMine for page 0 of AllData, and each further page is fetched as the loading footer row
 * is bound. The ids of those days are sent to LogicSport for their briefs. The list is rebuilt
 * whenever those briefs arrive. The ListView adapter puts shared header views, picked from a
 * per-type, per-range table, in front of one row per day and an optional loading footer.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Listeners are registered in init, which runs after a 300 ms delay, and removed in onDestroyView.
 * All data callbacks and the adapter read the same mutable fields: mStaType, mCurSel, mAllData,
 * mBriefData, mCurStaData, mAllDataIdx and mHasUpdate.
 */
public class FragmentSportMain2 extends IxtetecFragment
{
    /**
     * Date range selectors, also used as cursor positions and as keys of the inner maps in
     * mTableCounts.
     */
    public static final int SELDAY = 0;
    public static final int SELWEEK = 1;
    public static final int SELMON = 2;
    public static final int SELYEAR = 3;
    public static final int SELALL = 4;
    /**
     * Sport type key, matching the keys of TypeName, TypeBg and mTableCounts; 9999 disables the
     * type filter in UpdataListDataSelAll, and bundle argument "type" overrides it.
     */
    private int mStaType = 9999;
    private int mCurSel = SELALL;
    /**
     * Statistics from LogicSport keyed by sport type, read only in the all-time range by
     * RefreshHeadInfo.
     */
    private Map<Integer, SportDataStatistic> mSportStas = new HashMap<>();
    /**
     * The reversed comparator orders keys from largest to smallest, so keys 100, 300 and 200
     * iterate as 300, 200, 100 and the list shows the newest day first.
     */
    private Map<Long, AllData> mAllData = new TreeMap<>((o1, o2) -> {
        return o2.compareTo(o1);
    });
    /**
     * One entry per list row after the header views; filled by UpdataListDataSelAll from mAllData.
     */
    private ArrayList<DaySportData> mBriefData = new ArrayList<>();
    /**
     * Statistic shown in the header: per type in the all-time range, or the one picked on the
     * chart in other ranges; it also sets the date window in UpdateAllData and the share target.
     */
    private SportDataStatistic mCurStaData = null;
    /**
     * Sport type, then date range, then the header views shown above the day rows; filled once in
     * findView and read by getCount.
     */
    private Map<Integer, Map<Integer, ArrayList<View>>> mTableCounts = new HashMap<>();
    private ArrayList<View> mTableHeadItems = new ArrayList<>();
    private UISportMainSportBest mViewItemBest;
    private UISportMainSportCharts mViewItemCharts;
    private UISportMainSportSta mViewItemSta;
    private UISportMainSportLevel mViewItemLevel;
    private RelativeLayout mViewHead;
    private ImageView mViewBack;
    private RelativeLayout mViewHeadSel;
    private TextView mViewSportType;
    private ImageView mViewArrow;
    private HorizontalScrollView mViewSelRoot;
    private TextView mViewTypeAll;
    private TextView mViewTypeCourse;
    private TextView mViewTypeRun;
    private TextView mViewTypeYoga;
    private TextView mViewTypeWalk;
    private TextView mViewTypeBike;
    private ImageView mViewHeadAllBg;
    private TextView mViewBtnAll;
    private TextView mViewBtnDay;
    private TextView mViewBtnWeek;
    private TextView mViewBtnMonth;
    private TextView mViewBtnYear;
    private ListView mViewSportList;
    private View mViewOcclusion;
    private IxtetecCursorLinearLayout mViewCursor;
    private View mViewMask;
    private View btnShare;
    /**
     * True while the sport type strip is open; ShowSelType uses it to skip repeated calls.
     */
    private boolean mIsSelShow;
    /**
     * Next page index of AllData to request; reset to 0 whenever the range or chart selection
     * changes.
     */
    private int mAllDataIdx;
    /**
     * While true the adapter adds a loading footer row, and binding that row requests the next
     * page.
     */
    private boolean mHasUpdate;
    /**
     * Sport type key to its label string; same keys as TypeBg and mTableCounts.
     */
    private final Map<Integer, Integer> TypeName = new HashMap<Integer, Integer>() {
        {
            put(9999, R.string.ixtetec_sport_all);
            put(0, R.string.ixtetec_sport_course);
            put(1, R.string.ixtetec_sport_run);
            put(4, R.string.ixtetec_sport_yoga);
            put(2, R.string.ixtetec_sport_walk);
            put(3, R.string.ixtetec_sport_bike);
        }
    };
    private final Map<Integer, Integer> TypeBg = new HashMap<Integer, Integer>() {
        {
            put(9999, R.drawable.ixtetec_sport_head_bg_all);
            put(0, R.drawable.ixtetec_sport_head_bg_course);
            put(1, R.drawable.ixtetec_sport_head_bg_run);
            put(4, R.drawable.ixtetec_sport_head_bg_yoga);
            put(2, R.drawable.ixtetec_sport_head_bg_walk);
            put(3, R.drawable.ixtetec_sport_head_bg_bike);
        }
    };
    /**
     * Receives paged AllData results from LogicMine and decides whether to stop paging or merge
     * the page.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void GetAllDataRet(boolean suc, int idx, Map<Long, AllData> allDataMap)
        {
            // On failure paging stops: the footer is removed by clearing mHasUpdate and redrawing.
            if(!suc)
            {
                mHasUpdate = false;
                mAdapter.notifyDataSetChanged();
                return;
            }

            // A positive page index beyond the next expected page is ignored.
            if(idx > 0 && idx > mAllDataIdx) return;
            // Index -1 always goes on to UpdateAllData; any other negative index, or a page with
            // no entries, ends paging. For example idx 0 with an empty map clears the footer,
            // while idx 0 with three entries loads them.
            if((idx != -1) && ((idx < 0) || allDataMap.size() <= 0))
            {
                mHasUpdate = false;
                mAdapter.notifyDataSetChanged();
            }
            else
                UpdateAllData(idx);
        }
    };

    private LogicSport.Listener mSportListener = new LogicSport.Listener()
    {

        @Override
        public void UpdateStatisticSportRet(int code, String msg)
        {
            // Statistics are reloaded on every notice, but the header is redrawn only in the
            // all-time range, since other ranges show the statistic picked on the chart.
            mSportStas = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();
            if(mCurSel == SELALL) RefreshHeadInfo();
        }

        @Override
        public void GetSportBriefRet(int code, String msg, Map<Long, Boolean> ids)
        {
            // Rows are rebuilt only when briefs arrived, because UpdataListDataSelAll reads briefs
            // from LogicSport and leaves out days whose briefs are not yet available.
            if(code == 0 && !ids.isEmpty()) UpdataListDataSelAll();
        }
    };

    /**
     * Row positions are header views first, then one row per DaySportData, then a loading row when
     * mHasUpdate is set.
     */
    private BaseAdapter mAdapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            // Example: with 2 header views, 3 days and mHasUpdate true the count is 6; positions 0
            // to 1 are headers, 2 to 4 are days and 5 is the loading row.
            int lisize = mBriefData.size() + (mHasUpdate?1:0);
            // getCount also refreshes mTableHeadItems for the current type and range, which
            // getItem, getItemId and getView then rely on.
            mTableHeadItems = mTableCounts.get(mStaType).get(mCurSel);
            if( mTableHeadItems == null )mTableHeadItems = new ArrayList<>();
            // The mask shows only when the first header view is neither the chart nor the best
            // view, so for run in the all-time range (best first) it stays hidden, while for yoga
            // in that range (statistic first) it shows.
            if (!(mTableHeadItems.isEmpty() ||
                    mTableHeadItems.get(0) == mViewItemCharts ||
                    mTableHeadItems.get(0) == mViewItemBest)) {
                mViewMask.setVisibility(View.VISIBLE);
            }else mViewMask.setVisibility(View.INVISIBLE);
            return lisize+mTableHeadItems.size();
        }

        @Override
        public Object getItem(int pos)
        {
            // Header positions have no data item; others are shifted past the header count, and
            // the loading position past the day list yields null.
            if(pos < mTableHeadItems.size()) return null;
            pos -= mTableHeadItems.size();
            if(pos < mBriefData.size())
                return mBriefData.get(pos);
            return null;
        }

        @Override
        public long getItemId(int pos)
        {
            if(pos < mTableHeadItems.size()) return -1;
            pos -= mTableHeadItems.size();
            if(mBriefData.size()>pos)
                return pos;
            return -1;
        }

        // No row can be clicked or selected.
        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        // Wrapper for every row so that a recycled view can hold a header, a day view or the
        // loading view in turn.
        private RelativeLayout createRootView()
        {
            RelativeLayout rootLayout = new RelativeLayout(mContext);

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(lp);
            return rootLayout;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent)
        {
            ViewGroup root = view == null ? createRootView() : (ViewGroup) view;
            // The tag records what the recycled wrapper holds: "Head", "Item" or "Loading".
            String tag = (String) root.getTag();

            if(pos < mTableHeadItems.size())
            {
                View item = mTableHeadItems.get(pos);
                // The header views are single shared instances, so each must leave its old wrapper
                // first; a view that still has a parent cannot be added to another.
                ViewParent viewParent = item.getParent();
                if(viewParent instanceof ViewGroup){
                    ((ViewGroup) viewParent).removeView(item);
                }
                root.removeAllViews();
                root.addView(item);
                root.setTag("Head");
                return root;
            }
            else
            {
                DaySportData data = (DaySportData) getItem(pos);
                if(data != null)
                {
                    // A wrapper that already holds a day view is refreshed in place; otherwise a
                    // new day view replaces its content.
                    if(tag != null && tag.equals("Item"))
                        ((UISportMainSportDataDay) root.getChildAt(0)).Refresh(data.date, data.dataBriefs, mCurSel == SELWEEK);
                    else
                    {
                        UISportMainSportDataDay day = new UISportMainSportDataDay(mContext, FragmentSportMain2.this, data.date, data.dataBriefs, mCurSel == SELWEEK);
                        root.removeAllViews();
                        root.addView(day);
                        root.setTag("Item");
                    }
                }
                else
                {
                    // A null item with mHasUpdate set is the loading footer.
                    if(mHasUpdate)
                    {
                        // The spinner view is inflated only when the wrapper does not already hold
                        // it.
                        if(tag == null || !tag.equals("Loading"))
                        {
                            View loadingView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, parent, false);
                            ImageView loading_iv = (ImageView) loadingView.findViewById(R.id.course_loading_imageView);
                            loading_iv.setImageResource(R.drawable.ixtetec_round_spinner);
                            AnimationDrawable animationDrawable = (AnimationDrawable) loading_iv.getDrawable();
                            // The frame animation is started in a posted runnable instead of right
                            // after inflation.
                            loading_iv.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    animationDrawable.start();
                                }
                            });
                            root.removeAllViews();
                            root.addView(loadingView);
                            root.setTag("Loading");
                        }
                        // Each time the footer is bound, the next page is requested after the
                        // current layout pass, so scrolling to the end keeps loading pages until
                        // mHasUpdate is cleared.
                        mView.post(() -> {
                            UpdateAllData(mAllDataIdx);
                        });
                    }
                }
            }

            return root;
        }
    };

    /**
     * One list row: a day timestamp, the same key as in mAllData, and the briefs of that day that
     * match the current sport type.
     */
    private class DaySportData
    {
        long date = 0;
        ArrayList<SportDataBrief> dataBriefs = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mView and mContext are set before findView, which builds the header views with mContext.
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_main2, null);
        mContext = getActivity();

        StatusUtils.setStatusFontColor(getActivity(), true);
        Bundle bundle = getArguments();
        // The "type" argument must be a key of TypeBg and mTableCounts, as both are looked up with
        // it.
        if(bundle != null) {
            mStaType = bundle.getInt("type");
        }
        findView();
        mViewHeadAllBg.setImageResource(TypeBg.get(mStaType));
        // Listeners, the adapter and the first data request wait 300 ms after the view is created.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        },300);
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
        else {
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    /**
     * Binds the layout views, creates the four shared header views and builds mTableCounts; it
     * must run before the adapter is attached, since getCount reads that table.
     */
    private void findView() {

        mViewHead= mView.findViewById(R.id.sport_main_head);
        mViewBack = (ImageView) mView.findViewById(R.id.sport_main_back);
        btnShare = mView.findViewById(R.id.btn_share);
        mViewHeadSel = mView.findViewById(R.id.sport_main_sel_root);
        mViewSportType = mView.findViewById(R.id.sport_main_type);
        mViewArrow = mView.findViewById(R.id.sport_main_arrow_img);
        mViewSelRoot = mView.findViewById(R.id.sport_main_head_sel_scroll);
        mViewTypeAll = mView.findViewById(R.id.sport_main_type_all);
        mViewTypeCourse = mView.findViewById(R.id.sport_main_type_course);
        mViewTypeRun = mView.findViewById(R.id.sport_main_type_run);
        mViewTypeYoga = mView.findViewById(R.id.sport_main_type_yoga);
        mViewTypeWalk = mView.findViewById(R.id.sport_main_type_walk);
        mViewTypeBike = mView.findViewById(R.id.sport_main_type_bike);
        mViewHeadAllBg = mView.findViewById(R.id.sport_main_head_all_bg);
        mViewBtnAll = mView.findViewById(R.id.sport_main_all);
        mViewBtnDay = mView.findViewById(R.id.sport_main_day);
        mViewBtnWeek = mView.findViewById(R.id.sport_main_week);
        mViewBtnMonth = mView.findViewById(R.id.sport_main_month);
        mViewBtnYear = mView.findViewById(R.id.sport_main_year);
        mViewSportList = mView.findViewById(R.id.sport_main_list);
        mViewOcclusion = mView.findViewById(R.id.sport_main_occlusion);
        mViewCursor = mView.findViewById(R.id.sport_main_sel_day_root);
        mViewMask = mView.findViewById(R.id.v_mask);
        mViewItemBest = new UISportMainSportBest(mContext, this);
        mViewItemCharts = new UISportMainSportCharts(mContext, this);
        mViewItemSta = new UISportMainSportSta(mContext, this);
        mViewItemLevel = new UISportMainSportLevel(mContext, this);

        // A chart pick is forwarded to ShowSelInfo, which reloads the list for the picked period.
        mViewItemCharts.setSelListener(new UISportMainSportCharts.SelListener()
        {
            @Override
            public void ShowSelInfo(SportDataStatistic data)
            {
                FragmentSportMain2.this.ShowSelInfo(data);
            }
        });
        // head items per sport type, keyed by date selection
        mTableCounts.put(9999, new HashMap<Integer, ArrayList<View>>() {
            {
                // The all-time range shows only the statistic view; every other range puts the
                // chart first.
                put(SELALL, new ArrayList<View>() {
                    {
                        add(mViewItemSta);
                    }
                });
                put(SELDAY, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELWEEK, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELMON, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELYEAR, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
            }
        });

        // For type 0, and type 4 below, the all-time range adds the level view after the statistic
        // view.
        mTableCounts.put(0, new HashMap<Integer, ArrayList<View>>() {
            {
                put(SELALL, new ArrayList<View>() {
                    {
                        add(mViewItemSta);
                        add(mViewItemLevel);
                    }
                });
                put(SELDAY, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELWEEK, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELMON, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);

                    }
                });
                put(SELYEAR, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
            }
        });

        mTableCounts.put(4, new HashMap<Integer, ArrayList<View>>() {
            {
                put(SELALL, new ArrayList<View>() {
                    {
                        add(mViewItemSta);
                        add(mViewItemLevel);
                    }
                });
                put(SELDAY, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELWEEK, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELMON, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELYEAR, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
            }
        });
        mTableCounts.put(1, new HashMap<Integer, ArrayList<View>>() {
            {
                put(SELALL, new ArrayList<View>() {
                    {
                        // For types 1, 2 and 3 the all-time range starts with the best view, so
                        // getCount keeps the mask hidden there.
                        add(mViewItemBest);
                        add(mViewItemSta);
                        add(mViewItemLevel);
                    }
                });
                put(SELDAY, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELWEEK, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELMON, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELYEAR, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
            }
        });
        mTableCounts.put(2, new HashMap<Integer, ArrayList<View>>() {
            {
                put(SELALL, new ArrayList<View>() {
                    {
                        add(mViewItemBest);
                        add(mViewItemSta);
                        add(mViewItemLevel);
                    }
                });
                put(SELDAY, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELWEEK, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELMON, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELYEAR, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
            }
        });
        mTableCounts.put(3, new HashMap<Integer, ArrayList<View>>()
        {
            {
                put(SELALL, new ArrayList<View>() {
                    {
                        add(mViewItemBest);
                        add(mViewItemSta);
                        add(mViewItemLevel);
                    }
                });
                put(SELDAY, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELWEEK, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELMON, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
                put(SELYEAR, new ArrayList<View>() {
                    {
                        add(mViewItemCharts);
                        add(mViewItemSta);
                    }
                });
            }
        });
    }

    /**
     * Wires listeners and the adapter, then starts the all-time range and applies the sport type;
     * the logic listeners are added last, after the first requests are made.
     */
    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewHeadSel.setOnClickListener(OnSelType);
        mViewTypeAll.setOnClickListener(OnTypeAll);
        mViewTypeCourse.setOnClickListener(OnCourse);
        mViewTypeRun.setOnClickListener(OnRun);
        mViewTypeYoga.setOnClickListener(OnYoga);
        mViewTypeWalk.setOnClickListener(OnWalk);
        mViewTypeBike.setOnClickListener(OnBike);

        mViewBtnAll.setOnClickListener(OnBtnAll);
        mViewBtnDay.setOnClickListener(OnBtnDay);
        mViewBtnWeek.setOnClickListener(OnBtnWeek);
        mViewBtnMonth.setOnClickListener(OnBtnMonth);
        mViewBtnYear.setOnClickListener(OnBtnYear);

        btnShare.setOnClickListener(_clickShare);

        mViewCursor.SetColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        mViewCursor.SetCursorWidth(DisplayUtils.dip2px(30));
        mViewCursor.SetCursorPos(SELALL);
        // The head height is the status bar height plus 44 dp.
        int statusBarHeight =  DisplayUtils.statusBarHeight;
        int title_height = statusBarHeight + DisplayUtils.dip2px(44);
        mViewHead.getLayoutParams().height = title_height;

        // Statistics are read before SelAll so that RefreshHeadInfo finds the current type in
        // mSportStas.
        mSportStas = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();

        mViewSportList.setAdapter(mAdapter);

        // SelAll clears the data and requests page 0; SelType then sets the label, header views
        // and filter for the type from the arguments.
        SelAll();

        SelType();

        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
    }
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnSelType = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            ShowSelType(!mIsSelShow);
        }
    };

    /**
     * Each type button stores its key in mStaType and reapplies it through SelType.
     */
    private IxtetecOnMultiClickListener OnTypeAll = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mStaType = 9999;
            SelType();
        }
    };

    private IxtetecOnMultiClickListener OnCourse = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mStaType = 0;
            SelType();
        }
    };

    private IxtetecOnMultiClickListener OnRun = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mStaType = 1;
            SelType();
        }
    };

    private IxtetecOnMultiClickListener OnYoga = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mStaType = 4;
            SelType();
        }
    };

    private IxtetecOnMultiClickListener OnWalk = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mStaType = 2;
            SelType();
        }
    };

    private IxtetecOnMultiClickListener OnBike = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            mStaType = 3;
            SelType();
        }
    };

    /**
     * Each range button calls its Sel method, which resets paging and reloads.
     */
    private IxtetecOnMultiClickListener OnBtnAll = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SelAll();
        }
    };

    private IxtetecOnMultiClickListener OnBtnDay = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SelDay();
        }
    };

    private IxtetecOnMultiClickListener OnBtnWeek = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SelWeek();
        }
    };

    private IxtetecOnMultiClickListener OnBtnMonth = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SelMonth();
        }
    };

    private IxtetecOnMultiClickListener OnBtnYear = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            SelYear();
        }
    };

    /**
     * Applies mStaType: updates the label and the strip, passes the type to the header views and
     * re-filters the days already in mAllData without fetching them again.
     */
    private void SelType()
    {
        // A type missing from TypeName has no label entry.
        Integer result = TypeName.get(mStaType);
        mViewSportType.setText(result == null ? -1 : result);
        mViewTypeAll.setEnabled(true);
        mViewTypeCourse.setEnabled(true);
        mViewTypeRun.setEnabled(true);
        mViewTypeYoga.setEnabled(true);
        mViewTypeWalk.setEnabled(true);
        mViewTypeBike.setEnabled(true);

        // The chosen type button is disabled to mark it, and the strip scrolls so it and its
        // neighbours are visible; the strip order this assumes is all, course, run, yoga, walk,
        // bike.
        switch (mStaType)
        {
            case 0:
                mViewTypeCourse.setEnabled(false);
                scrollSel(mViewTypeAll.getLeft(), mViewTypeRun.getRight());
                break;
            case 1:
                mViewTypeRun.setEnabled(false);
                scrollSel(mViewTypeCourse.getLeft(), mViewTypeYoga.getRight());
                break;
            case 4:
                mViewTypeYoga.setEnabled(false);
                scrollSel(mViewTypeRun.getLeft(), mViewTypeWalk.getRight());
                break;
            case 2:
                mViewTypeWalk.setEnabled(false);
                scrollSel(mViewTypeYoga.getLeft(), mViewTypeBike.getRight());
                break;
            case 3:
                mViewTypeBike.setEnabled(false);
                scrollSel(mViewTypeWalk.getLeft(), mViewTypeBike.getRight());
                break;
            case 9999:
                mViewTypeAll.setEnabled(false);
                scrollSel(mViewTypeAll.getLeft(), mViewTypeCourse.getRight());
                break;
            // An unknown type marks the all button but does not scroll.
            default:
                mViewTypeAll.setEnabled(false);
                break;
        }

        // The footer row is turned on and the rows are cleared, then rebuilt from mAllData with
        // the new type filter.
        mHasUpdate = true;
        mBriefData.clear();
        mViewItemBest.setStaType(mStaType);
        mViewItemCharts.setStaType(mStaType);
        mViewItemSta.setStaType(mStaType);
        mViewItemSta.setStaDateType(mCurSel);
        mViewItemLevel.setStaType(mStaType);
        // In the all-time range the chart is not shown, so it is not reloaded.
        if(mCurSel != SELALL) mViewItemCharts.reload(mCurSel);
        ShowSelType(false);
        RefreshHeadInfo();
        UpdataListDataSelAll();
        mViewSportList.setSelection(0);
    }

    /**
     * Sets the head background and reloads the header views; in the all-time range the statistic
     * comes from mSportStas, with an empty one of the current type when none exists.
     */
    private void RefreshHeadInfo()
    {
        mViewHeadAllBg.setImageResource(TypeBg.get(mStaType));
        if(mCurSel == SELALL)
        {
            mCurStaData = mSportStas.get(mStaType);
            if(mCurStaData == null)
            {
                mCurStaData = new SportDataStatistic();
                mCurStaData.type = mStaType;
            }
            mViewItemBest.reload(mCurStaData);
        }
        // In other ranges mCurStaData keeps the value last picked on the chart and is only passed
        // on to the statistic view.
        mViewItemSta.setStaDateType(mCurSel);
        mViewItemSta.reload(mCurStaData);
    }

    /**
     * Merges the cached page idx, if LogicMine already holds it, and rebuilds the rows; returns
     * false when that page is not available.
     */
    private boolean UpdateAllData(int idx)
    {
        Map<Long, AllData> allDataMap = LogicMgr.Get(LogicMine.class).GetAllDataByPageIdx(idx);
        if (allDataMap == null) return false;

        // The page index moves on only when the expected page was merged, so merging an older or
        // -1 page leaves it unchanged.
        if(mAllDataIdx == idx) mAllDataIdx++;
        UpdateAllData(allDataMap);
        UpdataListDataSelAll();

        return true;
    }

    /**
     * Adds days from one page that fall within the selected period and asks LogicSport for the
     * briefs of their sport records.
     */
    private void UpdateAllData(Map<Long, AllData> allDataMap)
    {
        ArrayList<Long> ids = new ArrayList<Long>();

        // min and max are seconds, as mCurStaData.time is; both stay 0 in the all-time range or
        // without a statistic, which turns off the period checks below.
        long min = 0, max = 0;
        if(mCurStaData != null)
        {
            if(mCurSel == SELDAY)
            {
                min = mCurStaData.time;
                max = mCurStaData.time;
            }
            else
            if(mCurSel == SELWEEK)
            {
                min = mCurStaData.time;
                // The window covers seven days from the start: with time 1,000,000 max is
                // 1,000,000 + 518,400 = 1,518,400 seconds.
                max = mCurStaData.time + 6 * 24 * 60 * 60;
            }
            else
            if(mCurSel == SELMON)
            {
                // GetMonth takes milliseconds; its last element, converted back to seconds, is the
                // window end.
                ArrayList<Long> dateList = DateUtils.GetMonth(mCurStaData.time * 1000);
                min = mCurStaData.time;
                max = dateList.get(dateList.size() - 1) / 1000;
            }
            else
            if(mCurSel == SELYEAR)
            {
                // The end is the same moment one year later, less one day in seconds.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mCurStaData.time * 1000);
                calendar.roll(Calendar.YEAR, 1);
                min = mCurStaData.time;
                max = calendar.getTimeInMillis() / 1000 - 24*60*60;
            }
        }

        for(AllData data : allDataMap.values())
        {
            // Days after the current server date and days without sport records are skipped.
            if(data.date > DateUtils.GetCurServerDate()) continue;

            if(data.sportData.isEmpty()) continue;

            // data.date is compared in seconds; the first day older than the window start ends
            // paging and stops this loop, so later entries in the page are skipped.
            if(min > 0 && min > data.date/1000)
            {
                mHasUpdate = false;
                break;
            }
            // Days after the window end are skipped, but the loop goes on to older ones.
            if(max > 0 && max < data.date/1000) continue;

            ids.addAll(data.sportData);

            mAllData.put(data.date, data);
        }
        // Brief requests are made only when at least one record id was collected.
        if(!ids.isEmpty()) LogicMgr.Get(LogicSport.class).RequestSportDataBrief(ids);
    }

    /**
     * Rebuilds mBriefData from mAllData, newest day first, keeping only briefs LogicSport already
     * holds that match the type filter, and reuses existing row objects.
     */
    private void UpdataListDataSelAll()
    {
        // With no days loaded the rows are cleared and the view updated.
        if(mAllData.isEmpty())
        {
            mBriefData.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        // i counts filled rows; a day with no matching briefs leaves i unchanged, so the next day
        // overwrites that slot.
        int i = 0;
        DaySportData dsd;
        SportDataBrief brief;
        for(AllData data : mAllData.values())
        {
            if(i < mBriefData.size())
                dsd = mBriefData.get(i);
            else {
                dsd = new DaySportData();
                dsd.date = data.date;
                mBriefData.add(dsd);
            }
            // The date is set again because a reused slot may hold another day.
            dsd.date = data.date;
            dsd.dataBriefs.clear();

            for(Long id : data.sportData)
            {
                brief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(id);
                // Type 9999 keeps briefs of every type; other types keep only briefs whose staType
                // equals mStaType.
                if(brief != null && (mStaType == 9999 || brief.staType == mStaType)) dsd.dataBriefs.add(brief);
            }

            if(!dsd.dataBriefs.isEmpty()) i++;
        }

        // When the filled count differs from the list size, the last entry is dropped.
        if(i != mBriefData.size())
            mBriefData.remove(mBriefData.size() - 1);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called when a chart period is picked; resets paging and the loaded days, redraws the header
     * and requests page 0 for that period.
     */
    private void ShowSelInfo(SportDataStatistic data)
    {
        // Picking the same statistic object again does nothing.
        if(data == mCurStaData) return;
        mCurStaData = data;
        if(mCurStaData == null)
        {
            mCurStaData = new SportDataStatistic();
            mCurStaData.type = mStaType;
        }
        // A null pick is replaced by an empty statistic of the current type, which sets no date
        // window.
        mHasUpdate = true;
        mAllDataIdx = 0;
        mAllData.clear();
        mBriefData.clear();
        RefreshHeadInfo();
        UpdateAllData(mAllDataIdx);
        mViewSportList.setSelection(0);
    }

    /**
     * Switches to the all-time range: marks its button, moves the cursor, resets paging and loaded
     * days, redraws the header and requests page 0.
     */
    private void SelAll()
    {
        mViewBtnAll.setEnabled(false);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(true);
        mViewCursor.SetCursorPosAni(SELALL);
        mCurSel = SELALL;
        mAllDataIdx = 0;
        mHasUpdate = true;
        mBriefData.clear();
        mAllData.clear();
        RefreshHeadInfo();
        // Without a date window every page is accepted until LogicMine reports no more data.
        UpdateAllData(mAllDataIdx);
        mViewSportList.setSelection(0);
    }

    /**
     * Same reset as SelAll, but the chart is reloaded for the new range before the header is
     * redrawn.
     */
    private void SelDay()
    {
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(false);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(true);
        mViewCursor.SetCursorPosAni(SELDAY);
        mCurSel = SELDAY;
        mAllDataIdx = 0;
        mHasUpdate = true;
        mBriefData.clear();
        mAllData.clear();
        mViewItemCharts.reload(mCurSel);
        RefreshHeadInfo();
        UpdateAllData(mAllDataIdx);
        mViewSportList.setSelection(0);
    }

    /**
     * Same reset as SelDay for the week range; the day rows are built with the week flag set.
     */
    private void SelWeek()
    {
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(false);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(true);
        mViewCursor.SetCursorPosAni(SELWEEK);
        mCurSel = SELWEEK;
        mAllDataIdx = 0;
        mHasUpdate = true;
        mBriefData.clear();
        mAllData.clear();
        mViewItemCharts.reload(mCurSel);
        RefreshHeadInfo();
        UpdateAllData(mAllDataIdx);
        mViewSportList.setSelection(0);
    }

    /**
     * Same reset as SelDay for the month range.
     */
    private void SelMonth()
    {
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(false);
        mViewBtnYear.setEnabled(true);
        mViewCursor.SetCursorPosAni(SELMON);
        mCurSel = SELMON;
        mAllDataIdx = 0;
        mHasUpdate = true;
        mBriefData.clear();
        mAllData.clear();
        mViewItemCharts.reload(mCurSel);
        RefreshHeadInfo();
        UpdateAllData(mAllDataIdx);
        mViewSportList.setSelection(0);
    }

    /**
     * Same reset as SelDay for the year range.
     */
    private void SelYear()
    {
        mViewBtnAll.setEnabled(true);
        mViewBtnDay.setEnabled(true);
        mViewBtnWeek.setEnabled(true);
        mViewBtnMonth.setEnabled(true);
        mViewBtnYear.setEnabled(false);
        mViewCursor.SetCursorPosAni(SELYEAR);
        mCurSel = SELYEAR;
        mAllDataIdx = 0;
        mHasUpdate = true;
        mBriefData.clear();
        mAllData.clear();
        mViewItemCharts.reload(mCurSel);
        RefreshHeadInfo();
        UpdateAllData(mAllDataIdx);
        mViewSportList.setSelection(0);
    }

    /**
     * Opens or closes the sport type strip with a 300 ms vertical scale from the top edge, shows
     * or hides the occlusion view and turns the arrow.
     */
    private void ShowSelType(boolean s)
    {
        if(s == mIsSelShow) return;
        if(s)
        {
            // The strip scales its height from 0 to 1 around the top edge, so it unfolds downward.
            ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            sa.setDuration(300);      // 动画时间300毫秒
            mViewSelRoot.startAnimation(sa);
            mViewSelRoot.setVisibility(View.VISIBLE);
            mViewOcclusion.setVisibility(View.VISIBLE);
            Animation animation = new RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // fillAfter keeps the arrow at its final angle after the animation ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mViewArrow.startAnimation(animation);
            mIsSelShow = true;
        }
        else
        {
            ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            sa.setDuration(300);      // 动画时间300毫秒
            mViewSelRoot.startAnimation(sa);
            mViewSelRoot.setVisibility(View.GONE);
            mViewOcclusion.setVisibility(View.GONE);
            Animation animation = new RotateAnimation(180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            mViewArrow.startAnimation(animation);
            mIsSelShow = false;
        }
    }

    /**
     * Scrolls the type strip the least amount needed to bring the pixel range left to right into
     * view.
     */
    void scrollSel(int left, int right){
        int left1 = mViewSelRoot.getScrollX();
        // Example: scroll 0, width 300, range 250 to 450; left is not before 0 but 450 passes 300,
        // so the strip scrolls to 150.
        if (left < left1) {
            mViewSelRoot.scrollTo(left,0);
        } else if (right > left1 + mViewSelRoot.getWidth()){
            mViewSelRoot.scrollTo(right - mViewSelRoot.getWidth(),0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes the listeners added in init, restores the status bar font setting and releases the
     * four header views before the base class runs.
     */
    @Override
    public void onDestroyView()
    {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        StatusUtils.setStatusFontColor(getActivity(), false);
        mViewItemBest.destroy();
        mViewItemCharts.destroy();
        mViewItemSta.destroy();
        mViewItemLevel.destroy();
        super.onDestroyView();
    }

    /**
     * Opens the share screen for the current type, range and period start in seconds; without a
     * statistic it shows a tip instead.
     */
    private View.OnClickListener _clickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurStaData == null) {
                Tips.show(mContext,mContext.getResources().getString(R.string.ixtetec_sport_no_data));
                return;
            }
            // When the statistic has no start time, today is used: the current server date passes
            // through the yyyy-MM-dd pattern, which keeps only the day, and is divided by 1000 to
            // seconds.
            if (mCurStaData.time <= 0) {
                long today = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", DateUtils.GetCurServerDate())) / 1000;
                AddFragment(R.id.actmain_fragments, ShareFragment.newInstance(mStaType, today, mCurSel));
            } else {
                AddFragment(R.id.actmain_fragments, ShareFragment.newInstance(mStaType, mCurStaData.time, mCurSel));
            }
        }
    };

}
