/*
 * Gives typed access to the bottom bar, list and header of the ixtetec_fragment_morefaq layout. It
 * is used on its own through the inflate and bind overloads. It is also used as a child of the
 * faq_list binding, which creates it while mapping its own tree. Either way the fields are set
 * once in the constructor, so the same code can drive the views through a standalone binding or
 * through includeView.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

/**
 * Binding for ixtetec_fragment_morefaq. This layout is also included in ixtetec_fragment_faq_list,
 * where an instance of this class becomes that binding's includeView.
 */
public abstract class IxtetecFragmentMorefaqBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlViewBottom;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final UIHead uiHead;

  /**
   * _localFieldCount comes from the subclass. The three views must already be found in the
   * inflated tree.
   */
  protected IxtetecFragmentMorefaqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlViewBottom, RecyclerView rv, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlViewBottom = rlViewBottom;
    this.rv = rv;
    this.uiHead = uiHead;
  }

  @NonNull
  public static IxtetecFragmentMorefaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves to the four-argument overload with the default component, so that overload does the
    // actual inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentMorefaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentMorefaqBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_morefaq, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentMorefaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentMorefaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and the layout params written on
    // it are not applied.
    return ViewDataBinding.<IxtetecFragmentMorefaqBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_morefaq, null, false, component);
  }

  public static IxtetecFragmentMorefaqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentMorefaqBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_morefaq layout. Inside faq_list, the parent
    // binding creates this binding, so this call is not needed there.
    return (IxtetecFragmentMorefaqBinding)bind(component, view, R.layout.ixtetec_fragment_morefaq);
  }
}
