/*
 * Wraps the item_media_picker_picked layout and exposes its two images, ivDelete and ivImage, as
 * non-null final fields. Static inflate methods create a new view tree through inflateInternal
 * with R.layout.item_media_picker_picked. Static bind methods attach to an existing tree through
 * the base bind with the same id. Either way, the concrete instance comes from the layout mapper,
 * and overloads without a component argument use DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Callers hold these two views through the binding rather than looking them up by id.
 */
public abstract class ItemMediaPickerPickedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivImage;

  protected ItemMediaPickerPickedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivDelete, AppCompatImageView ivImage) {
    // The base class stores the root and the count of observed local fields supplied by the
    // subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
  }

  @NonNull
  public static ItemMediaPickerPickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediaPickerPickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The mapper picks the subclass from the layout id. When attachToRoot is true, the inflated
    // tree is added to root before returning.
    return ViewDataBinding.<ItemMediaPickerPickedBinding>inflateInternal(inflater, R.layout.item_media_picker_picked, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMediaPickerPickedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediaPickerPickedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and has no parent
    // layout parameters.
    return ViewDataBinding.<ItemMediaPickerPickedBinding>inflateInternal(inflater, R.layout.item_media_picker_picked, null, false, component);
  }

  public static ItemMediaPickerPickedBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMediaPickerPickedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper returning an ItemMediaPickerPickedBinding for
    // R.layout.item_media_picker_picked.
    return (ItemMediaPickerPickedBinding)bind(component, view, R.layout.item_media_picker_picked);
  }
}
