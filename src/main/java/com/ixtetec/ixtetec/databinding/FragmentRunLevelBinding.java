/*
 * Holds typed references to the run-level screen's icon, title header, list and two text views,
 * and offers the entry points that inflate or attach the layout fragment_run_level. Every inflate
 * and bind overload funnels into a ViewDataBinding helper with that one layout id. Overloads
 * without a component fill one in from DataBindingUtil's default. The class is abstract, so the
 * object handed back is a concrete subclass that the data binding library picks for this layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentRunLevelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final UIHead layoutTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLv;

  /**
   * Each field is final and set once here, so a view reference cannot be swapped after
   * construction.
   */
  protected FragmentRunLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, UIHead layoutTitle, RecyclerView rv, TextView tvDistance, TextView tvLv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.layoutTitle = layoutTitle;
    this.rv = rv;
    this.tvDistance = tvDistance;
    this.tvLv = tvLv;
  }

  @NonNull
  public static FragmentRunLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRunLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root. Otherwise root, if given, only
    // supplies the layout parameters.
    return ViewDataBinding.<FragmentRunLevelBinding>inflateInternal(inflater, R.layout.fragment_run_level, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRunLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRunLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout attributes have no container to be resolved against
    // until the caller adds it somewhere.
    return ViewDataBinding.<FragmentRunLevelBinding>inflateInternal(inflater, R.layout.fragment_run_level, null, false, component);
  }

  public static FragmentRunLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRunLevelBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The cast holds only if that view came from
    // fragment_run_level.
    return (FragmentRunLevelBinding)bind(component, view, R.layout.fragment_run_level);
  }
}
