/*
 * Binds the scoring run record layout to typed references for its tab strip, header view and view
 * pager, so callers reach those views through fields instead of looking them up by ID. Each
 * inflate and bind overload ends in ViewDataBinding with this same layout resource. The short
 * overloads fill in DataBindingUtil's default component when the caller gives none.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Abstract, so instances come only from the static factories below, which let the data binding
 * runtime build the concrete subclass for this layout.
 */
public abstract class FragmentScoringRunRecordBinding extends ViewDataBinding {
  /**
   * Final and non-null: set once in the constructor from a view already found in the inflated
   * tree.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes views that the subclass has already located; the local field count goes to the base
   * class, which uses it to size its tracking of observed fields.
   */
  protected FragmentScoringRunRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout, UIHead uiHead, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.uiHead = uiHead;
    this.viewPager = viewPager;
  }

  /**
   * As with LayoutInflater, when attachToRoot is false the root only supplies layout parameters,
   * and the caller must add the returned root view to a parent.
   */
  @NonNull
  public static FragmentScoringRunRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunRecordBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the layout resource and wraps the new tree in its binding; bindingComponent may be
    // null.
    return ViewDataBinding.<FragmentScoringRunRecordBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_record, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentScoringRunRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunRecordBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentScoringRunRecordBinding>inflateInternal(inflater, R.layout.fragment_scoring_run_record, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentScoringRunRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentScoringRunRecordBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentScoringRunRecordBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The base method returns the general binding type, so the cast holds only when the view is
    // the root of this layout.
    return (FragmentScoringRunRecordBinding)bind(bindingComponent, view, R.layout.fragment_scoring_run_record);
  }
}
