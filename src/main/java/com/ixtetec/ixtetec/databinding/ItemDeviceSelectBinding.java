/*
 * Declares the typed fields of the device row binding and the static entry points that create it.
 * The inflate overloads resolve to ViewDataBinding.inflateInternal with
 * R.layout.item_device_select. The bind overloads wrap a view already inflated from that layout.
 * The overloads without a component argument fill in DataBindingUtil's default component, and a
 * concrete subclass supplies the three views through the protected constructor.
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

/**
 * Row of the device list: the device name, its signal icon and the label shown when it is the bound device.
 */
public abstract class ItemDeviceSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSi;

  @NonNull
  public final TextView tvLocalBind;

  @NonNull
  public final TextView tvName;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ItemDeviceSelectBindingImpl passes 0.
   */
  protected ItemDeviceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSi,
      TextView tvLocalBind,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSi = ivSi;
    this.tvLocalBind = tvLocalBind;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root when one is given, attaches it only if attachToRoot is true,
    // and returns the binding of the new view.
    return ViewDataBinding.<ItemDeviceSelectBinding>inflateInternal(inflater, R.layout.item_device_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated row gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceSelectBinding>inflateInternal(inflater, R.layout.item_device_select, null, false, component);
  }

  public static ItemDeviceSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this abstract type; the object itself is the concrete binding that
    // belongs to the layout.
    return (ItemDeviceSelectBinding)bind(component, view, R.layout.item_device_select);
  }
}
