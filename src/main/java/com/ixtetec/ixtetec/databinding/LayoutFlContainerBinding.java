/*
 * Wraps a layout whose root is a single FrameLayout, exposed as flContainer, and supplies the
 * inflate and bind entry points for layout_fl_container. The short overloads pass
 * DataBindingUtil.getDefaultComponent() to the long ones. The long ones call ViewDataBinding to
 * inflate or attach the layout and cast the result.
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

import com.ixtetec.ixtetec.R;

public abstract class LayoutFlContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  /**
   * flContainer is stored as given; LayoutFlContainerBindingImpl passes the root view itself.
   */
  protected LayoutFlContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  @NonNull
  public static LayoutFlContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFlContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFlContainerBinding>inflateInternal(inflater, R.layout.layout_fl_container, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFlContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFlContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated FrameLayout has no parent and is not attached, so the caller places getRoot()
    // itself.
    return ViewDataBinding.<LayoutFlContainerBinding>inflateInternal(inflater, R.layout.layout_fl_container, null, false, component);
  }

  public static LayoutFlContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFlContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so ViewDataBinding can select the binding for it; the cast narrows the
    // result to this type.
    return (LayoutFlContainerBinding)bind(component, view, R.layout.layout_fl_container);
  }
}
