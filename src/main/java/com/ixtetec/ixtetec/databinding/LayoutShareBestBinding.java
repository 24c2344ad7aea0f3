/*
 * Gives typed access to the sixteen views of the share-best layout and creates that binding by
 * inflating the layout or by wrapping a view already inflated from it. Every static inflate and
 * bind method passes R.layout.layout_share_best to a ViewDataBinding helper, and the helper builds
 * the concrete subclass, which locates the views and hands them to the protected constructor. Each
 * overload without a component argument fetches DataBindingUtil.getDefaultComponent() and forwards
 * to the overload that takes one, so the default component is the one normally used.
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
 * Abstract: instances come from a subclass such as LayoutShareBestBindingImpl, which finds each
 * view and passes it to the constructor, and every field is final so each view reference is set
 * exactly once.
 */
public abstract class LayoutShareBestBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconBest;

  @NonNull
  public final ImageView iconDistance;

  @NonNull
  public final ImageView iconSpeed;

  @NonNull
  public final ImageView iconTime;

  /**
   * Typed as the app's IxtetecCircleImageView rather than a plain ImageView, so callers reach its
   * own methods without a cast.
   */
  @NonNull
  public final IxtetecCircleImageView ivPhoto;

  @NonNull
  public final TextView tvBestTip;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceTip;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameBottom;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedTip;

  @NonNull
  public final TextView tvSpeedUnit;

  @NonNull
  public final TextView tvTheBestTip;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTip;

  protected LayoutShareBestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconBest, ImageView iconDistance, ImageView iconSpeed, ImageView iconTime,
      IxtetecCircleImageView ivPhoto, TextView tvBestTip, TextView tvDistance, TextView tvDistanceTip,
      TextView tvName, TextView tvNameBottom, TextView tvSpeed, TextView tvSpeedTip,
      TextView tvSpeedUnit, TextView tvTheBestTip, TextView tvTime, TextView tvTimeTip) {
    // The superclass is set up before any view field is stored; the local field count tells it how
    // many observed fields it needs listener slots for.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconBest = iconBest;
    this.iconDistance = iconDistance;
    this.iconSpeed = iconSpeed;
    this.iconTime = iconTime;
    this.ivPhoto = ivPhoto;
    this.tvBestTip = tvBestTip;
    this.tvDistance = tvDistance;
    this.tvDistanceTip = tvDistanceTip;
    this.tvName = tvName;
    this.tvNameBottom = tvNameBottom;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTip = tvSpeedTip;
    this.tvSpeedUnit = tvSpeedUnit;
    this.tvTheBestTip = tvTheBestTip;
    this.tvTime = tvTime;
    this.tvTimeTip = tvTimeTip;
  }

  /**
   * With attachToRoot false the parent only supplies layout parameters and the inflated view is
   * not added to it.
   */
  @NonNull
  public static LayoutShareBestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareBestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the type argument gives the
    // result this class's type.
    return ViewDataBinding.<LayoutShareBestBinding>inflateInternal(inflater, R.layout.layout_share_best, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareBestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by way of the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareBestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutShareBestBinding>inflateInternal(inflater, R.layout.layout_share_best, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static LayoutShareBestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareBestBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind works from the layout id, so the cast back to this class assumes the view
    // really came from layout_share_best.
    return (LayoutShareBestBinding)bind(component, view, R.layout.layout_share_best);
  }
}
