/*
 * Exposes the two images and two text views of the item_media_picker_directory layout, named
 * ivImage, ivSelected, tvTitle and tvSubtitle, as final typed fields. Instances come only from the
 * static factories. Inflating passes R.layout.item_media_picker_directory to inflateInternal.
 * Binding an existing view passes the same id to the base bind. Both routes rely on the layout
 * mapper to build the concrete subclass and to fill the fields through the protected constructor.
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

/**
 * The class is abstract, so code that uses it never sees the concrete type and works through these
 * fields alone.
 */
public abstract class ItemMediaPickerDirectoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected ItemMediaPickerDirectoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivImage, AppCompatImageView ivSelected,
      AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
    // The base class stores the root and the count of observed local fields. Each view argument is
    // stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.ivSelected = ivSelected;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMediaPickerDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which may be null, and forwards to the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediaPickerDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the mapper choose the subclass. With attachToRoot false, the new tree is
    // not added to root, but root still shapes its layout parameters.
    return ViewDataBinding.<ItemMediaPickerDirectoryBinding>inflateInternal(inflater, R.layout.item_media_picker_directory, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMediaPickerDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent variant also uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMediaPickerDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false leaves the returned root detached. The
    // caller attaches it, for example when a list creates a view holder.
    return ViewDataBinding.<ItemMediaPickerDirectoryBinding>inflateInternal(inflater, R.layout.item_media_picker_directory, null, false, component);
  }

  public static ItemMediaPickerDirectoryBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMediaPickerDirectoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the mapper registers an ItemMediaPickerDirectoryBinding for
    // R.layout.item_media_picker_directory.
    return (ItemMediaPickerDirectoryBinding)bind(component, view, R.layout.item_media_picker_directory);
  }
}
