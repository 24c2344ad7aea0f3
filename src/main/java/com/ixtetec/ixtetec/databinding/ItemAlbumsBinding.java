/*
 * Gives typed access to the two image views of the item_albums layout, a lock image and a photo
 * image, and offers the usual static ways to obtain the binding. Inflation goes through
 * ViewDataBinding.inflateInternal with R.layout.item_albums, either with an explicit component or
 * with the default one from DataBindingUtil. bind wraps a view that already came from that layout.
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

public abstract class ItemAlbumsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPhoto;

  /**
   * Both fields share the AppCompatImageView type, so the order a subclass passes them in (ivLock
   * first, then ivPhoto) alone decides which widget each field holds.
   */
  protected ItemAlbumsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLock, AppCompatImageView ivPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLock = ivLock;
    this.ivPhoto = ivPhoto;
  }

  @NonNull
  public static ItemAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAlbumsBinding>inflateInternal(inflater, R.layout.item_albums, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAlbumsBinding>inflateInternal(inflater, R.layout.item_albums, null, false, component);
  }

  public static ItemAlbumsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlbumsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to create for view, and the cast narrows the
    // ViewDataBinding it returns.
    return (ItemAlbumsBinding)bind(component, view, R.layout.item_albums);
  }
}
