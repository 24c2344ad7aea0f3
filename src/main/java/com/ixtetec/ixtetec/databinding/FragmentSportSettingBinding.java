/*
 * Wraps the fragment_sport_setting layout as a typed binding whose public final fields hold twelve
 * views: five LinearLayout rows, an IxtetecImageView, a UIHead and five TextViews. The class is
 * abstract, so instances come only from the static inflate and bind methods. Those methods go
 * through ViewDataBinding, which builds FragmentSportSettingBindingImpl, and that subclass passes
 * each view to the protected constructor. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

public abstract class FragmentSportSettingBinding extends ViewDataBinding {
  /**
   * Each btn field is a LinearLayout container, not a Button widget. The subclass fills this one
   * from bindings slot 5, a view located by its binding tag rather than through the id table.
   */
  @NonNull
  public final LinearLayout btnFreeInterval;

  @NonNull
  public final LinearLayout btnFreeTarget;

  @NonNull
  public final LinearLayout btnRunInterval;

  @NonNull
  public final LinearLayout btnStepsTarget;

  @NonNull
  public final LinearLayout btnTarget;

  @NonNull
  public final IxtetecImageView ivImage;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final TextView tvFreeRemindInterval;

  @NonNull
  public final TextView tvFreeTarget;

  @NonNull
  public final TextView tvOutdoorRemindInterval;

  @NonNull
  public final TextView tvOutdoorTarget;

  @NonNull
  public final TextView tvStepsTarget;

  /**
   * Views arrive by position and several parameters share a type, so the subclass's super call
   * must list them in exactly this order. A swapped pair would still compile but would wire the
   * wrong view to the field.
   */
  protected FragmentSportSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnFreeInterval, LinearLayout btnFreeTarget, LinearLayout btnRunInterval,
      LinearLayout btnStepsTarget, LinearLayout btnTarget, IxtetecImageView ivImage,
      UIHead layoutTitle, TextView tvFreeRemindInterval, TextView tvFreeTarget,
      TextView tvOutdoorRemindInterval, TextView tvOutdoorTarget, TextView tvStepsTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFreeInterval = btnFreeInterval;
    this.btnFreeTarget = btnFreeTarget;
    this.btnRunInterval = btnRunInterval;
    this.btnStepsTarget = btnStepsTarget;
    this.btnTarget = btnTarget;
    this.ivImage = ivImage;
    this.layoutTitle = layoutTitle;
    this.tvFreeRemindInterval = tvFreeRemindInterval;
    this.tvFreeTarget = tvFreeTarget;
    this.tvOutdoorRemindInterval = tvOutdoorRemindInterval;
    this.tvOutdoorTarget = tvOutdoorTarget;
    this.tvStepsTarget = tvStepsTarget;
  }

  @NonNull
  public static FragmentSportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's root and attach flag unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters for the layout's top view.
    return ViewDataBinding.<FragmentSportSettingBinding>inflateInternal(inflater, R.layout.fragment_sport_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and the attach flag false, so the layout's top-level layout parameters have
    // no parent to be resolved against.
    return ViewDataBinding.<FragmentSportSettingBinding>inflateInternal(inflater, R.layout.fragment_sport_setting, null, false, component);
  }

  public static FragmentSportSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind resolving the binding for R.layout.fragment_sport_setting, so the
    // view passed in should be the root of that layout.
    return (FragmentSportSettingBinding)bind(component, view, R.layout.fragment_sport_setting);
  }
}
