/*
 * Exposes nine child views of the item_dynamic_state_interest layout as final fields: four image
 * views, a circular user icon and four text views. Callers can fill them without findViewById. The
 * static inflate overloads build a fresh tree from that layout, and bind wraps a tree that was
 * already inflated. The overloads without a component read DataBindingUtil's default component and
 * forward to the deprecated ones, which hand the layout id to ViewDataBinding. No binding
 * variables or observable fields are declared, so all content is set directly on these views.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemDynamicStateInterestBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final AppCompatImageView ivGrayCover;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivPlayIcon;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final AppCompatTextView tvVideoTime;

  /**
   * The parameter order must match the order in which the concrete subclass casts entries of its
   * bindings array. Swapping two parameters of the same type, such as ivGood and ivImage, would
   * still compile but give each field the wrong view.
   */
  protected ItemDynamicStateInterestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivGood, AppCompatImageView ivGrayCover,
      AppCompatImageView ivImage, AppCompatImageView ivPlayIcon, IxtetecCircleImageView ivUserIcon,
      AppCompatTextView tvContent, AppCompatTextView tvGoodCount, AppCompatTextView tvUsername,
      AppCompatTextView tvVideoTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGood = ivGood;
    this.ivGrayCover = ivGrayCover;
    this.ivImage = ivImage;
    this.ivPlayIcon = ivPlayIcon;
    this.ivUserIcon = ivUserIcon;
    this.tvContent = tvContent;
    this.tvGoodCount = tvGoodCount;
    this.tvUsername = tvUsername;
    this.tvVideoTime = tvVideoTime;
  }

  @NonNull
  public static ItemDynamicStateInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the LayoutParams for the inflated tree. When attachToRoot is true, root is
    // also the parent the tree is added to before it is returned.
    return ViewDataBinding.<ItemDynamicStateInterestBinding>inflateInternal(inflater, R.layout.item_dynamic_state_interest, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach return a detached tree, for callers that add the view to its
    // parent themselves later.
    return ViewDataBinding.<ItemDynamicStateInterestBinding>inflateInternal(inflater, R.layout.item_dynamic_state_interest, null, false, component);
  }

  public static ItemDynamicStateInterestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateInterestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding. It narrows the result for
    // the layout id given here.
    return (ItemDynamicStateInterestBinding)bind(component, view, R.layout.item_dynamic_state_interest);
  }
}
