/*
 * Holds typed references to the views of the fragment_breach layout and offers static ways to get
 * them. A caller either inflates the layout through an inflate overload or wraps an existing view
 * with bind. Both paths end in ViewDataBinding, which returns a concrete subclass whose
 * constructor fills these fields once; they are never reassigned afterward.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentBreachBinding extends ViewDataBinding {
  /**
   * Every view field is final and set only by the constructor, so a binding points at the same
   * view objects for its whole life.
   */
  @NonNull
  public final TextView btnDistance;

  @NonNull
  public final TextView btnSpeed;

  @NonNull
  public final TextView btnTime;

  @NonNull
  public final TextView btnTime10;

  @NonNull
  public final TextView btnTime5;

  @NonNull
  public final TextView btnTimeAll;

  @NonNull
  public final TextView btnTimeHalf;

  /**
   * Typed as the app's UIHead view rather than a plain TextView, so callers can use that view's
   * own methods without a cast.
   */
  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTime10;

  @NonNull
  public final TextView tvTime5;

  @NonNull
  public final TextView tvTimeAll;

  @NonNull
  public final TextView tvTimeHalf;

  /**
   * _localFieldCount tells the base class how many observable local fields to track. The view
   * arguments arrive already cast and are stored as given, without checks.
   */
  protected FragmentBreachBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDistance, TextView btnSpeed, TextView btnTime, TextView btnTime10,
      TextView btnTime5, TextView btnTimeAll, TextView btnTimeHalf, UIHead layoutTitle,
      TextView tvDistance, TextView tvSpeed, TextView tvTime, TextView tvTime10, TextView tvTime5,
      TextView tvTimeAll, TextView tvTimeHalf) {
    // Java requires the base constructor to run before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDistance = btnDistance;
    this.btnSpeed = btnSpeed;
    this.btnTime = btnTime;
    this.btnTime10 = btnTime10;
    this.btnTime5 = btnTime5;
    this.btnTimeAll = btnTimeAll;
    this.btnTimeHalf = btnTimeHalf;
    this.layoutTitle = layoutTitle;
    this.tvDistance = tvDistance;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
    this.tvTime10 = tvTime10;
    this.tvTime5 = tvTime5;
    this.tvTimeAll = tvTimeAll;
    this.tvTimeHalf = tvTimeHalf;
  }

  /**
   * Uses the default component from DataBindingUtil. When root is non-null and attachToRoot is
   * false, root only supplies layout parameters and the new view stays detached.
   */
  @NonNull
  public static FragmentBreachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Although marked deprecated, this is where the attach-aware inflate ends. Passing the
   * fragment_breach layout id lets the base class pick the matching binding type.
   */
  @NonNull
  @Deprecated
  public static FragmentBreachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBreachBinding>inflateInternal(inflater, R.layout.fragment_breach, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no container layout parameters and the caller
   * must add it to a parent.
   */
  @NonNull
  public static FragmentBreachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBreachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives the same detached result as the one-argument overload.
    return ViewDataBinding.<FragmentBreachBinding>inflateInternal(inflater, R.layout.fragment_breach, null, false, component);
  }

  /**
   * Wraps a view that already exists instead of inflating a new one, using the default component.
   */
  public static FragmentBreachBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBreachBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result is cast to this type. The layout id passed with it tells the base class
    // which binding the view should map to.
    return (FragmentBreachBinding)bind(component, view, R.layout.fragment_breach);
  }
}
