package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Holds typed references to the views of R.layout.ixtetec_ui_scoring_map. Each field is assigned
 * once in the constructor and is final, so a view cannot be swapped later.
 */
public abstract class IxtetecUiScoringMapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGpsPoint1;

  @NonNull
  public final ImageView ivGpsPoint2;

  @NonNull
  public final ImageView ivGpsPoint3;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final IxtetecCircleImageView ivRunMap;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivStartRun;

  @NonNull
  public final TextView tvSportGpsTitle;

  @NonNull
  public final View viewCenter;

  /**
   * Subclasses pass the views found in the inflated layout, in the same order as this parameter
   * list. _localFieldCount is how many observable fields the base class tracks.
   */
  protected IxtetecUiScoringMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGpsPoint1, ImageView ivGpsPoint2, ImageView ivGpsPoint3, ImageView ivMusic,
      IxtetecCircleImageView ivRunMap, ImageView ivSetting, ImageView ivStartRun,
      TextView tvSportGpsTitle, View viewCenter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGpsPoint1 = ivGpsPoint1;
    this.ivGpsPoint2 = ivGpsPoint2;
    this.ivGpsPoint3 = ivGpsPoint3;
    this.ivMusic = ivMusic;
    this.ivRunMap = ivRunMap;
    this.ivSetting = ivSetting;
    this.ivStartRun = ivStartRun;
    this.tvSportGpsTitle = tvSportGpsTitle;
    this.viewCenter = viewCenter;
  }

  @NonNull
  public static IxtetecUiScoringMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_map, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiScoringMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root means the root element's layout params are dropped. attachToRoot only has effect
    // when root is non-null.
    return ViewDataBinding.<IxtetecUiScoringMapBinding>inflateInternal(inflater, R.layout.ixtetec_ui_scoring_map, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiScoringMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_map, null, false, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiScoringMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IxtetecUiScoringMapBinding>inflateInternal(inflater, R.layout.ixtetec_ui_scoring_map, null, false, component);
  }

  public static IxtetecUiScoringMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static IxtetecUiScoringMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding type, so the view must be the root of ixtetec_ui_scoring_map
    // or the cast fails.
    return (IxtetecUiScoringMapBinding)bind(component, view, R.layout.ixtetec_ui_scoring_map);
  }
}
