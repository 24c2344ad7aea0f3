/*
 * Exposes the seven views of the share-table layout as typed final fields, among them a
 * RecyclerView and a LinearLayout container, and creates the binding. Static inflate methods pass
 * R.layout.layout_share_table to ViewDataBinding.inflateInternal and the bind methods pass the
 * same id to ViewDataBinding's bind, while the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). The library builds the concrete subclass, which gives the
 * found views to the protected constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Abstract; the concrete binding produced by inflate or bind is the one that locates each view.
 */
public abstract class LayoutShareTableBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnAddPhoto;

  @NonNull
  public final ImageView btnDeletePhoto;

  @NonNull
  public final IxtetecCircleImageView ivBg;

  /**
   * A LinearLayout container, so the whole month group can be shown, hidden or measured through
   * one field.
   */
  @NonNull
  public final LinearLayout layoutMonth;

  /**
   * The RecyclerView is handed over as is; its adapter and layout manager are not set here and
   * must be attached by the caller before it shows rows.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthDesc;

  protected LayoutShareTableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAddPhoto, ImageView btnDeletePhoto, IxtetecCircleImageView ivBg,
      LinearLayout layoutMonth, RecyclerView rv, TextView tvMonth, TextView tvMonthDesc) {
    // Superclass setup precedes storing the seven view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPhoto = btnAddPhoto;
    this.btnDeletePhoto = btnDeletePhoto;
    this.ivBg = ivBg;
    this.layoutMonth = layoutMonth;
    this.rv = rv;
    this.tvMonth = tvMonth;
    this.tvMonthDesc = tvMonthDesc;
  }

  @NonNull
  public static LayoutShareTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout parameters and the root is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the concrete binding for it.
    return ViewDataBinding.<LayoutShareTableBinding>inflateInternal(inflater, R.layout.layout_share_table, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root view where it is needed.
    return ViewDataBinding.<LayoutShareTableBinding>inflateInternal(inflater, R.layout.layout_share_table, null, false, component);
  }

  public static LayoutShareTableBinding bind(@NonNull View view) {
    // Binds a view tree that already exists instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareTableBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting to this class assumes the view was inflated from layout_share_table.
    return (LayoutShareTableBinding)bind(component, view, R.layout.layout_share_table);
  }
}
