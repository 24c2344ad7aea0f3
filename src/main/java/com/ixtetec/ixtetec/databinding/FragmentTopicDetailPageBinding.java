/*
 * Declares typed, non-null handles to a set of views in the topic detail page layout. It also
 * provides static factories that either inflate that layout or attach to a view already inflated
 * from it, returning the matching binding. Callers get an instance only through inflate or bind,
 * which delegate to the data binding library. The library builds the concrete binding, and that
 * subclass fills these fields through the protected constructor.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtetec.ixtetec.R;

public abstract class FragmentTopicDetailPageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FrameLayout flTopHeaderBackground;

  @NonNull
  public final AppCompatImageView ivTopBackground;

  @NonNull
  public final AppCompatImageView ivTopHeaderBack;

  @NonNull
  public final LinearLayoutCompat llInfo;

  @NonNull
  public final AppCompatTextView tvAccordingHot;

  @NonNull
  public final AppCompatTextView tvAccordingTime;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final TextView tvBottomAction;

  @NonNull
  public final AppCompatTextView tvLine;

  @NonNull
  public final AppCompatTextView tvTopHeaderAction;

  @NonNull
  public final AppCompatTextView tvTopHeaderTopicName;

  @NonNull
  public final AppCompatTextView tvTopicDesc;

  @NonNull
  public final AppCompatTextView tvTopicInfo;

  @NonNull
  public final AppCompatTextView tvTopicName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount goes straight to the base class and sets how many observable slots a subclass
   * may register. The views are stored in parameter order, so a subclass must pass them in exactly
   * this order.
   */
  protected FragmentTopicDetailPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ConstraintLayout clHeader, FrameLayout flTopHeaderBackground,
      AppCompatImageView ivTopBackground, AppCompatImageView ivTopHeaderBack,
      LinearLayoutCompat llInfo, AppCompatTextView tvAccordingHot, AppCompatTextView tvAccordingTime,
      AppCompatTextView tvAction, TextView tvBottomAction, AppCompatTextView tvLine,
      AppCompatTextView tvTopHeaderAction, AppCompatTextView tvTopHeaderTopicName,
      AppCompatTextView tvTopicDesc, AppCompatTextView tvTopicInfo, AppCompatTextView tvTopicName,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.clHeader = clHeader;
    this.flTopHeaderBackground = flTopHeaderBackground;
    this.ivTopBackground = ivTopBackground;
    this.ivTopHeaderBack = ivTopHeaderBack;
    this.llInfo = llInfo;
    this.tvAccordingHot = tvAccordingHot;
    this.tvAccordingTime = tvAccordingTime;
    this.tvAction = tvAction;
    this.tvBottomAction = tvBottomAction;
    this.tvLine = tvLine;
    this.tvTopHeaderAction = tvTopHeaderAction;
    this.tvTopHeaderTopicName = tvTopHeaderTopicName;
    this.tvTopicDesc = tvTopicDesc;
    this.tvTopicInfo = tvTopicInfo;
    this.tvTopicName = tvTopicName;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentTopicDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is true the inflated view is added to
    // root; when it is false, a non-null root still supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopicDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and returns the binding built for it. The
    // component argument lets a caller supply its own DataBindingComponent.
    return ViewDataBinding.<FragmentTopicDetailPageBinding>inflateInternal(inflater, R.layout.fragment_topic_detail_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopicDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root view is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopicDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTopicDetailPageBinding>inflateInternal(inflater, R.layout.fragment_topic_detail_page, null, false, component);
  }

  @NonNull
  public static FragmentTopicDetailPageBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout; the view passed should be that
    // layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTopicDetailPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (FragmentTopicDetailPageBinding)bind(component, view, R.layout.fragment_topic_detail_page);
  }
}
