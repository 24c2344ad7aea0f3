/*
 * Exposes the views of the fragment_sport_group_create_success layout as typed, non-null fields,
 * and offers static ways to get an instance. The inflate overloads build the view tree from the
 * layout resource through the data binding runtime, while bind wraps a tree that already exists.
 * Each overload without a component argument forwards to the matching one, passing
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so the runtime supplies the
 * concrete subclass that finds the views and calls the protected constructor.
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
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSportGroupCreateSuccessBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvBackToSportGroup;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final UIHead uiHead;

  /**
   * Only a subclass calls this, once it has located each view in the inflated tree;
   * _localFieldCount is the number of observable fields the binding watches, and it is handed
   * unchanged to ViewDataBinding.
   */
  protected FragmentSportGroupCreateSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View line, AppCompatTextView tvBackToSportGroup,
      AppCompatTextView tvTip, AppCompatTextView tvTitle, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tvBackToSportGroup = tvBackToSportGroup;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.uiHead = uiHead;
  }

  /**
   * When attachToRoot is true the new tree is added to root; when it is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentSportGroupCreateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupCreateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sport_group_create_success, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportGroupCreateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupCreateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root view is detached and gets
    // no layout parameters from a parent.
    return ViewDataBinding.<FragmentSportGroupCreateSuccessBinding>inflateInternal(inflater, R.layout.fragment_sport_group_create_success, null, false, component);
  }

  /**
   * Wraps a view tree inflated elsewhere instead of inflating a new one; view is expected to be
   * the root of this layout.
   */
  public static FragmentSportGroupCreateSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupCreateSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the runtime creates the binding class registered for this layout id.
    return (FragmentSportGroupCreateSuccessBinding)bind(component, view, R.layout.fragment_sport_group_create_success);
  }
}
