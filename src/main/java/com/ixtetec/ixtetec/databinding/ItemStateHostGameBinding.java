/*
 * Binds the item_state_host_game layout and exposes its two custom views, an
 * IxtetecCircleImageView and an IxtetecSectorProgressView, as public final fields named after
 * their types. The static inflate methods create the tree, and bind wraps an existing root.
 * Overloads without a component forward DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecSectorProgressView;

public abstract class ItemStateHostGameBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ixtetecCircleImageView;

  @NonNull
  public final IxtetecSectorProgressView ixtetecSectorProgressView;

  /**
   * A subclass passes the two views it resolved from the layout, with the image view first and the
   * progress view second.
   */
  protected ItemStateHostGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecCircleImageView ixtetecCircleImageView,
      IxtetecSectorProgressView ixtetecSectorProgressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ixtetecCircleImageView = ixtetecCircleImageView;
    this.ixtetecSectorProgressView = ixtetecSectorProgressView;
  }

  @NonNull
  public static ItemStateHostGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStateHostGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding, which also creates the binding object tied to the
    // new root.
    return ViewDataBinding.<ItemStateHostGameBinding>inflateInternal(inflater, R.layout.item_state_host_game, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStateHostGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStateHostGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no container layout parameters until the caller adds it
    // somewhere.
    return ViewDataBinding.<ItemStateHostGameBinding>inflateInternal(inflater, R.layout.item_state_host_game, null, false, component);
  }

  public static ItemStateHostGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStateHostGameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of item_state_host_game for the cast to this type to succeed.
    return (ItemStateHostGameBinding)bind(component, view, R.layout.item_state_host_game);
  }
}
