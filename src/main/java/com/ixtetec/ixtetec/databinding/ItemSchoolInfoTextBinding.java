/*
 * Gives typed access to the two AppCompatTextView children of R.layout.item_school_info_text.
 * Callers get an instance by inflating the layout through an inflate overload or by wrapping an
 * already inflated view with bind. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated variants, which pass the
 * layout id to ViewDataBinding.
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

public abstract class ItemSchoolInfoTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTextValue;

  /**
   * Called by a subclass once it has found both text views in the inflated tree, and
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ItemSchoolInfoTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvText, AppCompatTextView tvTextValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
    this.tvTextValue = tvTextValue;
  }

  @NonNull
  public static ItemSchoolInfoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolInfoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSchoolInfoTextBinding>inflateInternal(inflater, R.layout.item_school_info_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSchoolInfoTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolInfoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and gets its layout parameters only
    // when the caller adds it to a container.
    return ViewDataBinding.<ItemSchoolInfoTextBinding>inflateInternal(inflater, R.layout.item_school_info_text, null, false, component);
  }

  public static ItemSchoolInfoTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSchoolInfoTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSchoolInfoTextBinding)bind(component, view, R.layout.item_school_info_text);
  }
}
