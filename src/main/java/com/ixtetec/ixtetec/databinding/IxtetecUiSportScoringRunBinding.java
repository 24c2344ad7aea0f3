package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;

/**
 * Typed view references for R.layout.ixtetec_ui_sport_scoring_run, assigned once in the constructor.
 */
public abstract class IxtetecUiSportScoringRunBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout sportScoringRunContent1;

  @NonNull
  public final IxtetecNestedScrollView viewScroll;

  /**
   * Views must arrive in the order of this parameter list. _localFieldCount is the number of
   * observable fields the base class tracks.
   */
  protected IxtetecUiSportScoringRunBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView listView, LinearLayout sportScoringRunContent1,
      IxtetecNestedScrollView viewScroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.sportScoringRunContent1 = sportScoringRunContent1;
    this.viewScroll = viewScroll;
  }

  @NonNull
  public static IxtetecUiSportScoringRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_sport_scoring_run, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiSportScoringRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root drops the root element's layout params. attachToRoot has effect only with a
    // non-null root.
    return ViewDataBinding.<IxtetecUiSportScoringRunBinding>inflateInternal(inflater, R.layout.ixtetec_ui_sport_scoring_run, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecUiSportScoringRunBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_sport_scoring_run, null, false, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiSportScoringRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IxtetecUiSportScoringRunBinding>inflateInternal(inflater, R.layout.ixtetec_ui_sport_scoring_run, null, false, component);
  }

  public static IxtetecUiSportScoringRunBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static IxtetecUiSportScoringRunBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of ixtetec_ui_sport_scoring_run, or the cast fails.
    return (IxtetecUiSportScoringRunBinding)bind(component, view, R.layout.ixtetec_ui_sport_scoring_run);
  }
}
