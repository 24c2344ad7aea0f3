/*
 * Gives typed access to the views of item_music_detail, namely an icon, a title, a description and
 * an includeLine view held as a plain View. Static factories create the instance. Inflating passes
 * R.layout.item_music_detail to inflateInternal, and binding an existing view passes the same id
 * to the base bind. The layout mapper returns the concrete subclass that fills these fields.
 * Overloads without a component argument use DataBindingUtil's default component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * The class is abstract, so callers rely on these fields and never on the concrete type.
 */
public abstract class ItemMusicDetailBinding extends ViewDataBinding {
  /**
   * Typed as View, so any more specific type must be checked before casting.
   */
  @NonNull
  public final View includeLine;

  @NonNull
  public final ImageView ivIconSound;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  protected ItemMusicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View includeLine, ImageView ivIconSound, TextView tvDesc, TextView tvTitle) {
    // The base class stores the root and the count of observed local fields. Each view argument is
    // kept as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeLine = includeLine;
    this.ivIconSound = ivIconSound;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMusicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMusicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the subclass. When attachToRoot is false, the tree is returned
    // unattached and root only shapes its layout parameters.
    return ViewDataBinding.<ItemMusicDetailBinding>inflateInternal(inflater, R.layout.item_music_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMusicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemMusicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root that the caller must attach.
    return ViewDataBinding.<ItemMusicDetailBinding>inflateInternal(inflater, R.layout.item_music_detail, null, false, component);
  }

  public static ItemMusicDetailBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMusicDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper returning an ItemMusicDetailBinding for
    // R.layout.item_music_detail.
    return (ItemMusicDetailBinding)bind(component, view, R.layout.item_music_detail);
  }
}
