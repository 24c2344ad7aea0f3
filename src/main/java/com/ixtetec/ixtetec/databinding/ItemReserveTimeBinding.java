/*
 * Declares the typed handle onto the item_reserve_time layout, holding three text views that a
 * subclass supplies through the protected constructor. The inflate overloads inflate
 * R.layout.item_reserve_time through ViewDataBinding.inflateInternal, and bind attaches to a view
 * already inflated from that layout. Overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemReserveTimeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTime1;

  @NonNull
  public final AppCompatTextView tvTips;

  /**
   * Stores each view unchanged. _localFieldCount is forwarded so the superclass can size its
   * observable-field tracking.
   */
  protected ItemReserveTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvTime, AppCompatTextView tvTime1, AppCompatTextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvTime1 = tvTime1;
    this.tvTips = tvTips;
  }

  @NonNull
  public static ItemReserveTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReserveTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<ItemReserveTimeBinding>inflateInternal(inflater, R.layout.item_reserve_time, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReserveTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root and no parent-derived layout
    // parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReserveTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemReserveTimeBinding>inflateInternal(inflater, R.layout.item_reserve_time, null, false, component);
  }

  @NonNull
  public static ItemReserveTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReserveTimeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from item_reserve_time.
    return (ItemReserveTimeBinding)bind(component, view, R.layout.item_reserve_time);
  }
}
