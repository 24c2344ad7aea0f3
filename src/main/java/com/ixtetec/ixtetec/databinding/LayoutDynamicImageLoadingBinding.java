/*
 * Wraps R.layout.layout_dynamic_image_loading so callers reach its progress view through a field
 * instead of looking it up by id. The static factories inflate the layout or attach to a view
 * already inflated from it. Overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which pass the
 * layout id to ViewDataBinding.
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
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;

/**
 * Binding for R.layout.layout_dynamic_image_loading, whose only exposed view is the
 * IxtetecCircleProgress.
 */
public abstract class LayoutDynamicImageLoadingBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleProgress progress;

  /**
   * The progress view is stored as passed; _localFieldCount goes to the base class to size its
   * table of observed fields.
   */
  protected LayoutDynamicImageLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxtetecCircleProgress progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }

  /**
   * When root is non-null it provides layout params even if attachToRoot is false; with true, the
   * loading view is added to root immediately.
   */
  @NonNull
  public static LayoutDynamicImageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDynamicImageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDynamicImageLoadingBinding>inflateInternal(inflater, R.layout.layout_dynamic_image_loading, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the root's layout_* attributes are not applied and the view stays
   * detached until the caller adds it.
   */
  @NonNull
  public static LayoutDynamicImageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDynamicImageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDynamicImageLoadingBinding>inflateInternal(inflater, R.layout.layout_dynamic_image_loading, null, false, component);
  }

  /**
   * Requires a view inflated from layout_dynamic_image_loading, because the two-argument overload
   * casts the result of ViewDataBinding.bind for that layout id.
   */
  public static LayoutDynamicImageLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDynamicImageLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutDynamicImageLoadingBinding)bind(component, view, R.layout.layout_dynamic_image_loading);
  }
}
