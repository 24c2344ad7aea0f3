package com.alnevex.me.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

public class MePagerAdapter extends PagerAdapter {
    private View[] views;

    public void setViews(View[] views) {
        this.views = views;
    }

    public View[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        // With no views there are no pages, and a single view gets exactly one page so it never
        // wraps.
        if (views == null || views.length == 0)
            return 0;

        if (views.length == 1) {
            return 1;
        } else {
            // large page count so paging appears endless
            return 100000;
        }
    }

    public int size() {
        return views.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int pos = position;
        if (views.length != 0) {
            // Example: position 7 with 3 views shows view 1.
            pos = position % views.length;
        }
        // A reused view may still sit in the pager. It is detached first because addView rejects a
        // child that already has a parent.
        ViewPager parent = ((ViewPager) views[pos].getParent());
        if (parent != null) {
            parent.removeView(views[pos]);
        }
        container.addView(views[pos]);
        return views[pos];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A view still in views may already show at another position, so only a replaced view is
        // taken out.
        if (!Arrays.asList(views).contains(object)) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A view that setViews replaced is no longer a page.
        return Arrays.asList(views).contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
