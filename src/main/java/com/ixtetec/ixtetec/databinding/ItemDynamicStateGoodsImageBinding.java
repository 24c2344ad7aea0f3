/*
 * The static factories hand the id item_dynamic_state_goods_image to ViewDataBinding.
 * ViewDataBinding builds the concrete subclass, which passes the found image view to the protected
 * constructor. Each overload without a component argument uses DataBindingUtil's default component
 * and forwards to the deprecated overload, so every path targets the same layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Binding for item_dynamic_state_goods_image, which holds a single IxtetecCircleImageView.
 */
public abstract class ItemDynamicStateGoodsImageBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ivImage;

  /**
   * Stores the image view resolved from the inflated tree; _localFieldCount passes through to the
   * base class.
   */
  protected ItemDynamicStateGoodsImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxtetecCircleImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
  }

  @NonNull
  public static ItemDynamicStateGoodsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true attaches the image row to root; false lets root supply only layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateGoodsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id here is what every inflate overload in this class ends up using.
    return ViewDataBinding.<ItemDynamicStateGoodsImageBinding>inflateInternal(inflater, R.layout.item_dynamic_state_goods_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateGoodsImageBinding inflate(@NonNull LayoutInflater inflater) {
    // For an image item with no parent: it inflates with a null root and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateGoodsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateGoodsImageBinding>inflateInternal(inflater, R.layout.item_dynamic_state_goods_image, null, false, component);
  }

  /**
   * Binds an image view that already exists instead of creating a new one.
   */
  public static ItemDynamicStateGoodsImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateGoodsImageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from item_dynamic_state_goods_image.
    return (ItemDynamicStateGoodsImageBinding)bind(component, view, R.layout.item_dynamic_state_goods_image);
  }
}
