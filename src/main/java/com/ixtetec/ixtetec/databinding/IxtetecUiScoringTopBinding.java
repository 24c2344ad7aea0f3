/*
 * Gives typed, final references to the views of the ixtetec_ui_scoring_top layout, plus static
 * ways to obtain them. The inflate overloads that take no component fill in DataBindingUtil's
 * default component and forward to the overloads that take one. Those call
 * ViewDataBinding.inflateInternal with this layout's id. The bind overloads do the same for a view
 * that is already inflated. A concrete subclass fills the fields by passing views it found in the
 * inflated tree to the protected constructor, which is the only place they are set.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Typed view references for R.layout.ixtetec_ui_scoring_top. The layout declares no variables, so
 * all text is set from code through these fields.
 */
public abstract class IxtetecUiScoringTopBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  /**
   * llCounts and llTitles are LinearLayoutCompat containers rather than text views, so they take
   * child and layout changes, not setText.
   */
  @NonNull
  public final LinearLayoutCompat llCounts;

  @NonNull
  public final LinearLayoutCompat llTitles;

  @NonNull
  public final AppCompatTextView tvCompleteTime;

  @NonNull
  public final AppCompatTextView tvRunCompleted;

  /**
   * Each count view has a matching ...Unit field (tvRunTarget with tvRunTargetUnit, and so on), so
   * the value and its unit are set through two separate views.
   */
  @NonNull
  public final AppCompatTextView tvRunCompletedUnit;

  @NonNull
  public final AppCompatTextView tvRunRecord;

  @NonNull
  public final AppCompatTextView tvRunTarget;

  @NonNull
  public final AppCompatTextView tvRunTargetUnit;

  @NonNull
  public final AppCompatTextView tvSchoolMessage;

  @NonNull
  public final AppCompatTextView tvSchoolName;

  @NonNull
  public final AppCompatTextView tvScoringTaskTarget;

  @NonNull
  public final AppCompatTextView tvStudentInfo;

  @NonNull
  public final AppCompatTextView tvStudentName;

  @NonNull
  public final AppCompatTextView tvSubscribeCompleted;

  @NonNull
  public final AppCompatTextView tvSubscribeCompletedUnit;

  @NonNull
  public final AppCompatTextView tvTotalCompleted;

  @NonNull
  public final AppCompatTextView tvTotalCompletedUnit;

  @NonNull
  public final AppCompatTextView tvUnreadCount;

  /**
   * Parameters follow the field order one for one, and each argument is stored in the field at the
   * same position. For example, the fourth view argument becomes tvCompleteTime. A subclass that
   * passes two views of the same type in swapped order still compiles, but each name then points
   * at the other's view.
   */
  protected IxtetecUiScoringTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, LinearLayoutCompat llCounts, LinearLayoutCompat llTitles,
      AppCompatTextView tvCompleteTime, AppCompatTextView tvRunCompleted,
      AppCompatTextView tvRunCompletedUnit, AppCompatTextView tvRunRecord,
      AppCompatTextView tvRunTarget, AppCompatTextView tvRunTargetUnit,
      AppCompatTextView tvSchoolMessage, AppCompatTextView tvSchoolName,
      AppCompatTextView tvScoringTaskTarget, AppCompatTextView tvStudentInfo,
      AppCompatTextView tvStudentName, AppCompatTextView tvSubscribeCompleted,
      AppCompatTextView tvSubscribeCompletedUnit, AppCompatTextView tvTotalCompleted,
      AppCompatTextView tvTotalCompletedUnit, AppCompatTextView tvUnreadCount) {
    // _localFieldCount goes to ViewDataBinding unchanged; it is the number of observable fields
    // the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    // These are plain assignments with no null checks, so the @NonNull promise holds only if the
    // subclass passes real views.
    this.line = line;
    this.llCounts = llCounts;
    this.llTitles = llTitles;
    this.tvCompleteTime = tvCompleteTime;
    this.tvRunCompleted = tvRunCompleted;
    this.tvRunCompletedUnit = tvRunCompletedUnit;
    this.tvRunRecord = tvRunRecord;
    this.tvRunTarget = tvRunTarget;
    this.tvRunTargetUnit = tvRunTargetUnit;
    this.tvSchoolMessage = tvSchoolMessage;
    this.tvSchoolName = tvSchoolName;
    this.tvScoringTaskTarget = tvScoringTaskTarget;
    this.tvStudentInfo = tvStudentInfo;
    this.tvStudentName = tvStudentName;
    this.tvSubscribeCompleted = tvSubscribeCompleted;
    this.tvSubscribeCompletedUnit = tvSubscribeCompletedUnit;
    this.tvTotalCompleted = tvTotalCompleted;
    this.tvTotalCompletedUnit = tvTotalCompletedUnit;
    this.tvUnreadCount = tvUnreadCount;
  }

  /**
   * This is the usual entry point when the parent is known: root supplies layout params, and
   * attachToRoot decides whether the inflated tree is added to root.
   */
  @NonNull
  public static IxtetecUiScoringTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() returns the component set app-wide, which is null if
    // none was set; the Object-typed overload accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_top, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiScoringTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and builds its binding. The type argument only
    // sets the return type, so the layout id here must stay in step with this class.
    return ViewDataBinding.<IxtetecUiScoringTopBinding>inflateInternal(inflater, R.layout.ixtetec_ui_scoring_top, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no parent layout params and is not attached;
   * the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static IxtetecUiScoringTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_top, null, false, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiScoringTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false for attach matches the one-argument overload: nothing is attached and
    // no parent params are applied.
    return ViewDataBinding.<IxtetecUiScoringTopBinding>inflateInternal(inflater, R.layout.ixtetec_ui_scoring_top, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static IxtetecUiScoringTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static IxtetecUiScoringTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of ixtetec_ui_scoring_top, because the layout id decides which
    // binding class is built.
    return (IxtetecUiScoringTopBinding)bind(component, view, R.layout.ixtetec_ui_scoring_top);
  }
}
