/*
 * Exposes the four id-carrying views of layout_step_info as final fields and offers the inflate
 * and bind entry points for that layout. The overloads without a component add DataBindingUtil's
 * default one and delegate to the deprecated overloads, which hand the layout id to
 * ViewDataBinding. The concrete subclass then fills the fields through the protected constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Binding for layout_step_info, the dialog naming the step sources.
 */
public abstract class LayoutStepInfoBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and stays the same for the life of the binding.
   */
  @NonNull
  public final LinearLayout llHandRing;

  @NonNull
  public final LinearLayout llRunSpirit;

  @NonNull
  public final TextView tvPhoneModel;

  @NonNull
  public final TextView tvStepSourceConfirm;

  /**
   * The views arrive in the subclass's slot order: llHandRing, llRunSpirit, tvPhoneModel,
   * tvStepSourceConfirm.
   */
  protected LayoutStepInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llHandRing,
      LinearLayout llRunSpirit,
      TextView tvPhoneModel,
      TextView tvStepSourceConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHandRing = llHandRing;
    this.llRunSpirit = llRunSpirit;
    this.tvPhoneModel = tvPhoneModel;
    this.tvStepSourceConfirm = tvStepSourceConfirm;
  }

  @NonNull
  public static LayoutStepInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStepInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutStepInfoBinding>inflateInternal(inflater, R.layout.layout_step_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStepInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStepInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and the caller must add it.
    return ViewDataBinding.<LayoutStepInfoBinding>inflateInternal(inflater, R.layout.layout_step_info, null, false, component);
  }

  public static LayoutStepInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStepInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_step_info inflation, since the result is cast to this
    // type.
    return (LayoutStepInfoBinding)bind(component, view, R.layout.layout_step_info);
  }
}
