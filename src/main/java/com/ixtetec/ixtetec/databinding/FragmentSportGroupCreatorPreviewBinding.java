/*
 * Exposes the create text and the UIHead of the fragment_sport_group_creator_preview layout as
 * non-null fields set once in the protected constructor. inflate builds the tree from the layout
 * resource, and bind wraps a tree that already exists. Overloads without a component argument
 * forward to the deprecated ones, passing the default binding component.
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
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSportGroupCreatorPreviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvCreate;

  @NonNull
  public final UIHead uiHead;

  /**
   * A subclass passes the two views it found in the tree; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected FragmentSportGroupCreatorPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvCreate, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCreate = tvCreate;
    this.uiHead = uiHead;
  }

  /**
   * With attachToRoot true the tree is added to root; otherwise root only provides layout
   * parameters.
   */
  @NonNull
  public static FragmentSportGroupCreatorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupCreatorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sport_group_creator_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportGroupCreatorPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupCreatorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the tree stays detached and takes no parent layout parameters.
    return ViewDataBinding.<FragmentSportGroupCreatorPreviewBinding>inflateInternal(inflater, R.layout.fragment_sport_group_creator_preview, null, false, component);
  }

  /**
   * For a view already inflated from this layout; no new views are created.
   */
  public static FragmentSportGroupCreatorPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupCreatorPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The runtime chooses which binding class to create from the layout id, which makes the
    // downcast hold.
    return (FragmentSportGroupCreatorPreviewBinding)bind(component, view, R.layout.fragment_sport_group_creator_preview);
  }
}
