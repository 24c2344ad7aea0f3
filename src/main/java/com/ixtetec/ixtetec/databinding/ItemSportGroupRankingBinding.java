/*
 * Holds references to the nine id-bearing views of item_sport_group_ranking, so list code can fill
 * a ranking row without looking views up. The abstract class only stores the views and offers the
 * factory methods. ItemSportGroupRankingBindingImpl walks the tree and calls the protected
 * constructor. inflate builds a new tree and bind wraps one already inflated. The overloads
 * without a component use DataBindingUtil's default one.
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

public abstract class ItemSportGroupRankingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivGood;

  @NonNull
  public final IxtetecCircleImageView ivImage;

  /**
   * Typed as plain View, so only generic View operations such as visibility and background are
   * available on it; the same holds for vBackground and vSpacing.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSort;

  @NonNull
  public final AppCompatTextView tvSportData;

  @NonNull
  public final View vBackground;

  @NonNull
  public final View vSpacing;

  /**
   * Parameter order must match the casts in ItemSportGroupRankingBindingImpl. Five parameters
   * share the AppCompatTextView type, so swapping two of them would compile and silently mix up
   * the views.
   */
  protected ItemSportGroupRankingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivGood, IxtetecCircleImageView ivImage, View line,
      AppCompatTextView tvGoodCount, AppCompatTextView tvName, AppCompatTextView tvSort,
      AppCompatTextView tvSportData, View vBackground, View vSpacing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGood = ivGood;
    this.ivImage = ivImage;
    this.line = line;
    this.tvGoodCount = tvGoodCount;
    this.tvName = tvName;
    this.tvSort = tvSort;
    this.tvSportData = tvSportData;
    this.vBackground = vBackground;
    this.vSpacing = vSpacing;
  }

  @NonNull
  public static ItemSportGroupRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding attached to its root, cast
    // through the explicit type argument.
    return ViewDataBinding.<ItemSportGroupRankingBinding>inflateInternal(inflater, R.layout.item_sport_group_ranking, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportGroupRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the caller must add the returned root to a container itself.
    return ViewDataBinding.<ItemSportGroupRankingBinding>inflateInternal(inflater, R.layout.item_sport_group_ranking, null, false, component);
  }

  public static ItemSportGroupRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportGroupRankingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSportGroupRankingBinding)bind(component, view, R.layout.item_sport_group_ranking);
  }
}
