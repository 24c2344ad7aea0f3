package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Holds the views of dialog_sport_setting_hot that have ids. It mirrors the distance dialog, with
 * etHot in place of etDistance.
 */
public abstract class DialogSportSettingHotBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSure;

  @NonNull
  public final EditText etHot;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final TextView tvError;

  protected DialogSportSettingHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSure, EditText etHot, LinearLayout layoutEdit, TextView tvError) {
    // _localFieldCount is the number of observed fields the concrete subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.etHot = etHot;
    this.layoutEdit = layoutEdit;
    this.tvError = tvError;
  }

  @NonNull
  public static DialogSportSettingHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the current default DataBindingComponent at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link DialogSportSettingHotBinding#inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static DialogSportSettingHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the view is not attached.
    return ViewDataBinding.<DialogSportSettingHotBinding>inflateInternal(inflater, R.layout.dialog_sport_setting_hot, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSportSettingHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link DialogSportSettingHotBinding#inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static DialogSportSettingHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so XML layout params on the root are not resolved against a
    // container.
    return ViewDataBinding.<DialogSportSettingHotBinding>inflateInternal(inflater, R.layout.dialog_sport_setting_hot, null, false, component);
  }

  public static DialogSportSettingHotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use {@link DialogSportSettingHotBinding#bind(View)}.
   */
  @Deprecated
  public static DialogSportSettingHotBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_sport_setting_hot.
    return (DialogSportSettingHotBinding)bind(component, view, R.layout.dialog_sport_setting_hot);
  }
}
