/*
 * Exposes the views of the fragment_course_video layout as typed, final fields, with static
 * inflate and bind entry points that all resolve through ViewDataBinding for that layout. Several
 * readouts exist in both a horizontal and a vertical form as separate views. layoutRest holds the
 * binding of an included layout rather than a view, so that layout's views are reached through it.
 * Views from com.alnevex.me.view keep their own types, so their methods are usable without casts.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnevex.me.view.MeProgressBar;
import com.alnevex.me.view.RoundView;
import com.alnevex.me.view.WaveformView;
import com.ixtetec.ixtetec.R;

public abstract class FragmentCourseVideoBinding extends ViewDataBinding {
  /**
   * Fields are assigned once in the constructor and never change, so references taken from them
   * stay valid for the binding's life.
   */
  @NonNull
  public final ImageView acttrainNext;

  @NonNull
  public final ImageView acttrainPrevious;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPauseVertical;

  @NonNull
  public final ImageView btnPre;

  @NonNull
  public final ImageView btnScreen;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final RelativeLayout layoutControlVertical;

  @NonNull
  public final RelativeLayout layoutCourseDescVertical;

  @NonNull
  public final ConstraintLayout layoutHorizontal;

  @NonNull
  public final FrameLayout layoutJoins;

  @NonNull
  public final LinearLayout layoutPause;

  /**
   * A LayoutVideoRestBinding rather than a view. The concrete binding observes it as its one local
   * field and forwards invalidation, rebinding and the lifecycle owner to it.
   */
  @NonNull
  public final LayoutVideoRestBinding layoutRest;

  /**
   * Five MeProgressBar fields share one type, so only the field name tells them apart when they
   * are passed around.
   */
  @NonNull
  public final MeProgressBar progressCountHorizontal;

  @NonNull
  public final MeProgressBar progressCountVertical;

  @NonNull
  public final MeProgressBar progressHand;

  @NonNull
  public final MeProgressBar progressPower;

  @NonNull
  public final MeProgressBar progressTotalTop;

  @NonNull
  public final RoundView roundView;

  /**
   * Kept as a plain SurfaceView, so any drawing onto it goes through its SurfaceHolder.
   */
  @NonNull
  public final SurfaceView surface;

  /**
   * Count, step and name each have separate horizontal and vertical views. Nothing here keeps them
   * in step, so code that updates one orientation must also update the other itself.
   */
  @NonNull
  public final TextView tvCountHorizontal;

  @NonNull
  public final TextView tvCountVertical;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvNameHorizontal;

  @NonNull
  public final TextView tvNameVertical;

  @NonNull
  public final TextView tvStepHorizontal;

  @NonNull
  public final TextView tvStepVertical;

  @NonNull
  public final TextView tvTimeForward;

  @NonNull
  public final WaveformView waveform;

  /**
   * Arguments are stored in parameter order without checks. Which mapped view fills each parameter
   * is decided by the concrete subclass.
   */
  protected FragmentCourseVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView acttrainNext, ImageView acttrainPrevious, ImageView btnNext,
      ImageView btnPauseVertical, ImageView btnPre, ImageView btnScreen, ImageView btnSetting,
      RelativeLayout layoutControlVertical, RelativeLayout layoutCourseDescVertical,
      ConstraintLayout layoutHorizontal, FrameLayout layoutJoins, LinearLayout layoutPause,
      LayoutVideoRestBinding layoutRest, MeProgressBar progressCountHorizontal,
      MeProgressBar progressCountVertical, MeProgressBar progressHand, MeProgressBar progressPower,
      MeProgressBar progressTotalTop, RoundView roundView, SurfaceView surface,
      TextView tvCountHorizontal, TextView tvCountVertical, TextView tvCountdown,
      TextView tvNameHorizontal, TextView tvNameVertical, TextView tvStepHorizontal,
      TextView tvStepVertical, TextView tvTimeForward, WaveformView waveform) {
    // The base constructor must run first. It receives the component, root and local field count
    // before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.acttrainNext = acttrainNext;
    this.acttrainPrevious = acttrainPrevious;
    this.btnNext = btnNext;
    this.btnPauseVertical = btnPauseVertical;
    this.btnPre = btnPre;
    this.btnScreen = btnScreen;
    this.btnSetting = btnSetting;
    this.layoutControlVertical = layoutControlVertical;
    this.layoutCourseDescVertical = layoutCourseDescVertical;
    this.layoutHorizontal = layoutHorizontal;
    this.layoutJoins = layoutJoins;
    this.layoutPause = layoutPause;
    this.layoutRest = layoutRest;
    this.progressCountHorizontal = progressCountHorizontal;
    this.progressCountVertical = progressCountVertical;
    this.progressHand = progressHand;
    this.progressPower = progressPower;
    this.progressTotalTop = progressTotalTop;
    this.roundView = roundView;
    this.surface = surface;
    this.tvCountHorizontal = tvCountHorizontal;
    this.tvCountVertical = tvCountVertical;
    this.tvCountdown = tvCountdown;
    this.tvNameHorizontal = tvNameHorizontal;
    this.tvNameVertical = tvNameVertical;
    this.tvStepHorizontal = tvStepHorizontal;
    this.tvStepVertical = tvStepVertical;
    this.tvTimeForward = tvTimeForward;
    this.waveform = waveform;
  }

  /**
   * Uses the default component from DataBindingUtil. If root is given but attachToRoot is false,
   * root only supplies layout parameters.
   */
  @NonNull
  public static FragmentCourseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCourseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Although marked deprecated, this overload does the real work for the attach-aware path by
    // naming the fragment_course_video layout.
    return ViewDataBinding.<FragmentCourseVideoBinding>inflateInternal(inflater, R.layout.fragment_course_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCourseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCourseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null and false mirror the one-argument overload: no parent and no attachment.
    return ViewDataBinding.<FragmentCourseVideoBinding>inflateInternal(inflater, R.layout.fragment_course_video, null, false, component);
  }

  public static FragmentCourseVideoBinding bind(@NonNull View view) {
    // Binds an existing view instead of inflating one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCourseVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (FragmentCourseVideoBinding)bind(component, view, R.layout.fragment_course_video);
  }
}
