/*
 * Holds the five views of the side layout, with two RecyclerViews, a toolbar container, a refresh
 * view and the root ConstraintLayout, and builds instances from R.layout.fragment_side_base_rv.
 * The inflate overloads without a component add DataBindingUtil.getDefaultComponent() and then
 * reach ViewDataBinding.inflateInternal with the layout id. The bind methods wrap a tree that is
 * already inflated. The protected constructor sets each final field once, so every view must be
 * resolved before a subclass calls it.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView;

public abstract class FragmentSideBaseRvBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flToolbarContainer;

  /**
   * In FragmentSideBaseRvBindingImpl this is bindings[0], the layout's root element, kept as a
   * typed ConstraintLayout field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvLeft;

  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final IxtetecRefreshView ixtetecRefreshView;

  /**
   * Both _root and root are the layout root in the implementation shown, but only root is typed as
   * ConstraintLayout.
   */
  protected FragmentSideBaseRvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flToolbarContainer, ConstraintLayout root, RecyclerView rvLeft,
      RecyclerView rvRight, IxtetecRefreshView ixtetecRefreshView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flToolbarContainer = flToolbarContainer;
    // The parameter root hides the field, so this. is required here.
    this.root = root;
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.ixtetecRefreshView = ixtetecRefreshView;
  }

  @NonNull
  public static FragmentSideBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root, and false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSideBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Fixing the layout id ties the returned binding to fragment_side_base_rv.
    return ViewDataBinding.<FragmentSideBaseRvBinding>inflateInternal(inflater, R.layout.fragment_side_base_rv, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSideBaseRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSideBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the tree comes back detached.
    return ViewDataBinding.<FragmentSideBaseRvBinding>inflateInternal(inflater, R.layout.fragment_side_base_rv, null, false, component);
  }

  public static FragmentSideBaseRvBinding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSideBaseRvBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_side_base_rv tree for the cast to hold.
    return (FragmentSideBaseRvBinding)bind(component, view, R.layout.fragment_side_base_rv);
  }
}
