/*
 * Holds the views of the comments header row: three text views and one plain View, reached through
 * final fields. Instances come from the static factories. These hand the id
 * item_dynamic_state_comments_header to ViewDataBinding, which builds the concrete subclass and
 * passes the found views to the protected constructor. Each factory without a component argument
 * reads DataBindingUtil's default component and delegates, so all of them inflate or bind the same
 * layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemDynamicStateCommentsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvAccordingHot;

  @NonNull
  public final AppCompatTextView tvAccordingTime;

  @NonNull
  public final AppCompatTextView tvCommentsCount;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View viewLineV;

  /**
   * The parameters must arrive in this order. The first three are all AppCompatTextView, so a swap
   * would still compile but bind the wrong views.
   */
  protected ItemDynamicStateCommentsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvAccordingHot, AppCompatTextView tvAccordingTime,
      AppCompatTextView tvCommentsCount, View viewLineV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAccordingHot = tvAccordingHot;
    this.tvAccordingTime = tvAccordingTime;
    this.tvCommentsCount = tvCommentsCount;
    this.viewLineV = viewLineV;
  }

  @NonNull
  public static ItemDynamicStateCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the header is added to root now or root only lends it layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path in this class ends here with this layout id.
    return ViewDataBinding.<ItemDynamicStateCommentsHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // For a header with no parent yet: it uses a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateCommentsHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments_header, null, false, component);
  }

  /**
   * Wraps a header view that is already inflated, using the default component.
   */
  public static ItemDynamicStateCommentsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateCommentsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view comes from item_dynamic_state_comments_header.
    return (ItemDynamicStateCommentsHeaderBinding)bind(component, view, R.layout.item_dynamic_state_comments_header);
  }
}
