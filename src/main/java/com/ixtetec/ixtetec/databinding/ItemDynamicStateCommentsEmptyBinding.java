/*
 * Gives typed access to the single text view of the empty-comments row. The factories pass the id
 * item_dynamic_state_comments_empty to ViewDataBinding. ViewDataBinding builds the concrete
 * subclass, which hands tvAccordingTime to the protected constructor. Each overload without a
 * component argument supplies DataBindingUtil's default component and forwards to the deprecated
 * overload.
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

public abstract class ItemDynamicStateCommentsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvAccordingTime;

  /**
   * Stores the view found in the inflated tree. _localFieldCount passes through to the base class
   * unchanged.
   */
  protected ItemDynamicStateCommentsEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvAccordingTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAccordingTime = tvAccordingTime;
  }

  @NonNull
  public static ItemDynamicStateCommentsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root at once; false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload here ends in this call with the same fixed layout id.
    return ViewDataBinding.<ItemDynamicStateCommentsEmptyBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateCommentsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // For a row without a parent; it reaches inflateInternal with a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateCommentsEmptyBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments_empty, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of creating a new one.
   */
  public static ItemDynamicStateCommentsEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateCommentsEmptyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only if the view was inflated from item_dynamic_state_comments_empty.
    return (ItemDynamicStateCommentsEmptyBinding)bind(component, view, R.layout.item_dynamic_state_comments_empty);
  }
}
