/*
 * Declares the typed view fields of the scoring run photo submission layout, plus static factories
 * that inflate or bind it. Three fields are nested bindings of the same upload item layout; the
 * others are an image view, a list, a submit text and a header. A subclass supplies the nested
 * bindings and views through the protected constructor, and callers then read them from the public
 * final fields.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentScoringRunPhotoCommitBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view; the widgets of the included upload item are reached
   * through it.
   */
  @NonNull
  public final ItemScoringRunPhotoCommitUploadBinding includeRunPhotoEnd;

  /**
   * Same binding type as includeRunPhotoEnd, but a separate instance for another include.
   */
  @NonNull
  public final ItemScoringRunPhotoCommitUploadBinding includeRunPhotoEndUpload;

  /**
   * Third instance of the upload item binding.
   */
  @NonNull
  public final ItemScoringRunPhotoCommitUploadBinding includeRunPhotoStart;

  @NonNull
  public final ImageView ivRunTrack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final UIHead uiHead;

  /**
   * Fields are assigned from the arguments of the same name. Three parameters share one type, so
   * getting their order wrong would swap includes without a compile error.
   */
  protected FragmentScoringRunPhotoCommitBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemScoringRunPhotoCommitUploadBinding includeRunPhotoEnd, ItemScoringRunPhotoCommitUploadBinding includeRunPhotoEndUpload, ItemScoringRunPhotoCommitUploadBinding includeRunPhotoStart, ImageView ivRunTrack, RecyclerView rv, TextView tvCommit, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeRunPhotoEnd = includeRunPhotoEnd;
    this.includeRunPhotoEndUpload = includeRunPhotoEndUpload;
    this.includeRunPhotoStart = includeRunPhotoStart;
    this.ivRunTrack = ivRunTrack;
    this.rv = rv;
    this.tvCommit = tvCommit;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentScoringRunPhotoCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunPhotoCommitBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunPhotoCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.fragment_scoring_run_photo_commit under root; attachToRoot decides whether
    // the view is added to root.
    return ViewDataBinding.<FragmentScoringRunPhotoCommitBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_photo_commit, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentScoringRunPhotoCommitBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunPhotoCommitBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunPhotoCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null parent with attachToRoot false, so the caller attaches the returned root itself.
    return ViewDataBinding.<FragmentScoringRunPhotoCommitBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_photo_commit, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentScoringRunPhotoCommitBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunPhotoCommitBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunPhotoCommitBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up the binding by the photo commit layout id and casts it to this type.
    return (FragmentScoringRunPhotoCommitBinding)bind(bindingComponent, view, R.layout.fragment_scoring_run_photo_commit);
  }
}
