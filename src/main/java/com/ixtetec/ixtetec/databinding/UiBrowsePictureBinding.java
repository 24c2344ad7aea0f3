/*
 * Holds the two image views of ui_browse_picture and the entry points that inflate or bind that
 * layout. The public overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads. Those call ViewDataBinding with the layout id and return its result typed
 * as this class. The concrete subclass sets the view fields once through the protected
 * constructor.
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
 * Binding for ui_browse_picture: the dimming background and the picture, both in a FrameLayout.
 */
public abstract class UiBrowsePictureBinding extends ViewDataBinding {
  /**
   * This field is final and non-null, assigned in the constructor from the slot the subclass maps
   * for iv_background.
   */
  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * ivBackground comes before ivImage, and the subclass passes slots 1 and 2 in that order.
   */
  protected UiBrowsePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBackground,
      AppCompatImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackground = ivBackground;
    this.ivImage = ivImage;
  }

  @NonNull
  public static UiBrowsePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and then attachToRoot has no parent to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiBrowsePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiBrowsePictureBinding>inflateInternal(inflater, R.layout.ui_browse_picture, root, attachToRoot, component);
  }

  @NonNull
  public static UiBrowsePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiBrowsePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UiBrowsePictureBinding>inflateInternal(inflater, R.layout.ui_browse_picture, null, false, component);
  }

  public static UiBrowsePictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiBrowsePictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind for this layout id is cast to this class, so the view
    // must be the root of a ui_browse_picture inflation.
    return (UiBrowsePictureBinding)bind(component, view, R.layout.ui_browse_picture);
  }
}
