/*
 * Gives the comment row's twelve views as typed final fields, so callers reach them without
 * looking views up by id. The static inflate and bind factories give the layout id
 * item_dynamic_state_comments to ViewDataBinding. ViewDataBinding builds the concrete subclass,
 * which finds each view and passes it to the protected constructor. Each overload without a
 * component argument fetches DataBindingUtil's default component and forwards to its deprecated
 * twin. Both paths therefore inflate and bind the same layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemDynamicStateCommentsBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivComment;

  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final LinearLayoutCompat llReplyBackground;

  @NonNull
  public final AppCompatTextView tvCommentReplySeeAll;

  @NonNull
  public final AppCompatTextView tvCommentText;

  @NonNull
  public final AppCompatTextView tvCommentTextReply1;

  @NonNull
  public final AppCompatTextView tvCommentTextReply2;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * Takes every view already resolved from the inflated tree, and stores each one in the field of
   * the same name. The subclass must pass the views in exactly this parameter order. Many
   * parameters share the AppCompatTextView type, so swapping two of them would still compile but
   * bind the wrong widget. _localFieldCount goes to the base class as the number of observable
   * fields it tracks.
   */
  protected ItemDynamicStateCommentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, AppCompatImageView ivComment,
      AppCompatImageView ivGood, IxtetecCircleImageView ivUserIcon,
      LinearLayoutCompat llReplyBackground, AppCompatTextView tvCommentReplySeeAll,
      AppCompatTextView tvCommentText, AppCompatTextView tvCommentTextReply1,
      AppCompatTextView tvCommentTextReply2, AppCompatTextView tvGoodCount, AppCompatTextView tvTime,
      AppCompatTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivComment = ivComment;
    this.ivGood = ivGood;
    this.ivUserIcon = ivUserIcon;
    this.llReplyBackground = llReplyBackground;
    this.tvCommentReplySeeAll = tvCommentReplySeeAll;
    this.tvCommentText = tvCommentText;
    this.tvCommentTextReply1 = tvCommentTextReply1;
    this.tvCommentTextReply2 = tvCommentTextReply2;
    this.tvGoodCount = tvGoodCount;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ItemDynamicStateCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root at once. With false, root only supplies
    // layout params, which a list adapter needs because the list attaches rows itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared path for the two-argument and three-argument inflate: the layout id is fixed here, so
    // every factory in this class yields the same view tree.
    return ViewDataBinding.<ItemDynamicStateCommentsBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a row with no parent yet; it ends up inflating with a null root and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDynamicStateCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the inflated row gets no parent layout params until it is attached
    // somewhere.
    return ViewDataBinding.<ItemDynamicStateCommentsBinding>inflateInternal(inflater, R.layout.item_dynamic_state_comments, null, false, component);
  }

  public static ItemDynamicStateCommentsBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateCommentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks the layout id up and returns a ViewDataBinding. The cast holds only when
    // the view really comes from item_dynamic_state_comments.
    return (ItemDynamicStateCommentsBinding)bind(component, view, R.layout.item_dynamic_state_comments);
  }
}
