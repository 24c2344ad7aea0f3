/*
 * Declares the typed view fields for the dialog_list layout and the static entry points that
 * produce a binding for it. Each inflate overload ends in the library's inflateInternal with
 * R.layout.dialog_list. Each bind overload ends in ViewDataBinding.bind on an existing view. The
 * non-deprecated overloads only add the default binding component from DataBindingUtil. A concrete
 * subclass supplies the three views to the protected constructor, so the final fields are set once
 * and never change.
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

public abstract class DialogListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancelBottom;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTitleTop;

  /**
   * _localFieldCount tells the base class how many observable fields it must track;
   * DialogListBindingImpl passes 0.
   */
  protected DialogListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCancelBottom, RecyclerView rv, TextView tvTitleTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelBottom = btnCancelBottom;
    this.rv = rv;
    this.tvTitleTop = tvTitleTop;
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogListBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogListBinding>inflateInternal(inflater, R.layout.dialog_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogListBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false inflates the view detached, so the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.<DialogListBinding>inflateInternal(inflater, R.layout.dialog_list, null, false, bindingComponent);
  }

  @NonNull
  public static DialogListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code DialogListBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static DialogListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id decides which binding class wraps the view, so the cast holds only for a view
    // inflated from dialog_list.
    return (DialogListBinding)bind(bindingComponent, view, R.layout.dialog_list);
  }
}
