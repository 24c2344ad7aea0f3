/*
 * Exposes the container, image, delete icon and cover-choice text of R.layout.layout_9grid_video
 * as final fields, with static factories that inflate the layout or bind an existing view. Each
 * overload without a component argument supplies DataBindingUtil.getDefaultComponent() and
 * forwards to a deprecated overload. Only those deprecated overloads and the two-argument bind
 * name R.layout.layout_9grid_video, so those three places must change together if the layout is
 * renamed.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Binding for R.layout.layout_9grid_video. ivBitmap is a IxtetecCircleImageView, not a plain image
 * view, so each field type must match the view class declared in the layout.
 */
public abstract class Layout9gridVideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final IxtetecCircleImageView ivBitmap;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvChoiceCover;

  protected Layout9gridVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, IxtetecCircleImageView ivBitmap, AppCompatImageView ivDelete,
      AppCompatTextView tvChoiceCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.ivBitmap = ivBitmap;
    this.ivDelete = ivDelete;
    this.tvChoiceCover = tvChoiceCover;
  }

  /**
   * Suited to adapters and parent views: root provides layout params even when attachToRoot is
   * false, and with attachToRoot true the inflated tree is added to root at once.
   */
  @NonNull
  public static Layout9gridVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Layout9gridVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Layout9gridVideoBinding>inflateInternal(inflater, R.layout.layout_9grid_video, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the result is detached and has no parent
   * layout params, for example when the caller adds it to a container later.
   */
  @NonNull
  public static Layout9gridVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Layout9gridVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Layout9gridVideoBinding>inflateInternal(inflater, R.layout.layout_9grid_video, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from layout_9grid_video, such as one produced by a
   * plain LayoutInflater call, instead of inflating a new tree.
   */
  public static Layout9gridVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Layout9gridVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (Layout9gridVideoBinding)bind(component, view, R.layout.layout_9grid_video);
  }
}
