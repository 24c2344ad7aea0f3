/*
 * Gives typed access to every view in the fragment_sport_group_homel_page layout, so callers can
 * reach the app bar, header, tabs, pager and bottom action without looking views up by id. Callers
 * either inflate the layout through one of the static inflate methods or wrap an already inflated
 * root through bind. Both paths go through ViewDataBinding and return an instance of a concrete
 * subclass, because this class is abstract. That subclass's constructor supplies each view, and
 * the fields are final, so a binding stays tied to the one view tree it was built from.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView;

/**
 * Each public field below is non-null once construction finishes, because the concrete subclass
 * casts every view from the layout's mapped bindings array and passes it in.
 */
public abstract class FragmentSportGroupHomelPageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FrameLayout flTopHeaderBackground;

  @NonNull
  public final IxtetecCircleImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivTopBackground;

  @NonNull
  public final AppCompatImageView ivTopHeaderBack;

  @NonNull
  public final IxtetecCircleImageView ivTopHeaderUserIcon;

  /**
   * Typed only as View, so only the base View API is available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Held with the app's own refresh widget type, so its own methods can be called without a cast.
   */
  @NonNull
  public final IxtetecRefreshView ixtetecRefreshView;

  @NonNull
  public final TextView tvBottomAction;

  @NonNull
  public final AppCompatTextView tvSportGroupInfo;

  @NonNull
  public final AppCompatTextView tvSportGroupName;

  @NonNull
  public final AppCompatTextView tvTopHeaderUsername;

  @NonNull
  public final View vBackground;

  /**
   * Uses the support ViewPager rather than ViewPager2, so adapters set on it must be
   * androidx.viewpager adapters.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameter order must match the order the subclass uses when it casts entries of its
   * bindings array; swapping two arguments of the same type would compile but bind the wrong
   * views.
   */
  protected FragmentSportGroupHomelPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ConstraintLayout clHeader,
      FrameLayout flTopHeaderBackground, IxtetecCircleImageView ivIcon,
      AppCompatImageView ivTopBackground, AppCompatImageView ivTopHeaderBack,
      IxtetecCircleImageView ivTopHeaderUserIcon, View line, TabLayout tabLayout,
      IxtetecRefreshView ixtetecRefreshView, TextView tvBottomAction,
      AppCompatTextView tvSportGroupInfo, AppCompatTextView tvSportGroupName,
      AppCompatTextView tvTopHeaderUsername, View vBackground, ViewPager viewPager) {
    // The local field count goes to the base class, which sizes its observer tracking from it; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.clHeader = clHeader;
    this.flTopHeaderBackground = flTopHeaderBackground;
    this.ivIcon = ivIcon;
    this.ivTopBackground = ivTopBackground;
    this.ivTopHeaderBack = ivTopHeaderBack;
    this.ivTopHeaderUserIcon = ivTopHeaderUserIcon;
    this.line = line;
    this.tabLayout = tabLayout;
    this.ixtetecRefreshView = ixtetecRefreshView;
    this.tvBottomAction = tvBottomAction;
    this.tvSportGroupInfo = tvSportGroupInfo;
    this.tvSportGroupName = tvSportGroupName;
    this.tvTopHeaderUsername = tvTopHeaderUsername;
    this.vBackground = vBackground;
    this.viewPager = viewPager;
  }

  /**
   * Preferred entry point: uses the process-wide default binding component, so callers need no
   * component of their own.
   */
  @NonNull
  public static FragmentSportGroupHomelPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, LayoutInflater adds the inflated tree to root; with false, root is
    // used only to produce layout params for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupHomelPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and builds the binding for it, so this
    // binding can only describe that one layout.
    return ViewDataBinding.<FragmentSportGroupHomelPageBinding>inflateInternal(inflater, R.layout.fragment_sport_group_homel_page, root, attachToRoot, component);
  }

  /**
   * For inflation without a parent; the top view's layout_ attributes then have no parent to
   * resolve against.
   */
  @NonNull
  public static FragmentSportGroupHomelPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupHomelPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false give a detached tree, which the caller must add to a
    // container itself.
    return ViewDataBinding.<FragmentSportGroupHomelPageBinding>inflateInternal(inflater, R.layout.fragment_sport_group_homel_page, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, for example a fragment root created
   * elsewhere, using the default component.
   */
  public static FragmentSportGroupHomelPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupHomelPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view really is the root of fragment_sport_group_homel_page, since
    // the base bind looks up the binding by that layout id.
    return (FragmentSportGroupHomelPageBinding)bind(component, view, R.layout.fragment_sport_group_homel_page);
  }
}
