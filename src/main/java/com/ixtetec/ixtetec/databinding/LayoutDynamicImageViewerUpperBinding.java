/*
 * Exposes the overlay views of R.layout.layout_dynamic_image_viewer_upper as final fields: a close
 * icon, good, comment and collection icons with count texts, the user's icon and name, an
 * expandable content text and a page index text. Static factories inflate the layout or bind a
 * view already inflated from it. Overloads without a component argument obtain
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which pass the
 * layout id to ViewDataBinding. Two fields use the app's own view classes, IxtetecCircleImageView
 * and IxtetecExpandTextView, so their types must match the classes declared in the layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView;

public abstract class LayoutDynamicImageViewerUpperBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCollection;

  @NonNull
  public final AppCompatImageView ivComments;

  @NonNull
  public final AppCompatImageView ivGood;

  /**
   * Typed as IxtetecCircleImageView rather than a plain image view, so callers can use that
   * class's methods without a cast.
   */
  @NonNull
  public final IxtetecCircleImageView ivUserIcon;

  @NonNull
  public final AppCompatTextView tvCollectionCount;

  @NonNull
  public final AppCompatTextView tvCommentsCount;

  /**
   * Typed as IxtetecExpandTextView rather than AppCompatTextView, unlike the other text fields,
   * which determines what callers can call on the content text.
   */
  @NonNull
  public final IxtetecExpandTextView tvContent;

  @NonNull
  public final AppCompatTextView tvGoodCount;

  @NonNull
  public final AppCompatTextView tvPageIndex;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * Eleven views in field name order; several share a type, so four AppCompatImageView and five
   * AppCompatTextView arguments could be swapped without a compile error while the wrong view
   * lands in a field.
   */
  protected LayoutDynamicImageViewerUpperBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivClose, AppCompatImageView ivCollection,
      AppCompatImageView ivComments, AppCompatImageView ivGood, IxtetecCircleImageView ivUserIcon,
      AppCompatTextView tvCollectionCount, AppCompatTextView tvCommentsCount,
      IxtetecExpandTextView tvContent, AppCompatTextView tvGoodCount, AppCompatTextView tvPageIndex,
      AppCompatTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivCollection = ivCollection;
    this.ivComments = ivComments;
    this.ivGood = ivGood;
    this.ivUserIcon = ivUserIcon;
    this.tvCollectionCount = tvCollectionCount;
    this.tvCommentsCount = tvCommentsCount;
    this.tvContent = tvContent;
    this.tvGoodCount = tvGoodCount;
    this.tvPageIndex = tvPageIndex;
    this.tvUsername = tvUsername;
  }

  /**
   * Supplying root lets it provide layout params when attachToRoot is false, and with attachToRoot
   * true the overlay is added to root before returning.
   */
  @NonNull
  public static LayoutDynamicImageViewerUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDynamicImageViewerUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDynamicImageViewerUpperBinding>inflateInternal(inflater, R.layout.layout_dynamic_image_viewer_upper, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout params from its layout_* attributes
   * until a caller adds it to a container.
   */
  @NonNull
  public static LayoutDynamicImageViewerUpperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDynamicImageViewerUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDynamicImageViewerUpperBinding>inflateInternal(inflater, R.layout.layout_dynamic_image_viewer_upper, null, false, component);
  }

  /**
   * view must be the root of a layout_dynamic_image_viewer_upper tree; the two-argument overload
   * casts the binding that ViewDataBinding.bind returns for that layout id.
   */
  public static LayoutDynamicImageViewerUpperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDynamicImageViewerUpperBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutDynamicImageViewerUpperBinding)bind(component, view, R.layout.layout_dynamic_image_viewer_upper);
  }
}
