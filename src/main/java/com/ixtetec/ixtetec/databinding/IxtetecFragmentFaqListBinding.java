/*
 * Gives typed access to the ixtetec_fragment_faq_list layout through the data binding library.
 * Every inflate and bind overload ends in ViewDataBinding with this layout id. The library then
 * returns the concrete implementation class, which passes the child binding to this constructor.
 * The inner list, header and bottom bar are reached through that child binding's own fields.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for ixtetec_fragment_faq_list. Its only exposed member is the nested binding of the
 * included ixtetec_fragment_morefaq layout, not a plain view.
 */
public abstract class IxtetecFragmentFaqListBinding extends ViewDataBinding {
  @NonNull
  public final IxtetecFragmentMorefaqBinding includeView;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve. The implementation
   * passes 1, so it can track the included binding.
   */
  protected IxtetecFragmentFaqListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecFragmentMorefaqBinding includeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeView = includeView;
  }

  @NonNull
  public static IxtetecFragmentFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which stays null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentFaqListBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_faq_list, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentFaqListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root is not attached and gets no layout params
    // from a parent.
    return ViewDataBinding.<IxtetecFragmentFaqListBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_faq_list, null, false, component);
  }

  public static IxtetecFragmentFaqListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentFaqListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_faq_list layout, because the layout id decides
    // which binding class is built.
    return (IxtetecFragmentFaqListBinding)bind(component, view, R.layout.ixtetec_fragment_faq_list);
  }
}
