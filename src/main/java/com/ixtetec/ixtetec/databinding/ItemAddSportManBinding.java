/*
 * Exposes the check box and text label of the item_add_sport_man layout as final fields, with
 * static factories that inflate the layout or bind an already inflated view. The three-argument
 * and one-argument inflate calls look up DataBindingUtil.getDefaultComponent() and forward to the
 * matching overload that takes a component. Both of those call ViewDataBinding.inflateInternal
 * with R.layout.item_add_sport_man, and bind follows the same two-step path into
 * ViewDataBinding.bind.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemAddSportManBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatTextView tvText;

  /**
   * Both views must already be resolved from the inflated tree; after this constructor the fields
   * never change, so holding the binding keeps these exact widgets.
   */
  protected ItemAddSportManBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkbox, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemAddSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAddSportManBinding>inflateInternal(inflater, R.layout.item_add_sport_man, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddSportManBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false leaves the returned root detached and
    // without parent layout parameters, so the caller must attach it.
    return ViewDataBinding.<ItemAddSportManBinding>inflateInternal(inflater, R.layout.item_add_sport_man, null, false, component);
  }

  public static ItemAddSportManBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddSportManBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAddSportManBinding)bind(component, view, R.layout.item_add_sport_man);
  }
}
