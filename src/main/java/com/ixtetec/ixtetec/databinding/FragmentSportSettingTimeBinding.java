/*
 * Exposes the views of fragment_sport_setting_time as typed fields. These are a UIHead title, a
 * RecyclerView, a btnCustom TextView, a tvNullTarget TextView, and separate value and unit
 * TextViews for hours and for minutes. The static inflate and bind methods are the only way to get
 * an instance; they pass R.layout.fragment_sport_setting_time to ViewDataBinding. Component-less
 * overloads fill in DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSportSettingTimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCustom;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final RecyclerView rv;

  /**
   * Shown alongside the hour and minute fields, which hold value and unit text in separate views.
   */
  @NonNull
  public final TextView tvNullTarget;

  @NonNull
  public final TextView tvValueHour;

  @NonNull
  public final TextView tvValueHourUnit;

  @NonNull
  public final TextView tvValueMinute;

  @NonNull
  public final TextView tvValueMinuteUnit;

  /**
   * Six of the eight view parameters are TextViews, so any reordering compiles silently. For
   * example, swapping tvValueHour and tvValueMinute would exchange the two displayed numbers.
   */
  protected FragmentSportSettingTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCustom, UIHead layoutTitle, RecyclerView rv,
      TextView tvNullTarget, TextView tvValueHour, TextView tvValueHourUnit, TextView tvValueMinute,
      TextView tvValueMinuteUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCustom = btnCustom;
    this.layoutTitle = layoutTitle;
    this.rv = rv;
    this.tvNullTarget = tvNullTarget;
    this.tvValueHour = tvValueHour;
    this.tvValueHourUnit = tvValueHourUnit;
    this.tvValueMinute = tvValueMinute;
    this.tvValueMinuteUnit = tvValueMinuteUnit;
  }

  @NonNull
  public static FragmentSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component with the caller's root and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentSportSettingTimeBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_time, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates parentless through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the top view's XML layout parameters are not applied until a parent adds
    // it.
    return ViewDataBinding.<FragmentSportSettingTimeBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_time, null, false, component);
  }

  public static FragmentSportSettingTimeBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportSettingTimeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view is the root of fragment_sport_setting_time.
    return (FragmentSportSettingTimeBinding)bind(component, view, R.layout.fragment_sport_setting_time);
  }
}
