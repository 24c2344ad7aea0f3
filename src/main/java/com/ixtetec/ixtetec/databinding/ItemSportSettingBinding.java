/*
 * Binds the item_sport_setting layout, whose one named view is a plain TextView exposed as tvText.
 * inflate creates the view tree and bind wraps an existing one. Each short overload passes
 * DataBindingUtil's default component to the longer form.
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

public abstract class ItemSportSettingBinding extends ViewDataBinding {
  /**
   * Typed as the framework TextView instead of an AppCompat subclass, so only TextView methods are
   * reachable through it.
   */
  @NonNull
  public final TextView tvText;

  protected ItemSportSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemSportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated view, and attachToRoot decides whether the
    // view also becomes a child of root.
    return ViewDataBinding.<ItemSportSettingBinding>inflateInternal(inflater, R.layout.item_sport_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSportSettingBinding>inflateInternal(inflater, R.layout.item_sport_setting, null, false, component);
  }

  public static ItemSportSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the view; the view should be the root of item_sport_setting.
    return (ItemSportSettingBinding)bind(component, view, R.layout.item_sport_setting);
  }
}
