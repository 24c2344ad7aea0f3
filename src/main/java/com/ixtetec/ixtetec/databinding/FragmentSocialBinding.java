/*
 * Holds the social layout's eight views in public final fields: an app bar, three images, tabs, a
 * refresh view, a title and a ViewPager. It builds instances from R.layout.fragment_social. The
 * inflate overloads without a component call the versions that take
 * DataBindingUtil.getDefaultComponent(). Those pass the layout id to
 * ViewDataBinding.inflateInternal and return the result cast to this type. The bind methods do the
 * same for a view that is already inflated. Fields are assigned once in the protected constructor,
 * so each view has to be resolved before a subclass calls it.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView;

public abstract class FragmentSocialBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatImageView ivPublish;

  @NonNull
  public final AppCompatImageView ivTopBackground;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final IxtetecRefreshView ixtetecRefreshView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Arguments come in the same order as the fields are declared, and the implementation maps each
   * one from its own binding slot.
   */
  protected FragmentSocialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppCompatImageView ivAction, AppCompatImageView ivPublish,
      AppCompatImageView ivTopBackground, TabLayout tabLayout, IxtetecRefreshView ixtetecRefreshView,
      AppCompatTextView tvTitle, ViewPager viewPager) {
    // _localFieldCount is given to ViewDataBinding before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.ivAction = ivAction;
    this.ivPublish = ivPublish;
    this.ivTopBackground = ivTopBackground;
    this.tabLayout = tabLayout;
    this.ixtetecRefreshView = ixtetecRefreshView;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root, and false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id keeps the inflated XML and these fields in step.
    return ViewDataBinding.<FragmentSocialBinding>inflateInternal(inflater, R.layout.fragment_social, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component so callers do not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false give a detached tree.
    return ViewDataBinding.<FragmentSocialBinding>inflateInternal(inflater, R.layout.fragment_social, null, false, component);
  }

  public static FragmentSocialBinding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSocialBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_social tree for the cast to succeed.
    return (FragmentSocialBinding)bind(component, view, R.layout.fragment_social);
  }
}
