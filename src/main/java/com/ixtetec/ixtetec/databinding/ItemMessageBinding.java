/*
 * Gives typed access to the views of the item_message row. These are the swipe container, its
 * inner ConstraintLayout, a circular icon, the labels tvTop and tvDelete, and the title, subtitle,
 * time and unread-count text views. The class cannot be built directly. Static inflate methods
 * pass R.layout.item_message to inflateInternal, and static bind methods pass the same id to the
 * base bind. The layout mapper then returns the concrete subclass, which finds the views and
 * passes them to the protected constructor in a fixed order. Overloads without a component use
 * DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Every field is final and non-null, so the references never change for the life of the binding.
 */
public abstract class ItemMessageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final IxtetecCircleImageView ivIcon;

  /**
   * In the concrete subclass, this field is the layout's root view.
   */
  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTop;

  @NonNull
  public final AppCompatTextView tvUnreadCount;

  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clItem, IxtetecCircleImageView ivIcon, SwipeRevealLayout swipeRevealLayout,
      AppCompatTextView tvDelete, AppCompatTextView tvSubTitle, AppCompatTextView tvTime,
      AppCompatTextView tvTitle, AppCompatTextView tvTop, AppCompatTextView tvUnreadCount) {
    // The base class keeps the root and the count of observed local fields. The remaining
    // arguments are stored in declaration order.
    super(_bindingComponent, _root, _localFieldCount);
    this.clItem = clItem;
    this.ivIcon = ivIcon;
    this.swipeRevealLayout = swipeRevealLayout;
    this.tvDelete = tvDelete;
    this.tvSubTitle = tvSubTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTop = tvTop;
    this.tvUnreadCount = tvUnreadCount;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The mapper selects the subclass from R.layout.item_message. With attachToRoot false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, which the caller must add to
    // a container such as a list.
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, null, false, component);
  }

  public static ItemMessageBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper registering an ItemMessageBinding for R.layout.item_message.
    return (ItemMessageBinding)bind(component, view, R.layout.item_message);
  }
}
