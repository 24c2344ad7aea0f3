/*
 * Gives typed access to the school message screen's list and header, and supplies the inflate and
 * bind entry points for the layout fragment_school_message. Each overload narrows to one of two
 * ViewDataBinding helpers, always passing this layout id. A missing component is replaced with
 * DataBindingUtil's default.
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

public abstract class FragmentSchoolMessageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UIHead uiHead;

  /**
   * Only two views are kept; anything else in the layout is reached through the root view.
   */
  protected FragmentSchoolMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentSchoolMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this and the deprecated overload yield the same
    // result for a null component setup.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root becomes the parent or just lends layout parameters.
    return ViewDataBinding.<FragmentSchoolMessageBinding>inflateInternal(inflater, R.layout.fragment_school_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSchoolMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null parent and no attaching.
    return ViewDataBinding.<FragmentSchoolMessageBinding>inflateInternal(inflater, R.layout.fragment_school_message, null, false, component);
  }

  public static FragmentSchoolMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSchoolMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from fragment_school_message.
    return (FragmentSchoolMessageBinding)bind(component, view, R.layout.fragment_school_message);
  }
}
