/*
 * Gives typed access to the eight views of the ixtetec_fragment_step_attitude layout. The
 * implementation class finds them by id while mapping the tree and passes them to the constructor
 * in a fixed order. After that, every field is final. No variables or observables are involved, so
 * the binding only holds views, and any content must be set directly on them.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

/**
 * Binding for ixtetec_fragment_step_attitude. It exposes the header, a horizontally scrolling
 * control strip, a date row with left and right arrows, and a view pager. It declares no
 * variables.
 */
public abstract class IxtetecFragmentStepAttitudeBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCursorLinearLayout ctrlLayout;

  @NonNull
  public final HorizontalScrollView ctrlScroll;

  @NonNull
  public final UIHead head;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout rlDateRoot;

  @NonNull
  public final TextView tvDate;

  /**
   * Cast from slot 8 in the implementation, the last of its nine slots.
   */
  @NonNull
  public final IxtetecViewPager viewpager;

  /**
   * Arguments follow field order, not the slot numbers the implementation assigns. For example,
   * ctrlLayout is first here but comes from slot 3, and head comes from slot 1.
   */
  protected IxtetecFragmentStepAttitudeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxtetecCursorLinearLayout ctrlLayout, HorizontalScrollView ctrlScroll,
      UIHead head, ImageView ivLeft, ImageView ivRight, RelativeLayout rlDateRoot, TextView tvDate,
      IxtetecViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctrlLayout = ctrlLayout;
    this.ctrlScroll = ctrlScroll;
    this.head = head;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.rlDateRoot = rlDateRoot;
    this.tvDate = tvDate;
    this.viewpager = viewpager;
  }

  @NonNull
  public static IxtetecFragmentStepAttitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the four-argument overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentStepAttitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentStepAttitudeBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_step_attitude, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentStepAttitudeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentStepAttitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and a false attach flag: the caller must add the returned root to a container
    // itself.
    return ViewDataBinding.<IxtetecFragmentStepAttitudeBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_step_attitude, null, false, component);
  }

  public static IxtetecFragmentStepAttitudeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentStepAttitudeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_step_attitude layout.
    return (IxtetecFragmentStepAttitudeBinding)bind(component, view, R.layout.ixtetec_fragment_step_attitude);
  }
}
