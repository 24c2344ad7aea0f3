/*
 * Gives typed access to the image view and the circular progress view of the
 * item_dynamic_state_image layout. A caller gets an instance either from an inflate overload,
 * which builds a new view tree from that layout, or from bind, which wraps a tree already inflated
 * from it. The overloads without a component argument fill in DataBindingUtil's default component
 * and forward to the deprecated overloads, which do the work.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;

public abstract class ItemDynamicStateImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final IxtetecCircleProgress progress;

  /**
   * Receives the two child views already found by the concrete subclass. Both are kept in final
   * fields, so they remain the same view objects for the life of the binding.
   */
  protected ItemDynamicStateImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage, IxtetecCircleProgress progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.progress = progress;
  }

  @NonNull
  public static ItemDynamicStateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component, which is whatever was set through
    // DataBindingUtil.setDefaultComponent and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateImageBinding>inflateInternal(inflater, R.layout.item_dynamic_state_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout's root comes back detached. Its layout_
    // attributes are not turned into LayoutParams until a caller adds it to a parent.
    return ViewDataBinding.<ItemDynamicStateImageBinding>inflateInternal(inflater, R.layout.item_dynamic_state_image, null, false, component);
  }

  public static ItemDynamicStateImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding looked up by layout id, so the cast narrows it
    // to this type.
    return (ItemDynamicStateImageBinding)bind(component, view, R.layout.item_dynamic_state_image);
  }
}
