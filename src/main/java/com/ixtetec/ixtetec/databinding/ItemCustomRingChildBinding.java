/*
 * Binds the left and right image views and the content text of the item_custom_ring_child layout
 * to final fields for direct use. Creation goes either through inflate, which builds the view tree
 * from R.layout.item_custom_ring_child, or through bind, which wraps a tree that already exists.
 * In both cases the overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() before delegating.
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

public abstract class ItemCustomRingChildBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvContent;

  /**
   * Arguments are positional: ivLeft and ivRight share the ImageView type, so passing them swapped
   * would compile and silently exchange the two fields.
   */
  protected ItemCustomRingChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, ImageView ivRight, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvContent = tvContent;
  }

  @NonNull
  public static ItemCustomRingChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCustomRingChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false and root is non-null, root only supplies layout parameters for
    // the inflated root.
    return ViewDataBinding.<ItemCustomRingChildBinding>inflateInternal(inflater, R.layout.item_custom_ring_child, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomRingChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCustomRingChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCustomRingChildBinding>inflateInternal(inflater, R.layout.item_custom_ring_child, null, false, component);
  }

  public static ItemCustomRingChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCustomRingChildBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_custom_ring_child; the layout id steers the base
    // bind to this binding type.
    return (ItemCustomRingChildBinding)bind(component, view, R.layout.item_custom_ring_child);
  }
}
