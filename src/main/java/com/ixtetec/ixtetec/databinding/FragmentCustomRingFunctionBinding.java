/*
 * Binds the fragment_custom_ring_function layout to two final fields, a UIHead title and a
 * RecyclerView named rv. Static inflate and bind routes all resolve through ViewDataBinding using
 * that layout id.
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
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentCustomRingFunctionBinding extends ViewDataBinding {
  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final RecyclerView rv;

  /**
   * Both views arrive already cast and are stored once. The concrete subclass decides which mapped
   * views fill them.
   */
  protected FragmentCustomRingFunctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UIHead layoutTitle, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTitle = layoutTitle;
    this.rv = rv;
  }

  @NonNull
  public static FragmentCustomRingFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, a non-null root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomRingFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Although marked deprecated, this overload is where the attach-aware path names the layout
    // for the base class.
    return ViewDataBinding.<FragmentCustomRingFunctionBinding>inflateInternal(inflater, R.layout.fragment_custom_ring_function, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomRingFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomRingFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null and false give the same detached result as the one-argument overload.
    return ViewDataBinding.<FragmentCustomRingFunctionBinding>inflateInternal(inflater, R.layout.fragment_custom_ring_function, null, false, component);
  }

  public static FragmentCustomRingFunctionBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomRingFunctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the general result of the base bind to this type.
    return (FragmentCustomRingFunctionBinding)bind(component, view, R.layout.fragment_custom_ring_function);
  }
}
