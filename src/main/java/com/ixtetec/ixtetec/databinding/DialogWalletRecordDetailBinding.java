/*
 * Exposes the seven views of the dialog_wallet_record_detail layout, one ImageView and six
 * TextViews, as final fields of a data binding. Callers can inflate through one of the inflate
 * methods or wrap an existing root with bind. Both paths end in ViewDataBinding, which builds the
 * subclass and fills these fields through the protected constructor, after which the references
 * never change.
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

public abstract class DialogWalletRecordDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  /**
   * Assigns each resolved view exactly once. _localFieldCount sizes the base class's table of
   * observed local fields.
   */
  protected DialogWalletRecordDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnDelete, TextView tvAmount, TextView tvBalance,
      TextView tvDesc, TextView tvOrderNo, TextView tvTime, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvDesc = tvDesc;
    this.tvOrderNo = tvOrderNo;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  /**
   * root may be null. When root is given and attachToRoot is false, it only supplies layout
   * parameters for the inflated root.
   */
  @NonNull
  public static DialogWalletRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogWalletRecordDetailBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static DialogWalletRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogWalletRecordDetailBinding>inflateInternal(inflater, R.layout.dialog_wallet_record_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogWalletRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogWalletRecordDetailBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static DialogWalletRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Fixes root to null and attachToRoot to false, so the content comes back detached and the
    // caller chooses its container.
    return ViewDataBinding.<DialogWalletRecordDetailBinding>inflateInternal(inflater, R.layout.dialog_wallet_record_detail, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view tree instead of inflating one. view is expected to be the root of a
   * tree built from dialog_wallet_record_detail.
   */
  @NonNull
  public static DialogWalletRecordDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogWalletRecordDetailBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static DialogWalletRecordDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast depends on the layout id: the library picks the binding class registered for
    // dialog_wallet_record_detail.
    return (DialogWalletRecordDetailBinding)bind(bindingComponent, view, R.layout.dialog_wallet_record_detail);
  }
}
