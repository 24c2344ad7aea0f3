/*
 * Provides typed access to the two AppCompatTextView children, tvText and tvTextValue, of
 * R.layout.item_scoring_run_photo_commit_text. An instance is obtained by inflating that layout or
 * by binding a view already inflated from it. The overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated overloads, which pass the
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

public abstract class ItemScoringRunPhotoCommitTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTextValue;

  /**
   * Only a subclass calls this, passing the two text views it found, and _localFieldCount goes
   * unchanged to ViewDataBinding.
   */
  protected ItemScoringRunPhotoCommitTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvText, AppCompatTextView tvTextValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
    this.tvTextValue = tvTextValue;
  }

  @NonNull
  public static ItemScoringRunPhotoCommitTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged; with attachToRoot true the view is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunPhotoCommitTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScoringRunPhotoCommitTextBinding>inflateInternal(inflater, R.layout.item_scoring_run_photo_commit_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScoringRunPhotoCommitTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunPhotoCommitTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root element's layout_ attributes are not applied until the
    // caller places the view in a container.
    return ViewDataBinding.<ItemScoringRunPhotoCommitTextBinding>inflateInternal(inflater, R.layout.item_scoring_run_photo_commit_text, null, false, component);
  }

  public static ItemScoringRunPhotoCommitTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScoringRunPhotoCommitTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.item_scoring_run_photo_commit_text.
    return (ItemScoringRunPhotoCommitTextBinding)bind(component, view, R.layout.item_scoring_run_photo_commit_text);
  }
}
