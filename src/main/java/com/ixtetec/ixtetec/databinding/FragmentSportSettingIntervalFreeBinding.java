/*
 * Binds the fragment_sport_setting_interval_free layout to typed fields: a RelativeLayout interval
 * area, a UIHead title, a RecyclerView and the tvNoRemind, tvUnit and tvValue TextViews. Instances
 * are made only by the static inflate and bind methods, which pass
 * R.layout.fragment_sport_setting_interval_free to ViewDataBinding. The shorter overloads add
 * DataBindingUtil.getDefaultComponent() and call the deprecated overloads that accept a component.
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

public abstract class FragmentSportSettingIntervalFreeBinding extends ViewDataBinding {
  /**
   * The interval area is a RelativeLayout container, unlike the LinearLayout rows in the sport
   * setting layout.
   */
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
   * The last three parameters are all TextViews, so tvNoRemind, tvUnit and tvValue must be passed
   * in this exact order or fields point at the wrong views.
   */
  protected FragmentSportSettingIntervalFreeBinding(Object _bindingComponent, View _root,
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
  public static FragmentSportSettingIntervalFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards root and attach flag unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingIntervalFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // An attachToRoot of true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentSportSettingIntervalFreeBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_interval_free, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportSettingIntervalFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation by way of the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingIntervalFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the top view's layout parameters from the XML are not resolved until it is
    // added to a parent.
    return ViewDataBinding.<FragmentSportSettingIntervalFreeBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_interval_free, null, false, component);
  }

  public static FragmentSportSettingIntervalFreeBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportSettingIntervalFreeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_sport_setting_interval_free for the cast to hold.
    return (FragmentSportSettingIntervalFreeBinding)bind(component, view, R.layout.fragment_sport_setting_interval_free);
  }
}
