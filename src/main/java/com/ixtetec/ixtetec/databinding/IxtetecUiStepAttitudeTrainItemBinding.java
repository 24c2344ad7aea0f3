/*
 * Gives typed, non-null access to the tivImg and txTitle views of the
 * ixtetec_ui_step_attitude_train_item layout. Static factories either inflate that layout or
 * attach to a view already inflated from it. Each factory without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated overload. That overload
 * calls into ViewDataBinding and returns a subclass that fills both fields.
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
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

public abstract class IxtetecUiStepAttitudeTrainItemBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecImageView tivImg;

  @NonNull
  public final TextView txTitle;

  /**
   * Only subclasses call this, once both views have been found in the inflated tree;
   * _localFieldCount sizes the parent's table of observed fields.
   */
  protected IxtetecUiStepAttitudeTrainItemBinding(Object _bindingComponent, View _root, int _localFieldCount, IxtetecImageView tivImg, TextView txTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tivImg = tivImg;
    this.txTitle = txTitle;
  }

  @NonNull
  public static IxtetecUiStepAttitudeTrainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only resolves the layout's top-level layout_ attributes and
    // the caller adds the view; with true the view is added to root before this returns.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiStepAttitudeTrainItemBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStepAttitudeTrainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiStepAttitudeTrainItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_step_attitude_train_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IxtetecUiStepAttitudeTrainItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the top-level layout_ attributes are ignored, as LayoutInflater
    // does for a null root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiStepAttitudeTrainItemBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStepAttitudeTrainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiStepAttitudeTrainItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_step_attitude_train_item, null, false, bindingComponent);
  }

  @NonNull
  public static IxtetecUiStepAttitudeTrainItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiStepAttitudeTrainItemBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStepAttitudeTrainItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Returns the binding already stored on the view if there is one, otherwise builds a new one
    // for this layout id.
    return (IxtetecUiStepAttitudeTrainItemBinding)bind(bindingComponent, view, R.layout.ixtetec_ui_step_attitude_train_item);
  }
}
