/*
 * Binds the fragment_device_select layout to three final fields: a TextView btnNext, a UIHead
 * title and a RecyclerView named rv. Static inflate and bind overloads all resolve through
 * ViewDataBinding using that layout id.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentDeviceSelectBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final RecyclerView rv;

  /**
   * Each view is stored once, as given, so references taken from these fields stay valid for the
   * binding's life.
   */
  protected FragmentDeviceSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNext, UIHead layoutTitle, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.layoutTitle = layoutTitle;
    this.rv = rv;
  }

  @NonNull
  public static FragmentDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. If root is non-null and attachToRoot is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Although marked deprecated, this is where the attach-aware inflate hands the layout id to
    // the base class.
    return ViewDataBinding.<FragmentDeviceSelectBinding>inflateInternal(inflater, R.layout.fragment_device_select, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the returned root to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null and false mirror the one-argument overload: no parent and no attachment.
    return ViewDataBinding.<FragmentDeviceSelectBinding>inflateInternal(inflater, R.layout.fragment_device_select, null, false, component);
  }

  public static FragmentDeviceSelectBinding bind(@NonNull View view) {
    // Wraps a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (FragmentDeviceSelectBinding)bind(component, view, R.layout.fragment_device_select);
  }
}
