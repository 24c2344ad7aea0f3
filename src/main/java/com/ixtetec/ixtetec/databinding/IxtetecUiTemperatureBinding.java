/*
 * Gives typed, non-null access to the stateTemperatureNum and stateTemperatureRecently text views
 * of the ixtetec_ui_temperature layout. Static factories inflate that layout or bind a view
 * already inflated from it. The short overloads pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones. Those reach ViewDataBinding and return a subclass that sets both fields.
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

public abstract class IxtetecUiTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final TextView stateTemperatureNum;

  @NonNull
  public final TextView stateTemperatureRecently;

  /**
   * Subclasses pass the two text views in the order number, then recently; both are TextView, so a
   * swapped order would still compile.
   */
  protected IxtetecUiTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView stateTemperatureNum, TextView stateTemperatureRecently) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateTemperatureNum = stateTemperatureNum;
    this.stateTemperatureRecently = stateTemperatureRecently;
  }

  @NonNull
  public static IxtetecUiTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root before returning; false uses root only to resolve
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTemperatureBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiTemperatureBinding>inflateInternal(inflater, R.layout.ixtetec_ui_temperature, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTemperatureBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false leaves the view detached and drops its top-level layout_
    // attributes.
    return ViewDataBinding.<IxtetecUiTemperatureBinding>inflateInternal(inflater, R.layout.ixtetec_ui_temperature, null, false, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTemperatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTemperatureBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTemperatureBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // If the view already carries a binding, that binding is returned; otherwise one is created
    // for ixtetec_ui_temperature.
    return (IxtetecUiTemperatureBinding)bind(bindingComponent, view, R.layout.ixtetec_ui_temperature);
  }
}
