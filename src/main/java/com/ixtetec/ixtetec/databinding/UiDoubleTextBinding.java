/*
 * Exposes the two text views tv1 and tv2 of ui_double_text and the calls that inflate or bind that
 * layout. Overloads without a component add DataBindingUtil's default one and delegate to
 * deprecated overloads that pass the layout id to ViewDataBinding. The binding it builds fills
 * both fields through the protected constructor.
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

/**
 * Binding for ui_double_text, a label and its value.
 */
public abstract class UiDoubleTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  /**
   * tv1 comes before tv2. Both share a type, so passing them in the wrong order would not fail but
   * would put each view in the other's field.
   */
  protected UiDoubleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tv1,
      AppCompatTextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @NonNull
  public static UiDoubleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot true and a parent given, the inflated view is added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiDoubleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiDoubleTextBinding>inflateInternal(inflater, R.layout.ui_double_text, root, attachToRoot, component);
  }

  @NonNull
  public static UiDoubleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiDoubleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root.
    return ViewDataBinding.<UiDoubleTextBinding>inflateInternal(inflater, R.layout.ui_double_text, null, false, component);
  }

  public static UiDoubleTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiDoubleTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a ui_double_text inflation.
    return (UiDoubleTextBinding)bind(component, view, R.layout.ui_double_text);
  }
}
