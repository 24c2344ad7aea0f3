/*
 * Provides typed access to the twelve views of the share-data layout, including a MeProgressBar
 * from another package, a RelativeLayout container and an IxtetecCircleImageView, and creates the
 * binding. The static inflate methods hand R.layout.layout_share_data to
 * ViewDataBinding.inflateInternal, and the bind methods hand the same id to ViewDataBinding's
 * bind; either way the library builds the concrete subclass, which passes the found views to the
 * protected constructor. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnevex.me.view.MeProgressBar;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Abstract, so callers get instances only from inflate or bind, never by constructing one
 * directly.
 */
public abstract class LayoutShareDataBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ivPhoto;

  /**
   * A RelativeLayout container rather than a single view, so callers can show, hide or measure the
   * whole group through one field.
   */
  @NonNull
  public final RelativeLayout layoutLevel;

  /**
   * Typed as the MeProgressBar class from the com.alnevex.me package, so callers use its own
   * methods on this field.
   */
  @NonNull
  public final MeProgressBar progress;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountTip;

  @NonNull
  public final TextView tvDistanceTip;

  @NonNull
  public final TextView tvDistanceTotal;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelTip;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTip;

  @NonNull
  public final TextView tvTime;

  protected LayoutShareDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecCircleImageView ivPhoto, RelativeLayout layoutLevel, MeProgressBar progress,
      TextView tvCount, TextView tvCountTip, TextView tvDistanceTip, TextView tvDistanceTotal,
      TextView tvLevel, TextView tvLevelTip, TextView tvName, TextView tvNameTip, TextView tvTime) {
    // The superclass must be initialised before the twelve view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPhoto = ivPhoto;
    this.layoutLevel = layoutLevel;
    this.progress = progress;
    this.tvCount = tvCount;
    this.tvCountTip = tvCountTip;
    this.tvDistanceTip = tvDistanceTip;
    this.tvDistanceTotal = tvDistanceTotal;
    this.tvLevel = tvLevel;
    this.tvLevelTip = tvLevelTip;
    this.tvName = tvName;
    this.tvNameTip = tvNameTip;
    this.tvTime = tvTime;
  }

  @NonNull
  public static LayoutShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false keeps the new root out of the parent while still using the parent's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal does both the inflation and the creation of the concrete binding for this
    // layout.
    return ViewDataBinding.<LayoutShareDataBinding>inflateInternal(inflater, R.layout.layout_share_data, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation through the two-argument overload, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no layout parameters from a parent until the caller
    // adds it somewhere.
    return ViewDataBinding.<LayoutShareDataBinding>inflateInternal(inflater, R.layout.layout_share_data, null, false, component);
  }

  public static LayoutShareDataBinding bind(@NonNull View view) {
    // Binds views that already exist instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this class, which holds only if the view came from layout_share_data.
    return (LayoutShareDataBinding)bind(component, view, R.layout.layout_share_data);
  }
}
