/*
 * Gives typed access to the fragment_sport_setting_interval_outdoor layout. Its fields are the
 * same six views as the free interval binding: a RelativeLayout interval area, a UIHead, a
 * RecyclerView and tvNoRemind, tvUnit and tvValue. Only the static factories create it. They route
 * through ViewDataBinding.inflateInternal or bind with this layout's id, and the overloads lacking
 * a component substitute DataBindingUtil.getDefaultComponent(). Because the field sets are
 * identical, the two interval bindings differ only in which layout id they load.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSportSettingIntervalOutdoorBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutInterval;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvNoRemind;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * Positional parameters: the three trailing TextViews share a type, so their order here and in
   * the subclass call must agree.
   */
  protected FragmentSportSettingIntervalOutdoorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layoutInterval, UIHead layoutTitle, RecyclerView rv,
      TextView tvNoRemind, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutInterval = layoutInterval;
    this.layoutTitle = layoutTitle;
    this.rv = rv;
    this.tvNoRemind = tvNoRemind;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @NonNull
  public static FragmentSportSettingIntervalOutdoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inserts the default component, keeping root and attach flag as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingIntervalOutdoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root; with false root only lends its layout
    // parameters.
    return ViewDataBinding.<FragmentSportSettingIntervalOutdoorBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_interval_outdoor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportSettingIntervalOutdoorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingIntervalOutdoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false leave the top view detached, with its XML layout parameters unresolved.
    return ViewDataBinding.<FragmentSportSettingIntervalOutdoorBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_interval_outdoor, null, false, component);
  }

  public static FragmentSportSettingIntervalOutdoorBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportSettingIntervalOutdoorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view to be the root of fragment_sport_setting_interval_outdoor.
    return (FragmentSportSettingIntervalOutdoorBinding)bind(component, view, R.layout.fragment_sport_setting_interval_outdoor);
  }
}
