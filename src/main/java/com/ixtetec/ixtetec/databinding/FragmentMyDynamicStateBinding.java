/*
 * Typed view access for the dynamic state fragment layout: a FrameLayout container, a RecyclerView
 * and a UIHead header, set once by the constructor. The inflate overloads route through
 * ViewDataBinding.inflateInternal with R.layout.fragment_my_dynamic_state, and the bind overloads
 * wrap an existing root. Any overload missing a component argument forwards with DataBindingUtil's
 * default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentMyDynamicStateBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UIHead uiHead;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the three views are stored without null
   * checks, so a concrete subclass must pass the mapped instances.
   */
  protected FragmentMyDynamicStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContainer, RecyclerView rv, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.rv = rv;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentMyDynamicStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_dynamic_state, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyDynamicStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still shapes the layout params but the new view is left
    // detached.
    return ViewDataBinding.<FragmentMyDynamicStateBinding>inflateInternal(inflater, R.layout.fragment_my_dynamic_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyDynamicStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_dynamic_state, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyDynamicStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets default layout params only once it is added
    // somewhere.
    return ViewDataBinding.<FragmentMyDynamicStateBinding>inflateInternal(inflater, R.layout.fragment_my_dynamic_state, null, false, component);
  }

  public static FragmentMyDynamicStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMyDynamicStateBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when view is the root of fragment_my_dynamic_state, because that layout id
    // selects the binding class that is cast here.
    return (FragmentMyDynamicStateBinding)bind(component, view, R.layout.fragment_my_dynamic_state);
  }
}
