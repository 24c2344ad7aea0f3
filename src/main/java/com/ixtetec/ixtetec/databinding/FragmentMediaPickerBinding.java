/*
 * Gives typed access to the media picker layout through eleven public final view fields, set once
 * by the constructor. The static factories create or attach the binding. The inflate overloads
 * without a component look up DataBindingUtil's default one and delegate to the deprecated
 * overloads, which inflate R.layout.fragment_media_picker through inflateInternal. The bind
 * overloads wrap an already inflated view the same way.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class FragmentMediaPickerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flDirectories;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivTopBackground;

  @NonNull
  public final LinearLayoutCompat llTopContent;

  /**
   * This field is separate from the View passed as _root to ViewDataBinding. In a constructor with
   * a parameter named root, it can only be reached as this.root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvPicked;

  @NonNull
  public final AppCompatTextView tvNext;

  /**
   * tvPickedTip is a plain TextView, unlike tvNext and tvTitle, so AppCompatTextView-only calls
   * cannot be made on it without a cast.
   */
  @NonNull
  public final TextView tvPickedTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Views arrive by position, so an implementing constructor must pass its slots in exactly this
   * order. Swapping the two FrameLayouts or the two RecyclerViews would still compile but would
   * bind the wrong views.
   */
  protected FragmentMediaPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, FrameLayout flDirectories, AppCompatImageButton ibClose,
      AppCompatImageView ivTopBackground, LinearLayoutCompat llTopContent, ConstraintLayout root,
      RecyclerView rv, RecyclerView rvPicked, AppCompatTextView tvNext, TextView tvPickedTip,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.flDirectories = flDirectories;
    this.ibClose = ibClose;
    this.ivTopBackground = ivTopBackground;
    this.llTopContent = llTopContent;
    // The root parameter shadows the field, so the this prefix is what makes this an assignment to
    // the field.
    this.root = root;
    this.rv = rv;
    this.rvPicked = rvPicked;
    this.tvNext = tvNext;
    this.tvPickedTip = tvPickedTip;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_media_picker and returns the binding registered for that
    // layout.
    return ViewDataBinding.<FragmentMediaPickerBinding>inflateInternal(inflater, R.layout.fragment_media_picker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the layout detached, so its root's XML layout attributes are
    // not applied until it is added to a parent.
    return ViewDataBinding.<FragmentMediaPickerBinding>inflateInternal(inflater, R.layout.fragment_media_picker, null, false, component);
  }

  public static FragmentMediaPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMediaPickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base lookup which binding to build for the view.
    return (FragmentMediaPickerBinding)bind(component, view, R.layout.fragment_media_picker);
  }
}
