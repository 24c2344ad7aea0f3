/*
 * Gives typed access to the fragment_sport_setting_distance layout through a UIHead title, a
 * RecyclerView and the btnCustom, tvUnit and tvValue TextViews. Callers obtain it only through the
 * static factories. The inflate methods inflate that layout id through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. Each overload without a
 * component delegates to its deprecated twin with DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentSportSettingDistanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCustom;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * Assigns fields in parameter order. The TextView arguments are matched only by position, so
   * their order must match the subclass call.
   */
  protected FragmentSportSettingDistanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCustom, UIHead layoutTitle, RecyclerView rv, TextView tvUnit,
      TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCustom = btnCustom;
    this.layoutTitle = layoutTitle;
    this.rv = rv;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  @NonNull
  public static FragmentSportSettingDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so both inflate paths share one implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which subclass is built. The attach flag decides whether the new tree is
    // added to root or only measured against its layout parameters.
    return ViewDataBinding.<FragmentSportSettingDistanceBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_distance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportSettingDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means no parent is involved, so the top view's XML layout
    // parameters are not applied here.
    return ViewDataBinding.<FragmentSportSettingDistanceBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_distance, null, false, component);
  }

  public static FragmentSportSettingDistanceBinding bind(@NonNull View view) {
    // Uses the default component to bind a view already inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportSettingDistanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view is the root of fragment_sport_setting_distance.
    return (FragmentSportSettingDistanceBinding)bind(component, view, R.layout.fragment_sport_setting_distance);
  }
}
