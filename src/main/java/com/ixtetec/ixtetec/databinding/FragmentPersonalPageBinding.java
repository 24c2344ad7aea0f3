/*
 * Base binding for R.layout.fragment_personal_page. It exposes 21 public final fields: an
 * AppBarLayout, an IxtetecRefreshView, a TabLayout with a ViewPager, ImageViews and TextViews
 * (with a TopHeader set alongside ivUserIcon, tvUsername, btAction and btMessage), a LinearLayout,
 * a UIHead, and an included LayoutPersonalSocialBinding. The inflate and bind overloads all end in
 * ViewDataBinding helpers with that layout id, and the short forms supply DataBindingUtil's
 * default component. A subclass passes every view to the protected constructor, which assigns each
 * field once.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView;

public abstract class FragmentPersonalPageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView btAction;

  @NonNull
  public final TextView btMessage;

  @NonNull
  public final TextView btTopHeaderAction;

  @NonNull
  public final TextView btTopHeaderMessage;

  /**
   * This field holds a binding object, not a View, so the included layout's views are reached
   * through it rather than directly from here.
   */
  @NonNull
  public final LayoutPersonalSocialBinding includeSocial;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivTopBackground;

  @NonNull
  public final ImageView ivTopHeaderBack;

  @NonNull
  public final ImageView ivTopHeaderMore;

  @NonNull
  public final ImageView ivTopHeaderUserIcon;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final IxtetecRefreshView ixtetecRefreshView;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvPersonalStatement;

  @NonNull
  public final TextView tvTopHeaderUsername;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final UIHead uiHead2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes the 21 views in alphabetical order of field name. Callers must pass them in exactly this
   * sequence: several adjacent parameters share a type, so a swap would still compile but would
   * mix up the fields.
   */
  protected FragmentPersonalPageBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, TextView btAction, TextView btMessage, TextView btTopHeaderAction, TextView btTopHeaderMessage, LayoutPersonalSocialBinding includeSocial, ImageView ivCamera, ImageView ivTopBackground, ImageView ivTopHeaderBack, ImageView ivTopHeaderMore, ImageView ivTopHeaderUserIcon, ImageView ivUserIcon, IxtetecRefreshView ixtetecRefreshView, LinearLayout llTips, TabLayout tabLayout, TextView tvInfo, TextView tvPersonalStatement, TextView tvTopHeaderUsername, TextView tvUsername, UIHead uiHead2, ViewPager viewPager) {
    // _localFieldCount tells the base class how many observable fields it must track for change
    // listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btAction = btAction;
    this.btMessage = btMessage;
    this.btTopHeaderAction = btTopHeaderAction;
    this.btTopHeaderMessage = btTopHeaderMessage;
    this.includeSocial = includeSocial;
    this.ivCamera = ivCamera;
    this.ivTopBackground = ivTopBackground;
    this.ivTopHeaderBack = ivTopHeaderBack;
    this.ivTopHeaderMore = ivTopHeaderMore;
    this.ivTopHeaderUserIcon = ivTopHeaderUserIcon;
    this.ivUserIcon = ivUserIcon;
    this.ixtetecRefreshView = ixtetecRefreshView;
    this.llTips = llTips;
    this.tabLayout = tabLayout;
    this.tvInfo = tvInfo;
    this.tvPersonalStatement = tvPersonalStatement;
    this.tvTopHeaderUsername = tvTopHeaderUsername;
    this.tvUsername = tvUsername;
    this.uiHead2 = uiHead2;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentPersonalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. attachToRoot true adds the inflated tree to root; false
    // uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentPersonalPageBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentPersonalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentPersonalPageBinding>inflateInternal(inflater, R.layout.fragment_personal_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentPersonalPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentPersonalPageBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentPersonalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and no attach, the caller receives a detached tree and must add getRoot() to
    // a parent itself.
    return ViewDataBinding.<FragmentPersonalPageBinding>inflateInternal(inflater, R.layout.fragment_personal_page, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentPersonalPageBinding bind(@NonNull View view) {
    // Uses the default component; view must be the root of a fragment_personal_page tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentPersonalPageBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentPersonalPageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The library finds the binder for this layout id from the view, and the result is cast to
    // this type.
    return (FragmentPersonalPageBinding)bind(bindingComponent, view, R.layout.fragment_personal_page);
  }
}
