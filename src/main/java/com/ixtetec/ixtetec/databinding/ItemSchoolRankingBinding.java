/*
 * Abstract binding for R.layout.item_school_ranking that exposes its six named views as final
 * fields. In this document ItemSchoolRankingBindingImpl is the subclass that finds those views and
 * calls the protected constructor. Static inflate overloads build the layout and bind overloads
 * wrap an existing view. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated twins, which call
 * ViewDataBinding with the layout id.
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
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemSchoolRankingBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecCircleImageView ivImage;

  /**
   * line is typed only as View, and the subclass casts bindings[1] to View, so any widget class
   * works there.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvDistanceUnit;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSort;

  /**
   * ivImage is a IxtetecCircleImageView, so the layout must declare that view class at iv_image or
   * the subclass's cast fails.
   */
  protected ItemSchoolRankingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecCircleImageView ivImage, View line, AppCompatTextView tvDistance,
      AppCompatTextView tvDistanceUnit, AppCompatTextView tvName, AppCompatTextView tvSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.line = line;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvName = tvName;
    this.tvSort = tvSort;
  }

  @NonNull
  public static ItemSchoolRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root is used to resolve the root element's layout parameters, and attachToRoot
    // decides whether the view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSchoolRankingBinding>inflateInternal(inflater, R.layout.item_school_ranking, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSchoolRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned view is detached and its root
    // layout_ attributes take effect only after a later addView.
    return ViewDataBinding.<ItemSchoolRankingBinding>inflateInternal(inflater, R.layout.item_school_ranking, null, false, component);
  }

  public static ItemSchoolRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSchoolRankingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from R.layout.item_school_ranking.
    return (ItemSchoolRankingBinding)bind(component, view, R.layout.item_school_ranking);
  }
}
