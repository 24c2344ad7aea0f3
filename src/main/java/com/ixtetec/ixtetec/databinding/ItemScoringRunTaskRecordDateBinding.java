/*
 * Wraps the record-date item layout and exposes its one text view as tvDate. The four inflate
 * overloads and two bind overloads end in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.item_scoring_run_task_record_date. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the overload that takes one.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemScoringRunTaskRecordDateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * Receives the text view already located in the inflated tree; _localFieldCount tells the base
   * class how many observable fields to track.
   */
  protected ItemScoringRunTaskRecordDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
  }

  @NonNull
  public static ItemScoringRunTaskRecordDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunTaskRecordDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent is used only for the layout parameters of the new root
    // view; with true, the new view is also added to the parent.
    return ViewDataBinding.<ItemScoringRunTaskRecordDateBinding>inflateInternal(inflater, R.layout.item_scoring_run_task_record_date, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScoringRunTaskRecordDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunTaskRecordDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout parameters from the layout are not applied until the
    // caller adds the view to a parent.
    return ViewDataBinding.<ItemScoringRunTaskRecordDateBinding>inflateInternal(inflater, R.layout.item_scoring_run_task_record_date, null, false, component);
  }

  public static ItemScoringRunTaskRecordDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScoringRunTaskRecordDateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated instead of creating a new one; the cast expects a view
    // built from this layout.
    return (ItemScoringRunTaskRecordDateBinding)bind(component, view, R.layout.item_scoring_run_task_record_date);
  }
}
