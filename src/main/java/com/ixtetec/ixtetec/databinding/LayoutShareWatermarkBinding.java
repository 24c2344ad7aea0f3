/*
 * Declares the typed view fields of the share watermark layout and the static ways to obtain a
 * binding for it. The ten views are fixed at construction and never reassigned; the concrete
 * subclass supplies them from its mapped view array. Each overload without a component routes
 * through DataBindingUtil's default component into the deprecated forms, which use
 * R.layout.layout_share_watermark.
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
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Binding for layout_share_watermark, the share card with a photo background and the period totals.
 */
public abstract class LayoutShareWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnAddPhoto;

  @NonNull
  public final ImageView btnDeletePhoto;

  /**
   * ivBg and ivPhoto share the IxtetecCircleImageView type, so a swap between them in the subclass
   * would still compile; only the slot order there keeps them apart.
   */
  @NonNull
  public final IxtetecCircleImageView ivBg;

  @NonNull
  public final IxtetecCircleImageView ivPhoto;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDistanceTip;

  @NonNull
  public final TextView tvDistanceTotal;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  /**
   * The views must arrive in this parameter order, matching slots 1 to 10 of the subclass's array;
   * _localFieldCount is the number of observed fields the superclass tracks.
   */
  protected LayoutShareWatermarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAddPhoto,
      ImageView btnDeletePhoto,
      IxtetecCircleImageView ivBg,
      IxtetecCircleImageView ivPhoto,
      TextView tvCount,
      TextView tvDistanceTip,
      TextView tvDistanceTotal,
      TextView tvTime,
      TextView tvTitle,
      TextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPhoto = btnAddPhoto;
    this.btnDeletePhoto = btnDeletePhoto;
    this.ivBg = ivBg;
    this.ivPhoto = ivPhoto;
    this.tvCount = tvCount;
    this.tvDistanceTip = tvDistanceTip;
    this.tvDistanceTotal = tvDistanceTotal;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root, if given, only
   * supplies layout parameters.
   */
  @NonNull
  public static LayoutShareWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutShareWatermarkBinding>inflateInternal(inflater, R.layout.layout_share_watermark, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root is left detached.
    return ViewDataBinding.<LayoutShareWatermarkBinding>inflateInternal(inflater, R.layout.layout_share_watermark, null, false, component);
  }

  /**
   * view is expected to be the root of an inflated layout_share_watermark, since the cast below
   * assumes the lookup returns this layout's binding.
   */
  public static LayoutShareWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareWatermarkBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutShareWatermarkBinding)bind(component, view, R.layout.layout_share_watermark);
  }
}
