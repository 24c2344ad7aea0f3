/*
 * Declares the typed view holder for a wallet record row, with four TextView fields for amount,
 * balance, description and time. Instances are produced from R.layout.item_wallet_record by an
 * inflate overload or wrapped around an existing view by bind. Every overload without a component
 * argument fills in DataBindingUtil's default component and delegates to the one that calls
 * inflateInternal or ViewDataBinding.bind.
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

public abstract class ItemWalletRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTime;

  /**
   * Keeps the four views supplied by the subclass and passes the field count on to
   * ViewDataBinding.
   */
  protected ItemWalletRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAmount, TextView tvBalance, TextView tvDesc, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemWalletRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWalletRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the row joins root; otherwise root only supplies layout params.
    return ViewDataBinding.<ItemWalletRecordBinding>inflateInternal(inflater, R.layout.item_wallet_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWalletRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWalletRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached.
    return ViewDataBinding.<ItemWalletRecordBinding>inflateInternal(inflater, R.layout.item_wallet_record, null, false, component);
  }

  public static ItemWalletRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWalletRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for the wallet record layout; the cast assumes the view was
    // inflated from it.
    return (ItemWalletRecordBinding)bind(component, view, R.layout.item_wallet_record);
  }
}
