/*
 * Gives typed access to the views of the item_sport_record layout: one icon image view and nine
 * text views, named as three description, value and unit fields with suffixes 1 to 3. Construction
 * is left to a subclass through the protected constructor. The static inflate and bind methods
 * create or wrap the view tree and return the binding. Overloads without a component pass
 * DataBindingUtil's default component to the ones that take it.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemSportRecordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvDesc1;

  @NonNull
  public final AppCompatTextView tvDesc2;

  @NonNull
  public final AppCompatTextView tvDesc3;

  @NonNull
  public final AppCompatTextView tvUnit1;

  @NonNull
  public final AppCompatTextView tvUnit2;

  @NonNull
  public final AppCompatTextView tvUnit3;

  @NonNull
  public final AppCompatTextView tvValue1;

  @NonNull
  public final AppCompatTextView tvValue2;

  @NonNull
  public final AppCompatTextView tvValue3;

  /**
   * All nine text views share one type, so arguments are matched by position only, and a caller
   * passing them in the wrong order still compiles.
   */
  protected ItemSportRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, AppCompatTextView tvDesc1, AppCompatTextView tvDesc2,
      AppCompatTextView tvDesc3, AppCompatTextView tvUnit1, AppCompatTextView tvUnit2,
      AppCompatTextView tvUnit3, AppCompatTextView tvValue1, AppCompatTextView tvValue2,
      AppCompatTextView tvValue3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvDesc3 = tvDesc3;
    this.tvUnit1 = tvUnit1;
    this.tvUnit2 = tvUnit2;
    this.tvUnit3 = tvUnit3;
    this.tvValue1 = tvValue1;
    this.tvValue2 = tvValue2;
    this.tvValue3 = tvValue3;
  }

  @NonNull
  public static ItemSportRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout parameters for the inflated view even if the view is not
    // attached to it.
    return ViewDataBinding.<ItemSportRecordBinding>inflateInternal(inflater, R.layout.item_sport_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSportRecordBinding>inflateInternal(inflater, R.layout.item_sport_record, null, false, component);
  }

  public static ItemSportRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // bind expects the root view of item_sport_record and casts the result to this type.
    return (ItemSportRecordBinding)bind(component, view, R.layout.item_sport_record);
  }
}
