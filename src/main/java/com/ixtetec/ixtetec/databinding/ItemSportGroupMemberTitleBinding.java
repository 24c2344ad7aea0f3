/*
 * Binds the item_sport_group_member_title layout and exposes its one text view as tvText. Callers
 * either inflate a fresh view tree or wrap an existing one with bind. Each short overload fills in
 * DataBindingUtil's default component and forwards to the longer form, which passes the layout id
 * on to ViewDataBinding.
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

public abstract class ItemSportGroupMemberTitleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  protected ItemSportGroupMemberTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once here, so callers set the row's text through this reference instead of
    // searching the view tree.
    this.tvText = tvText;
  }

  @NonNull
  public static ItemSportGroupMemberTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last registered with DataBindingUtil, and it may be
    // null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupMemberTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still supplies layout parameters to the inflated view but does
    // not receive it as a child.
    return ViewDataBinding.<ItemSportGroupMemberTitleBinding>inflateInternal(inflater, R.layout.item_sport_group_member_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportGroupMemberTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupMemberTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSportGroupMemberTitleBinding>inflateInternal(inflater, R.layout.item_sport_group_member_title, null, false, component);
  }

  public static ItemSportGroupMemberTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportGroupMemberTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemSportGroupMemberTitleBinding)bind(component, view, R.layout.item_sport_group_member_title);
  }
}
