/*
 * Declares the typed handle onto the item_reserve_of_mine layout. It holds one final field per
 * view or nested binding, and a subclass fills these fields through the protected constructor.
 * Static inflate and bind methods are the entry points. The overloads without a component argument
 * fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take
 * one. Every path therefore ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.item_reserve_of_mine, and the result comes back cast to this type.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemReserveOfMineBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSportPhoto;

  /**
   * Nested binding for one included copy of item_school_info_text. The same type backs all nine
   * include fields, so which row a field controls depends only on which constructor argument was
   * assigned to it.
   */
  @NonNull
  public final ItemSchoolInfoTextBinding includeBeginTime;

  @NonNull
  public final ItemSchoolInfoTextBinding includeEndTime;

  @NonNull
  public final ItemSchoolInfoTextBinding includeGroundName;

  @NonNull
  public final ItemSchoolInfoTextBinding includeGroundNum;

  @NonNull
  public final ItemSchoolInfoTextBinding includeGroundType;

  /**
   * Typed as a plain View rather than a binding, so callers can change only view properties here,
   * not nested fields.
   */
  @NonNull
  public final View includeLine1;

  @NonNull
  public final View includeLine2;

  @NonNull
  public final ItemSchoolInfoTextBinding includeSchoolArea;

  @NonNull
  public final ItemSchoolInfoTextBinding includeSchoolName;

  @NonNull
  public final ItemSchoolInfoTextBinding includeSportPhoto;

  @NonNull
  public final ItemSchoolInfoTextBinding includeStatus;

  @NonNull
  public final AppCompatImageView ivSportPhoto1;

  @NonNull
  public final AppCompatImageView ivSportPhoto2;

  @NonNull
  public final AppCompatTextView tvSportDescription;

  @NonNull
  public final AppCompatTextView tvSportPhoto;

  @NonNull
  public final AppCompatTextView tvSportStaff;

  @NonNull
  public final AppCompatTextView tvSportStaffValue;

  /**
   * _localFieldCount is forwarded so the superclass knows how many observable local fields the
   * subclass tracks. Every other argument is stored unchanged into its matching final field, so a
   * subclass must pass them in this exact order.
   */
  protected ItemReserveOfMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSportPhoto, ItemSchoolInfoTextBinding includeBeginTime,
      ItemSchoolInfoTextBinding includeEndTime, ItemSchoolInfoTextBinding includeGroundName,
      ItemSchoolInfoTextBinding includeGroundNum, ItemSchoolInfoTextBinding includeGroundType,
      View includeLine1, View includeLine2, ItemSchoolInfoTextBinding includeSchoolArea,
      ItemSchoolInfoTextBinding includeSchoolName, ItemSchoolInfoTextBinding includeSportPhoto,
      ItemSchoolInfoTextBinding includeStatus, AppCompatImageView ivSportPhoto1,
      AppCompatImageView ivSportPhoto2, AppCompatTextView tvSportDescription,
      AppCompatTextView tvSportPhoto, AppCompatTextView tvSportStaff,
      AppCompatTextView tvSportStaffValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSportPhoto = clSportPhoto;
    this.includeBeginTime = includeBeginTime;
    this.includeEndTime = includeEndTime;
    this.includeGroundName = includeGroundName;
    this.includeGroundNum = includeGroundNum;
    this.includeGroundType = includeGroundType;
    this.includeLine1 = includeLine1;
    this.includeLine2 = includeLine2;
    this.includeSchoolArea = includeSchoolArea;
    this.includeSchoolName = includeSchoolName;
    this.includeSportPhoto = includeSportPhoto;
    this.includeStatus = includeStatus;
    this.ivSportPhoto1 = ivSportPhoto1;
    this.ivSportPhoto2 = ivSportPhoto2;
    this.tvSportDescription = tvSportDescription;
    this.tvSportPhoto = tvSportPhoto;
    this.tvSportStaff = tvSportStaff;
    this.tvSportStaffValue = tvSportStaffValue;
  }

  @NonNull
  public static ItemReserveOfMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one. With attachToRoot true the
    // inflated view is added to root. With false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReserveOfMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding built for it. The explicit
    // type argument gives the return type without a cast.
    return ViewDataBinding.<ItemReserveOfMineBinding>inflateInternal(inflater, R.layout.item_reserve_of_mine, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReserveOfMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself, and no
    // parent-derived layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReserveOfMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemReserveOfMineBinding>inflateInternal(inflater, R.layout.item_reserve_of_mine, null, false, component);
  }

  @NonNull
  public static ItemReserveOfMineBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, this attaches a binding instead of inflating
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReserveOfMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view came from item_reserve_of_mine. The layout id lets
    // ViewDataBinding pick the matching binding class.
    return (ItemReserveOfMineBinding)bind(component, view, R.layout.item_reserve_of_mine);
  }
}
