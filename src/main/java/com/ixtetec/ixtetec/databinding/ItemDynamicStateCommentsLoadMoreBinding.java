/*
 * Exposes the load-more row's progress indicator and text view as final fields. The static
 * factories send the id item_dynamic_state_comments_load_more through ViewDataBinding, which
 * builds the concrete subclass and hands both views to the protected constructor. Each overload
 * without a component argument fills in DataBindingUtil's default component and forwards to its
 * deprecated counterpart.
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

public abstract class ItemDynamicStateCommentsLoadMoreBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final AppCompatTextView tvLoadMore;

  /**
   * The views are received in field-name order and kept for the life of the binding.
   * _localFieldCount goes to the base class.
   */
  protected ItemDynamicStateCommentsLoadMoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressCircular, AppCompatTextView tvLoadMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCircular = progressCircular;
    this.tvLoadMore = tvLoadMore;
  }

  @NonNull
  public static ItemDynamicStateCommentsLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true attaches the row to root immediately; false keeps root only for layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every inflate overload yields the same row.
    return ViewDataBinding.<ItemDynamicStateCommentsLoadMoreBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments_load_more, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateCommentsLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // For a row with no parent: it inflates with a null root and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateCommentsLoadMoreBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments_load_more, null, false, component);
  }

  /**
   * Binds a view that already exists and inflates nothing new.
   */
  public static ItemDynamicStateCommentsLoadMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateCommentsLoadMoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is sound only for a view inflated from item_dynamic_state_comments_load_more.
    return (ItemDynamicStateCommentsLoadMoreBinding)bind(component, view, R.layout.item_dynamic_state_comments_load_more);
  }
}
