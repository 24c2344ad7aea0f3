/*
 * Gives typed access to the search field, result list and header of the
 * ixtetec_fragment_surrounding_location layout. Callers get an instance from an inflate overload
 * when they create the view, or from bind when a view of this layout already exists. Both paths go
 * through ViewDataBinding with the same layout id. The three fields are final and set by the
 * implementation's constructor, so they stay the same for the binding's lifetime.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Binding for ixtetec_fragment_surrounding_location: a search field, a result list and the header.
 * It has no variables.
 */
public abstract class IxtetecFragmentSurroundingLocationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UIHead uiHead;

  /**
   * Assigns the views as passed by the subclass, which finds them in the inflated tree.
   */
  protected IxtetecFragmentSurroundingLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText etSearch, RecyclerView rv, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.rv = rv;
    this.uiHead = uiHead;
  }

  @NonNull
  public static IxtetecFragmentSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. The caller chooses whether root becomes the parent or only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentSurroundingLocationBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_surrounding_location, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, forwarded to the overload that takes a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root is returned detached.
    return ViewDataBinding.<IxtetecFragmentSurroundingLocationBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_surrounding_location, null, false, component);
  }

  public static IxtetecFragmentSurroundingLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentSurroundingLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_surrounding_location layout, because the
    // layout id decides which binding class is built.
    return (IxtetecFragmentSurroundingLocationBinding)bind(component, view, R.layout.ixtetec_fragment_surrounding_location);
  }
}
