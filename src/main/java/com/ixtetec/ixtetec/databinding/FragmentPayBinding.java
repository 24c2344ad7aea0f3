/*
 * Base binding for R.layout.fragment_pay. It exposes six views as public final fields: btnCommit,
 * tvAmount and tvBalance as TextViews, layoutBalance and layoutWx as plain Views, and layoutTitle
 * as a UIHead. Its static inflate and bind overloads call ViewDataBinding's helpers with that
 * layout id, and the short forms supply DataBindingUtil's default component.
 * FragmentPayBindingImpl fills the fields through the protected constructor, and each field is
 * assigned only there.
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

public abstract class FragmentPayBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final View layoutBalance;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final View layoutWx;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  /**
   * The parameter order must match the subclass's super call, which passes slots 1 to 6 in this
   * same sequence.
   */
  protected FragmentPayBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCommit, View layoutBalance, UIHead layoutTitle, View layoutWx, TextView tvAmount, TextView tvBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.layoutBalance = layoutBalance;
    this.layoutTitle = layoutTitle;
    this.layoutWx = layoutWx;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
  }

  @NonNull
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentPayBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentPayBinding>inflateInternal(inflater, R.layout.fragment_pay, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentPayBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root has no parent-supplied layout params until the caller
    // adds it somewhere.
    return ViewDataBinding.<FragmentPayBinding>inflateInternal(inflater, R.layout.fragment_pay, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentPayBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentPayBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentPayBinding)bind(bindingComponent, view, R.layout.fragment_pay);
  }
}
