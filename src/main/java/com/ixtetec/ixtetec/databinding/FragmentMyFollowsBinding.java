/*
 * Typed view access for the follows fragment layout: a TabLayout, a UIHead header and a ViewPager,
 * stored once as final fields. The inflate overloads build the layout from
 * R.layout.fragment_my_follows through ViewDataBinding.inflateInternal, and the bind overloads
 * attach to a root that already exists. The shorter overloads forward DataBindingUtil's default
 * component.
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

public abstract class FragmentMyFollowsBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The views are stored as given, with no null or type checks; a concrete subclass is expected to
   * pass the instances it mapped from the layout.
   */
  protected FragmentMyFollowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, UIHead uiHead, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.uiHead = uiHead;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMyFollowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, which is null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_follows, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyFollowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root argument controls attachment: with attachToRoot true the inflated view becomes a
    // child of root.
    return ViewDataBinding.<FragmentMyFollowsBinding>inflateInternal(inflater, R.layout.fragment_my_follows, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyFollowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_follows, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyFollowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must add the returned root to its container.
    return ViewDataBinding.<FragmentMyFollowsBinding>inflateInternal(inflater, R.layout.fragment_my_follows, null, false, component);
  }

  public static FragmentMyFollowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMyFollowsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id must match the view's layout, because it decides which binding the library
    // builds before this cast.
    return (FragmentMyFollowsBinding)bind(component, view, R.layout.fragment_my_follows);
  }
}
