/*
 * Exposes the views of the ixtetec_item_watch_plate layout as final fields, including the root
 * ConstraintLayout. It also provides static factories that return an instance. Every inflate
 * overload reaches ViewDataBinding.inflateInternal with this layout id, and every bind overload
 * reaches ViewDataBinding.bind on an inflated root. The factories that take no component pass
 * DataBindingUtil.getDefaultComponent() in its place.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

/**
 * Holds the views of R.layout.ixtetec_item_watch_plate. watchRoot is the layout root itself, not a
 * child view.
 */
public abstract class IxtetecItemWatchPlateBinding extends ViewDataBinding {
  @NonNull
  public final Button btInstall;

  @NonNull
  public final IxtetecImageView ivImage;

  @NonNull
  public final TextView ivText;

  /**
   * Filled from the root slot, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout watchRoot;

  protected IxtetecItemWatchPlateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btInstall, IxtetecImageView ivImage, TextView ivText, ConstraintLayout watchRoot) {
    // The local field count tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btInstall = btInstall;
    this.ivImage = ivImage;
    this.ivText = ivText;
    this.watchRoot = watchRoot;
  }

  @NonNull
  public static IxtetecItemWatchPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only gives layout params and the item view stays
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecItemWatchPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecItemWatchPlateBinding>inflateInternal(inflater, R.layout.ixtetec_item_watch_plate, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecItemWatchPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecItemWatchPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached view with no layout params taken from a parent.
    return ViewDataBinding.<IxtetecItemWatchPlateBinding>inflateInternal(inflater, R.layout.ixtetec_item_watch_plate, null, false, component);
  }

  /**
   * view should be the root of an inflated ixtetec_item_watch_plate layout.
   */
  public static IxtetecItemWatchPlateBinding bind(@NonNull View view) {
    // Collects views that are already inflated under view; no new inflation takes place.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecItemWatchPlateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the mapper returns this layout's subclass.
    return (IxtetecItemWatchPlateBinding)bind(component, view, R.layout.ixtetec_item_watch_plate);
  }
}
