/*
 * Exposes the school information screen's divider, list, authorization text and header as typed
 * fields, together with factory methods for the layout fragment_school_info. The two inflate paths
 * (with or without a parent) and the bind path all end in ViewDataBinding helpers keyed by that
 * layout id. The short overloads delegate to the longer ones, using DataBindingUtil's default
 * component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSchoolInfoBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView tvAuthorization;

  @NonNull
  public final UIHead uiHead;

  /**
   * The parameter order here is the contract a concrete subclass must follow when passing its
   * looked-up views.
   */
  protected FragmentSchoolInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, RecyclerView rv, AppCompatTextView tvAuthorization, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.rv = rv;
    this.tvAuthorization = tvAuthorization;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentSchoolInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one; the deprecated overload below
    // does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects both the XML to inflate and the binding class the helper builds for
    // it.
    return ViewDataBinding.<FragmentSchoolInfoBinding>inflateInternal(inflater, R.layout.fragment_school_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSchoolInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: the caller must add the returned root view to a container itself.
    return ViewDataBinding.<FragmentSchoolInfoBinding>inflateInternal(inflater, R.layout.fragment_school_info, null, false, component);
  }

  public static FragmentSchoolInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSchoolInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses views that are already inflated instead of creating new ones; view must come from
    // fragment_school_info for the cast to hold.
    return (FragmentSchoolInfoBinding)bind(component, view, R.layout.fragment_school_info);
  }
}
