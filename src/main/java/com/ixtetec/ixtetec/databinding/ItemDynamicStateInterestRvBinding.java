/*
 * Wraps the item_dynamic_state_interest_rv layout, whose only exposed child is a RecyclerView. A
 * caller can inflate the layout or bind an existing tree, then reach the list through rv. The
 * overloads without a component argument forward DataBindingUtil's default component to the
 * deprecated ones, which pass the layout id to ViewDataBinding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class ItemDynamicStateInterestRvBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  /**
   * rv is assigned once and is final, so the same RecyclerView instance serves for the life of the
   * binding.
   */
  protected ItemDynamicStateInterestRvBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  @NonNull
  public static ItemDynamicStateInterestRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateInterestRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root at once; with false, root only supplies
    // LayoutParams.
    return ViewDataBinding.<ItemDynamicStateInterestRvBinding>inflateInternal(inflater, R.layout.item_dynamic_state_interest_rv, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateInterestRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateInterestRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateInterestRvBinding>inflateInternal(inflater, R.layout.item_dynamic_state_interest_rv, null, false, component);
  }

  public static ItemDynamicStateInterestRvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateInterestRvBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base ViewDataBinding result, which is looked up by this layout id.
    return (ItemDynamicStateInterestRvBinding)bind(component, view, R.layout.item_dynamic_state_interest_rv);
  }
}
