package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Holds the views of bottom_sheet_dialog_fragment_base that have ids. Every field is final and set
 * once in the constructor, so the views cannot be swapped later.
 */
public abstract class BottomSheetDialogFragmentBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout flBottomSheetContainer;

  @NonNull
  public final View vTouchOutside;

  protected BottomSheetDialogFragmentBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, CoordinatorLayout coordinator,
      FrameLayout flBottomSheetContainer, View vTouchOutside) {
    // _localFieldCount is the number of observed fields the subclass tracks.
    // BottomSheetDialogFragmentBaseBindingImpl passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coordinator = coordinator;
    this.flBottomSheetContainer = flBottomSheetContainer;
    this.vTouchOutside = vTouchOutside;
  }

  @NonNull
  public static BottomSheetDialogFragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the current default DataBindingComponent, so any custom adapters come from whatever
    // DataBindingUtil holds at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link BottomSheetDialogFragmentBaseBinding#inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static BottomSheetDialogFragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the inflated view is not
    // added to it.
    return ViewDataBinding.<BottomSheetDialogFragmentBaseBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_fragment_base, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogFragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link BottomSheetDialogFragmentBaseBinding#inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static BottomSheetDialogFragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return ViewDataBinding.<BottomSheetDialogFragmentBaseBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_fragment_base, null, false, component);
  }

  public static BottomSheetDialogFragmentBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use {@link BottomSheetDialogFragmentBaseBinding#bind(View)}.
   */
  @Deprecated
  public static BottomSheetDialogFragmentBaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from bottom_sheet_dialog_fragment_base, because the
    // lookup is keyed by that layout id.
    return (BottomSheetDialogFragmentBaseBinding)bind(component, view, R.layout.bottom_sheet_dialog_fragment_base);
  }
}
