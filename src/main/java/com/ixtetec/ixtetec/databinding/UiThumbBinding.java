/*
 * Wraps the ui_thumb layout, holding its thumbnail image in ivThumb and its label in tvText. The
 * short inflate and bind overloads supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones. Those give ViewDataBinding the ui_thumb layout id to inflate or bind.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class UiThumbBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvText;

  /**
   * Both views are stored once here and stay fixed for the binding's lifetime.
   */
  protected UiThumbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivThumb, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumb = ivThumb;
    this.tvText = tvText;
  }

  @NonNull
  public static UiThumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiThumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates ui_thumb under root; root's layout parameters apply to the new root view either
    // way, but the view joins root only when attachToRoot is true.
    return ViewDataBinding.<UiThumbBinding>inflateInternal(inflater, R.layout.ui_thumb, root, attachToRoot, component);
  }

  @NonNull
  public static UiThumbBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the result is a detached view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UiThumbBinding>inflateInternal(inflater, R.layout.ui_thumb, null, false, component);
  }

  public static UiThumbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiThumbBinding bind(@NonNull View view, @Nullable Object component) {
    return (UiThumbBinding)bind(component, view, R.layout.ui_thumb);
  }
}
