/*
 * Exposes the views of fragment_sport_setting_burning as typed fields: a UIHead title, a
 * RecyclerView, a btnCustom TextView, and value and unit TextViews. Instances come only from the
 * static inflate and bind methods. These resolve the layout id and return the subclass that
 * ViewDataBinding builds for it. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentSportSettingBurningBinding extends ViewDataBinding {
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
   * Three parameters share the TextView type, so a caller that swaps btnCustom, tvUnit or tvValue
   * compiles but binds the wrong views.
   */
  protected FragmentSportSettingBurningBinding(Object _bindingComponent, View _root,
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
  public static FragmentSportSettingBurningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps the caller's root and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingBurningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentSportSettingBurningBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_burning, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportSettingBurningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent by way of the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingBurningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false leaves the top view's layout parameters unresolved until a parent
    // adds it.
    return ViewDataBinding.<FragmentSportSettingBurningBinding>inflateInternal(inflater, R.layout.fragment_sport_setting_burning, null, false, component);
  }

  public static FragmentSportSettingBurningBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportSettingBurningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view being the root of fragment_sport_setting_burning.
    return (FragmentSportSettingBurningBinding)bind(component, view, R.layout.fragment_sport_setting_burning);
  }
}
