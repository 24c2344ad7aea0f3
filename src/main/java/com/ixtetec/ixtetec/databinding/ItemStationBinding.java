/*
 * Binds the item_station layout and exposes six views as public final fields. These include the
 * ConstraintLayout lyRoot and a CardView cvIcon alongside the IxtetecCircleImageView ivIcon.
 * inflate builds the view tree from the layout id, and bind wraps an already inflated root. The
 * overloads without a component forward DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemStationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnUse;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final IxtetecCircleImageView ivIcon;

  @NonNull
  public final ConstraintLayout lyRoot;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Three parameters are TextViews, so only their position separates btnUse, tvCount and tvTitle.
   */
  protected ItemStationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnUse, CardView cvIcon, IxtetecCircleImageView ivIcon, ConstraintLayout lyRoot,
      TextView tvCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUse = btnUse;
    this.cvIcon = cvIcon;
    this.ivIcon = ivIcon;
    this.lyRoot = lyRoot;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters for the inflated view.
    return ViewDataBinding.<ItemStationBinding>inflateInternal(inflater, R.layout.item_station, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached.
    return ViewDataBinding.<ItemStationBinding>inflateInternal(inflater, R.layout.item_station, null, false, component);
  }

  public static ItemStationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root inflated from item_station; the result is cast to this type.
    return (ItemStationBinding)bind(component, view, R.layout.item_station);
  }
}
