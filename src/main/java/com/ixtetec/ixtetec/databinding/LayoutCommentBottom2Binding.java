/*
 * Exposes the comment container, top divider and comment text of R.layout.layout_comment_bottom2
 * as final fields and supplies static factories to inflate that layout or bind a view already
 * built from it. Overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads, which give the layout id to ViewDataBinding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class LayoutCommentBottom2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flComment;

  @NonNull
  public final View lineTop;

  @NonNull
  public final AppCompatTextView tvComment;

  /**
   * The parameters follow field name order, not the order of the views in the layout, so
   * subclasses must pass flComment, lineTop and tvComment in that sequence.
   */
  protected LayoutCommentBottom2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flComment, View lineTop, AppCompatTextView tvComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flComment = flComment;
    this.lineTop = lineTop;
    this.tvComment = tvComment;
  }

  /**
   * A non-null root is used for layout params even when attachToRoot is false; when true, the
   * inflated view is added to root before returning.
   */
  @NonNull
  public static LayoutCommentBottom2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentBottom2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCommentBottom2Binding>inflateInternal(inflater, R.layout.layout_comment_bottom2, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root keeps no layout params from the XML until it is added
   * to a container.
   */
  @NonNull
  public static LayoutCommentBottom2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentBottom2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCommentBottom2Binding>inflateInternal(inflater, R.layout.layout_comment_bottom2, null, false, component);
  }

  /**
   * Requires a view inflated from layout_comment_bottom2; the cast in the two-argument overload
   * depends on that.
   */
  public static LayoutCommentBottom2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommentBottom2Binding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCommentBottom2Binding)bind(component, view, R.layout.layout_comment_bottom2);
  }
}
