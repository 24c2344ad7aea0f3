/*
 * Exposes the four views of the ixtetec_fragment_web_store layout as final fields: a tip
 * container, two text views and a web view. It also provides static factories that return an
 * instance. Every inflate overload reaches ViewDataBinding.inflateInternal with this layout id,
 * and every bind overload reaches ViewDataBinding.bind on an inflated root. The overloads that
 * take no component use DataBindingUtil.getDefaultComponent() in its place.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecWebView;

/**
 * Holds the views of R.layout.ixtetec_fragment_web_store. The fields are final and fixed for the
 * life of the inflated tree.
 */
public abstract class IxtetecFragmentWebStoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llNetTip;

  /**
   * AppCompatTextView is the compat text view type; it takes the same text calls as a plain
   * TextView.
   */
  @NonNull
  public final AppCompatTextView tvNetTip;

  @NonNull
  public final AppCompatTextView tvRetry;

  @NonNull
  public final IxtetecWebView webView;

  protected IxtetecFragmentWebStoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llNetTip, AppCompatTextView tvNetTip,
      AppCompatTextView tvRetry, IxtetecWebView webView) {
    // The local field count tells the base class how many observable fields to watch for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.llNetTip = llNetTip;
    this.tvNetTip = tvNetTip;
    this.tvRetry = tvRetry;
    this.webView = webView;
  }

  @NonNull
  public static IxtetecFragmentWebStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the result stays detached
    // from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentWebStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil and returns the binding typed by the type
    // argument.
    return ViewDataBinding.<IxtetecFragmentWebStoreBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_web_store, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentWebStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentWebStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root's layout_ attributes are not applied until it is
    // added to a group.
    return ViewDataBinding.<IxtetecFragmentWebStoreBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_web_store, null, false, component);
  }

  /**
   * view should be the root of an inflated ixtetec_fragment_web_store layout.
   */
  public static IxtetecFragmentWebStoreBinding bind(@NonNull View view) {
    // Wraps the existing views under view, with no new inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentWebStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper returning the subclass registered for this layout id.
    return (IxtetecFragmentWebStoreBinding)bind(component, view, R.layout.ixtetec_fragment_web_store);
  }
}
