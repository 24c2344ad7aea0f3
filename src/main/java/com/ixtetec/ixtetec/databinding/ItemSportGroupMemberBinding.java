/*
 * Gives typed access to the seven views of the sport group member layout: the image views
 * ivDelete, ivManager and ivSex, the IxtetecCircleImageView ivIcon, the plain View line, and the
 * text views tvInfo and tvName. inflate builds a new tree from R.layout.item_sport_group_member,
 * and bind wraps one that already exists. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ItemSportGroupMemberBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final IxtetecCircleImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivManager;

  @NonNull
  public final AppCompatImageView ivSex;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Parameters come in the field order ivDelete, ivIcon, ivManager, ivSex, line, tvInfo, tvName; a
   * caller passing views in layout order instead would fail the casts or swap views.
   */
  protected ItemSportGroupMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivDelete, IxtetecCircleImageView ivIcon,
      AppCompatImageView ivManager, AppCompatImageView ivSex, View line, AppCompatTextView tvInfo,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivIcon = ivIcon;
    this.ivManager = ivManager;
    this.ivSex = ivSex;
    this.line = line;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemSportGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The only overload that can add the new view to a parent; the three-argument form reaches it
    // with the default component.
    return ViewDataBinding.<ItemSportGroupMemberBinding>inflateInternal(inflater, R.layout.item_sport_group_member, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the caller must attach the returned root view
    // itself.
    return ViewDataBinding.<ItemSportGroupMemberBinding>inflateInternal(inflater, R.layout.item_sport_group_member, null, false, component);
  }

  public static ItemSportGroupMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportGroupMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing member view tree instead of inflating one; the cast expects a view from
    // this layout.
    return (ItemSportGroupMemberBinding)bind(component, view, R.layout.item_sport_group_member);
  }
}
