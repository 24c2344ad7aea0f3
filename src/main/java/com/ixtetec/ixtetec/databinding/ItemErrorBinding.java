/*
 * Exposes the one text view of the item_error layout and offers factories that inflate that layout
 * or bind to an existing view. Calls without a component argument fill in DataBindingUtil's
 * default component and delegate to the deprecated variants, which pass R.layout.item_error on to
 * ViewDataBinding.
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

public abstract class ItemErrorBinding extends ViewDataBinding {
  /**
   * Final reference taken from the hierarchy handed to the constructor.
   */
  public final AppCompatTextView tvText;

  protected ItemErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated views are added to root; when it is false, root only
    // lends its layout context.
    return ViewDataBinding.<ItemErrorBinding>inflateInternal(inflater, R.layout.item_error, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the root view comes back detached.
    return ViewDataBinding.<ItemErrorBinding>inflateInternal(inflater, R.layout.item_error, null, false, bindingComponent);
  }

  public static ItemErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemErrorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds to a view that was inflated from item_error; the cast presumes that layout.
    return (ItemErrorBinding)bind(bindingComponent, view, R.layout.item_error);
  }
}
