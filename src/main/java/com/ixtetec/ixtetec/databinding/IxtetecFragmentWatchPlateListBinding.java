/*
 * Exposes the three views of the ixtetec_fragment_watch_plate_list layout as final fields: a
 * LinearLayout, a UIHead and a RecyclerView. It also gives static ways to get an instance. The
 * inflate overloads reach ViewDataBinding.inflateInternal with this layout id, and the bind
 * overloads reach ViewDataBinding.bind on an existing root. The versions that take no component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Holds the views of R.layout.ixtetec_fragment_watch_plate_list. The fields are fixed in the
 * constructor and stay tied to that one inflated tree.
 */
public abstract class IxtetecFragmentWatchPlateListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout braceletBindView;

  @NonNull
  public final UIHead layoutTitle;

  /**
   * A RecyclerView shows nothing until a layout manager and an adapter are set, and this class
   * sets neither.
   */
  @NonNull
  public final RecyclerView rv;

  protected IxtetecFragmentWatchPlateListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout braceletBindView, UIHead layoutTitle,
      RecyclerView rv) {
    // A count of 0 here means no observable fields are tracked for this layout's binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.braceletBindView = braceletBindView;
    this.layoutTitle = layoutTitle;
    this.rv = rv;
  }

  @NonNull
  public static IxtetecFragmentWatchPlateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout params and the returned view stays
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentWatchPlateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentWatchPlateListBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_watch_plate_list, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentWatchPlateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentWatchPlateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root belongs to no view group.
    return ViewDataBinding.<IxtetecFragmentWatchPlateListBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_watch_plate_list, null, false, component);
  }

  /**
   * view should be the root of an inflated ixtetec_fragment_watch_plate_list layout.
   */
  public static IxtetecFragmentWatchPlateListBinding bind(@NonNull View view) {
    // Wraps views that already exist instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentWatchPlateListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the mapper returns this layout's binding subclass.
    return (IxtetecFragmentWatchPlateListBinding)bind(component, view, R.layout.ixtetec_fragment_watch_plate_list);
  }
}
