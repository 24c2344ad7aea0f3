/*
 * Gives typed, non-null access to the ivIamge image view and the tvTitle text view of the
 * ixtetec_ui_train_recommend_recovery_item layout. Static factories inflate it or attach to a view
 * already inflated from it. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. That twin calls ViewDataBinding
 * and returns a subclass that fills both fields.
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

public abstract class IxtetecUiTrainRecommendRecoveryItemBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecImageView ivIamge;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only subclasses call this, with the views already located; _localFieldCount tells the parent
   * how many observed fields to track.
   */
  protected IxtetecUiTrainRecommendRecoveryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, IxtetecImageView ivIamge, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIamge = ivIamge;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static IxtetecUiTrainRecommendRecoveryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false only lets root supply the top-level layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRecommendRecoveryItemBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRecommendRecoveryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiTrainRecommendRecoveryItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_train_recommend_recovery_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTrainRecommendRecoveryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRecommendRecoveryItemBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRecommendRecoveryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the view stays detached and its top-level layout_ attributes are ignored.
    return ViewDataBinding.<IxtetecUiTrainRecommendRecoveryItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_train_recommend_recovery_item, null, false, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTrainRecommendRecoveryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRecommendRecoveryItemBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRecommendRecoveryItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Returns any binding already stored on the view, otherwise creates one for this layout id.
    return (IxtetecUiTrainRecommendRecoveryItemBinding)bind(bindingComponent, view, R.layout.ixtetec_ui_train_recommend_recovery_item);
  }
}
