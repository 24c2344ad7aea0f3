package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for R.layout.ixtetec_ui_record_card_scoring_run_photo: two photo views, two text views and
 * the top container. Fields are final and assigned only here.
 */
public abstract class IxtetecUiRecordCardScoringRunPhotoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivPhoto1;

  @NonNull
  public final AppCompatImageView ivPhoto2;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  /**
   * Subclasses pass views in this order. ivPhoto1/ivPhoto2 and tv1/tv2 share types, so a swap
   * compiles and binds the wrong view.
   */
  protected IxtetecUiRecordCardScoringRunPhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivPhoto1, AppCompatImageView ivPhoto2,
      RelativeLayout rlTop, AppCompatTextView tv1, AppCompatTextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPhoto1 = ivPhoto1;
    this.ivPhoto2 = ivPhoto2;
    this.rlTop = rlTop;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @NonNull
  public static IxtetecUiRecordCardScoringRunPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set on DataBindingUtil.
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
  public static IxtetecUiRecordCardScoringRunPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root, so root must then be non-null.
    return ViewDataBinding.<IxtetecUiRecordCardScoringRunPhotoBinding>inflateInternal(inflater, R.layout.ixtetec_ui_record_card_scoring_run_photo, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiRecordCardScoringRunPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a container.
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
  public static IxtetecUiRecordCardScoringRunPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Result is detached from any parent.
    return ViewDataBinding.<IxtetecUiRecordCardScoringRunPhotoBinding>inflateInternal(inflater, R.layout.ixtetec_ui_record_card_scoring_run_photo, null, false, component);
  }

  /**
   * Valid only for the root view of this layout.
   */
  public static IxtetecUiRecordCardScoringRunPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @Deprecated
  public static IxtetecUiRecordCardScoringRunPhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Lookup by layout id guarantees the binding is of this type.
    return (IxtetecUiRecordCardScoringRunPhotoBinding)bind(component, view, R.layout.ixtetec_ui_record_card_scoring_run_photo);
  }
}
