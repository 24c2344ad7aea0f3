/*
 * Gives direct access to the message field, top divider and send text of
 * R.layout.layout_chat_bottom, along with static factories that inflate the layout or bind an
 * existing view. Calls without a component argument fetch DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated overloads, which hand the layout id to ViewDataBinding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class LayoutChatBottomBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etMsg;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView tvSend;

  /**
   * Keeps the three views as passed; _localFieldCount tells the base class how many observable
   * fields the binding tracks.
   */
  protected LayoutChatBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etMsg, View lineTop, TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etMsg = etMsg;
    this.lineTop = lineTop;
    this.tvSend = tvSend;
  }

  /**
   * Passing the parent as root with attachToRoot false gives the root view proper layout params
   * without adding it, so the caller can add it itself.
   */
  @NonNull
  public static LayoutChatBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChatBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutChatBottomBinding>inflateInternal(inflater, R.layout.layout_chat_bottom, root, attachToRoot, component);
  }

  /**
   * Root is null here, so the layout_* attributes on the layout's root view are not applied as
   * layout params.
   */
  @NonNull
  public static LayoutChatBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChatBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutChatBottomBinding>inflateInternal(inflater, R.layout.layout_chat_bottom, null, false, component);
  }

  /**
   * The cast in the two-argument form assumes view was inflated from layout_chat_bottom, so a view
   * from another layout cannot yield this type.
   */
  public static LayoutChatBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChatBottomBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutChatBottomBinding)bind(component, view, R.layout.layout_chat_bottom);
  }
}
