/*
 * Exposes the views of the fragment_double_base_rv layout as final, typed fields, with static
 * inflate and bind routes through ViewDataBinding. The layout pairs two RecyclerViews with a
 * NestedScrollingDoubleRVContainer and a SwipeRefreshLayout, plus four FrameLayout fields named as
 * containers. Keeping the container under its own type leaves its methods usable without casts.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.widget.NestedScrollingDoubleRVContainer;

public abstract class FragmentDoubleBaseRvBinding extends ViewDataBinding {
  /**
   * The four FrameLayout fields share one type, so only their names tell them apart.
   */
  @NonNull
  public final FrameLayout flRv1TopContainer;

  @NonNull
  public final FrameLayout flRv2TopContainer;

  @NonNull
  public final FrameLayout flToolbarContainer;

  @NonNull
  public final FrameLayout flUpperView;

  /**
   * Typed as the app's NestedScrollingDoubleRVContainer rather than a generic ViewGroup, so its
   * own methods are reachable directly.
   */
  @NonNull
  public final NestedScrollingDoubleRVContainer nestedScrollingContainer;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final RecyclerView rv2;

  /**
   * A SwipeRefreshLayout field. Starting and stopping its refresh indicator is left to the caller.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Views arrive already cast and are stored in parameter order without checks. Which mapped view
   * fills each field is decided by the concrete subclass.
   */
  protected FragmentDoubleBaseRvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flRv1TopContainer, FrameLayout flRv2TopContainer, FrameLayout flToolbarContainer,
      FrameLayout flUpperView, NestedScrollingDoubleRVContainer nestedScrollingContainer,
      RecyclerView rv1, RecyclerView rv2, SwipeRefreshLayout swipeRefreshLayout) {
    // The base constructor must run before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.flRv1TopContainer = flRv1TopContainer;
    this.flRv2TopContainer = flRv2TopContainer;
    this.flToolbarContainer = flToolbarContainer;
    this.flUpperView = flUpperView;
    this.nestedScrollingContainer = nestedScrollingContainer;
    this.rv1 = rv1;
    this.rv2 = rv2;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static FragmentDoubleBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, a non-null root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDoubleBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Although marked deprecated, this overload does the real work for the attach-aware path by
    // naming the layout.
    return ViewDataBinding.<FragmentDoubleBaseRvBinding>inflateInternal(inflater, R.layout.fragment_double_base_rv, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDoubleBaseRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDoubleBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null and false give the same detached result as the one-argument overload.
    return ViewDataBinding.<FragmentDoubleBaseRvBinding>inflateInternal(inflater, R.layout.fragment_double_base_rv, null, false, component);
  }

  public static FragmentDoubleBaseRvBinding bind(@NonNull View view) {
    // Binds an existing view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDoubleBaseRvBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general ViewDataBinding returned by the base bind to this type.
    return (FragmentDoubleBaseRvBinding)bind(component, view, R.layout.fragment_double_base_rv);
  }
}
