/*
 * Keeps typed references to the six views of the share level-badge layout and offers static
 * inflate and bind entry points. Inflation goes through ViewDataBinding.inflateInternal and
 * binding through ViewDataBinding's bind, both with R.layout.layout_share_level_badge; the
 * overloads lacking a component supply DataBindingUtil.getDefaultComponent() and forward. The
 * concrete subclass created by the library finds the views and stores them once through the
 * protected constructor.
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
 * Abstract: the concrete binding returned by inflate or bind is what locates and supplies the
 * views.
 */
public abstract class LayoutShareLevelBadgeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLevel;

  /**
   * The app's IxtetecCircleImageView, typed as such so no cast is needed.
   */
  @NonNull
  public final IxtetecCircleImageView ivPhoto;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  protected LayoutShareLevelBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLevel, IxtetecCircleImageView ivPhoto, TextView tvDistance, TextView tvName,
      TextView tvTitle, TextView tvTitle2) {
    // Superclass first, then the six final view fields, each assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLevel = ivLevel;
    this.ivPhoto = ivPhoto;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  @NonNull
  public static LayoutShareLevelBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent lends layout parameters but the view is not added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareLevelBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding comes back from inflateInternal already holding every view.
    return ViewDataBinding.<LayoutShareLevelBadgeBinding>inflateInternal(inflater, R.layout.layout_share_level_badge, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareLevelBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareLevelBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent, not attached; the caller places the returned root view.
    return ViewDataBinding.<LayoutShareLevelBadgeBinding>inflateInternal(inflater, R.layout.layout_share_level_badge, null, false, component);
  }

  public static LayoutShareLevelBadgeBinding bind(@NonNull View view) {
    // Reuses a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareLevelBadgeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was built from layout_share_level_badge.
    return (LayoutShareLevelBadgeBinding)bind(component, view, R.layout.layout_share_level_badge);
  }
}
