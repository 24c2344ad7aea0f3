/*
 * Declares the typed view holder for a system chat message row: a time label, the sender's round
 * avatar, a bubble holding text content, a photo, a "click more" label and a right-hand icon.
 * Instances are created from R.layout.item_system_chat through an inflate overload, or around an
 * inflated view through bind. Each overload without a component argument supplies
 * DataBindingUtil's default component and delegates, so creation always passes through
 * inflateInternal or ViewDataBinding.bind with this layout id. ItemSystemChatBindingImpl supplies
 * the concrete constructor that locates the seven views.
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
import com.ixtetec.ixtetec.view.widget.BubbleView;

public abstract class ItemSystemChatBinding extends ViewDataBinding {
  @NonNull
  public final BubbleView bubbleView;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final AppCompatImageView ivRightIcon;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final AppCompatTextView tvClickMore;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * The views are passed in the order bubble, photo, right icon, avatar, click-more, content and
   * time, and the subclass must keep that order when casting its bindings array.
   */
  protected ItemSystemChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BubbleView bubbleView, AppCompatImageView ivPhoto, AppCompatImageView ivRightIcon,
      IxtetecCircleImageView ivUserIcon, AppCompatTextView tvClickMore, AppCompatTextView tvContent,
      AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleView = bubbleView;
    this.ivPhoto = ivPhoto;
    this.ivRightIcon = ivRightIcon;
    this.ivUserIcon = ivUserIcon;
    this.tvClickMore = tvClickMore;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemSystemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSystemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; otherwise root only provides layout params.
    return ViewDataBinding.<ItemSystemChatBinding>inflateInternal(inflater, R.layout.item_system_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSystemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSystemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root must be attached by the caller.
    return ViewDataBinding.<ItemSystemChatBinding>inflateInternal(inflater, R.layout.item_system_chat, null, false, component);
  }

  public static ItemSystemChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSystemChatBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for the chat layout id; the cast assumes the view came from
    // that layout.
    return (ItemSystemChatBinding)bind(component, view, R.layout.item_system_chat);
  }
}
