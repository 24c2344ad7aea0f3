/*
 * Holds the nine views of ixtetec_fragment_temperature_main, so a screen can write temperatures
 * and drive the pager without findViewById. Instances come only from the inflate and bind
 * overloads. These pass the layout id to ViewDataBinding and return the implementation it builds,
 * which calls the constructor with the views found in the tree. Nothing here observes data, so
 * every update is a direct call on a field.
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
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

/**
 * Binding for ixtetec_fragment_temperature_main: current, highest and lowest temperature text with
 * their titles, a recent label, the header and a view pager.
 */
public abstract class IxtetecFragmentTemperatureMainBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods are available without a cast. The layout decides its
   * actual class.
   */
  @NonNull
  public final View includeLine;

  @NonNull
  public final TextView tvMaxTemperature;

  @NonNull
  public final TextView tvMaxTemperatureTitle;

  @NonNull
  public final TextView tvMinTemperature;

  @NonNull
  public final TextView tvMinTemperatureTitle;

  @NonNull
  public final TextView tvRecently;

  /**
   * Unlike the highest and lowest texts, this one has no paired title field.
   */
  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final IxtetecViewPager viewPager;

  /**
   * The nine views are passed in field order. _localFieldCount is whatever the implementation
   * reserves for observables.
   */
  protected IxtetecFragmentTemperatureMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View includeLine, TextView tvMaxTemperature,
      TextView tvMaxTemperatureTitle, TextView tvMinTemperature, TextView tvMinTemperatureTitle,
      TextView tvRecently, TextView tvTemperature, UIHead uiHead, IxtetecViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeLine = includeLine;
    this.tvMaxTemperature = tvMaxTemperature;
    this.tvMaxTemperatureTitle = tvMaxTemperatureTitle;
    this.tvMinTemperature = tvMinTemperature;
    this.tvMinTemperatureTitle = tvMinTemperatureTitle;
    this.tvRecently = tvRecently;
    this.tvTemperature = tvTemperature;
    this.uiHead = uiHead;
    this.viewPager = viewPager;
  }

  @NonNull
  public static IxtetecFragmentTemperatureMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentTemperatureMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal passes the layout id to DataBindingUtil, which picks the matching binding
    // class for it.
    return ViewDataBinding.<IxtetecFragmentTemperatureMainBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_temperature_main, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentTemperatureMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentTemperatureMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving the root detached for the caller to place.
    return ViewDataBinding.<IxtetecFragmentTemperatureMainBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_temperature_main, null, false, component);
  }

  public static IxtetecFragmentTemperatureMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentTemperatureMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_temperature_main layout.
    return (IxtetecFragmentTemperatureMainBinding)bind(component, view, R.layout.ixtetec_fragment_temperature_main);
  }
}
