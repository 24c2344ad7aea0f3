/*
 * Shows a full-screen, swipeable gallery that opens on the image the caller picked. onCreateView
 * reads the chosen "url" and the "images" list, drops empty entries and finds the starting index.
 * init() attaches the adapter 300 ms later. The adapter keeps one UIBigPic per live position in
 * mPicViews and loads that position's URL into it each time the page is instantiated.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentBigPic extends IxtetecFragment {
    private RelativeLayout mViewHead;
    private ImageView mViewBack;
    private IxtetecViewPager mViewPager;
    private String mUrl = null;
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Live page views by pager position. Entries are added in instantiateItem and removed in
     * destroyItem.
     */
    private Map<Integer, UIBigPic> mPicViews = new HashMap<>();
    /**
     * Starting page; it stays 0 when the url is not in the list.
     */
    private int mIdx = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bigpic, null);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The image list is read only when a "url" key is present; without it, the gallery has
            // no pages.
            if (bundle.containsKey("url")) {
                mUrl = bundle.getString("url");

                ArrayList<String> images = bundle.getStringArrayList("images");
                mImages.clear();
                for (String image : images) {
                    // Empty strings are dropped before the index search, so mIdx counts only
                    // non-empty entries. For example, ["", a, b] with url b gives mIdx 1.
                    if (image.equals("")) continue;
                    mImages.add(image);
                }

                for (int i = 0; i < mImages.size(); i++) {
                    // If the url appears more than once, the first match is used.
                    if (mImages.get(i).equals(mUrl)) {
                        mIdx = i;
                        break;
                    }
                }
            }
        }

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = (RelativeLayout) mView.findViewById(R.id.bigpic_head);
        mViewBack = (ImageView) mView.findViewById(R.id.bigpic_back);
        mViewPager = (IxtetecViewPager) mView.findViewById(R.id.bigpic_pager);
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        DisplayUtils.initHeadH(mViewHead);

        // The adapter and the starting page are set together after the delay, so setCurrentItem
        // runs on an adapter that already has its pages.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(mIdx);
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //==============================================================================================
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mPicViews.containsKey(position)) {
                UIBigPic pic = mPicViews.remove(position);
                container.removeView(pic);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            UIBigPic pic = mPicViews.get(position);

            // A cached view that still has a parent cannot be added again, so a new one is created
            // and replaces it in the map.
            if (pic == null || pic.getParent() != null) {
                pic = new UIBigPic(mContext, FragmentBigPic.this);
                mPicViews.put(position, pic);
            }

            container.addView(pic);
            // The image is reloaded every time the page is instantiated, even when the view is
            // reused.
            pic.reLoad(mImages.get(position));

            return pic;
        }
    };

    //==============================================================================================
    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };
}
