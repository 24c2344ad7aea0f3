/*
 * Exposes the three views of the comment-input layout, an edit field, a text view and a background
 * view, plus the inflate and bind entry points for layout_key_board_comment. Each overload without
 * a component argument forwards DataBindingUtil.getDefaultComponent() to its counterpart. All
 * paths end in ViewDataBinding.inflateInternal or bind, with the result cast to this type.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class LayoutKeyBoardCommentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etComent;

  @NonNull
  public final AppCompatTextView tvPublish;

  @NonNull
  public final View vCommentBackground;

  /**
   * Stores the three views unchanged and passes _localFieldCount on to ViewDataBinding. The fields
   * are final, so these references stay fixed for the binding's life.
   */
  protected LayoutKeyBoardCommentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText etComent, AppCompatTextView tvPublish,
      View vCommentBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etComent = etComent;
    this.tvPublish = tvPublish;
    this.vCommentBackground = vCommentBackground;
  }

  /**
   * Three-argument form: root supplies layout params and, if attachToRoot is true, becomes the
   * parent.
   */
  @NonNull
  public static LayoutKeyBoardCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutKeyBoardCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutKeyBoardCommentBinding>inflateInternal(inflater, R.layout.layout_key_board_comment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutKeyBoardCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutKeyBoardCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so no parent's layout params are applied.
    return ViewDataBinding.<LayoutKeyBoardCommentBinding>inflateInternal(inflater, R.layout.layout_key_board_comment, null, false, component);
  }

  public static LayoutKeyBoardCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutKeyBoardCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view, using the given component and the layout id.
    return (LayoutKeyBoardCommentBinding)bind(component, view, R.layout.layout_key_board_comment);
  }
}
