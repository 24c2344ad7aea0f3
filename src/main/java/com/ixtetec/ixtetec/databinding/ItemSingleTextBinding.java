/*
 * Gives typed access to the single-text item layout through tvText. inflate creates a new view
 * tree from R.layout.item_single_text, and bind wraps a tree that already exists. Each overload
 * without a component argument fills in DataBindingUtil.getDefaultComponent() before it delegates.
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

public abstract class ItemSingleTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  protected ItemSingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, the only path in this class that carries a parent
    // and the attach choice through to inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSingleTextBinding>inflateInternal(inflater, R.layout.item_single_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view itself.
    return ViewDataBinding.<ItemSingleTextBinding>inflateInternal(inflater, R.layout.item_single_text, null, false, component);
  }

  public static ItemSingleTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSingleTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view of this layout; unlike inflate, no new view is
    // created.
    return (ItemSingleTextBinding)bind(component, view, R.layout.item_single_text);
  }
}
