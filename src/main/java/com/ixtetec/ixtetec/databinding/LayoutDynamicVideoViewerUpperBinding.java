/*
 * Holds typed references to the views of the video-viewer overlay layout and offers the static
 * entry points that build it. The inflate overloads inflate layout_dynamic_video_viewer_upper, and
 * bind wraps a view that is already inflated. Both routes end in ViewDataBinding, which picks the
 * binding class for the layout id. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The constructor only stores the views it is given, so the
 * argument order must match what the concrete subclass passes.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView;

public abstract class LayoutDynamicVideoViewerUpperBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCollect;

  /**
   * ivComment and ivComments are two separate views; LayoutDynamicVideoViewerUpperBindingImpl
   * fills them from slots 14 and 18.
   */
  @NonNull
  public final AppCompatImageView ivComment;

  @NonNull
  public final AppCompatImageView ivComments;

  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final LinearLayoutCompat llLocation;

  @NonNull
  public final LinearLayoutCompat llTopic;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatTextView tvCollectCount;

  /**
   * Typed as a plain TextView, unlike the AppCompatTextView fields around it, so only TextView
   * methods apply.
   */
  @NonNull
  public final TextView tvComment;

  @NonNull
  public final AppCompatTextView tvCommentsCount;

  @NonNull
  public final IxtetecExpandTextView tvContent;

  @NonNull
  public final AppCompatTextView tvDynamicInfo;

  @NonNull
  public final AppCompatTextView tvFollow;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvTopic;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * vBottomBackground and vCommentBackground are held as plain View, so only View methods are
   * available on them.
   */
  @NonNull
  public final View vBottomBackground;

  @NonNull
  public final View vCommentBackground;

  /**
   * Parameters follow the fields in alphabetical order, and each is stored unchanged.
   * _localFieldCount goes straight to ViewDataBinding. Swapping two arguments of the same type
   * would still compile but point a field at the wrong view.
   */
  protected LayoutDynamicVideoViewerUpperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivBack, AppCompatImageView ivCollect,
      AppCompatImageView ivComment, AppCompatImageView ivComments, AppCompatImageView ivGood,
      IxtetecCircleImageView ivUserIcon, LinearLayoutCompat llLocation,
      LinearLayoutCompat llTopic, AppCompatSeekBar seekBar, AppCompatTextView tvCollectCount,
      TextView tvComment, AppCompatTextView tvCommentsCount, IxtetecExpandTextView tvContent,
      AppCompatTextView tvDynamicInfo, AppCompatTextView tvFollow, AppCompatTextView tvGoodCount,
      AppCompatTextView tvLocation, AppCompatTextView tvTopic, AppCompatTextView tvUsername,
      View vBottomBackground, View vCommentBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivCollect = ivCollect;
    this.ivComment = ivComment;
    this.ivComments = ivComments;
    this.ivGood = ivGood;
    this.ivUserIcon = ivUserIcon;
    this.llLocation = llLocation;
    this.llTopic = llTopic;
    this.seekBar = seekBar;
    this.tvCollectCount = tvCollectCount;
    this.tvComment = tvComment;
    this.tvCommentsCount = tvCommentsCount;
    this.tvContent = tvContent;
    this.tvDynamicInfo = tvDynamicInfo;
    this.tvFollow = tvFollow;
    this.tvGoodCount = tvGoodCount;
    this.tvLocation = tvLocation;
    this.tvTopic = tvTopic;
    this.tvUsername = tvUsername;
    this.vBottomBackground = vBottomBackground;
    this.vCommentBackground = vCommentBackground;
  }

  @NonNull
  public static LayoutDynamicVideoViewerUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDynamicVideoViewerUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: root supplies layout params and, when
    // attachToRoot is true, the inflated layout is added to it.
    return ViewDataBinding.<LayoutDynamicVideoViewerUpperBinding>inflateInternal(inflater, R.layout.layout_dynamic_video_viewer_upper, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDynamicVideoViewerUpperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDynamicVideoViewerUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // tree itself.
    return ViewDataBinding.<LayoutDynamicVideoViewerUpperBinding>inflateInternal(inflater, R.layout.layout_dynamic_video_viewer_upper, null, false, component);
  }

  public static LayoutDynamicVideoViewerUpperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDynamicVideoViewerUpperBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves to ViewDataBinding's static bind(Object, View, int), because this overload takes
    // (View, Object). The result is cast to this abstract type.
    return (LayoutDynamicVideoViewerUpperBinding)bind(component, view, R.layout.layout_dynamic_video_viewer_upper);
  }
}
