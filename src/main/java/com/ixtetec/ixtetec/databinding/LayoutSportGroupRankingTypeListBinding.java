/*
 * Gives typed ways to inflate or bind the layout_sport_group_ranking_type_list resource, all of
 * which end in ViewDataBinding with that layout id. The overloads without a component fetch
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one, so
 * both paths inflate the same resource and return the same binding type.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for layout_sport_group_ranking_type_list, which holds no views with ids.
 */
public abstract class LayoutSportGroupRankingTypeListBinding extends ViewDataBinding {
  /**
   * The binding holds no views of its own, so this only forwards the component, root and local
   * field count to ViewDataBinding.
   */
  protected LayoutSportGroupRankingTypeListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutSportGroupRankingTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot keeps its LayoutInflater meaning and only adds the inflated
    // view when a parent is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSportGroupRankingTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSportGroupRankingTypeListBinding>inflateInternal(inflater, R.layout.layout_sport_group_ranking_type_list, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSportGroupRankingTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSportGroupRankingTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Works like passing a null parent with attachToRoot false, so the returned root has no
    // parent.
    return ViewDataBinding.<LayoutSportGroupRankingTypeListBinding>inflateInternal(inflater, R.layout.layout_sport_group_ranking_type_list, null, false, component);
  }

  public static LayoutSportGroupRankingTypeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSportGroupRankingTypeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must be the root of
    // this layout.
    return (LayoutSportGroupRankingTypeListBinding)bind(component, view, R.layout.layout_sport_group_ranking_type_list);
  }
}
