/*
 * Wraps R.layout.item_school_rank_head and exposes its four AppCompatTextView children as final
 * fields tv1 to tv4. The static inflate methods create the view tree, and the static bind methods
 * attach to an existing one. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to a deprecated overload, which passes the layout id to
 * ViewDataBinding.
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

public abstract class ItemSchoolRankHeadBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  /**
   * The four text views must be passed in the same order as the fields; swapping two arguments
   * would silently point tv1 to tv4 at the wrong widgets.
   */
  protected ItemSchoolRankHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tv1, AppCompatTextView tv2, AppCompatTextView tv3,
      AppCompatTextView tv4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @NonNull
  public static ItemSchoolRankHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged, so the parent decides how the root element's
    // layout attributes are resolved.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolRankHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSchoolRankHeadBinding>inflateInternal(inflater, R.layout.item_school_rank_head, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSchoolRankHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSchoolRankHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSchoolRankHeadBinding>inflateInternal(inflater, R.layout.item_school_rank_head, null, false, component);
  }

  public static ItemSchoolRankHeadBinding bind(@NonNull View view) {
    // The view must already be inflated from R.layout.item_school_rank_head, because the
    // deprecated overload casts the result to this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSchoolRankHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSchoolRankHeadBinding)bind(component, view, R.layout.item_school_rank_head);
  }
}
