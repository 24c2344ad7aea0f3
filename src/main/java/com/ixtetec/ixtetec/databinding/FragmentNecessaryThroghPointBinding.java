/*
 * Typed view access for the necessary-through-point fragment layout, which holds a MapView and a
 * UIHead header, each stored once as a final field. The inflate overloads create the layout from
 * R.layout.fragment_necessary_throgh_point through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an existing root. The shorter overloads forward
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentNecessaryThroghPointBinding extends ViewDataBinding {
  @NonNull
  public final MapView mapView;

  @NonNull
  public final UIHead uiHead;

  /**
   * The MapView and header are stored as given; the subclass that maps the layout is responsible
   * for passing non-null instances of these types.
   */
  protected FragmentNecessaryThroghPointBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MapView mapView, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentNecessaryThroghPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_necessary_throgh_point, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentNecessaryThroghPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false it stays detached and root
    // only provides layout params.
    return ViewDataBinding.<FragmentNecessaryThroghPointBinding>inflateInternal(inflater, R.layout.fragment_necessary_throgh_point, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNecessaryThroghPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_necessary_throgh_point, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentNecessaryThroghPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must place the returned root in a container.
    return ViewDataBinding.<FragmentNecessaryThroghPointBinding>inflateInternal(inflater, R.layout.fragment_necessary_throgh_point, null, false, component);
  }

  public static FragmentNecessaryThroghPointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentNecessaryThroghPointBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed with view decides which binding is built, so view must be the root of
    // fragment_necessary_throgh_point for this cast to succeed.
    return (FragmentNecessaryThroghPointBinding)bind(component, view, R.layout.fragment_necessary_throgh_point);
  }
}
