package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for R.layout.ixtetec_ui_scoring_bottom: four ConstraintLayout entries (rule, rank, course,
 * subscribe place), each with an icon and a label. Fields are set once in the constructor.
 */
public abstract class IxtetecUiScoringBottomBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivRank;

  @NonNull
  public final AppCompatImageView ivRunCourse;

  @NonNull
  public final AppCompatImageView ivRunRule;

  @NonNull
  public final AppCompatImageView ivSubscribePlace;

  @NonNull
  public final ConstraintLayout llRank;

  @NonNull
  public final ConstraintLayout llRunCourse;

  @NonNull
  public final ConstraintLayout llRunRule;

  @NonNull
  public final ConstraintLayout llSubscribePlace;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRunCourse;

  @NonNull
  public final AppCompatTextView tvRunRule;

  @NonNull
  public final AppCompatTextView tvSubscribePlace;

  /**
   * Parameters are grouped by type, not by entry: all icons, then all containers, then all labels.
   * Four same-typed views per group mean a misordered argument still compiles but wires the wrong
   * entry.
   */
  protected IxtetecUiScoringBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivRank, AppCompatImageView ivRunCourse,
      AppCompatImageView ivRunRule, AppCompatImageView ivSubscribePlace,
      ConstraintLayout llRank, ConstraintLayout llRunCourse, ConstraintLayout llRunRule,
      ConstraintLayout llSubscribePlace, AppCompatTextView tvRank, AppCompatTextView tvRunCourse,
      AppCompatTextView tvRunRule, AppCompatTextView tvSubscribePlace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRank = ivRank;
    this.ivRunCourse = ivRunCourse;
    this.ivRunRule = ivRunRule;
    this.ivSubscribePlace = ivSubscribePlace;
    this.llRank = llRank;
    this.llRunCourse = llRunCourse;
    this.llRunRule = llRunRule;
    this.llSubscribePlace = llSubscribePlace;
    this.tvRank = tvRank;
    this.tvRunCourse = tvRunCourse;
    this.tvRunRule = tvRunRule;
    this.tvSubscribePlace = tvSubscribePlace;
  }

  @NonNull
  public static IxtetecUiScoringBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null.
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
  public static IxtetecUiScoringBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root, which must then be non-null. When false, root only
    // supplies layout params.
    return ViewDataBinding.<IxtetecUiScoringBottomBinding>inflateInternal(inflater, R.layout.ixtetec_ui_scoring_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiScoringBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container.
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
  public static IxtetecUiScoringBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view with no container layout params.
    return ViewDataBinding.<IxtetecUiScoringBottomBinding>inflateInternal(inflater, R.layout.ixtetec_ui_scoring_bottom, null, false, component);
  }

  /**
   * The view must be the root of a ixtetec_ui_scoring_bottom layout.
   */
  public static IxtetecUiScoringBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @Deprecated
  public static IxtetecUiScoringBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the cast holds.
    return (IxtetecUiScoringBottomBinding)bind(component, view, R.layout.ixtetec_ui_scoring_bottom);
  }
}
