/*
 * Holds references to six views of the item_left_chat layout: a BubbleView, an IOSLoadingView, an
 * error image, a circular user icon, the content TextView and a time label. Static inflate and
 * bind factories build or wrap that hierarchy. The overloads without a component argument insert
 * DataBindingUtil's default component and pass on to deprecated forms that name
 * R.layout.item_left_chat.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IOSLoadingView;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.widget.BubbleView;

public abstract class ItemLeftChatBinding extends ViewDataBinding {
  /**
   * The subclass fills this from slot 3 of its bindings array, the slot for R.id.bubble_view.
   */
  public final BubbleView bubbleView;

  public final IOSLoadingView iosLoadingView;

  /**
   * Separate from the loading view, so callers can toggle each one independently.
   */
  public final AppCompatImageView ivError;

  public final IxtetecCircleImageView ivUserIcon;

  /**
   * Declared as TextView while the time label is AppCompatTextView; the types must match the
   * widgets in the layout, or the subclass's casts fail.
   */
  public final TextView tvChatContent;

  public final AppCompatTextView tvTime;

  /**
   * The parameter order follows the field declarations, and the subclass reorders its slots to fit
   * it.
   */
  protected ItemLeftChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BubbleView bubbleView, IOSLoadingView iosLoadingView, AppCompatImageView ivError,
      IxtetecCircleImageView ivUserIcon, TextView tvChatContent, AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleView = bubbleView;
    this.iosLoadingView = iosLoadingView;
    this.ivError = ivError;
    this.ivUserIcon = ivUserIcon;
    this.tvChatContent = tvChatContent;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemLeftChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLeftChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates item_left_chat under root, attaching it only when attachToRoot is true, and returns
    // the matching binding.
    return ViewDataBinding.<ItemLeftChatBinding>inflateInternal(inflater, R.layout.item_left_chat, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemLeftChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLeftChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Returns a detached hierarchy, because no parent is given.
    return ViewDataBinding.<ItemLeftChatBinding>inflateInternal(inflater, R.layout.item_left_chat, null, false, bindingComponent);
  }

  public static ItemLeftChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLeftChatBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes view is the root of an item_left_chat hierarchy.
    return (ItemLeftChatBinding)bind(bindingComponent, view, R.layout.item_left_chat);
  }
}
