/*
 * Provides typed fields for the school ranking screen's tab strip, header and view pager, plus
 * inflate and bind factories for the layout fragment_school_rank. The tab layout and pager are
 * both exposed here, so callers can wire tabs to pages using only this binding. Each factory
 * passes the layout id to a ViewDataBinding helper, with DataBindingUtil's default component
 * filling in when none is given.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSchoolRankBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final ViewPager viewPager;

  /**
   * A concrete subclass must pass the three views in this order: tabs, header, pager.
   */
  protected FragmentSchoolRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, UIHead uiHead, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.uiHead = uiHead;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentSchoolRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; see the overload below for the inflation itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root. False uses root only for layout parameters.
    return ViewDataBinding.<FragmentSchoolRankBinding>inflateInternal(inflater, R.layout.fragment_school_rank, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSchoolRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the returned root has no parent until the caller adds it.
    return ViewDataBinding.<FragmentSchoolRankBinding>inflateInternal(inflater, R.layout.fragment_school_rank, null, false, component);
  }

  public static FragmentSchoolRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSchoolRankBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_school_rank.
    return (FragmentSchoolRankBinding)bind(component, view, R.layout.fragment_school_rank);
  }
}
