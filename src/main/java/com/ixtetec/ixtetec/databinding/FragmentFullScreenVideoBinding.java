/*
 * Declares the binding type for the fragment_full_screen_video layout, exposing its RecyclerView
 * and SwipeRefreshLayout. Every static inflate and bind overload passes that layout id to
 * ViewDataBinding, and the short overloads supply DataBindingUtil.getDefaultComponent().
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;

public abstract class FragmentFullScreenVideoBinding extends ViewDataBinding {
  /**
   * Set once by the constructor to the view the concrete binding maps.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The concrete subclass supplies the two views in this parameter order.
   */
  protected FragmentFullScreenVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, or only uses root for layout parameters when attachToRoot is
    // false. The cast relies on the binding created for this layout being this type.
    return (FragmentFullScreenVideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_full_screen_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is not attached to any parent.
    return (FragmentFullScreenVideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_full_screen_video, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, which must be the root of fragment_full_screen_video.
   */
  public static FragmentFullScreenVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFullScreenVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFullScreenVideoBinding)bind(component, view, R.layout.fragment_full_screen_video);
  }
}
