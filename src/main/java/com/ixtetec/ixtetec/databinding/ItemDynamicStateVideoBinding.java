/*
 * Gives typed fields for seven views of the item_dynamic_state_video layout: a DragExoVideoView, a
 * cover image, a circular image, a ConstraintLayout named clControlPad, play and volume icons, and
 * a time text view. Callers inflate the layout or bind an existing tree, then drive these views
 * directly, since the class declares no binding variables. The overloads without a component read
 * DataBindingUtil's default component and forward to the deprecated overloads, which pass the
 * layout id to ViewDataBinding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.other.viewer.widget.video.DragExoVideoView;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemDynamicStateVideoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clControlPad;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final IxtetecCircleImageView ivImage;

  @NonNull
  public final AppCompatImageView ivPlayIcon;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final DragExoVideoView videoView;

  /**
   * The concrete subclass casts its bindings array in exactly this parameter order, for example
   * slot 4 for clControlPad and slot 2 for videoView. Reordering the parameters would misassign
   * the four same-typed image views without a compile error.
   */
  protected ItemDynamicStateVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clControlPad, AppCompatImageView ivCover,
      IxtetecCircleImageView ivImage, AppCompatImageView ivPlayIcon, AppCompatImageView ivVolume,
      AppCompatTextView tvTime, DragExoVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clControlPad = clControlPad;
    this.ivCover = ivCover;
    this.ivImage = ivImage;
    this.ivPlayIcon = ivPlayIcon;
    this.ivVolume = ivVolume;
    this.tvTime = tvTime;
    this.videoView = videoView;
  }

  @NonNull
  public static ItemDynamicStateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null if none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateVideoBinding>inflateInternal(inflater, R.layout.item_dynamic_state_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach return a detached tree; its root layout_ attributes take effect
    // only once a caller adds it to a parent.
    return ViewDataBinding.<ItemDynamicStateVideoBinding>inflateInternal(inflater, R.layout.item_dynamic_state_video, null, false, component);
  }

  public static ItemDynamicStateVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding for this layout id, so the cast narrows it to this
    // class.
    return (ItemDynamicStateVideoBinding)bind(component, view, R.layout.item_dynamic_state_video);
  }
}
