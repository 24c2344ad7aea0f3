/*
 * Typed view access for the sport group fragment layout: a FragmentContainerView that hosts a
 * child fragment and a UIHead header, both final and set once. The inflate overloads create the
 * layout from R.layout.fragment_my_sport_group through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap an existing root. The overloads without a component argument fill in
 * DataBindingUtil's default.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentMySportGroupBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final UIHead uiHead;

  /**
   * The two views are stored unchanged and without checks, as handed over by a concrete subclass
   * from its mapped view array.
   */
  protected FragmentMySportGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainerView, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerView = fragmentContainerView;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentMySportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_sport_group, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMySportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root only when attachToRoot is true; otherwise root serves just for layout
    // params.
    return ViewDataBinding.<FragmentMySportGroupBinding>inflateInternal(inflater, R.layout.fragment_my_sport_group, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMySportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_sport_group, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMySportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so attaching the result to the screen is left to the caller.
    return ViewDataBinding.<FragmentMySportGroupBinding>inflateInternal(inflater, R.layout.fragment_my_sport_group, null, false, component);
  }

  public static FragmentMySportGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMySportGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from fragment_my_sport_group, because the layout id given here chooses the
    // binding that is cast.
    return (FragmentMySportGroupBinding)bind(component, view, R.layout.fragment_my_sport_group);
  }
}
