/*
 * Holds typed references to the seven views of R.layout.item_run_level and returns them either by
 * inflating that layout or by wrapping a view already inflated from it. Each inflate or bind
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated twin. The twin hands the layout id to ViewDataBinding, which returns the binding for
 * that layout. The fields are final and set once in the constructor, so callers read them directly
 * after inflate or bind returns.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemRunLevelBinding extends ViewDataBinding {
  @NonNull
  public final View ivPro;

  @NonNull
  public final ImageView ivTarget;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLv;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  protected ItemRunLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivPro, ImageView ivTarget, TextView tvCount, TextView tvDistance, TextView tvLv,
      TextView tvTime, TextView tvUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPro = ivPro;
    this.ivTarget = ivTarget;
    this.tvCount = tvCount;
    this.tvDistance = tvDistance;
    this.tvLv = tvLv;
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public static ItemRunLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lets the layout's root attributes be resolved against that parent, and
    // attachToRoot set to true also adds the inflated view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRunLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRunLevelBinding>inflateInternal(inflater, R.layout.item_run_level, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRunLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRunLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root element's layout_ attributes are not applied until the
    // caller adds the view to a container.
    return ViewDataBinding.<ItemRunLevelBinding>inflateInternal(inflater, R.layout.item_run_level, null, false, component);
  }

  public static ItemRunLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRunLevelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.item_run_level.
    return (ItemRunLevelBinding)bind(component, view, R.layout.item_run_level);
  }
}
