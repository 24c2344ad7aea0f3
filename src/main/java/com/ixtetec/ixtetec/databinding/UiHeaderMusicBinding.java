/*
 * Binds the ui_header_music layout and exposes its ImageView as ivIcon. Each inflate overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to its deprecated
 * twin. That twin hands the R.layout.ui_header_music id to ViewDataBinding.inflateInternal, and
 * bind does the same for a view that is already inflated.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class UiHeaderMusicBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the inflated hierarchy and never reassigned.
   */
  @NonNull
  public final ImageView ivIcon;

  protected UiHeaderMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  @NonNull
  public static UiHeaderMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiHeaderMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned root view
    // still has to be added to a parent.
    return ViewDataBinding.<UiHeaderMusicBinding>inflateInternal(inflater, R.layout.ui_header_music, root, attachToRoot, component);
  }

  @NonNull
  public static UiHeaderMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiHeaderMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view gets no layout parameters from a container and is left
    // detached.
    return ViewDataBinding.<UiHeaderMusicBinding>inflateInternal(inflater, R.layout.ui_header_music, null, false, component);
  }

  public static UiHeaderMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiHeaderMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base binding looked up for this layout id to this class.
    return (UiHeaderMusicBinding)bind(component, view, R.layout.ui_header_music);
  }
}
