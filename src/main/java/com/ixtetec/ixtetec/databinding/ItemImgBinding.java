/*
 * Gives typed access to the item_img layout: the inflate overloads build a new view tree with its
 * binding, and the bind overloads wrap a view that already exists. Overloads without a component
 * fill one in from DataBindingUtil.getDefaultComponent() and forward to the deprecated overload
 * that takes it. The binding object itself comes from ViewDataBinding's inflateInternal or bind,
 * keyed by R.layout.item_img.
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
 * Binding for item_img, whose root is the image view itself.
 */
public abstract class ItemImgBinding extends ViewDataBinding {
  /**
   * The root image view, supplied by the subclass constructor.
   */
  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * _localFieldCount tells the base class how many observable fields it has to track.
   */
  protected ItemImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
  }

  /**
   * attachToRoot follows LayoutInflater: when it is true, the new view is added to root.
   */
  @NonNull
  public static ItemImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemImgBinding>inflateInternal(inflater, R.layout.item_img, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller has to add the returned root
   * view to a hierarchy.
   */
  @NonNull
  @Deprecated
  public static ItemImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemImgBinding>inflateInternal(inflater, R.layout.item_img, null, false, component);
  }

  public static ItemImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on view having been inflated from item_img, the layout id handed to bind.
   */
  @Deprecated
  public static ItemImgBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemImgBinding)bind(component, view, R.layout.item_img);
  }
}
