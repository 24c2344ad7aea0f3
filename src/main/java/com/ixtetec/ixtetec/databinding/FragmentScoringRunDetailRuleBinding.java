/*
 * Exposes typed fields for the scoring run rule detail screen and supplies inflate and bind
 * factories for the layout fragment_scoring_run_detail_rule. The fields are three
 * LinearLayoutCompat containers, eleven AppCompatTextView fields and a UIHead header, all final
 * and set once in the constructor. Each container appears alongside a text view of a matching
 * name, which lets callers address the container as well as the text. Every factory hands this
 * layout id to a ViewDataBinding helper, and the short overloads supply DataBindingUtil's default
 * component.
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
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentScoringRunDetailRuleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llNecessaryThroughPoint1;

  @NonNull
  public final LinearLayoutCompat llNecessaryThroughPoint2;

  @NonNull
  public final LinearLayoutCompat llTaskExplain;

  @NonNull
  public final AppCompatTextView tvNecessaryThroughPoint1;

  @NonNull
  public final AppCompatTextView tvNecessaryThroughPoint2;

  @NonNull
  public final AppCompatTextView tvRequireRunTimes;

  @NonNull
  public final AppCompatTextView tvSingleDayTimesMax;

  @NonNull
  public final AppCompatTextView tvSingleRunDistance;

  @NonNull
  public final AppCompatTextView tvSingleRunScore;

  @NonNull
  public final AppCompatTextView tvStudentSex;

  @NonNull
  public final AppCompatTextView tvSubscribePlaceDeduction;

  @NonNull
  public final AppCompatTextView tvTaskCompletedDate;

  @NonNull
  public final AppCompatTextView tvTaskExplain;

  @NonNull
  public final AppCompatTextView tvTaskSession;

  @NonNull
  public final UIHead uiHead;

  /**
   * Fifteen views arrive after the three framework arguments, in the order a concrete subclass
   * must pass them. Several neighbours share a type, so a misordered argument still compiles but
   * binds the wrong view.
   */
  protected FragmentScoringRunDetailRuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayoutCompat llNecessaryThroughPoint1,
      LinearLayoutCompat llNecessaryThroughPoint2, LinearLayoutCompat llTaskExplain,
      AppCompatTextView tvNecessaryThroughPoint1, AppCompatTextView tvNecessaryThroughPoint2,
      AppCompatTextView tvRequireRunTimes, AppCompatTextView tvSingleDayTimesMax,
      AppCompatTextView tvSingleRunDistance, AppCompatTextView tvSingleRunScore,
      AppCompatTextView tvStudentSex, AppCompatTextView tvSubscribePlaceDeduction,
      AppCompatTextView tvTaskCompletedDate, AppCompatTextView tvTaskExplain,
      AppCompatTextView tvTaskSession, UIHead uiHead) {
    // super must run before the field assignments, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.llNecessaryThroughPoint1 = llNecessaryThroughPoint1;
    this.llNecessaryThroughPoint2 = llNecessaryThroughPoint2;
    this.llTaskExplain = llTaskExplain;
    this.tvNecessaryThroughPoint1 = tvNecessaryThroughPoint1;
    this.tvNecessaryThroughPoint2 = tvNecessaryThroughPoint2;
    this.tvRequireRunTimes = tvRequireRunTimes;
    this.tvSingleDayTimesMax = tvSingleDayTimesMax;
    this.tvSingleRunDistance = tvSingleRunDistance;
    this.tvSingleRunScore = tvSingleRunScore;
    this.tvStudentSex = tvStudentSex;
    this.tvSubscribePlaceDeduction = tvSubscribePlaceDeduction;
    this.tvTaskCompletedDate = tvTaskCompletedDate;
    this.tvTaskExplain = tvTaskExplain;
    this.tvTaskSession = tvTaskSession;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentScoringRunDetailRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the overload below does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScoringRunDetailRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true makes root the parent at once. False lets root only shape the layout
    // parameters.
    return ViewDataBinding.<FragmentScoringRunDetailRuleBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_detail_rule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScoringRunDetailRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScoringRunDetailRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<FragmentScoringRunDetailRuleBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_detail_rule, null, false, component);
  }

  public static FragmentScoringRunDetailRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScoringRunDetailRuleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses already inflated views. The cast holds only if view came from
    // fragment_scoring_run_detail_rule.
    return (FragmentScoringRunDetailRuleBinding)bind(component, view, R.layout.fragment_scoring_run_detail_rule);
  }
}
