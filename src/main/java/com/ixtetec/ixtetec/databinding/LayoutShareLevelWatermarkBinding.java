/*
 * Gives typed access to the six views of the share level-watermark layout and creates the binding
 * by inflating R.layout.layout_share_level_watermark or by binding an existing view from it. The
 * inflate and bind overloads that take no component fetch DataBindingUtil.getDefaultComponent()
 * and delegate to the ones that do, which call ViewDataBinding.inflateInternal or
 * ViewDataBinding's bind. The concrete subclass built there passes the views to the protected
 * constructor, after which the final fields never change.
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
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Abstract, so instances come only from the static inflate and bind methods.
 */
public abstract class LayoutShareLevelWatermarkBinding extends ViewDataBinding {
  /**
   * Two plain ImageViews are held for the add and delete photo controls; no click handling is set
   * up here, so callers must attach it.
   */
  @NonNull
  public final ImageView btnAddPhoto;

  @NonNull
  public final ImageView btnDeletePhoto;

  /**
   * Held as an IxtetecCircleImageView, the app's own view type, so its methods are usable without
   * a cast.
   */
  @NonNull
  public final IxtetecCircleImageView ivBg;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLevel;

  protected LayoutShareLevelWatermarkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnAddPhoto, ImageView btnDeletePhoto,
      IxtetecCircleImageView ivBg, ImageView ivLevel, TextView tvCount, TextView tvLevel) {
    // The superclass is set up before the six view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPhoto = btnAddPhoto;
    this.btnDeletePhoto = btnDeletePhoto;
    this.ivBg = ivBg;
    this.ivLevel = ivLevel;
    this.tvCount = tvCount;
    this.tvLevel = tvLevel;
  }

  @NonNull
  public static LayoutShareLevelWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false only gives the root that parent's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareLevelWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the concrete binding with all six views already found.
    return ViewDataBinding.<LayoutShareLevelWatermarkBinding>inflateInternal(inflater, R.layout.layout_share_level_watermark, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareLevelWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareLevelWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, placing the returned root is left to the caller.
    return ViewDataBinding.<LayoutShareLevelWatermarkBinding>inflateInternal(inflater, R.layout.layout_share_level_watermark, null, false, component);
  }

  public static LayoutShareLevelWatermarkBinding bind(@NonNull View view) {
    // Wraps an already inflated view tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareLevelWatermarkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast to this class; valid only for a view inflated from layout_share_level_watermark.
    return (LayoutShareLevelWatermarkBinding)bind(component, view, R.layout.layout_share_level_watermark);
  }
}
