/*
 * Exposes the image view ivIcon and the text view tvText of the sport data types item layout.
 * Callers get an instance from inflate, which builds a new tree from
 * R.layout.item_sport_data_types, or from bind, which wraps a tree that already exists. Overloads
 * that take no component argument substitute DataBindingUtil.getDefaultComponent().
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

public abstract class ItemSportDataTypesBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvText;

  protected ItemSportDataTypesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemSportDataTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportDataTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The main inflate path: the three-argument overload reaches this call, and the
    // single-argument overload reaches the parentless call below.
    return ViewDataBinding.<ItemSportDataTypesBinding>inflateInternal(inflater, R.layout.item_sport_data_types, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportDataTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportDataTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and has no
    // layout parameters from a parent.
    return ViewDataBinding.<ItemSportDataTypesBinding>inflateInternal(inflater, R.layout.item_sport_data_types, null, false, component);
  }

  public static ItemSportDataTypesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportDataTypesBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree of this layout instead of inflating one.
    return (ItemSportDataTypesBinding)bind(component, view, R.layout.item_sport_data_types);
  }
}
