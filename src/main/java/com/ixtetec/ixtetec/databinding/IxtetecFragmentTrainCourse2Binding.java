/*
 * Exposes the views of the ixtetec_fragment_train_course2 layout as typed final fields, and offers
 * static factories that return an instance. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id. Every bind overload ends in
 * ViewDataBinding.bind on a tree that is already inflated. In both cases the data binding library
 * picks the concrete subclass, which passes the views it found into the protected constructor. The
 * overloads that take no component fill in DataBindingUtil.getDefaultComponent(), so callers need
 * not pass one.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnevex.me.view.MeProgressBar;
import com.alnevex.me.view.RoundView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecActionProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;

/**
 * Holds direct references to the views of R.layout.ixtetec_fragment_train_course2. Every field is
 * final and set once in the constructor, so adding or removing a view in the layout has to be
 * mirrored here and in the subclass that fills these fields.
 */
public abstract class IxtetecFragmentTrainCourse2Binding extends ViewDataBinding {
  /**
   * This is one of two next/previous pairs in the layout; acttrainNext2 and acttrainPrevious2 are
   * separate views, so a change made to one pair does not reach the other.
   */
  @NonNull
  public final ImageView acttrainNext;

  @NonNull
  public final ImageView acttrainNext2;

  @NonNull
  public final ImageView acttrainPrevious;

  @NonNull
  public final ImageView acttrainPrevious2;

  @NonNull
  public final TextView acttrainTime;

  @NonNull
  public final TextView acttrainTitle2;

  @NonNull
  public final ImageView acttrainTurnScreen;

  /**
   * A SurfaceView renders on its own surface, so its content is drawn through its SurfaceHolder
   * rather than through the view's normal drawing.
   */
  @NonNull
  public final SurfaceView acttrainVideo;

  @NonNull
  public final ImageView btnPauseVertical;

  @NonNull
  public final RelativeLayout courseBottom;

  @NonNull
  public final RelativeLayout courseDesc2;

  @NonNull
  public final TextView coursePage2;

  @NonNull
  public final TextView courseStepNum2;

  /**
   * Both the horizontal and the vertical description blocks are bound from the same inflated tree,
   * so both are always reachable here whichever one is on screen.
   */
  @NonNull
  public final RelativeLayout layoutCourseDescHorizontal;

  @NonNull
  public final RelativeLayout layoutCourseDescVertical;

  /**
   * The horizontal and vertical progress views are different custom classes, so code that updates
   * both must call each type's own API.
   */
  @NonNull
  public final IxtetecCircleProgress progressCurrentHorizontal;

  @NonNull
  public final IxtetecActionProgress progressCurrentVertical;

  @NonNull
  public final MeProgressBar progressTotalTop;

  @NonNull
  public final RoundView roundView;

  @NonNull
  public final TextView trainCountdown;

  @NonNull
  public final RelativeLayout trainCourseJoinsRoot;

  @NonNull
  public final ImageView trainCourseSetting;

  @NonNull
  public final IxtetecCurtainRelativeLayout trainCurtain;

  @NonNull
  public final TextView tvCountHorizontal;

  @NonNull
  public final TextView tvCountVertical;

  @NonNull
  public final TextView tvNameHorizontal;

  @NonNull
  public final TextView tvNameVertical;

  @NonNull
  public final TextView tvStepHorizontal;

  @NonNull
  public final TextView tvStepVertical;

  @NonNull
  public final LinearLayout viewResetView;

  @NonNull
  public final TextView viewStepName;

  @NonNull
  public final TextView viewStepPage;

  /**
   * Arguments come in the same order as the fields are declared, not in layout order. Two
   * arguments of the same type, such as two TextViews, could be swapped and still compile, but the
   * wrong view would end up behind each name.
   */
  protected IxtetecFragmentTrainCourse2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView acttrainNext, ImageView acttrainNext2,
      ImageView acttrainPrevious, ImageView acttrainPrevious2, TextView acttrainTime,
      TextView acttrainTitle2, ImageView acttrainTurnScreen, SurfaceView acttrainVideo,
      ImageView btnPauseVertical, RelativeLayout courseBottom, RelativeLayout courseDesc2,
      TextView coursePage2, TextView courseStepNum2, RelativeLayout layoutCourseDescHorizontal,
      RelativeLayout layoutCourseDescVertical, IxtetecCircleProgress progressCurrentHorizontal,
      IxtetecActionProgress progressCurrentVertical, MeProgressBar progressTotalTop,
      RoundView roundView, TextView trainCountdown, RelativeLayout trainCourseJoinsRoot,
      ImageView trainCourseSetting, IxtetecCurtainRelativeLayout trainCurtain,
      TextView tvCountHorizontal, TextView tvCountVertical, TextView tvNameHorizontal,
      TextView tvNameVertical, TextView tvStepHorizontal, TextView tvStepVertical,
      LinearLayout viewResetView, TextView viewStepName, TextView viewStepPage) {
    // _localFieldCount tells the base class how many observable fields it must track for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.acttrainNext = acttrainNext;
    this.acttrainNext2 = acttrainNext2;
    this.acttrainPrevious = acttrainPrevious;
    this.acttrainPrevious2 = acttrainPrevious2;
    this.acttrainTime = acttrainTime;
    this.acttrainTitle2 = acttrainTitle2;
    this.acttrainTurnScreen = acttrainTurnScreen;
    this.acttrainVideo = acttrainVideo;
    this.btnPauseVertical = btnPauseVertical;
    this.courseBottom = courseBottom;
    this.courseDesc2 = courseDesc2;
    this.coursePage2 = coursePage2;
    this.courseStepNum2 = courseStepNum2;
    this.layoutCourseDescHorizontal = layoutCourseDescHorizontal;
    this.layoutCourseDescVertical = layoutCourseDescVertical;
    this.progressCurrentHorizontal = progressCurrentHorizontal;
    this.progressCurrentVertical = progressCurrentVertical;
    this.progressTotalTop = progressTotalTop;
    this.roundView = roundView;
    this.trainCountdown = trainCountdown;
    this.trainCourseJoinsRoot = trainCourseJoinsRoot;
    this.trainCourseSetting = trainCourseSetting;
    this.trainCurtain = trainCurtain;
    this.tvCountHorizontal = tvCountHorizontal;
    this.tvCountVertical = tvCountVertical;
    this.tvNameHorizontal = tvNameHorizontal;
    this.tvNameVertical = tvNameVertical;
    this.tvStepHorizontal = tvStepHorizontal;
    this.tvStepVertical = tvStepVertical;
    this.viewResetView = viewResetView;
    this.viewStepName = viewStepName;
    this.viewStepPage = viewStepPage;
  }

  @NonNull
  public static IxtetecFragmentTrainCourse2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is false, root only supplies layout params,
    // and the returned view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentTrainCourse2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil and returns the binding typed by the type
    // argument; the component is handed on as given.
    return ViewDataBinding.<IxtetecFragmentTrainCourse2Binding>inflateInternal(inflater, R.layout.ixtetec_fragment_train_course2, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentTrainCourse2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params
    // until the view is added to a group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentTrainCourse2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false matches a parentless LayoutInflater.inflate, so the result is
    // detached.
    return ViewDataBinding.<IxtetecFragmentTrainCourse2Binding>inflateInternal(inflater, R.layout.ixtetec_fragment_train_course2, null, false, component);
  }

  /**
   * view is expected to be the root of an already inflated ixtetec_fragment_train_course2 layout.
   */
  public static IxtetecFragmentTrainCourse2Binding bind(@NonNull View view) {
    // Nothing is inflated here; the views already under view are collected and wrapped.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentTrainCourse2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the mapper returning the subclass registered for this layout id.
    return (IxtetecFragmentTrainCourse2Binding)bind(component, view, R.layout.ixtetec_fragment_train_course2);
  }
}
