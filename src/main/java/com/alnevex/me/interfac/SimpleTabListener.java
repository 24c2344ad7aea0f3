/*
 * TabLayout listener whose three methods do nothing, so a subclass overrides only the callbacks it
 * needs.
 */
package com.alnevex.me.interfac;

import com.google.android.material.tabs.TabLayout;

public class SimpleTabListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
