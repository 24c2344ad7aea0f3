/*
 * Declares the views of fragment_base_rv: two FrameLayout containers, a ConstraintLayout in a
 * field named root, a RecyclerView, an IxtetecRefreshView and a ViewStubProxy for a stub.
 * FragmentBaseRvBindingImpl fills them through the protected constructor. The inflate and bind
 * helpers reach that subclass through ViewDataBinding.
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
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.widget.refresh.IxtetecRefreshView;

public abstract class FragmentBaseRvBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBottomContainer;

  @NonNull
  public final FrameLayout flToolbarContainer;

  /**
   * The field is named root but holds a layout view passed in by the subclass. ViewDataBinding's
   * getRoot() instead returns the view handed to the base constructor as _root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final IxtetecRefreshView ixtetecRefreshView;

  /**
   * This is a ViewStubProxy, not a view. The stub stays uninflated until inflated through it, and
   * until then getBinding() returns null.
   */
  @NonNull
  public final ViewStubProxy vsUpper;

  /**
   * The subclass passes 0 for _localFieldCount, so no local field listeners are reserved.
   */
  protected FragmentBaseRvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBottomContainer, FrameLayout flToolbarContainer, ConstraintLayout root,
      RecyclerView rv, IxtetecRefreshView ixtetecRefreshView, ViewStubProxy vsUpper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBottomContainer = flBottomContainer;
    this.flToolbarContainer = flToolbarContainer;
    this.root = root;
    this.rv = rv;
    this.ixtetecRefreshView = ixtetecRefreshView;
    this.vsUpper = vsUpper;
  }

  /**
   * Uses the default component. The new tree joins root only if root is non-null and attachToRoot
   * is true.
   */
  @NonNull
  public static FragmentBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentBaseRvBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBaseRvBinding>inflateInternal(inflater, R.layout.fragment_base_rv, root, attachToRoot, bindingComponent);
  }

  /**
   * Builds the tree with no parent, so the caller must add the returned getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentBaseRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentBaseRvBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentBaseRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBaseRvBinding>inflateInternal(inflater, R.layout.fragment_base_rv, null, false, bindingComponent);
  }

  /**
   * view should be the root of a tree inflated from fragment_base_rv, since the library selects
   * the binding by that layout id.
   */
  @NonNull
  public static FragmentBaseRvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentBaseRvBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentBaseRvBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentBaseRvBinding)bind(bindingComponent, view, R.layout.fragment_base_rv);
  }
}
