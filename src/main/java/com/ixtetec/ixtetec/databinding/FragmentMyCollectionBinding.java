/*
 * Gives typed access to the collection fragment layout: a divider view, a TabLayout, a UIHead
 * header and a ViewPager, each stored once as a final public field. The static inflate overloads
 * create the layout from R.layout.fragment_my_collection through ViewDataBinding.inflateInternal,
 * and the bind overloads attach to an existing root. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to their fuller counterparts.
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

public abstract class FragmentMyCollectionBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Each argument is stored unchanged; a concrete subclass supplies them already cast from its
   * mapped view array.
   */
  protected FragmentMyCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, TabLayout tabLayout, UIHead uiHead, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tabLayout = tabLayout;
    this.uiHead = uiHead;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the app-wide default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_collection, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding returned is built by the library for this layout id; attachToRoot true adds the
    // new view to root.
    return ViewDataBinding.<FragmentMyCollectionBinding>inflateInternal(inflater, R.layout.fragment_my_collection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_collection, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller is responsible for adding the returned root to a
    // container.
    return ViewDataBinding.<FragmentMyCollectionBinding>inflateInternal(inflater, R.layout.fragment_my_collection, null, false, component);
  }

  public static FragmentMyCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMyCollectionBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_my_collection; the layout id passed here determines which
    // binding the library creates before the cast.
    return (FragmentMyCollectionBinding)bind(component, view, R.layout.fragment_my_collection);
  }
}
