/*
 * Declares the typed view holder for a surrounding-location row with a title, a subtitle and a
 * selection marker image. Callers obtain it by inflating R.layout.item_surrounding_location via
 * inflate or by wrapping an inflated view via bind. The overloads without a component argument
 * fetch DataBindingUtil's default component and pass it on, so every route funnels into
 * inflateInternal or ViewDataBinding.bind with this layout id.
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

public abstract class ItemSurroundingLocationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the subclass-supplied views; the field count goes unchanged to ViewDataBinding.
   */
  protected ItemSurroundingLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivSelected, AppCompatTextView tvSubtitle,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelected = ivSelected;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the row joins root; otherwise root only shapes its layout params.
    return ViewDataBinding.<ItemSurroundingLocationBinding>inflateInternal(inflater, R.layout.item_surrounding_location, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSurroundingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root view.
    return ViewDataBinding.<ItemSurroundingLocationBinding>inflateInternal(inflater, R.layout.item_surrounding_location, null, false, component);
  }

  public static ItemSurroundingLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSurroundingLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for this layout id; the cast assumes the view came from it.
    return (ItemSurroundingLocationBinding)bind(component, view, R.layout.item_surrounding_location);
  }
}
