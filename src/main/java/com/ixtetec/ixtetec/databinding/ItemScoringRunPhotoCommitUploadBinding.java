/*
 * Binds R.layout.item_scoring_run_photo_commit_upload and exposes three of its views as final
 * fields: a ConstraintLayout container, an image view and a text view. Static inflate overloads
 * create the view tree, and bind overloads attach to one that already exists. Each overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to a deprecated
 * overload, which calls ViewDataBinding with the layout id.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemScoringRunPhotoCommitUploadBinding extends ViewDataBinding {
  /**
   * clItem is a named ConstraintLayout inside the layout, so code can reach that container
   * directly through this field.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvText;

  /**
   * Arguments must arrive in field order, with the container first, then the image, then the text
   * view.
   */
  protected ItemScoringRunPhotoCommitUploadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clItem, AppCompatImageView ivImage,
      AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clItem = clItem;
    this.ivImage = ivImage;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemScoringRunPhotoCommitUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through as given, so the caller controls both layout-parameter
    // resolution and whether the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunPhotoCommitUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScoringRunPhotoCommitUploadBinding>inflateInternal(inflater, R.layout.item_scoring_run_photo_commit_upload, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScoringRunPhotoCommitUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunPhotoCommitUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned view is detached and its root layout attributes
    // apply only after a later addView.
    return ViewDataBinding.<ItemScoringRunPhotoCommitUploadBinding>inflateInternal(inflater, R.layout.item_scoring_run_photo_commit_upload, null, false, component);
  }

  public static ItemScoringRunPhotoCommitUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScoringRunPhotoCommitUploadBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from
    // R.layout.item_scoring_run_photo_commit_upload.
    return (ItemScoringRunPhotoCommitUploadBinding)bind(component, view, R.layout.item_scoring_run_photo_commit_upload);
  }
}
