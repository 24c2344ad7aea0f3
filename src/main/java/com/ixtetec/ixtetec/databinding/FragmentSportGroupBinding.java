/*
 * Holds seven views of the sport group layout in public final fields: a menu icon, search icon and
 * text, two plain View fields for a divider and the search background, tabs and a ViewPager. It
 * builds instances from R.layout.fragment_sport_group. The inflate overloads without a component
 * call the versions that take DataBindingUtil.getDefaultComponent(), which pass the layout id to
 * ViewDataBinding.inflateInternal. The bind methods wrap a tree that is already inflated. The
 * protected constructor sets every field once, so a subclass must resolve all seven views first.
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

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;

public abstract class FragmentSportGroupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvSearch;

  /**
   * Also a plain View, so callers can change only generic properties like background or visibility
   * without casting.
   */
  @NonNull
  public final View vSearchBackground;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters match the field declaration order, and each is stored unchanged.
   */
  protected FragmentSportGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivMenu, AppCompatImageView ivSearchIcon, View line, TabLayout tabLayout,
      AppCompatTextView tvSearch, View vSearchBackground, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMenu = ivMenu;
    this.ivSearchIcon = ivSearchIcon;
    this.line = line;
    this.tabLayout = tabLayout;
    this.tvSearch = tvSearch;
    this.vSearchBackground = vSearchBackground;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentSportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root, and false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id keeps these fields in step with fragment_sport_group.
    return ViewDataBinding.<FragmentSportGroupBinding>inflateInternal(inflater, R.layout.fragment_sport_group, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false give a detached tree.
    return ViewDataBinding.<FragmentSportGroupBinding>inflateInternal(inflater, R.layout.fragment_sport_group, null, false, component);
  }

  public static FragmentSportGroupBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_sport_group tree for the cast to this type to hold.
    return (FragmentSportGroupBinding)bind(component, view, R.layout.fragment_sport_group);
  }
}
