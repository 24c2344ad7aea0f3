/*
 * Exposes the one TextView of the item_device_select_group layout through a final field, with
 * static methods that inflate that layout or bind an existing view to it. The overloads come in
 * pairs. Each form without a component obtains DataBindingUtil.getDefaultComponent() and calls the
 * form that takes one, and only that form talks to ViewDataBinding with
 * R.layout.item_device_select_group.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemDeviceSelectGroupBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  /**
   * Assigns tvText once, after the base constructor has recorded the root view.
   */
  protected ItemDeviceSelectGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemDeviceSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceSelectGroupBinding>inflateInternal(inflater, R.layout.item_device_select_group, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent; the caller must add it to a container before it is shown.
    return ViewDataBinding.<ItemDeviceSelectGroupBinding>inflateInternal(inflater, R.layout.item_device_select_group, null, false, component);
  }

  public static ItemDeviceSelectGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceSelectGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns the binding built for item_device_select_group, since
    // that layout id is what it is given.
    return (ItemDeviceSelectGroupBinding)bind(component, view, R.layout.item_device_select_group);
  }
}
