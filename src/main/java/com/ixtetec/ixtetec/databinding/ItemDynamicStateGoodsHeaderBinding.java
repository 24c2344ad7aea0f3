/*
 * Exposes the goods header's RecyclerView and info text view as typed fields. The static inflate
 * and bind factories give the id item_dynamic_state_goods_header to ViewDataBinding.
 * ViewDataBinding creates the concrete subclass, which hands both views to the protected
 * constructor. Each overload without a component argument supplies DataBindingUtil's default
 * component before forwarding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class ItemDynamicStateGoodsHeaderBinding extends ViewDataBinding {
  /**
   * Only the view is exposed here; its adapter and layout manager are not set in this class.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final AppCompatTextView tvInfo;

  /**
   * Takes the two views in field-name order; the base class keeps _localFieldCount.
   */
  protected ItemDynamicStateGoodsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvImages, AppCompatTextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvImages = rvImages;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static ItemDynamicStateGoodsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the header to root now; false uses root just for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateGoodsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads in this class end here with the same layout id.
    return ViewDataBinding.<ItemDynamicStateGoodsHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_goods_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateGoodsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the header is not attached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateGoodsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateGoodsHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_goods_header, null, false, component);
  }

  /**
   * Wraps a header that is already inflated rather than inflating a new one.
   */
  public static ItemDynamicStateGoodsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateGoodsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from item_dynamic_state_goods_header.
    return (ItemDynamicStateGoodsHeaderBinding)bind(component, view, R.layout.item_dynamic_state_goods_header);
  }
}
