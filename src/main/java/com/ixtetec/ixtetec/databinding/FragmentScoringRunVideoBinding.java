/*
 * Binds the scoring run video layout, giving callers direct fields for a FrameLayout container and
 * the header view. Each static factory resolves to ViewDataBinding with the same layout resource.
 * When a caller passes no binding component, DataBindingUtil's default component is used, and it
 * may be null.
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
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Declared abstract; the factories below return the runtime's concrete subclass for this layout.
 */
public abstract class FragmentScoringRunVideoBinding extends ViewDataBinding {
  /**
   * Set once from the inflated tree and never reassigned.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final UIHead uiHead;

  /**
   * The views arrive already found by the subclass; only the component, root and local field count
   * go to the base class.
   */
  protected FragmentScoringRunVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.uiHead = uiHead;
  }

  /**
   * If attachToRoot is true, the inflated tree is added to root; otherwise root only provides
   * layout parameters.
   */
  @NonNull
  public static FragmentScoringRunVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunVideoBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads reach this call, which inflates fragment_scoring_run_video and returns
    // its binding.
    return ViewDataBinding.<FragmentScoringRunVideoBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_video, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentScoringRunVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so the root view gets no layout parameters from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunVideoBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the parented form, with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentScoringRunVideoBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_video, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentScoringRunVideoBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunVideoBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunVideoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for a view whose layout is fragment_scoring_run_video.
    return (FragmentScoringRunVideoBinding)bind(bindingComponent, view, R.layout.fragment_scoring_run_video);
  }
}
