/*
 * Gives typed access to the list and header of the ixtetec_fragment_faq_show layout. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and each bind overload
 * ends in ViewDataBinding.bind. The object returned is the implementation the library registers
 * for the layout, built over the inflated or given view.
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

/**
 * Binding for ixtetec_fragment_faq_show, exposing the list and the header. It has no variables or
 * included layouts.
 */
public abstract class IxtetecFragmentFaqShowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UIHead uiHead;

  /**
   * Subclasses pass the views they found in the tree. The fields are final, so they never change
   * after construction.
   */
  protected IxtetecFragmentFaqShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.uiHead = uiHead;
  }

  @NonNull
  public static IxtetecFragmentFaqShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is added to root only when attachToRoot is true. Otherwise root just supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentFaqShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentFaqShowBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_faq_show, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentFaqShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentFaqShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentFaqShowBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_faq_show, null, false, component);
  }

  public static IxtetecFragmentFaqShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentFaqShowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_faq_show layout. A view from another layout
    // yields a different binding type.
    return (IxtetecFragmentFaqShowBinding)bind(component, view, R.layout.ixtetec_fragment_faq_show);
  }
}
