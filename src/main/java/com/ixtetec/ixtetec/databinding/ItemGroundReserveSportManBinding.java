/*
 * Exposes the single AppCompatTextView of the item_ground_reserve_sport_man layout. The static
 * factories either inflate the layout or wrap an already inflated view, and the forms without a
 * component argument forward with DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemGroundReserveSportManBinding extends ViewDataBinding {
  /**
   * Stored once by the constructor and final thereafter.
   */
  public final AppCompatTextView tvText;

  protected ItemGroundReserveSportManBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvText) {
    // _localFieldCount tells ViewDataBinding how many observable fields the concrete subclass
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemGroundReserveSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroundReserveSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Uses R.layout.item_ground_reserve_sport_man so that inflateInternal produces this binding
    // type for the new hierarchy.
    return ViewDataBinding.<ItemGroundReserveSportManBinding>inflateInternal(inflater, R.layout.item_ground_reserve_sport_man, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemGroundReserveSportManBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGroundReserveSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the result has to be added to a container by the caller.
    return ViewDataBinding.<ItemGroundReserveSportManBinding>inflateInternal(inflater, R.layout.item_ground_reserve_sport_man, null, false, bindingComponent);
  }

  public static ItemGroundReserveSportManBinding bind(@NonNull View view) {
    // Uses the default component, so a component installed through
    // DataBindingUtil.setDefaultComponent applies here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroundReserveSportManBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view should be the root of an item_ground_reserve_sport_man hierarchy, since the result
    // is cast to this type.
    return (ItemGroundReserveSportManBinding)bind(bindingComponent, view, R.layout.item_ground_reserve_sport_man);
  }
}
