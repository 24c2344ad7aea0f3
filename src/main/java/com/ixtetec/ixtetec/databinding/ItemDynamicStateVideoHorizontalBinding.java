/*
 * Holds typed fields for six views of the item_dynamic_state_video_horizontal layout: a CardView
 * named cardViewVideo, a DragExoVideoView, cover, lock and play images, and a content text view.
 * inflate builds a new tree from the layout, and bind wraps one that is already inflated. The
 * overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated ones, which pass the layout id to ViewDataBinding. The class declares no binding
 * variables, so callers set view content directly.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;

public abstract class ItemDynamicStateVideoHorizontalBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardViewVideo;

  @NonNull
  public final DragExoVideoView dragExoVideoView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPlayIcon;

  @NonNull
  public final AppCompatTextView tvContent;

  /**
   * The parameter order must match the order in which the concrete subclass passes the found
   * views. Swapping ivCover, ivLock or ivPlayIcon would compile but assign the wrong image view to
   * each field.
   */
  protected ItemDynamicStateVideoHorizontalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardViewVideo, DragExoVideoView dragExoVideoView,
      AppCompatImageView ivCover, AppCompatImageView ivLock, AppCompatImageView ivPlayIcon,
      AppCompatTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardViewVideo = cardViewVideo;
    this.dragExoVideoView = dragExoVideoView;
    this.ivCover = ivCover;
    this.ivLock = ivLock;
    this.ivPlayIcon = ivPlayIcon;
    this.tvContent = tvContent;
  }

  @NonNull
  public static ItemDynamicStateVideoHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateVideoHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the LayoutParams for the new tree, and attachToRoot decides whether the tree
    // is added to root before it is returned.
    return ViewDataBinding.<ItemDynamicStateVideoHorizontalBinding>inflateInternal(inflater, R.layout.item_dynamic_state_video_horizontal, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateVideoHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateVideoHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attach, the returned tree is detached, and its root layout_
    // attributes apply only after a caller adds it to a parent.
    return ViewDataBinding.<ItemDynamicStateVideoHorizontalBinding>inflateInternal(inflater, R.layout.item_dynamic_state_video_horizontal, null, false, component);
  }

  public static ItemDynamicStateVideoHorizontalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateVideoHorizontalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the base bind looks up for this layout id.
    return (ItemDynamicStateVideoHorizontalBinding)bind(component, view, R.layout.item_dynamic_state_video_horizontal);
  }
}
