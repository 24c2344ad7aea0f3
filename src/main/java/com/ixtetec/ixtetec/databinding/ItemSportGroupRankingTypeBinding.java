/*
 * Binds the item_sport_group_ranking_type layout and exposes its single text view as tvText. The
 * inflate overloads create a new view tree, and bind wraps an existing root. The forms without a
 * component forward DataBindingUtil's default component to the forms that take one.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemSportGroupRankingTypeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  /**
   * Protected on an abstract class, so only a subclass supplies the text view it resolved from the
   * layout.
   */
  protected ItemSportGroupRankingTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemSportGroupRankingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupRankingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSportGroupRankingTypeBinding>inflateInternal(inflater, R.layout.item_sport_group_ranking_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportGroupRankingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupRankingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout parameters are applied to the root.
    return ViewDataBinding.<ItemSportGroupRankingTypeBinding>inflateInternal(inflater, R.layout.item_sport_group_ranking_type, null, false, component);
  }

  public static ItemSportGroupRankingTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportGroupRankingTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of item_sport_group_ranking_type; the result is cast to this
    // binding type.
    return (ItemSportGroupRankingTypeBinding)bind(component, view, R.layout.item_sport_group_ranking_type);
  }
}
