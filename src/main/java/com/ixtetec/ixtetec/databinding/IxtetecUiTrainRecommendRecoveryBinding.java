/*
 * Gives typed, non-null access to the five id-bearing views of the
 * ixtetec_ui_train_recommend_recovery layout, among them a RecyclerView and a RelativeLayout field
 * named root. Static factories inflate the layout or attach to a view already inflated from it.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
 * Those call ViewDataBinding and return a subclass that sets every field.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

public abstract class IxtetecUiTrainRecommendRecoveryBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecRoundRelativeLayout ixtetecRoundRelativeLayout;

  @NonNull
  public final LinearLayout llMore;

  /**
   * This is the view whose id is root, a RelativeLayout inside the layout; it is not what
   * getRoot() returns, which is the binding's top-level view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTitle;

  /**
   * The _root parameter is the top-level view handed to the parent; it is separate from the root
   * argument, which fills the field of that name.
   */
  protected IxtetecUiTrainRecommendRecoveryBinding(Object _bindingComponent, View _root, int _localFieldCount, IxtetecRoundRelativeLayout ixtetecRoundRelativeLayout, LinearLayout llMore, RelativeLayout root, RecyclerView rv, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ixtetecRoundRelativeLayout = ixtetecRoundRelativeLayout;
    this.llMore = llMore;
    this.root = root;
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static IxtetecUiTrainRecommendRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the parent ViewGroup, not the root field; attachToRoot decides whether the new
    // view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRecommendRecoveryBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRecommendRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiTrainRecommendRecoveryBinding>inflateInternal(inflater, R.layout.ixtetec_ui_train_recommend_recovery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTrainRecommendRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with the top-level layout_ attributes ignored.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRecommendRecoveryBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRecommendRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<IxtetecUiTrainRecommendRecoveryBinding>inflateInternal(inflater, R.layout.ixtetec_ui_train_recommend_recovery, null, false, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTrainRecommendRecoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRecommendRecoveryBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRecommendRecoveryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Returns a binding already stored on the view, otherwise builds one for this layout id.
    return (IxtetecUiTrainRecommendRecoveryBinding)bind(bindingComponent, view, R.layout.ixtetec_ui_train_recommend_recovery);
  }
}
