/*
 * Holds typed references to nine views of the item_fans_notify_message layout: a
 * SwipeRevealLayout, a FrameLayout, a circular user icon and six text views. The static inflate
 * and bind factories either create that layout or wrap an existing hierarchy. The subclass in this
 * document supplies the views to the constructor, taking them from the array that its view mapping
 * builds.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemFansNotifyMessageBinding extends ViewDataBinding {
  public final FrameLayout flContainer;

  public final IxtetecCircleImageView ivUserIcon;

  /**
   * The subclass fills this from slot 0 of its bindings array, so it is the root view of the
   * layout.
   */
  public final SwipeRevealLayout swipeRevealLayout;

  /**
   * Slot 2 in the subclass's id table; it sits outside the ConstraintLayout, which occupies slot
   * 1.
   */
  public final AppCompatTextView tvDelete;

  public final AppCompatTextView tvFollow;

  public final AppCompatTextView tvSubTitle;

  public final AppCompatTextView tvSubTitleTip;

  public final AppCompatTextView tvTitle;

  public final AppCompatTextView tvTitleTip;

  /**
   * The parameter order matches the field order, not the slot order; the subclass passes
   * _localFieldCount as 0 because it observes no fields.
   */
  protected ItemFansNotifyMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContainer, IxtetecCircleImageView ivUserIcon,
      SwipeRevealLayout swipeRevealLayout, AppCompatTextView tvDelete, AppCompatTextView tvFollow,
      AppCompatTextView tvSubTitle, AppCompatTextView tvSubTitleTip, AppCompatTextView tvTitle,
      AppCompatTextView tvTitleTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.ivUserIcon = ivUserIcon;
    this.swipeRevealLayout = swipeRevealLayout;
    this.tvDelete = tvDelete;
    this.tvFollow = tvFollow;
    this.tvSubTitle = tvSubTitle;
    this.tvSubTitleTip = tvSubTitleTip;
    this.tvTitle = tvTitle;
    this.tvTitleTip = tvTitleTip;
  }

  @NonNull
  public static ItemFansNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFansNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Passes R.layout.item_fans_notify_message so that inflateInternal creates the matching
    // binding class for this hierarchy.
    return ViewDataBinding.<ItemFansNotifyMessageBinding>inflateInternal(inflater, R.layout.item_fans_notify_message, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemFansNotifyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFansNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent given, the swipe layout's own layout params from the XML are not resolved
    // against a container.
    return ViewDataBinding.<ItemFansNotifyMessageBinding>inflateInternal(inflater, R.layout.item_fans_notify_message, null, false, bindingComponent);
  }

  public static ItemFansNotifyMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFansNotifyMessageBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view should be the SwipeRevealLayout root of this layout; the cast to this type depends
    // on it.
    return (ItemFansNotifyMessageBinding)bind(bindingComponent, view, R.layout.item_fans_notify_message);
  }
}
