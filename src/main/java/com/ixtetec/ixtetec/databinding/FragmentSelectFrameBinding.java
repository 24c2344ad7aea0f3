/*
 * Binds the select frame layout and exposes five views as typed final fields: a frame progress
 * view, a SurfaceView and three text views. Callers obtain the binding through the static inflate
 * or bind factories. These factories pass fragment_select_frame to ViewDataBinding, and the short
 * forms supply DataBindingUtil's default component. The concrete subclass that the runtime builds
 * finds the views and passes them to the constructor in parameter order.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.widget.FramesProgressView;

/**
 * Abstract; the runtime supplies the concrete class through the factory methods.
 */
public abstract class FragmentSelectFrameBinding extends ViewDataBinding {
  /**
   * Every field below is final and non-null, set once in the constructor.
   */
  @NonNull
  public final FramesProgressView framesProgressView;

  /**
   * A SurfaceView draws on its own surface, which becomes usable only after its holder reports it
   * created, not as soon as this binding exists.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvTips;

  /**
   * The five views must be passed in the order the parameters list them; swapping two of the same
   * type, such as tvCancel and tvConfirm, would still compile.
   */
  protected FragmentSelectFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FramesProgressView framesProgressView, SurfaceView surfaceView, AppCompatTextView tvCancel, AppCompatTextView tvConfirm, AppCompatTextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.framesProgressView = framesProgressView;
    this.surfaceView = surfaceView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTips = tvTips;
  }

  /**
   * With attachToRoot false, root only provides layout parameters and the caller adds the returned
   * view itself.
   */
  @NonNull
  public static FragmentSelectFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentSelectFrameBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentSelectFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The shared inflate path: it inflates the layout resource and wraps the new tree in its
    // binding.
    return ViewDataBinding.<FragmentSelectFrameBinding>inflateInternal(inflater, R.layout.fragment_select_frame, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSelectFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentSelectFrameBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentSelectFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the parented form with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentSelectFrameBinding>inflateInternal(inflater, R.layout.fragment_select_frame, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentSelectFrameBinding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentSelectFrameBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentSelectFrameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view is the root of fragment_select_frame.
    return (FragmentSelectFrameBinding)bind(bindingComponent, view, R.layout.fragment_select_frame);
  }
}
