/*
 * Holds the title text view and the two separator views, lineTop and lineBottom, of the
 * item_dynamic_state_interest_header layout. inflate creates a new tree from that layout, and bind
 * attaches to an existing one. The overloads without a component take DataBindingUtil's default
 * component, and the deprecated overloads pass the layout id to ViewDataBinding, which builds the
 * concrete binding.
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

public abstract class ItemDynamicStateInterestHeaderBinding extends ViewDataBinding {
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * lineBottom and lineTop are typed as plain View, so only View methods can be used on them
   * without a cast.
   */
  protected ItemDynamicStateInterestHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View lineBottom, View lineTop, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemDynamicStateInterestHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateInterestHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the generic result of inflateInternal come back as this
    // class with no cast.
    return ViewDataBinding.<ItemDynamicStateInterestHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_interest_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDynamicStateInterestHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDynamicStateInterestHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the header view is returned detached, and its root layout_
    // attributes are not applied until it is added to a parent.
    return ViewDataBinding.<ItemDynamicStateInterestHeaderBinding>inflateInternal(inflater, R.layout.item_dynamic_state_interest_header, null, false, component);
  }

  public static ItemDynamicStateInterestHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDynamicStateInterestHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the ViewDataBinding that the base bind returns for this layout id.
    return (ItemDynamicStateInterestHeaderBinding)bind(component, view, R.layout.item_dynamic_state_interest_header);
  }
}
