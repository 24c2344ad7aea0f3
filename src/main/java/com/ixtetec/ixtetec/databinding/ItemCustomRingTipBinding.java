/*
 * Keeps the two tip text views of the item_custom_ring_tip layout as final fields and exposes
 * static inflate and bind methods to create the binding. Calls without a component resolve
 * DataBindingUtil.getDefaultComponent() and hand off to the component versions. Those pass
 * R.layout.item_custom_ring_tip to ViewDataBinding so that the matching binding is produced.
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

public abstract class ItemCustomRingTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  /**
   * tvTip1 and tvTip2 have the same type, so the order in which a subclass passes them decides
   * which field holds which view.
   */
  protected ItemCustomRingTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTip1, TextView tvTip2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @NonNull
  public static ItemCustomRingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers never handle the component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCustomRingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCustomRingTipBinding>inflateInternal(inflater, R.layout.item_custom_ring_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomRingTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCustomRingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with a null parent and false leaves attachment to the caller.
    return ViewDataBinding.<ItemCustomRingTipBinding>inflateInternal(inflater, R.layout.item_custom_ring_tip, null, false, component);
  }

  public static ItemCustomRingTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCustomRingTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCustomRingTipBinding)bind(component, view, R.layout.item_custom_ring_tip);
  }
}
