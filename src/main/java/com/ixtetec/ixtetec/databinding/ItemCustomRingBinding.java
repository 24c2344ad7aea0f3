/*
 * Holds the title TextView of the item_custom_ring layout and offers the standard set of static
 * creators for this binding. The two-argument and four-argument inflate variants differ only in
 * whether a parent and attach flag are given. The detached form passes a null parent and false, so
 * the caller places the root view itself. Variants lacking a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ItemCustomRingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * tvTitle is stored once and never reassigned, so it stays tied to the tree this binding was
   * created from.
   */
  protected ItemCustomRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCustomRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCustomRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCustomRingBinding>inflateInternal(inflater, R.layout.item_custom_ring, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCustomRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCustomRingBinding>inflateInternal(inflater, R.layout.item_custom_ring, null, false, component);
  }

  public static ItemCustomRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCustomRingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind create the binding for item_custom_ring around an existing
    // view, and the result is narrowed by cast.
    return (ItemCustomRingBinding)bind(component, view, R.layout.item_custom_ring);
  }
}
