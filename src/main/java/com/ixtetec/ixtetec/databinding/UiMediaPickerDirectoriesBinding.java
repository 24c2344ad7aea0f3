/*
 * Gives typed access to the ui_media_picker_directories layout, whose RecyclerView is held in rv.
 * Calls without a component fall through to overloads that use
 * DataBindingUtil.getDefaultComponent(). Those overloads pass the layout id to
 * ViewDataBinding.inflateInternal to build the hierarchy, or to ViewDataBinding.bind to wrap a
 * hierarchy built elsewhere.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class UiMediaPickerDirectoriesBinding extends ViewDataBinding {
  /**
   * The list view found in the layout; it is final, so adapters and layout managers are set on
   * this instance rather than swapping the view.
   */
  @NonNull
  public final RecyclerView rv;

  protected UiMediaPickerDirectoriesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  @NonNull
  public static UiMediaPickerDirectoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; passing true for attachToRoot adds the inflated view
    // to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiMediaPickerDirectoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiMediaPickerDirectoriesBinding>inflateInternal(inflater, R.layout.ui_media_picker_directories, root, attachToRoot, component);
  }

  @NonNull
  public static UiMediaPickerDirectoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiMediaPickerDirectoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters from a container are not applied.
    return ViewDataBinding.<UiMediaPickerDirectoriesBinding>inflateInternal(inflater, R.layout.ui_media_picker_directories, null, false, component);
  }

  public static UiMediaPickerDirectoriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiMediaPickerDirectoriesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id on the given view and casts it to this class.
    return (UiMediaPickerDirectoriesBinding)bind(component, view, R.layout.ui_media_picker_directories);
  }
}
