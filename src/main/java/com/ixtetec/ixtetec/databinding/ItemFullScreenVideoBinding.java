/*
 * Gives typed access to five views of the item_full_screen_video layout: two FrameLayouts, an
 * IOSLoadingView, and the cover and play-icon images. Static inflate overloads create the
 * hierarchy, and bind overloads wrap one that already exists. Overloads without a component
 * argument insert DataBindingUtil's default component and delegate to the deprecated forms, which
 * carry R.layout.item_full_screen_video.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IOSLoadingView;

public abstract class ItemFullScreenVideoBinding extends ViewDataBinding {
  /**
   * One of two FrameLayouts; the separate references let callers place views in each container
   * independently.
   */
  public final FrameLayout flUpperView;

  public final FrameLayout flVideoContainer;

  /**
   * Custom loading indicator, held by reference so callers can show or hide it.
   */
  public final IOSLoadingView iosLoadingView;

  public final AppCompatImageView ivCover;

  public final AppCompatImageView ivPlayIcon;

  /**
   * The arguments arrive in the declared field order, and each one is stored once with no null
   * check.
   */
  protected ItemFullScreenVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flUpperView, FrameLayout flVideoContainer, IOSLoadingView iosLoadingView,
      AppCompatImageView ivCover, AppCompatImageView ivPlayIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flUpperView = flUpperView;
    this.flVideoContainer = flVideoContainer;
    this.iosLoadingView = iosLoadingView;
    this.ivCover = ivCover;
    this.ivPlayIcon = ivPlayIcon;
  }

  @NonNull
  public static ItemFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates item_full_screen_video under root, attaching it only when attachToRoot is true, and
    // returns the binding for that layout id.
    return ViewDataBinding.<ItemFullScreenVideoBinding>inflateInternal(inflater, R.layout.item_full_screen_video, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Root and attach flag are fixed to null and false, so the caller decides where the detached
    // view goes.
    return ViewDataBinding.<ItemFullScreenVideoBinding>inflateInternal(inflater, R.layout.item_full_screen_video, null, false, bindingComponent);
  }

  public static ItemFullScreenVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFullScreenVideoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps an already inflated item_full_screen_video view; the cast presumes that origin.
    return (ItemFullScreenVideoBinding)bind(bindingComponent, view, R.layout.item_full_screen_video);
  }
}
