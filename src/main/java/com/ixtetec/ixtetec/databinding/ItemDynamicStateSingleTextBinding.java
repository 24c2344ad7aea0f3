/*
 * Wraps the item_dynamic_state_single_text layout and exposes its one text view as tvText. inflate
 * builds a new tree from the layout, and bind wraps a tree already inflated. The overloads without
 * a component read DataBindingUtil's default component and forward to the deprecated overloads,
 * which pass the layout id to ViewDataBinding.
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

import com.ixtetec.ixtetec.R;

public abstract class ItemDynamicStateSingleTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  /**
   * tvText is stored once in a final field, so callers set text on the same view each time they
   * use this binding.
   */
  protected ItemDynamicStateSingleTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemDynamicStateSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component so the call lands in the four-argument overload, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDynamicStateSingleTextBinding>inflateInternal(inflater, R.layout.item_dynamic_state_single_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateSingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attach false, returning a detached view whose root layout_
    // attributes wait for a parent to apply them.
    return ViewDataBinding.<ItemDynamicStateSingleTextBinding>inflateInternal(inflater, R.layout.item_dynamic_state_single_text, null, false, component);
  }

  public static ItemDynamicStateSingleTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateSingleTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the base bind for this layout id.
    return (ItemDynamicStateSingleTextBinding)bind(component, view, R.layout.item_dynamic_state_single_text);
  }
}
