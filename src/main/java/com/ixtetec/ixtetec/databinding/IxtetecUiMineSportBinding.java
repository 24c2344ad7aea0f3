package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for R.layout.ixtetec_ui_mine_sport: two cards, each with a title and right-hand icon, plus
 * the weekly and weight text views. Fields are final and filled only by the constructor.
 */
public abstract class IxtetecUiMineSportBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView1;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final AppCompatImageView ivRight1;

  @NonNull
  public final AppCompatImageView ivRight2;

  @NonNull
  public final AppCompatTextView tvLastRecord;

  @NonNull
  public final AppCompatTextView tvTitle1;

  @NonNull
  public final AppCompatTextView tvTitle2;

  @NonNull
  public final AppCompatTextView tvWeekBurnTip;

  @NonNull
  public final AppCompatTextView tvWeekSport;

  @NonNull
  public final AppCompatTextView tvWeekTime;

  @NonNull
  public final AppCompatTextView tvWeekTimeUnit;

  @NonNull
  public final AppCompatTextView tvWeight;

  @NonNull
  public final AppCompatTextView tvWeightTitle;

  @NonNull
  public final AppCompatTextView tvWeightUnit;

  /**
   * Parameter order is the contract with subclasses. Ten AppCompatTextViews in a row means a
   * misordered argument compiles and silently binds the wrong text view.
   */
  protected IxtetecUiMineSportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView1, CardView cardView2, AppCompatImageView ivRight1,
      AppCompatImageView ivRight2, AppCompatTextView tvLastRecord, AppCompatTextView tvTitle1,
      AppCompatTextView tvTitle2, AppCompatTextView tvWeekBurnTip, AppCompatTextView tvWeekSport,
      AppCompatTextView tvWeekTime, AppCompatTextView tvWeekTimeUnit, AppCompatTextView tvWeight,
      AppCompatTextView tvWeightTitle, AppCompatTextView tvWeightUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.ivRight1 = ivRight1;
    this.ivRight2 = ivRight2;
    this.tvLastRecord = tvLastRecord;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvWeekBurnTip = tvWeekBurnTip;
    this.tvWeekSport = tvWeekSport;
    this.tvWeekTime = tvWeekTime;
    this.tvWeekTimeUnit = tvWeekTimeUnit;
    this.tvWeight = tvWeight;
    this.tvWeightTitle = tvWeightTitle;
    this.tvWeightUnit = tvWeightUnit;
  }

  @NonNull
  public static IxtetecUiMineSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component, which may be null.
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
  public static IxtetecUiMineSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root. If attachToRoot is
    // true the view is added to root, which must then be non-null.
    return ViewDataBinding.<IxtetecUiMineSportBinding>inflateInternal(inflater, R.layout.ixtetec_ui_mine_sport, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiMineSportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container layout params apply.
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
  public static IxtetecUiMineSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null with attachToRoot false leaves the view detached.
    return ViewDataBinding.<IxtetecUiMineSportBinding>inflateInternal(inflater, R.layout.ixtetec_ui_mine_sport, null, false, component);
  }

  /**
   * Only valid for a view that is the root of a ixtetec_ui_mine_sport layout.
   */
  public static IxtetecUiMineSportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil instead.
   */
  @Deprecated
  public static IxtetecUiMineSportBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, so the result is always this binding type.
    return (IxtetecUiMineSportBinding)bind(component, view, R.layout.ixtetec_ui_mine_sport);
  }
}
