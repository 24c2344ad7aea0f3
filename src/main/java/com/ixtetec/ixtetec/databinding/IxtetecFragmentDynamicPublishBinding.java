/*
 * Declares the typed views of the dynamic publish screen, including two nested bindings for its
 * included option rows. It also provides static methods that inflate the layout or attach the
 * binding to an existing root. Convenience overloads add DataBindingUtil's default component and
 * forward to deprecated overloads that pass the layout id to ViewDataBinding. The concrete
 * subclass collects the views and nested bindings and passes them through the protected
 * constructor, where each final field is set once.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout;

/**
 * Base binding for ixtetec_fragment_dynamic_publish. The two included item_option layouts are
 * exposed as nested bindings rather than as views.
 */
public abstract class IxtetecFragmentDynamicPublishBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbxSaveToGallery;

  /**
   * Binding of the first included item_option row, held as a binding so its own views are reached
   * through it.
   */
  @NonNull
  public final ItemOptionBinding includeItemTopic;

  /**
   * Second instance of the same item_option layout; the two share a type and differ only by which
   * include they came from.
   */
  @NonNull
  public final ItemOptionBinding includeItemWhere;

  @NonNull
  public final LinearLayoutCompat llPublic;

  @NonNull
  public final LinearLayoutCompat llSaveToGallery;

  /**
   * Name follows the view id ixtetec_9_grid_mananger_layout letter for letter.
   */
  @NonNull
  public final Ixtetec9GridManagerLayout ixtetec9GridManangerLayout;

  @NonNull
  public final AppCompatTextView tvPublic;

  /**
   * An editable field despite the tv prefix; it is typed AppCompatEditText.
   */
  @NonNull
  public final AppCompatEditText tvText;

  @NonNull
  public final UIHead uiHead;

  /**
   * Receives every view and nested binding from the subclass; the count argument sizes the
   * observable-field tracking done by ViewDataBinding.
   */
  protected IxtetecFragmentDynamicPublishBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox cbxSaveToGallery, ItemOptionBinding includeItemTopic,
      ItemOptionBinding includeItemWhere, LinearLayoutCompat llPublic,
      LinearLayoutCompat llSaveToGallery, Ixtetec9GridManagerLayout ixtetec9GridManangerLayout,
      AppCompatTextView tvPublic, AppCompatEditText tvText, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbxSaveToGallery = cbxSaveToGallery;
    this.includeItemTopic = includeItemTopic;
    this.includeItemWhere = includeItemWhere;
    this.llPublic = llPublic;
    this.llSaveToGallery = llSaveToGallery;
    this.ixtetec9GridManangerLayout = ixtetec9GridManangerLayout;
    this.tvPublic = tvPublic;
    this.tvText = tvText;
    this.uiHead = uiHead;
  }

  @NonNull
  public static IxtetecFragmentDynamicPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentDynamicPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IxtetecFragmentDynamicPublishBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_dynamic_publish, root, attachToRoot, component);
  }

  @NonNull
  public static IxtetecFragmentDynamicPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IxtetecFragmentDynamicPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached.
    return ViewDataBinding.<IxtetecFragmentDynamicPublishBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_dynamic_publish, null, false, component);
  }

  public static IxtetecFragmentDynamicPublishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentDynamicPublishBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a ixtetec_fragment_dynamic_publish layout.
    return (IxtetecFragmentDynamicPublishBinding)bind(component, view, R.layout.ixtetec_fragment_dynamic_publish);
  }
}
