/*
 * Holds the three text views of R.layout.item_wallet_transfer_record as final fields and offers
 * static factories that either inflate that layout or wrap a view already inflated from it. The
 * overloads without a component argument fetch DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated overloads, which pass the layout id to ViewDataBinding. The class is abstract,
 * so callers get instances from these factories rather than from the constructor.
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

public abstract class ItemWalletTransferRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores the views exactly as passed; _localFieldCount goes to ViewDataBinding, which uses it to
   * size its table of observed fields.
   */
  protected ItemWalletTransferRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvAmount, TextView tvDesc, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmount = tvAmount;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
  }

  /**
   * With attachToRoot false and a non-null root, such as a list's parent view, LayoutInflater
   * still uses root to build the item's layout params, so the width and height from the layout XML
   * are kept.
   */
  @NonNull
  public static ItemWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWalletTransferRecordBinding>inflateInternal(inflater, R.layout.item_wallet_transfer_record, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the layout_* attributes of the layout's root view are not turned into
   * layout params.
   */
  @NonNull
  public static ItemWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWalletTransferRecordBinding>inflateInternal(inflater, R.layout.item_wallet_transfer_record, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from item_wallet_transfer_record, because the cast
   * in the two-argument overload assumes ViewDataBinding.bind returns a binding for that layout
   * id.
   */
  public static ItemWalletTransferRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWalletTransferRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemWalletTransferRecordBinding)bind(component, view, R.layout.item_wallet_transfer_record);
  }
}
