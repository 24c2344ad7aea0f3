package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

/**
 * Holds the views of bottom_sheet_dialog_fragment_comments that have ids. includeBottomComment is
 * the binding of an included layout, not a plain view.
 */
public abstract class BottomSheetDialogFragmentCommentsBinding extends ViewDataBinding {
  @NonNull
  public final LayoutCommentBottom2Binding includeBottomComment;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView tvPackUp;

  protected BottomSheetDialogFragmentCommentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutCommentBottom2Binding includeBottomComment, RecyclerView rv,
      AppCompatTextView tvPackUp) {
    // _localFieldCount counts observed fields. BottomSheetDialogFragmentCommentsBindingImpl passes
    // 1 because it observes the include.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeBottomComment = includeBottomComment;
    this.rv = rv;
    this.tvPackUp = tvPackUp;
  }

  @NonNull
  public static BottomSheetDialogFragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the current default DataBindingComponent at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link BottomSheetDialogFragmentCommentsBinding#inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static BottomSheetDialogFragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the view is not added to
    // it.
    return ViewDataBinding.<BottomSheetDialogFragmentCommentsBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_fragment_comments, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogFragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link BottomSheetDialogFragmentCommentsBinding#inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static BottomSheetDialogFragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so XML layout params on the root are not resolved against a
    // container.
    return ViewDataBinding.<BottomSheetDialogFragmentCommentsBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_fragment_comments, null, false, component);
  }

  public static BottomSheetDialogFragmentCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use {@link BottomSheetDialogFragmentCommentsBinding#bind(View)}.
   */
  @Deprecated
  public static BottomSheetDialogFragmentCommentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from bottom_sheet_dialog_fragment_comments.
    return (BottomSheetDialogFragmentCommentsBinding)bind(component, view, R.layout.bottom_sheet_dialog_fragment_comments);
  }
}
