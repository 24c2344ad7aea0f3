/*
 * Holds typed references to the six views of the share clock-in layout and creates the binding,
 * either by inflating R.layout.layout_share_clock_in or by binding a view already built from it.
 * The static inflate and bind overloads form two chains: those without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the ones that take it, which call the
 * ViewDataBinding helpers. Those helpers produce the concrete subclass, and that subclass fills
 * the final fields through the protected constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Abstract; the concrete binding that the ViewDataBinding helpers return is what finds the views
 * and calls the constructor.
 */
public abstract class LayoutShareClockInBinding extends ViewDataBinding {
  /**
   * A custom IxtetecBarChart, exposed with its own type so callers can feed it data directly.
   */
  @NonNull
  public final IxtetecBarChart chart;

  @NonNull
  public final IxtetecCircleImageView ivPhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeDesc;

  protected LayoutShareClockInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecBarChart chart, IxtetecCircleImageView ivPhoto, TextView tvName, TextView tvName2,
      TextView tvTime, TextView tvTimeDesc) {
    // The superclass needs the component, root and observed-field count before the view fields are
    // filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.ivPhoto = ivPhoto;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvTime = tvTime;
    this.tvTimeDesc = tvTimeDesc;
  }

  @NonNull
  public static LayoutShareClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the layout use that parent's layout parameters
    // without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and construction of the concrete binding both happen inside inflateInternal.
    return ViewDataBinding.<LayoutShareClockInBinding>inflateInternal(inflater, R.layout.layout_share_clock_in, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareClockInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach: the root view gets no parent layout parameters.
    return ViewDataBinding.<LayoutShareClockInBinding>inflateInternal(inflater, R.layout.layout_share_clock_in, null, false, component);
  }

  public static LayoutShareClockInBinding bind(@NonNull View view) {
    // Binds an existing view hierarchy rather than creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareClockInBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id steers the library's bind; the cast assumes the view was inflated from
    // layout_share_clock_in.
    return (LayoutShareClockInBinding)bind(component, view, R.layout.layout_share_clock_in);
  }
}
