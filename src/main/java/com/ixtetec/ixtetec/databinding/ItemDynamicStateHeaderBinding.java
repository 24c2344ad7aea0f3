/*
 * The static factories pass the id item_dynamic_state_header to ViewDataBinding. ViewDataBinding
 * builds the concrete subclass, which gives the resolved views to the protected constructor in a
 * fixed order. Callers then use the final fields directly. Each overload without a component
 * argument reads DataBindingUtil's default component and delegates, so all paths produce the same
 * tree.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView;

/**
 * Binding for item_dynamic_state_header. It holds two image views, a IxtetecExpandTextView and three
 * text views.
 */
public abstract class ItemDynamicStateHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final IxtetecExpandTextView tvContent;

  @NonNull
  public final AppCompatTextView tvFollow;

  @NonNull
  public final AppCompatTextView tvTimeAndAddress;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * The order of the parameters is binding. tvFollow, tvTimeAndAddress and tvUsername share the
   * AppCompatTextView type, so a swap would still compile but bind the wrong views.
   */
  protected ItemDynamicStateHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivLock, IxtetecCircleImageView ivUserIcon,
      IxtetecExpandTextView tvContent, AppCompatTextView tvFollow, AppCompatTextView tvTimeAndAddress,
      AppCompatTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLock = ivLock;
    this.ivUserIcon = ivUserIcon;
    this.tvContent = tvContent;
    this.tvFollow = tvFollow;
    this.tvTimeAndAddress = tvTimeAndAddress;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ItemDynamicStateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the header to root at once; false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload here ends in this call with the same layout id.
    return ViewDataBinding.<ItemDynamicStateHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a header that has no parent: root is null and the header is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the header has no parent layout params until something attaches it.
    return ViewDataBinding.<ItemDynamicStateHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_header, null, false, component);
  }

  /**
   * Wraps a header view that was already inflated, with the default component.
   */
  public static ItemDynamicStateHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view comes from item_dynamic_state_header.
    return (ItemDynamicStateHeaderBinding)bind(component, view, R.layout.item_dynamic_state_header);
  }
}
