/*
 * Gives typed access to the four children of the item_media_picker layout: a check box, an image,
 * a duration label and a picked-count label. Static inflate and bind methods produce the instance.
 * The inflate methods pass R.layout.item_media_picker to inflateInternal, and the bind methods
 * pass it to the base bind, so the mapper returns the concrete subclass that locates these views.
 * Overloads that take no component use DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * The four public fields are non-null final references, fixed once construction completes.
 */
public abstract class ItemMediaPickerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvPickedCount;

  protected ItemMediaPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox, AppCompatImageView ivImage, AppCompatTextView tvDuration,
      AppCompatTextView tvPickedCount) {
    // The base class stores the root, and the count of observed local fields, which the concrete
    // subclass passes as zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.ivImage = ivImage;
    this.tvDuration = tvDuration;
    this.tvPickedCount = tvPickedCount;
  }

  @NonNull
  public static ItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what selects the concrete subclass. When attachToRoot is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ItemMediaPickerBinding>inflateInternal(inflater, R.layout.item_media_picker, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and the caller must
    // add it to a container.
    return ViewDataBinding.<ItemMediaPickerBinding>inflateInternal(inflater, R.layout.item_media_picker, null, false, component);
  }

  public static ItemMediaPickerBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMediaPickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper returning an ItemMediaPickerBinding for
    // R.layout.item_media_picker.
    return (ItemMediaPickerBinding)bind(component, view, R.layout.item_media_picker);
  }
}
