/*
 * Holds typed references to six views of the dialog_sport_setting_time layout for the androidx
 * data binding library. Every inflate and bind overload hands off to ViewDataBinding.
 * ViewDataBinding creates the concrete subclass and passes the views it found to the protected
 * constructor, which stores each once in a final field. The overloads without a component argument
 * forward to the deprecated ones, using DataBindingUtil's default component.
 */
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

public abstract class DialogSportSettingTimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSure;

  @NonNull
  public final EditText etHour;

  @NonNull
  public final EditText etMinute;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final TextView tvErrorHour;

  @NonNull
  public final TextView tvErrorMinute;

  /**
   * _localFieldCount tells the base class how many observed local fields to reserve listeners for.
   * The view arguments arrive already resolved from the inflated tree.
   */
  protected DialogSportSettingTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSure, EditText etHour, EditText etMinute, LinearLayout layoutEdit,
      TextView tvErrorHour, TextView tvErrorMinute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.etHour = etHour;
    this.etMinute = etMinute;
    this.layoutEdit = layoutEdit;
    this.tvErrorHour = tvErrorHour;
    this.tvErrorMinute = tvErrorMinute;
  }

  /**
   * The default component is null unless one was installed through DataBindingUtil. The new tree
   * is added to root only when root is non-null and attachToRoot is true; otherwise root only
   * lends layout parameters.
   */
  @NonNull
  public static DialogSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogSportSettingTimeBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static DialogSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogSportSettingTimeBinding>inflateInternal(inflater, R.layout.dialog_sport_setting_time, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflating without a parent leaves the layout root unattached and without parent layout
   * parameters until the caller adds it to a container.
   */
  @NonNull
  public static DialogSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogSportSettingTimeBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static DialogSportSettingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogSportSettingTimeBinding>inflateInternal(inflater, R.layout.dialog_sport_setting_time, null, false, bindingComponent);
  }

  /**
   * view must be the root of a tree inflated from dialog_sport_setting_time, because the lookup is
   * keyed by that layout id and the result is cast to this type.
   */
  @NonNull
  public static DialogSportSettingTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogSportSettingTimeBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static DialogSportSettingTimeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DialogSportSettingTimeBinding)bind(bindingComponent, view, R.layout.dialog_sport_setting_time);
  }
}
