/*
 * Exposes the FrameLayout with id fl from ui_browse_video, along with the entry points that
 * inflate or bind that layout. The public overloads add DataBindingUtil's default component and
 * forward to deprecated overloads that hand the layout id to ViewDataBinding. The concrete
 * subclass passes the mapped FrameLayout to the protected constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for ui_browse_video, whose FrameLayout takes the video view.
 */
public abstract class UiBrowseVideoBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned; views added to it later are not tracked by
   * the binding.
   */
  @NonNull
  public final FrameLayout fl;

  protected UiBrowseVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
  }

  @NonNull
  public static UiBrowseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiBrowseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiBrowseVideoBinding>inflateInternal(inflater, R.layout.ui_browse_video, root, attachToRoot, component);
  }

  @NonNull
  public static UiBrowseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiBrowseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UiBrowseVideoBinding>inflateInternal(inflater, R.layout.ui_browse_video, null, false, component);
  }

  public static UiBrowseVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiBrowseVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for the layout id is cast to this class, so the view must be the root of
    // ui_browse_video.
    return (UiBrowseVideoBinding)bind(component, view, R.layout.ui_browse_video);
  }
}
