/*
 * Lets callers reach the views of one task record row by field instead of repeated findViewById
 * calls. A holder is obtained by inflating the layout through an inflate overload or by wrapping
 * an inflated view with bind. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. The twin passes
 * R.layout.item_scoring_run_task_record to ViewDataBinding, which returns the holder. Fields are
 * final and assigned once, so a holder keeps pointing at the same views for its whole life.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Typed holder for the eight views of R.layout.item_scoring_run_task_record. ivImage is a
 * IxtetecCircleImageView, and the rest are AppCompat widgets.
 */
public abstract class ItemScoringRunTaskRecordBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ivImage;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final AppCompatTextView tvBurning;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvRecordStatus;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * A subclass must pass the eight views in this exact order, because the parameters of the same
   * type cannot catch a swapped argument, such as tvTime given where tvTitle belongs.
   */
  protected ItemScoringRunTaskRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxtetecCircleImageView ivImage, AppCompatImageView ivRight,
      AppCompatTextView tvBurning, AppCompatTextView tvDistance, AppCompatTextView tvDuration,
      AppCompatTextView tvRecordStatus, AppCompatTextView tvTime, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.ivRight = ivRight;
    this.tvBurning = tvBurning;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvRecordStatus = tvRecordStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemScoringRunTaskRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged, and with attachToRoot true the inflated row is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunTaskRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScoringRunTaskRecordBinding>inflateInternal(inflater, R.layout.item_scoring_run_task_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScoringRunTaskRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is whatever was last set in DataBindingUtil, and it is null if nothing
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoringRunTaskRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row's root layout_ attributes are not applied until the
    // caller adds it to a container.
    return ViewDataBinding.<ItemScoringRunTaskRecordBinding>inflateInternal(inflater, R.layout.item_scoring_run_task_record, null, false, component);
  }

  public static ItemScoringRunTaskRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScoringRunTaskRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from R.layout.item_scoring_run_task_record, and a view from
    // another layout does not yield this class.
    return (ItemScoringRunTaskRecordBinding)bind(component, view, R.layout.item_scoring_run_task_record);
  }
}
