/*
 * Exposes the seven text views of the item_sport_record_header layout as public final fields. The
 * abstract class stores the references, and a subclass finds the views and calls the protected
 * constructor. Static inflate methods build the tree from the layout id, and bind attaches to an
 * existing root. The overloads without a component substitute DataBindingUtil's default component.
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

public abstract class ItemSportRecordHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvMonthSportTitle;

  @NonNull
  public final AppCompatTextView tvMonthSportUnit;

  @NonNull
  public final AppCompatTextView tvMonthSportValue;

  @NonNull
  public final AppCompatTextView tvSportData;

  @NonNull
  public final AppCompatTextView tvTotalSportTitle;

  @NonNull
  public final AppCompatTextView tvTotalSportValue;

  @NonNull
  public final AppCompatTextView tvUnit1;

  /**
   * Every view parameter has the same type, so only position ties each argument to its field.
   */
  protected ItemSportRecordHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvMonthSportTitle, AppCompatTextView tvMonthSportUnit,
      AppCompatTextView tvMonthSportValue, AppCompatTextView tvSportData,
      AppCompatTextView tvTotalSportTitle, AppCompatTextView tvTotalSportValue,
      AppCompatTextView tvUnit1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMonthSportTitle = tvMonthSportTitle;
    this.tvMonthSportUnit = tvMonthSportUnit;
    this.tvMonthSportValue = tvMonthSportValue;
    this.tvSportData = tvSportData;
    this.tvTotalSportTitle = tvTotalSportTitle;
    this.tvTotalSportValue = tvTotalSportValue;
    this.tvUnit1 = tvUnit1;
  }

  @NonNull
  public static ItemSportRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; passing a component explicitly is left to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which resource is inflated, and the explicit type argument sets the
    // returned binding type.
    return ViewDataBinding.<ItemSportRecordHeaderBinding>inflateInternal(inflater, R.layout.item_sport_record_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportRecordHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller adds the root to a container.
    return ViewDataBinding.<ItemSportRecordHeaderBinding>inflateInternal(inflater, R.layout.item_sport_record_header, null, false, component);
  }

  public static ItemSportRecordHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportRecordHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Intended for a view already inflated from item_sport_record_header.
    return (ItemSportRecordHeaderBinding)bind(component, view, R.layout.item_sport_record_header);
  }
}
