/*
 * Declares typed fields for the ranking top layout: a head view, three AppCompatTextView filter
 * labels, three AppCompatImageViews and a plain View named line, along with the static inflate and
 * bind entry points. All eight fields are final and set by the constructor from the subclass's
 * mapped slots. Overloads without a component pass DataBindingUtil's default component to the
 * deprecated forms, which use R.layout.layout_sport_group_ranking_top.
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

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Binding for layout_sport_group_ranking_top: the head bar, three filter labels with their arrows and the line the type list drops from.
 */
public abstract class LayoutSportGroupRankingTopBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivFilter1;

  @NonNull
  public final AppCompatImageView ivFilter2;

  @NonNull
  public final AppCompatImageView ivFilter3;

  /**
   * Only View methods are reachable on line without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvFilter1;

  @NonNull
  public final AppCompatTextView tvFilter2;

  @NonNull
  public final AppCompatTextView tvFilter3;

  @NonNull
  public final UIHead uiHead;

  /**
   * Parameter order is images, line, texts, head, mirroring slots 1 to 8 in the subclass; a swap
   * among same-typed filter views would compile and misassign them.
   */
  protected LayoutSportGroupRankingTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivFilter1,
      AppCompatImageView ivFilter2,
      AppCompatImageView ivFilter3,
      View line,
      AppCompatTextView tvFilter1,
      AppCompatTextView tvFilter2,
      AppCompatTextView tvFilter3,
      UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFilter1 = ivFilter1;
    this.ivFilter2 = ivFilter2;
    this.ivFilter3 = ivFilter3;
    this.line = line;
    this.tvFilter1 = tvFilter1;
    this.tvFilter2 = tvFilter2;
    this.tvFilter3 = tvFilter3;
    this.uiHead = uiHead;
  }

  /**
   * attachToRoot true adds the inflated root to root; false only borrows root's layout parameters
   * when root is not null.
   */
  @NonNull
  public static LayoutSportGroupRankingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSportGroupRankingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSportGroupRankingTopBinding>inflateInternal(inflater, R.layout.layout_sport_group_ranking_top, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSportGroupRankingTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSportGroupRankingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSportGroupRankingTopBinding>inflateInternal(inflater, R.layout.layout_sport_group_ranking_top, null, false, component);
  }

  /**
   * view should be the root of this layout, since the cast below expects the lookup to return this
   * layout's binding.
   */
  public static LayoutSportGroupRankingTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSportGroupRankingTopBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSportGroupRankingTopBinding)bind(component, view, R.layout.layout_sport_group_ranking_top);
  }
}
