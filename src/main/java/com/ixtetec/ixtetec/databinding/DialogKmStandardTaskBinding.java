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

/**
 * Exposes btnSure, the one view with an id in dialog_km_standard_task.
 */
public abstract class DialogKmStandardTaskBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSure;

  protected DialogKmStandardTaskBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSure) {
    // _localFieldCount is the number of observed fields the concrete subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
  }

  @NonNull
  public static DialogKmStandardTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the current default DataBindingComponent at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link DialogKmStandardTaskBinding#inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static DialogKmStandardTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the view is not attached.
    return ViewDataBinding.<DialogKmStandardTaskBinding>inflateInternal(inflater, R.layout.dialog_km_standard_task, root, attachToRoot, component);
  }

  @NonNull
  public static DialogKmStandardTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link DialogKmStandardTaskBinding#inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static DialogKmStandardTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout params are not resolved against a
    // container.
    return ViewDataBinding.<DialogKmStandardTaskBinding>inflateInternal(inflater, R.layout.dialog_km_standard_task, null, false, component);
  }

  public static DialogKmStandardTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use {@link DialogKmStandardTaskBinding#bind(View)}.
   */
  @Deprecated
  public static DialogKmStandardTaskBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_km_standard_task.
    return (DialogKmStandardTaskBinding)bind(component, view, R.layout.dialog_km_standard_task);
  }
}
