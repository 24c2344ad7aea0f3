/*
 * Holds direct references to the three views of the item_account_relaion layout (a circular user
 * icon, a follow label and a username label) and supplies static factories that either inflate
 * that layout or attach to an existing view tree. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_account_relaion. The
 * overloads without a component argument first fetch DataBindingUtil.getDefaultComponent() and
 * pass it along. The view fields are filled once by the constructor, which a concrete subclass
 * calls after locating the views, so callers read them straight from the returned object.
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
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemAccountRelaionBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final AppCompatTextView tvFollow;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * Subclasses pass the located views here, and _localFieldCount goes to the base class, which
   * uses it to size its tracking of observed fields.
   */
  protected ItemAccountRelaionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecCircleImageView ivUserIcon, AppCompatTextView tvFollow, AppCompatTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserIcon = ivUserIcon;
    this.tvFollow = tvFollow;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ItemAccountRelaionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAccountRelaionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ItemAccountRelaionBinding>inflateInternal(inflater, R.layout.item_account_relaion, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAccountRelaionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAccountRelaionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAccountRelaionBinding>inflateInternal(inflater, R.layout.item_account_relaion, null, false, component);
  }

  public static ItemAccountRelaionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAccountRelaionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to create around view, and the cast narrows
    // the ViewDataBinding it returns to this type.
    return (ItemAccountRelaionBinding)bind(component, view, R.layout.item_account_relaion);
  }
}
