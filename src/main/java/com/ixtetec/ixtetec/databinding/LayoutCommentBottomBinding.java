/*
 * Holds the nine views of R.layout.layout_comment_bottom as final fields: the comment entry
 * container and text, a top divider, and three icon-and-count pairs for good, comments and
 * collect. Static factories either inflate the layout or bind a view already inflated from it.
 * Overloads without a component argument fetch DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated ones, which alone pass R.layout.layout_comment_bottom to ViewDataBinding.
 * Callers reach the views only through these fields after a factory returns.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class LayoutCommentBottomBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flComment;

  @NonNull
  public final AppCompatImageView ivCollect;

  @NonNull
  public final AppCompatImageView ivComments;

  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final View lineTop;

  @NonNull
  public final AppCompatTextView tvCollectCount;

  @NonNull
  public final AppCompatTextView tvComment;

  @NonNull
  public final AppCompatTextView tvCommentsCount;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  /**
   * Parameters come in field name order, not layout order, so ivCollect comes second and
   * tvGoodCount last; swapping two views of the same type would compile but wire the wrong view to
   * a field.
   */
  protected LayoutCommentBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flComment, AppCompatImageView ivCollect, AppCompatImageView ivComments,
      AppCompatImageView ivGood, View lineTop, AppCompatTextView tvCollectCount,
      AppCompatTextView tvComment, AppCompatTextView tvCommentsCount,
      AppCompatTextView tvGoodCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flComment = flComment;
    this.ivCollect = ivCollect;
    this.ivComments = ivComments;
    this.ivGood = ivGood;
    this.lineTop = lineTop;
    this.tvCollectCount = tvCollectCount;
    this.tvComment = tvComment;
    this.tvCommentsCount = tvCommentsCount;
    this.tvGoodCount = tvGoodCount;
  }

  /**
   * Suited to inflating inside a parent such as a list: root supplies layout params even with
   * attachToRoot false, and with attachToRoot true the view is added to root before returning.
   */
  @NonNull
  public static LayoutCommentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCommentBottomBinding>inflateInternal(inflater, R.layout.layout_comment_bottom, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false, so the root view gets no layout params from
   * its layout_* attributes.
   */
  @NonNull
  public static LayoutCommentBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCommentBottomBinding>inflateInternal(inflater, R.layout.layout_comment_bottom, null, false, component);
  }

  /**
   * view must come from layout_comment_bottom; the two-argument overload casts the result of
   * ViewDataBinding.bind for that layout id.
   */
  public static LayoutCommentBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommentBottomBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCommentBottomBinding)bind(component, view, R.layout.layout_comment_bottom);
  }
}
