/*
 * Exposes the six views of the share-consume layout as final, typed fields and supplies static
 * ways to obtain the binding. Inflating goes through ViewDataBinding.inflateInternal with
 * R.layout.layout_share_consume, and binding an existing view goes through ViewDataBinding's bind
 * with the same id. The overloads that omit a component look up
 * DataBindingUtil.getDefaultComponent() and delegate, so each path ends in one helper call.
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

/**
 * Abstract: only a subclass that has located the views can call the protected constructor.
 */
public abstract class LayoutShareConsumeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconBurning;

  @NonNull
  public final ImageView ivBurning;

  @NonNull
  public final TextView tvConsume;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTip;

  protected LayoutShareConsumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconBurning, ImageView ivBurning, TextView tvConsume, TextView tvDesc,
      TextView tvDistance, TextView tvTip) {
    // Superclass setup runs first; the six view references are assigned after it and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconBurning = iconBurning;
    this.ivBurning = ivBurning;
    this.tvConsume = tvConsume;
    this.tvDesc = tvDesc;
    this.tvDistance = tvDistance;
    this.tvTip = tvTip;
  }

  @NonNull
  public static LayoutShareConsumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is optional; with attachToRoot false it only shapes the root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareConsumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding that inflateInternal builds for this layout id.
    return ViewDataBinding.<LayoutShareConsumeBinding>inflateInternal(inflater, R.layout.layout_share_consume, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareConsumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component, inflating with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareConsumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view itself.
    return ViewDataBinding.<LayoutShareConsumeBinding>inflateInternal(inflater, R.layout.layout_share_consume, null, false, component);
  }

  public static LayoutShareConsumeBinding bind(@NonNull View view) {
    // For a view tree that already exists; nothing new is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareConsumeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from layout_share_consume.
    return (LayoutShareConsumeBinding)bind(component, view, R.layout.layout_share_consume);
  }
}
