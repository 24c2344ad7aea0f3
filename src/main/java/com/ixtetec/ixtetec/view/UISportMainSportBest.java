/*
 * Shows a paged carousel of personal-best sport records for one statistic type. setStaType picks a
 * template table from mAllItems, and reload(data) fills it with values. For each template item,
 * reload makes a copy, attaches the next best/bestId pair from the SportDataStatistic, and turns
 * each non-empty group of copies into a UISportMainSportBestItem page. It then rebuilds one
 * indicator dot per page and refreshes the ViewPager. Callers set the type before calling reload,
 * and call destroy so each page removes its LogicSport listener.
 */
package com.ixtetec.ixtetec.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UISportMainSportBest extends IxtetecRelativeLayout {

    // ---view---
    private ViewPager mViewPager;
    /**
     * Holds one indicator dot per page. The enabled child marks the current page, and
     * onPageSelected moves it.
     */
    private LinearLayout mViewPagerPoint;

    /**
     * Pages handed to the adapter, in order. Detached and rebuilt on every reload.
     */
    private ArrayList<UISportMainSportBestItem> mPagerViews = new ArrayList<>();

    /**
     * Key into mAllItems. It is only stored by setStaType and takes effect on the next reload.
     */
    private int mStaType;
    /**
     * Per-page copies of the template maps with "best" and "bestId" added. Cleared and refilled on
     * every reload.
     */
    private ArrayList<ArrayList<Map<String, Object>>> mInfoArr = new ArrayList<>();
    /**
     * Template table keyed by statistic type. Each value is a list of pages, and each page is a
     * list of item maps holding "icon", "title", "type" and "num".
     */
    private SparseArray<ArrayList<ArrayList<Map<String, Object>>>> mAllItems = new SparseArray<>();
    /**
     * Template list used by the last reload, or an empty list when the type has no entry.
     */
    private ArrayList<ArrayList<Map<String, Object>>> mItems = null;

    /**
     * Item type codes. UISportMainSportBestItem switches on them to choose how to format the best
     * value; 3 is not used.
     */
    public static final int Item_Type_Dis = 0;
    public static final int Item_Type_Dur = 1;
    public static final int Item_Type_Speed = 2;
    public static final int Item_Type_Dis_Speed = 4;
    public static final int Item_Type_Step = 5;
    public static final int Item_Type_Climbing_Dis = 6;

    /**
     * Index of the currently enabled dot. reload resets it to 0 to match setCurrentItem(0).
     */
    private int mNum = 0;

    /**
     * Statistic passed to the last reload, or null before the first reload.
     */
    private SportDataStatistic mStaData = null;

    // ---logic---

    public UISportMainSportBest(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        // Inflated without a parent, so the root's own layout params are not applied before
        // addView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_best, null);
        addView(mView);
        findView();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void findView() {
        mViewPager = (ViewPager) mView.findViewById(R.id.pager_content);
        mViewPagerPoint = (LinearLayout) mView.findViewById(R.id.lily_points);
    }

    public SportDataStatistic getStaData() {
        return mStaData;
    }

    /**
     * Each page object is the view itself, so isViewFromObject compares by identity.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {

            return mPagerViews.size();
        }

        /**
         * 判断view与对象是否对应
         */
        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        //销毁条目
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After reload shrinks mPagerViews, the pager can still ask to destroy positions from
            // the old, larger list. This guard skips those positions.
            if (position < mPagerViews.size()) {
                container.removeView(mPagerViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }

        /**
         * 强制刷新
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every
            // page, so the new views from reload replace the stale ones.
            return POSITION_NONE;
        }
    };

    private void init() {

        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes a dot exists for every page index; reload creates exactly one dot per
                // entry in mPagerViews.
                mViewPagerPoint.getChildAt(mNum).setEnabled(false);
                mNum = position;
                mViewPagerPoint.getChildAt(mNum).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Types 9999, 0 and 4 map to empty templates, so reload builds no pages and no dots for
        // them.
        mAllItems.put(9999, new ArrayList<ArrayList<Map<String, Object>>>() {
            {
            }
        });

        mAllItems.put(0, new ArrayList<ArrayList<Map<String, Object>>>() {
            {

            }
        });

        mAllItems.put(4, new ArrayList<ArrayList<Map<String, Object>>>() {
            {

            }
        });


        //跑步
        mAllItems.put(1, new ArrayList<ArrayList<Map<String, Object>>>() {
            {
                // The running template has seven items over three pages. reload gives them best1
                // to best7 in order: this page gets best1 to best3, the second page best4 and
                // best5, the third best6 and best7.
                add(new ArrayList<Map<String, Object>>() {{
                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_1);
                        put("title", R.string.ixtetec_sport_main_best_title1);
                        put("type", Item_Type_Dis);
                        put("num", 0);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_2);
                        put("title", R.string.ixtetec_sport_main_best_title2);
                        put("type", Item_Type_Dur);
                        put("num", 0);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_3);
                        put("title", R.string.ixtetec_sport_main_best_title3);
                        put("type", Item_Type_Speed);
                        put("num", 0);
                    }});

                }});

                // These two items and the next page's two have type Item_Type_Dis_Speed and carry
                // num values 5000, 10000, 21097 and 42195. The "num" key is not read anywhere in
                // this code.
                add(new ArrayList<Map<String, Object>>() {{

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_4);
                        put("title", R.string.ixtetec_sport_main_best_title4);
                        put("type", Item_Type_Dis_Speed);
                        put("num", 5000);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_5);
                        put("title", R.string.ixtetec_sport_main_best_title5);
                        put("type", Item_Type_Dis_Speed);
                        put("num", 10000);
                    }});


                }});

                add(new ArrayList<Map<String, Object>>() {{

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_6);
                        put("title", R.string.ixtetec_sport_main_best_title6);
                        put("type", Item_Type_Dis_Speed);
                        put("num", 21097);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_7);
                        put("title", R.string.ixtetec_sport_main_best_title7);
                        put("type", Item_Type_Dis_Speed);
                        put("num", 42195);
                    }});

                }});

            }
        });


        //步行
        mAllItems.put(2, new ArrayList<ArrayList<Map<String, Object>>>() {
            {

                // Walking has one page, so only best1 to best3 are used. The third item shows its
                // value as a step count.
                add(new ArrayList<Map<String, Object>>() {{
                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_1);
                        put("title", R.string.ixtetec_sport_main_best_title1);
                        put("type", Item_Type_Dis);
                        put("num", 0);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_2);
                        put("title", R.string.ixtetec_sport_main_best_title2);
                        put("type", Item_Type_Dur);
                        put("num", 0);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_3);
                        put("title", R.string.ixtetec_sport_main_best_title8);
                        put("type", Item_Type_Step);
                        put("num", 0);
                    }});

                }});
            }
        });

        //登山
        mAllItems.put(3, new ArrayList<ArrayList<Map<String, Object>>>() {
            {

                // Climbing also has one page of three items, and its third item takes best3 as a
                // climbing distance.
                add(new ArrayList<Map<String, Object>>() {{
                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_1);
                        put("title", R.string.ixtetec_sport_main_best_title1);
                        put("type", Item_Type_Dis);
                        put("num", 0);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_2);
                        put("title", R.string.ixtetec_sport_main_best_title2);
                        put("type", Item_Type_Dur);
                        put("num", 0);
                    }});

                    add(new HashMap<String, Object>() {{
                        put("icon", R.drawable.ixtetec_sport_best_run_1_3);
                        put("title", R.string.ixtetec_sport_main_best_title9);
                        put("type", Item_Type_Climbing_Dis);
                        put("num", 0);
                    }});

                }});
            }
        });

    }

    public int getStaType() {
        return mStaType;
    }

    public void setStaType(int type) {
        mStaType = type;
    }

    /**
     * data must be non-null because its fields are read at once. Call setStaType first, since the
     * template is looked up from mStaType.
     */
    public void reload(SportDataStatistic data) {

        mStaData = data;

        // Both arrays are indexed by the running counter idx across all pages. A template may
        // therefore hold at most seven items in total.
        int[] sbestdata = new int[]{mStaData.best1, mStaData.best2, mStaData.best3, mStaData.best4
                , mStaData.best5, mStaData.best6, mStaData.best7};

        long[] sbestid = new long[]{mStaData.bestId1, mStaData.bestId2, mStaData.bestId3, mStaData.bestId4
                , mStaData.bestId5, mStaData.bestId6, mStaData.bestId7};

        // SparseArray.get returns null for an unknown type, which falls back to an empty list and
        // produces no pages.
        ArrayList<ArrayList<Map<String, Object>>> tmpItems = mAllItems.get(mStaType);

        if (tmpItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems = tmpItems;
        }

        // Old pages are removed from their parent before the list is cleared. Otherwise the pager
        // would keep children the adapter no longer reports.
        for (UISportMainSportBestItem v : mPagerViews) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }

        mInfoArr.clear();
        mPagerViews.clear();

        int idx = 0;
        for (int i = 0; i < mItems.size(); i++) {
            ArrayList<Map<String, Object>> tmpmdArr = mItems.get(i);
            ArrayList<Map<String, Object>> mdArr = new ArrayList<>();
            for (int j = 0; j < tmpmdArr.size(); j++) {
                // Copies each template map so that adding "best" and "bestId" never changes the
                // shared template that later reloads reuse.
                HashMap<String, Object> tmp = new HashMap<String, Object>(tmpmdArr.get(j));
                tmp.put("best", sbestdata[idx]);
                tmp.put("bestId", sbestid[idx]);
                mdArr.add(tmp);
                idx += 1;
            }

            // A group with no items adds no page and so no dot.
            if (!mdArr.isEmpty()) {
                mInfoArr.add(mdArr);

                UISportMainSportBestItem dayView = new UISportMainSportBestItem(mContext, mOwner);
                dayView.reload(mdArr);
                mPagerViews.add(dayView);
            }
        }


        mViewPagerPoint.removeAllViews();

        // Builds 7dp square dots separated by 10dp gaps. Only the first dot starts enabled,
        // matching page 0.
        for (int i = 0; i < mPagerViews.size(); i++) {
            View pint = new View(mContext);
            pint.setBackgroundResource(R.drawable.ixtetec_sport_main_best_pager_pint);
            pint.setEnabled(false);

            LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(DisplayUtils.dip2px(7), DisplayUtils.dip2px(7));
            if (i != 0) {
                la.leftMargin = DisplayUtils.dip2px(10);
            } else {
                pint.setEnabled(true);
            }
            mViewPagerPoint.addView(pint, la);
        }

        mNum = 0;

        // Notifies the adapter before setCurrentItem so the pager already knows the new page
        // count. Moving without animation avoids scrolling through the old pages.
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * Each page unregisters its LogicSport listener. This covers only the pages in the current
     * list.
     */
    public void destroy() {
        for (UISportMainSportBestItem dayView : mPagerViews) {
            dayView.destroy();
        }
    }
}
