/*
 * Declares the typed view fields of the discovery topic screen and the static entry points that
 * inflate its layout or wrap an already inflated root in this binding type. The inflate and bind
 * overloads without a component fill in DataBindingUtil's default component and forward to the
 * deprecated ones. Those hand the layout id to ViewDataBinding, and the concrete subclass supplies
 * the view references through the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Base binding for ixtetec_fragment_discovery_topic. Each field is a non-null view assigned once at
 * construction.
 */
public abstract class IxtetecFragmentDiscoveryTopicBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvLeft;

  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final AppCompatTextView tvLoading;

  @NonNull
  public final UIHead uiHead;

  /**
   * Called by the concrete subclass with views already pulled from the layout; _localFieldCount
   * tells ViewDataBinding how many observable fields to track.
   */
  protected IxtetecFragmentDiscoveryTopicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvLeft, RecyclerView rvRight,
      AppCompatTextView tvLoading, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.tvLoading = tvLoading;
    this.uiHead = uiHead;
  }

  @NonNull
  public static IxtetecFragmentDiscoveryTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; otherwise root, if present, only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentDiscoveryTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentDiscoveryTopicBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_discovery_topic, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentDiscoveryTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentDiscoveryTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is inflated detached and without parent layout parameters.
    return ViewDataBinding.<IxtetecFragmentDiscoveryTopicBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_discovery_topic, null, false, component);
  }

  /**
   * The view must be the root of a ixtetec_fragment_discovery_topic layout. Other views cannot be
   * bound as this type.
   */
  public static IxtetecFragmentDiscoveryTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentDiscoveryTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id and casts it to this type.
    return (IxtetecFragmentDiscoveryTopicBinding)bind(component, view, R.layout.ixtetec_fragment_discovery_topic);
  }
}
