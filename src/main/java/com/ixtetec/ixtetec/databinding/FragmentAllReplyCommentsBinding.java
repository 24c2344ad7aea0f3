/*
 * Declares the two references for fragment_all_reply_comments: a UIHead view and the binding of an
 * included layout_key_board_comment layout. Callers get an instance from inflate or bind, which go
 * through ViewDataBinding to the concrete subclass. FragmentAllReplyCommentsBindingImpl fills both
 * fields and also observes the included binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentAllReplyCommentsBinding extends ViewDataBinding {
  /**
   * This is a nested ViewDataBinding rather than a view. The included layout's own views are
   * reached through its fields, and its root through getRoot().
   */
  @NonNull
  public final LayoutKeyBoardCommentBinding includeBottomComment;

  @NonNull
  public final UIHead uiHead;

  /**
   * The subclass passes 1 for _localFieldCount, reserving the listener slot used to observe
   * includeBottomComment.
   */
  protected FragmentAllReplyCommentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutKeyBoardCommentBinding includeBottomComment, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeBottomComment = includeBottomComment;
    this.uiHead = uiHead;
  }

  /**
   * Forwards with the default component. The tree joins root only when root is non-null and
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentAllReplyCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentAllReplyCommentsBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentAllReplyCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAllReplyCommentsBinding>inflateInternal(inflater, R.layout.fragment_all_reply_comments, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAllReplyCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentAllReplyCommentsBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentAllReplyCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAllReplyCommentsBinding>inflateInternal(inflater, R.layout.fragment_all_reply_comments, null, false, bindingComponent);
  }

  /**
   * view has to be the root of a tree inflated from fragment_all_reply_comments, include and all,
   * for the result to be this type.
   */
  @NonNull
  public static FragmentAllReplyCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentAllReplyCommentsBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentAllReplyCommentsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentAllReplyCommentsBinding)bind(bindingComponent, view, R.layout.fragment_all_reply_comments);
  }
}
