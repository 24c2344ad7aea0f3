/*
 * Holds the typed view references for the item_dynamic_state layout: each public final field is
 * one view of that layout, or, for includeTopic, the binding of an included layout, and all are
 * assigned once in the protected constructor. Callers obtain an instance only through the static
 * inflate and bind methods, and every route ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.item_dynamic_state. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * Object-typed overloads, so both paths share one implementation.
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
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView;

public abstract class ItemDynamicStateBinding extends ViewDataBinding {
  /**
   * Not a plain view but the binding of the included layout_topic layout, so its own views and
   * pending work are reached through it.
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
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final Ixtetec9GridManagerLayout ixtetec9GridManangerLayout;

  @NonNull
  public final AppCompatTextView tvCollectCount;

  @NonNull
  public final AppCompatTextView tvCommentsCount;

  @NonNull
  public final IxtetecExpandTextView tvContent;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvTimeAndAddress;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * _localFieldCount is how many observable local fields the concrete subclass tracks;
   * ItemDynamicStateBindingImpl passes 1, for includeTopic. The views are stored exactly as given,
   * so a subclass must pass them in this parameter order, which differs from their position in the
   * layout.
   */
  protected ItemDynamicStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutTopicBinding includeTopic, AppCompatImageView ivCollect, AppCompatImageView ivComments,
      AppCompatImageView ivGood, AppCompatImageView ivLock, AppCompatImageView ivMore,
      IxtetecCircleImageView ivUserIcon, Ixtetec9GridManagerLayout ixtetec9GridManangerLayout,
      AppCompatTextView tvCollectCount, AppCompatTextView tvCommentsCount,
      IxtetecExpandTextView tvContent, AppCompatTextView tvGoodCount,
      AppCompatTextView tvTimeAndAddress, AppCompatTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTopic = includeTopic;
    this.ivCollect = ivCollect;
    this.ivComments = ivComments;
    this.ivGood = ivGood;
    this.ivLock = ivLock;
    this.ivMore = ivMore;
    this.ivUserIcon = ivUserIcon;
    this.ixtetec9GridManangerLayout = ixtetec9GridManangerLayout;
    this.tvCollectCount = tvCollectCount;
    this.tvCommentsCount = tvCommentsCount;
    this.tvContent = tvContent;
    this.tvGoodCount = tvGoodCount;
    this.tvTimeAndAddress = tvTimeAndAddress;
    this.tvUsername = tvUsername;
  }

  /**
   * Inflates item_dynamic_state with the default component; with attachToRoot true the new
   * hierarchy is added to root, with false root only supplies layout params for the returned root
   * view.
   */
  @NonNull
  public static ItemDynamicStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_dynamic_state, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemDynamicStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the data binding library which binding to build; the type argument casts
    // the result to this class.
    return ViewDataBinding.<ItemDynamicStateBinding>inflateInternal(inflater, R.layout.item_dynamic_state, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view starts detached and without parent layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ItemDynamicStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_dynamic_state, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemDynamicStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed null root and false attach give the same parent-less result as the overload above.
    return ViewDataBinding.<ItemDynamicStateBinding>inflateInternal(inflater, R.layout.item_dynamic_state, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one, using the default
   * component.
   */
  public static ItemDynamicStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemDynamicStateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from item_dynamic_state, since the layout id
    // decides which binding type comes back.
    return (ItemDynamicStateBinding)bind(component, view, R.layout.item_dynamic_state);
  }
}
