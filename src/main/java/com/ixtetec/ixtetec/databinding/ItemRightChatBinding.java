/*
 * Declares the typed handle onto the six views of the item_right_chat layout, which include the
 * project's own BubbleView, IOSLoadingView and IxtetecCircleImageView types. A subclass supplies
 * every view through the protected constructor. The static inflate overloads inflate
 * R.layout.item_right_chat through ViewDataBinding.inflateInternal, and bind attaches to a view
 * already inflated from that layout. Overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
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

public abstract class ItemRightChatBinding extends ViewDataBinding {
  @NonNull
  public final BubbleView bubbleView;

  @NonNull
  public final IOSLoadingView iosLoadingView;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  /**
   * Typed as a plain TextView, unlike tvTime, which is an AppCompatTextView.
   */
  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * View arguments must arrive in declaration order, because each one is stored into its field
   * exactly as given.
   */
  protected ItemRightChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ItemRightChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRightChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRightChatBinding>inflateInternal(inflater, R.layout.item_right_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRightChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRightChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRightChatBinding>inflateInternal(inflater, R.layout.item_right_chat, null, false, component);
  }

  @NonNull
  public static ItemRightChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRightChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view came from item_right_chat. The layout id lets ViewDataBinding
    // pick the matching binding class.
    return (ItemRightChatBinding)bind(component, view, R.layout.item_right_chat);
  }
}
