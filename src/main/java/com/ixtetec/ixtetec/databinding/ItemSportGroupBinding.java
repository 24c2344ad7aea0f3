/*
 * Holds the eight views of the sport group layout: the IxtetecCircleImageView ivIcon, the plain
 * View line, two LinearLayoutCompat containers and four text views. The protected constructor
 * receives them in a fixed order (ivIcon, line, llAction, llInfo, tvAction, tvDynamicNum, tvName,
 * tvPeopleNum), and a subclass must pass its located views in exactly that order. inflate and bind
 * tie the class to R.layout.item_sport_group. ItemSportGroupCardBinding keeps one instance as
 * includeSportGroup, for the copy of this layout that its card includes.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemSportGroupBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ivIcon;

  /**
   * line is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat llAction;

  @NonNull
  public final LinearLayoutCompat llInfo;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvDynamicNum;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPeopleNum;

  /**
   * The argument order follows the field order above, not the order of the views in the layout;
   * ItemSportGroupBindingImpl reorders its mapped slots to match.
   */
  protected ItemSportGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecCircleImageView ivIcon, View line, LinearLayoutCompat llAction,
      LinearLayoutCompat llInfo, AppCompatTextView tvAction, AppCompatTextView tvDynamicNum,
      AppCompatTextView tvName, AppCompatTextView tvPeopleNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.line = line;
    this.llAction = llAction;
    this.llInfo = llInfo;
    this.tvAction = tvAction;
    this.tvDynamicNum = tvDynamicNum;
    this.tvName = tvName;
    this.tvPeopleNum = tvPeopleNum;
  }

  @NonNull
  public static ItemSportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every other inflate overload reaches either this call or the parentless one below; only this
    // one can attach the result to a parent.
    return ViewDataBinding.<ItemSportGroupBinding>inflateInternal(inflater, R.layout.item_sport_group, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSportGroupBinding>inflateInternal(inflater, R.layout.item_sport_group, null, false, component);
  }

  public static ItemSportGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree of this layout that is already inflated; the cast expects a view built from
    // R.layout.item_sport_group.
    return (ItemSportGroupBinding)bind(component, view, R.layout.item_sport_group);
  }
}
