/*
 * Holds the five views of the share layout in public final fields and builds instances from
 * R.layout.fragment_share. The inflate overloads without a component call the ones that take
 * DataBindingUtil.getDefaultComponent(). Those pass the layout id to
 * ViewDataBinding.inflateInternal, which returns the concrete binding cast to this type. The bind
 * methods do the same for a view tree that is already inflated. The protected constructor is the
 * only place the fields are set, so a subclass must have resolved every view before calling it.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

public abstract class FragmentShareBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecRoundRelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutContentBg;

  @NonNull
  public final LinearLayout layoutTabBottom;

  @NonNull
  public final TabLayout layoutTabTop;

  @NonNull
  public final UIHead layoutTitle;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged, and each view argument is stored
   * once.
   */
  protected FragmentShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecRoundRelativeLayout layoutContent, RelativeLayout layoutContentBg,
      LinearLayout layoutTabBottom, TabLayout layoutTabTop, UIHead layoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.layoutContentBg = layoutContentBg;
    this.layoutTabBottom = layoutTabBottom;
    this.layoutTabTop = layoutTabTop;
    this.layoutTitle = layoutTitle;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root, and with false root only supplies
    // layout parameters, as LayoutInflater does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated, so the result always matches the fields above.
    return ViewDataBinding.<FragmentShareBinding>inflateInternal(inflater, R.layout.fragment_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the tree is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree whose root has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentShareBinding>inflateInternal(inflater, R.layout.fragment_share, null, false, component);
  }

  public static FragmentShareBinding bind(@NonNull View view) {
    // Uses the default component so callers need not supply one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_share tree for the cast to this type to hold.
    return (FragmentShareBinding)bind(component, view, R.layout.fragment_share);
  }
}
