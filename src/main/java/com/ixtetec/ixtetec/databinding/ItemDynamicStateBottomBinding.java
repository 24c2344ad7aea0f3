/*
 * Holds the typed view references for the item_dynamic_state_bottom layout, which adds a comment
 * area, separator views and a bottom info block to the like, comment and collect controls. Each
 * public final field is one view of that layout or, for includeTopic, the binding of an included
 * layout, assigned once in the protected constructor. Instances come only from the static inflate
 * and bind methods, and every route ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.item_dynamic_state_bottom. Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and forward to the deprecated Object-typed
 * overloads, so both paths share one implementation.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemDynamicStateBottomBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final ConstraintLayout constraintLayoutBottomInfo;

  /**
   * Binding of the included layout_topic layout rather than a view, so its own views and pending
   * work are reached through it.
   */
  @NonNull
  public final LayoutTopicBinding includeTopic;

  @NonNull
  public final AppCompatImageView ivCollect;

  @NonNull
  public final AppCompatImageView ivComments;

  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final AppCompatImageView ivMore;

  /**
   * Typed only as View, so only generic View methods such as visibility changes apply without a
   * cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * A LinearLayoutCompat container, unlike the single views around it, so its children can be
   * changed as a group.
   */
  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final TextView tvBottomInfo;

  @NonNull
  public final AppCompatTextView tvCheckAllComment;

  @NonNull
  public final AppCompatTextView tvCollectCount;

  /**
   * The numbered fields come in pairs: tvCommentUsername1 goes with tvCommentContent1 and
   * tvCommentUsername2 with tvCommentContent2.
   */
  @NonNull
  public final AppCompatTextView tvCommentContent1;

  @NonNull
  public final AppCompatTextView tvCommentContent2;

  @NonNull
  public final AppCompatTextView tvCommentUsername1;

  @NonNull
  public final AppCompatTextView tvCommentUsername2;

  @NonNull
  public final AppCompatTextView tvCommentsCount;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final View viewBackground;

  /**
   * _localFieldCount is how many observable local fields the concrete subclass tracks;
   * ItemDynamicStateBottomBindingImpl passes 1, for includeTopic. The views are stored exactly as
   * given, so a subclass must pass them in this parameter order, which is alphabetical rather than
   * their order in the layout.
   */
  protected ItemDynamicStateBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clComment, ConstraintLayout constraintLayoutBottomInfo,
      LayoutTopicBinding includeTopic, AppCompatImageView ivCollect,
      AppCompatImageView ivComments, AppCompatImageView ivGood, AppCompatImageView ivMore,
      View line, View line1, View line2, LinearLayoutCompat llBottom, TextView tvBottomInfo,
      AppCompatTextView tvCheckAllComment, AppCompatTextView tvCollectCount,
      AppCompatTextView tvCommentContent1, AppCompatTextView tvCommentContent2,
      AppCompatTextView tvCommentUsername1, AppCompatTextView tvCommentUsername2,
      AppCompatTextView tvCommentsCount, AppCompatTextView tvGoodCount, View viewBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clComment = clComment;
    this.constraintLayoutBottomInfo = constraintLayoutBottomInfo;
    this.includeTopic = includeTopic;
    this.ivCollect = ivCollect;
    this.ivComments = ivComments;
    this.ivGood = ivGood;
    this.ivMore = ivMore;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.llBottom = llBottom;
    this.tvBottomInfo = tvBottomInfo;
    this.tvCheckAllComment = tvCheckAllComment;
    this.tvCollectCount = tvCollectCount;
    this.tvCommentContent1 = tvCommentContent1;
    this.tvCommentContent2 = tvCommentContent2;
    this.tvCommentUsername1 = tvCommentUsername1;
    this.tvCommentUsername2 = tvCommentUsername2;
    this.tvCommentsCount = tvCommentsCount;
    this.tvGoodCount = tvGoodCount;
    this.viewBackground = viewBackground;
  }

  /**
   * Inflates item_dynamic_state_bottom with the default component; with attachToRoot true the
   * hierarchy is added to root, with false root only supplies layout params for the returned root
   * view.
   */
  @NonNull
  public static ItemDynamicStateBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_dynamic_state_bottom, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemDynamicStateBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the data binding library which binding to build; the type argument casts
    // the result to this class.
    return ViewDataBinding.<ItemDynamicStateBottomBinding>inflateInternal(inflater, R.layout.item_dynamic_state_bottom, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view starts detached and without parent layout params
   * until the caller adds it.
   */
  @NonNull
  public static ItemDynamicStateBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_dynamic_state_bottom, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemDynamicStateBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed null root and false attach give the same parent-less result as the overload above.
    return ViewDataBinding.<ItemDynamicStateBottomBinding>inflateInternal(inflater, R.layout.item_dynamic_state_bottom, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one, using the default
   * component.
   */
  public static ItemDynamicStateBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemDynamicStateBottomBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from item_dynamic_state_bottom, since the layout
    // id decides which binding type comes back.
    return (ItemDynamicStateBottomBinding)bind(component, view, R.layout.item_dynamic_state_bottom);
  }
}
