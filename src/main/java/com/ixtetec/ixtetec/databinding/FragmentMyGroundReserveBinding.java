/*
 * Typed view access for the ground reserve fragment layout, which holds just a RecyclerView and a
 * UIHead header, each set once by the constructor. The static inflate overloads create the layout
 * from R.layout.fragment_my_ground_reserve through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an existing root. Overloads without a component argument pass the default
 * component from DataBindingUtil.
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

public abstract class FragmentMyGroundReserveBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UIHead uiHead;

  /**
   * Both views are stored as passed; _localFieldCount sizes ViewDataBinding's observable-field
   * tracking.
   */
  protected FragmentMyGroundReserveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentMyGroundReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The shortest form with a parent: it adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_ground_reserve, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyGroundReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated view is
    // also added to it.
    return ViewDataBinding.<FragmentMyGroundReserveBinding>inflateInternal(inflater, R.layout.fragment_my_ground_reserve, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyGroundReserveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_ground_reserve, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyGroundReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent view is used, so the returned root starts detached, without layout params from a
    // container.
    return ViewDataBinding.<FragmentMyGroundReserveBinding>inflateInternal(inflater, R.layout.fragment_my_ground_reserve, null, false, component);
  }

  public static FragmentMyGroundReserveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMyGroundReserveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_my_ground_reserve, since that layout
    // id chooses the binding class.
    return (FragmentMyGroundReserveBinding)bind(component, view, R.layout.fragment_my_ground_reserve);
  }
}
