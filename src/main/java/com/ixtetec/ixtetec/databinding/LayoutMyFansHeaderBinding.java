/*
 * Binding for the layout_my_fans_header layout, which contains an included search-header layout
 * and a UIHead view. The included layout is exposed as its own LayoutSearchHeaderBinding, so its
 * views are reached through includeSearch rather than directly. The inflate and bind overloads
 * work as in the other layouts: calls without a component forward
 * DataBindingUtil.getDefaultComponent(), and all routes end in ViewDataBinding.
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

public abstract class LayoutMyFansHeaderBinding extends ViewDataBinding {
  /**
   * A nested binding object, not a View; use includeSearch.getRoot() to reach the included
   * layout's root view.
   */
  @NonNull
  public final LayoutSearchHeaderBinding includeSearch;

  @NonNull
  public final UIHead uiHead;

  /**
   * includeSearch arrives already built for the included layout and is stored as is, alongside
   * uiHead.
   */
  protected LayoutMyFansHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutSearchHeaderBinding includeSearch, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeSearch = includeSearch;
    this.uiHead = uiHead;
  }

  @NonNull
  public static LayoutMyFansHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMyFansHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMyFansHeaderBinding>inflateInternal(inflater, R.layout.layout_my_fans_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMyFansHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMyFansHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMyFansHeaderBinding>inflateInternal(inflater, R.layout.layout_my_fans_header, null, false, component);
  }

  public static LayoutMyFansHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMyFansHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so ViewDataBinding binds the existing view as layout_my_fans_header;
    // the result is cast to this type.
    return (LayoutMyFansHeaderBinding)bind(component, view, R.layout.layout_my_fans_header);
  }
}
