/*
 * Gives typed access to the level-share fragment layout through four public view fields, set once
 * by the constructor. Instances come from the static factories. The inflate overloads without a
 * component fetch DataBindingUtil's default one and forward to the deprecated overloads, which
 * call inflateInternal with R.layout.fragment_level_share. The bind overloads do the same for a
 * view that is already inflated.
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

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

public abstract class FragmentLevelShareBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecRoundRelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutContentBg;

  @NonNull
  public final LinearLayout layoutTabBottom;

  @NonNull
  public final UIHead layoutTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches. The
   * implementing class passes 0.
   */
  protected FragmentLevelShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecRoundRelativeLayout layoutContent, RelativeLayout layoutContentBg,
      LinearLayout layoutTabBottom, UIHead layoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.layoutContentBg = layoutContentBg;
    this.layoutTabBottom = layoutTabBottom;
    this.layoutTitle = layoutTitle;
  }

  @NonNull
  public static FragmentLevelShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLevelShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id makes inflateInternal build the binding class registered for
    // fragment_level_share.
    return ViewDataBinding.<FragmentLevelShareBinding>inflateInternal(inflater, R.layout.fragment_level_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLevelShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the inflated view is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLevelShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout attributes from XML are not applied until the view is
    // added to a container.
    return ViewDataBinding.<FragmentLevelShareBinding>inflateInternal(inflater, R.layout.fragment_level_share, null, false, component);
  }

  public static FragmentLevelShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLevelShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base lookup which binding class to build for the given view.
    return (FragmentLevelShareBinding)bind(component, view, R.layout.fragment_level_share);
  }
}
