/*
 * Gives typed, non-null access to the four views of the ixtetec_ui_temperature_main_item layout, a
 * line chart and three text views. Static factories inflate that layout or attach to a view
 * already inflated from it. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those call
 * ViewDataBinding and return a subclass that fills all four fields in its constructor.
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
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;

public abstract class IxtetecUiTemperatureMainItemBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecLineChart temperatureChart;

  @NonNull
  public final TextView temperatureLoading;

  @NonNull
  public final TextView temperatureNodata;

  @NonNull
  public final TextView tvDate;

  /**
   * Subclasses pass the views in the order chart, loading, nodata, date; the three TextView
   * arguments share a type, so a swap would compile unnoticed.
   */
  protected IxtetecUiTemperatureMainItemBinding(Object _bindingComponent, View _root, int _localFieldCount, IxtetecLineChart temperatureChart, TextView temperatureLoading, TextView temperatureNodata, TextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.temperatureChart = temperatureChart;
    this.temperatureLoading = temperatureLoading;
    this.temperatureNodata = temperatureNodata;
    this.tvDate = tvDate;
  }

  @NonNull
  public static IxtetecUiTemperatureMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only to resolve the top-level
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTemperatureMainItemBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTemperatureMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiTemperatureMainItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_temperature_main_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTemperatureMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTemperatureMainItemBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTemperatureMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the view is returned detached and its top-level layout_ attributes are
    // dropped.
    return ViewDataBinding.<IxtetecUiTemperatureMainItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_temperature_main_item, null, false, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTemperatureMainItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTemperatureMainItemBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTemperatureMainItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Reuses a binding already stored on the view, otherwise creates one for this layout id.
    return (IxtetecUiTemperatureMainItemBinding)bind(bindingComponent, view, R.layout.ixtetec_ui_temperature_main_item);
  }
}
