/*
 * Exposes the six views of R.layout.item_school_message as final fields, three of them typed only
 * as View. Instances come from inflating that layout or from binding a view already inflated from
 * it. Every overload without a component argument looks up DataBindingUtil.getDefaultComponent()
 * and delegates to a deprecated twin, which does the work through ViewDataBinding using the layout
 * id.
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

public abstract class ItemSchoolMessageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivTop;

  /**
   * line1, line2 and vRedPoint are declared as View, so no widget-specific API can be reached
   * through them without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final AppCompatTextView tvMsgTime;

  @NonNull
  public final AppCompatTextView tvMsgTitle;

  @NonNull
  public final View vRedPoint;

  protected ItemSchoolMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivTop, View line1, View line2, AppCompatTextView tvMsgTime,
      AppCompatTextView tvMsgTitle, View vRedPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTop = ivTop;
    this.line1 = line1;
    this.line2 = line2;
    this.tvMsgTime = tvMsgTime;
    this.tvMsgTitle = tvMsgTitle;
    this.vRedPoint = vRedPoint;
  }

  @NonNull
  public static ItemSchoolMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is also added to root, and with a null root only
    // false makes sense.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSchoolMessageBinding>inflateInternal(inflater, R.layout.item_school_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSchoolMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSchoolMessageBinding>inflateInternal(inflater, R.layout.item_school_message, null, false, component);
  }

  public static ItemSchoolMessageBinding bind(@NonNull View view) {
    // Uses whatever default component was last installed with DataBindingUtil, which is null if
    // none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSchoolMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that came from R.layout.item_school_message.
    return (ItemSchoolMessageBinding)bind(component, view, R.layout.item_school_message);
  }
}
