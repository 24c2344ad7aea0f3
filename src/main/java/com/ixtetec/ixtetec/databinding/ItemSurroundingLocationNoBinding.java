/*
 * Declares the typed view holder for the variant of the surrounding-location row that has a title
 * and a selection marker but no subtitle. It is created from
 * R.layout.item_surrounding_location_no, either through an inflate overload or by wrapping an
 * existing view with bind. Overloads lacking a component argument pass DataBindingUtil's default
 * component to the fuller ones.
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

public abstract class ItemSurroundingLocationNoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Keeps the two views the subclass located and forwards the field count to ViewDataBinding.
   */
  protected ItemSurroundingLocationNoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivSelected, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelected = ivSelected;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemSurroundingLocationNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSurroundingLocationNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root; false uses root only for layout params.
    return ViewDataBinding.<ItemSurroundingLocationNoBinding>inflateInternal(inflater, R.layout.item_surrounding_location_no, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSurroundingLocationNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSurroundingLocationNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left unattached for the caller to place.
    return ViewDataBinding.<ItemSurroundingLocationNoBinding>inflateInternal(inflater, R.layout.item_surrounding_location_no, null, false, component);
  }

  public static ItemSurroundingLocationNoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSurroundingLocationNoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from the no-subtitle layout.
    return (ItemSurroundingLocationNoBinding)bind(component, view, R.layout.item_surrounding_location_no);
  }
}
