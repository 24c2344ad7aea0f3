/*
 * Hosts two route pages in a ViewPager: page 0 behind the nearby tab and page 1 behind the hot
 * tab, both built once with the optional location read from the arguments. Tab clicks move the
 * pager. Pager scrolling moves the cursor, and page selection switches which tab is disabled, so
 * the disabled tab marks the current page. The page views stay attached to the pager and are
 * released through their OnDestroy in onDestroy.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

public class FragmentRouteMore extends IxtetecFragment {

    private TextView                           mViewNearby;
    private TextView                           mViewHot;
    private IxtetecCursorLinearLayout             mViewLayout;
    private ViewPager                          mViewPager;
    private ImageView                           mViewBack;
    private ArrayList<View>                    mPagerViews = new ArrayList<>();
    /**
     * Set only when both "latitude" and "longitude" are in the arguments; otherwise null is passed
     * to both pages.
     */
    LatLng                                     mMyLocation = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.ixtetec_fragment_route_more, null);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("latitude") && bundle.containsKey("longitude")) {
                double latitude = bundle.getDouble("latitude");
                double longitude = bundle.getDouble("longitude");
                mMyLocation = new LatLng(latitude,longitude);
            }
        }
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init(savedInstanceState);

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    private void findView()
    {
        mViewBack = (ImageView) mView.findViewById(R.id.route_more_back);
        mViewNearby = (TextView) mView.findViewById(R.id.route_more_nearby);
        mViewHot = (TextView) mView.findViewById(R.id.route_more_hot);
        mViewLayout = (IxtetecCursorLinearLayout) mView.findViewById(R.id.route_more_cursorlayout);
        mViewPager = (ViewPager) mView.findViewById(R.id.route_more_viewpager);
    }

    private void init(Bundle savedInstanceState) {
        mViewBack.setOnClickListener(OnBack);
        mViewNearby.setOnClickListener(OnNearby);
        mViewHot.setOnClickListener(OnHot);

        // Posted because the tab has no width until layout has run; the cursor is then sized to
        // the width of the nearby tab.
        mView.post(new Runnable() {
            @Override
            public void run() {
                mViewLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_black));
                mViewLayout.SetCursorWidth(mViewNearby.getWidth());
            }
        });

        // The third argument is the page index, which matches the adapter position and the tab
        // that selects it.
        mPagerViews.add(new UIRouteMorePager(mContext, FragmentRouteMore.this, 0, mMyLocation));
        mPagerViews.add(new UIRouteMorePager(mContext, FragmentRouteMore.this, 1, mMyLocation));

        InitViewPager();
    }

    private IxtetecOnMultiClickListener OnNearby = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The tab of the current page is disabled and the other one enabled, the same state
            // onPageSelected sets after a swipe.
            mViewNearby.setEnabled(false);
            mViewHot.setEnabled(true);
            mViewPager.setCurrentItem(0);
        }
    };

    private IxtetecOnMultiClickListener OnHot = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mViewNearby.setEnabled(true);
            mViewHot.setEnabled(false);
            mViewPager.setCurrentItem(1);
        }
    };

    /**
     * Builds an adapter over the two pre-built page views, wires scroll and selection to the
     * cursor and tabs, and then sets the starting state on page 0.
     */
    private void InitViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mPagerViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is added to the container once, found later by its Integer position
                // tag, and every call returns the same pre-built view.
                if (container.findViewWithTag(position) == null) {
                    View view = mPagerViews.get(position);
                    view.setTag(position);
                    container.addView(view);
                }
                return mPagerViews.get(position);
            }

            // Left empty, so pages are never removed from the container; this is why
            // instantiateItem checks for an existing child first.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The cursor position is the page index plus the scroll fraction, so halfway from
                // page 0 to page 1 gives 0.5.
                mViewLayout.SetCursorPos(i + v);
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    mViewNearby.setEnabled(false);
                    mViewHot.setEnabled(true);
                } else if (i == 1) {
                    mViewNearby.setEnabled(true);
                    mViewHot.setEnabled(false);
                } else {
                    mViewNearby.setEnabled(false);
                    mViewHot.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The starting state is set directly rather than left to the page-change listener.
        mViewNearby.setEnabled(false);
        mViewHot.setEnabled(true);
        mViewPager.setCurrentItem(0);
        mViewLayout.SetCursorPos(0);
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    @Override
    public void onDestroy() {
        // Each page is cast and released before the base class finishes destroying the fragment.
        for (View v : mPagerViews) {
            ((UIRouteMorePager) v).OnDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The page views are kept here and released only in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
