package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

/**
 * Typed view references for R.layout.ixtetec_ui_state_host_game, each set once and final.
 */
public abstract class IxtetecUiStateHostGameBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvHeadTitle;

  /**
   * Views must arrive in this parameter order. _localFieldCount is the number of observable fields
   * tracked by the base class.
   */
  protected IxtetecUiStateHostGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, RecyclerView rv, TextView tvHeadTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.rv = rv;
    this.tvHeadTitle = tvHeadTitle;
  }

  @NonNull
  public static IxtetecUiStateHostGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_state_host_game, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStateHostGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the root element's layout params are dropped. With attachToRoot true the
    // tree is added to root.
    return ViewDataBinding.<IxtetecUiStateHostGameBinding>inflateInternal(inflater, R.layout.ixtetec_ui_state_host_game, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiStateHostGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attaching the returned root is left to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_state_host_game, null, false, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStateHostGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IxtetecUiStateHostGameBinding>inflateInternal(inflater, R.layout.ixtetec_ui_state_host_game, null, false, component);
  }

  public static IxtetecUiStateHostGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static IxtetecUiStateHostGameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of ixtetec_ui_state_host_game, or the cast fails.
    return (IxtetecUiStateHostGameBinding)bind(component, view, R.layout.ixtetec_ui_state_host_game);
  }
}
