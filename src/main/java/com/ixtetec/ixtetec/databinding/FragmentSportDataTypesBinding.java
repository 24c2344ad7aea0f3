/*
 * Holds the two views of the sport data types layout, a close image and a RecyclerView, and builds
 * instances from R.layout.fragment_sport_data_types. The inflate overloads without a component add
 * DataBindingUtil.getDefaultComponent() and reach ViewDataBinding.inflateInternal with the layout
 * id. The bind methods wrap a tree that is already inflated. Both fields are set only in the
 * protected constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class FragmentSportDataTypesBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView rv;

  /**
   * ivClose and rv must already be found in the tree, since the fields are final and set only
   * here.
   */
  protected FragmentSportDataTypesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivClose, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rv = rv;
  }

  @NonNull
  public static FragmentSportDataTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root, and false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportDataTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id ties the result to fragment_sport_data_types.
    return ViewDataBinding.<FragmentSportDataTypesBinding>inflateInternal(inflater, R.layout.fragment_sport_data_types, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportDataTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportDataTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false return a detached tree.
    return ViewDataBinding.<FragmentSportDataTypesBinding>inflateInternal(inflater, R.layout.fragment_sport_data_types, null, false, component);
  }

  public static FragmentSportDataTypesBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportDataTypesBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_sport_data_types tree for the cast to hold.
    return (FragmentSportDataTypesBinding)bind(component, view, R.layout.fragment_sport_data_types);
  }
}
