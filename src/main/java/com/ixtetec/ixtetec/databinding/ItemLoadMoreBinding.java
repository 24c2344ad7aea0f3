/*
 * Holds typed references to the progress spinner and text view of the item_load_more layout, and
 * gives static factories that either inflate that layout or wrap a view that is already inflated.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with R.layout.item_load_more. Each
 * bind overload ends in the base bind with the same id, so callers get the subclass that the
 * binding mapper registers for that layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Callers obtain instances only through the static inflate and bind methods, since the constructor
 * is protected.
 */
public abstract class ItemLoadMoreBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final AppCompatTextView tvText;

  protected ItemLoadMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressCircular, AppCompatTextView tvText) {
    // The base class keeps the root view and the count of observed local fields that the subclass
    // passes in.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCircular = progressCircular;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the mapper choose the concrete subclass. When attachToRoot is false, root
    // only supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<ItemLoadMoreBinding>inflateInternal(inflater, R.layout.item_load_more, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root has no parent layout
    // parameters until the caller adds it to a container.
    return ViewDataBinding.<ItemLoadMoreBinding>inflateInternal(inflater, R.layout.item_load_more, null, false, component);
  }

  public static ItemLoadMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemLoadMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper returning an ItemLoadMoreBinding for R.layout.item_load_more.
    return (ItemLoadMoreBinding)bind(component, view, R.layout.item_load_more);
  }
}
