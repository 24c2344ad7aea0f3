package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for R.layout.ixtetec_ui_mine_social. Each public field holds one view with an id in that
 * layout and is set once, in the constructor.
 */
public abstract class IxtetecUiMineSocialBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDynamicState;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout llSportGroup;

  @NonNull
  public final RelativeLayout mineSportContent;

  @NonNull
  public final TextView tvDynamicStateCount;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvSportGroupCount;

  /**
   * Subclasses must pass the views in this parameter order. The four LinearLayouts and four
   * TextViews share types, so a swapped pair would still compile but point a field at the wrong
   * view.
   */
  protected IxtetecUiMineSocialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDynamicState, LinearLayout llFans, LinearLayout llFollow,
      LinearLayout llSportGroup, RelativeLayout mineSportContent, TextView tvDynamicStateCount,
      TextView tvFansCount, TextView tvFollowCount, TextView tvSportGroupCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDynamicState = llDynamicState;
    this.llFans = llFans;
    this.llFollow = llFollow;
    this.llSportGroup = llSportGroup;
    this.mineSportContent = mineSportContent;
    this.tvDynamicStateCount = tvDynamicStateCount;
    this.tvFansCount = tvFansCount;
    this.tvFollowCount = tvFollowCount;
    this.tvSportGroupCount = tvSportGroupCount;
  }

  @NonNull
  public static IxtetecUiMineSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as default, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @NonNull
  @Deprecated
  public static IxtetecUiMineSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the returned root view has no
    // parent.
    return ViewDataBinding.<IxtetecUiMineSocialBinding>inflateInternal(inflater, R.layout.ixtetec_ui_mine_social, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiMineSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @NonNull
  @Deprecated
  public static IxtetecUiMineSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the inflated root gets no layout params from a container.
    return ViewDataBinding.<IxtetecUiMineSocialBinding>inflateInternal(inflater, R.layout.ixtetec_ui_mine_social, null, false, component);
  }

  /**
   * The view must be the root of an inflated ixtetec_ui_mine_social layout.
   */
  public static IxtetecUiMineSocialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @Deprecated
  public static IxtetecUiMineSocialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by this layout id.
    return (IxtetecUiMineSocialBinding)bind(component, view, R.layout.ixtetec_ui_mine_social);
  }
}
