/*
 * Wraps the card layout R.layout.item_sport_group_card, whose only exposed member is
 * includeSportGroup, the binding of the sport group layout included in the card. Callers reach the
 * included views through it, for example includeSportGroup.tvName. The inflate and bind overloads
 * fill in the default component when none is given.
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

public abstract class ItemSportGroupCardBinding extends ViewDataBinding {
  @NonNull
  public final ItemSportGroupBinding includeSportGroup;

  /**
   * The included binding is built before this constructor runs and is passed in as a ready
   * ItemSportGroupBinding, not as a raw view.
   */
  protected ItemSportGroupCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemSportGroupBinding includeSportGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeSportGroup = includeSportGroup;
  }

  @NonNull
  public static ItemSportGroupCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating the card also builds the nested sport group binding through the include declared
    // for the card layout.
    return ViewDataBinding.<ItemSportGroupCardBinding>inflateInternal(inflater, R.layout.item_sport_group_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSportGroupCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSportGroupCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless variant: the caller attaches the returned root itself.
    return ViewDataBinding.<ItemSportGroupCardBinding>inflateInternal(inflater, R.layout.item_sport_group_card, null, false, component);
  }

  public static ItemSportGroupCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSportGroupCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing card view; the cast expects a view built from the card layout.
    return (ItemSportGroupCardBinding)bind(component, view, R.layout.item_sport_group_card);
  }
}
