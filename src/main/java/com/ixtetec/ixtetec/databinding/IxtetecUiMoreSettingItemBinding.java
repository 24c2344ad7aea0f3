package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for R.layout.ixtetec_ui_more_setting_item: a row with name, description, enter icon and
 * two divider views. Fields are set once in the constructor.
 */
public abstract class IxtetecUiMoreSettingItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout mineMoreItem;

  @NonNull
  public final ImageView moreSettingItemEnter;

  @NonNull
  public final TextView moreSettingItemName;

  @NonNull
  public final View moreSettingLine;

  @NonNull
  public final View moreSettingLine1;

  @NonNull
  public final TextView viewDesc;

  /**
   * Argument order must match the fields. The two dividers are plain Views and the two texts
   * TextViews, so swapping either pair compiles but misbinds.
   */
  protected IxtetecUiMoreSettingItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout mineMoreItem, ImageView moreSettingItemEnter,
      TextView moreSettingItemName, View moreSettingLine, View moreSettingLine1,
      TextView viewDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mineMoreItem = mineMoreItem;
    this.moreSettingItemEnter = moreSettingItemEnter;
    this.moreSettingItemName = moreSettingItemName;
    this.moreSettingLine = moreSettingLine;
    this.moreSettingLine1 = moreSettingLine1;
    this.viewDesc = viewDesc;
  }

  @NonNull
  public static IxtetecUiMoreSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @NonNull
  @Deprecated
  public static IxtetecUiMoreSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout params for the inflated row.
    return ViewDataBinding.<IxtetecUiMoreSettingItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_more_setting_item, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiMoreSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @NonNull
  @Deprecated
  public static IxtetecUiMoreSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row comes back detached.
    return ViewDataBinding.<IxtetecUiMoreSettingItemBinding>inflateInternal(inflater, R.layout.ixtetec_ui_more_setting_item, null, false, component);
  }

  /**
   * The view must be the root of a ixtetec_ui_more_setting_item layout.
   */
  public static IxtetecUiMoreSettingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @Deprecated
  public static IxtetecUiMoreSettingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, which makes the cast hold.
    return (IxtetecUiMoreSettingItemBinding)bind(component, view, R.layout.ixtetec_ui_more_setting_item);
  }
}
