/*
 * Declares the two parts of the group members top layout, a head view and the binding of an
 * included search header, plus the static ways to get a binding for that layout. Both fields are
 * set once by the constructor from the subclass's mapped slots. Overloads without a component use
 * DataBindingUtil's default component and end in inflateInternal or bind with
 * R.layout.layout_sport_group_members_top.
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
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Binding for layout_sport_group_members_top: the head bar and the included search header.
 */
public abstract class LayoutSportGroupMembersTopBinding extends ViewDataBinding {
  /**
   * Typed as a binding rather than a View; the header's views are reached through includeSearch's
   * own fields and its root.
   */
  @NonNull
  public final LayoutSearchHeaderBinding includeSearch;

  @NonNull
  public final UIHead uiHead;

  /**
   * _localFieldCount comes from the subclass, which passes 1 so the included binding can be
   * watched.
   */
  protected LayoutSportGroupMembersTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutSearchHeaderBinding includeSearch,
      UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeSearch = includeSearch;
    this.uiHead = uiHead;
  }

  @NonNull
  public static LayoutSportGroupMembersTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSportGroupMembersTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSportGroupMembersTopBinding>inflateInternal(inflater, R.layout.layout_sport_group_members_top, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSportGroupMembersTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSportGroupMembersTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<LayoutSportGroupMembersTopBinding>inflateInternal(inflater, R.layout.layout_sport_group_members_top, null, false, component);
  }

  public static LayoutSportGroupMembersTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSportGroupMembersTopBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSportGroupMembersTopBinding)bind(component, view, R.layout.layout_sport_group_members_top);
  }
}
