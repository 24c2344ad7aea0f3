/*
 * Declares the ten view references of the item_all_reply_comment layout: the user icon, username,
 * date, the ivGood image with its tvGoodCount text, the comment image, content text, tvLookSource
 * text, and two plain Views named line and vBackground. A concrete subclass resolves those views
 * and hands them to the protected constructor, after which the final fields let calling code set
 * text and images directly. The static inflate and bind overloads mirror each other. The forms
 * without a component fetch DataBindingUtil.getDefaultComponent() and delegate, and the component
 * forms call into ViewDataBinding with R.layout.item_all_reply_comment.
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

public abstract class ItemAllReplyCommentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivComment;

  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  /**
   * Typed only as View, so without a cast only base View methods such as visibility or background
   * are available on it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvLookSource;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final View vBackground;

  /**
   * Views are passed positionally, so swapping two arguments of the same type, such as two
   * AppCompatTextView parameters, would still compile but wire the wrong widget to a field.
   */
  protected ItemAllReplyCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivComment, AppCompatImageView ivGood, IxtetecCircleImageView ivUserIcon,
      View line, AppCompatTextView tvContent, AppCompatTextView tvDate,
      AppCompatTextView tvGoodCount, AppCompatTextView tvLookSource, AppCompatTextView tvUsername,
      View vBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivComment = ivComment;
    this.ivGood = ivGood;
    this.ivUserIcon = ivUserIcon;
    this.line = line;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvGoodCount = tvGoodCount;
    this.tvLookSource = tvLookSource;
    this.tvUsername = tvUsername;
    this.vBackground = vBackground;
  }

  @NonNull
  public static ItemAllReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAllReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root before the binding is
    // returned; otherwise root only lends layout parameters.
    return ViewDataBinding.<ItemAllReplyCommentBinding>inflateInternal(inflater, R.layout.item_all_reply_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAllReplyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAllReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and false, so the caller must attach the returned root
    // itself.
    return ViewDataBinding.<ItemAllReplyCommentBinding>inflateInternal(inflater, R.layout.item_all_reply_comment, null, false, component);
  }

  public static ItemAllReplyCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAllReplyCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id to make the base bind produce the binding for
    // item_all_reply_comment.
    return (ItemAllReplyCommentBinding)bind(component, view, R.layout.item_all_reply_comment);
  }
}
