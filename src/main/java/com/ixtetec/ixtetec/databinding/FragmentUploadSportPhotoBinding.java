/*
 * Gives typed, non-null access to a set of views in the sport photo upload layout, along with
 * static factories that inflate that layout or bind a view already inflated from it. Instances
 * come only from these factories. The data binding library builds the concrete subclass, which
 * supplies every view through the protected constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentUploadSportPhotoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCommit;

  @NonNull
  public final AppCompatImageView ivSportPhoto1;

  @NonNull
  public final AppCompatImageView ivSportPhoto2;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat llAdd1;

  @NonNull
  public final LinearLayoutCompat llAdd2;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final View vBackground;

  /**
   * The views are stored in parameter order, so a subclass must pass them in exactly this
   * sequence. _localFieldCount goes unchanged to the base class.
   */
  protected FragmentUploadSportPhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCommit, AppCompatImageView ivSportPhoto1,
      AppCompatImageView ivSportPhoto2, View line, LinearLayoutCompat llAdd1,
      LinearLayoutCompat llAdd2, AppCompatTextView tvTips, UIHead uiHead, View vBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.ivSportPhoto1 = ivSportPhoto1;
    this.ivSportPhoto2 = ivSportPhoto2;
    this.line = line;
    this.llAdd1 = llAdd1;
    this.llAdd2 = llAdd2;
    this.tvTips = tvTips;
    this.uiHead = uiHead;
    this.vBackground = vBackground;
  }

  @NonNull
  public static FragmentUploadSportPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. A non-null root supplies layout parameters, and the
    // inflated view is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadSportPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument lets a caller supply its own DataBindingComponent for this one
    // inflation.
    return ViewDataBinding.<FragmentUploadSportPhotoBinding>inflateInternal(inflater, R.layout.fragment_upload_sport_photo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUploadSportPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadSportPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUploadSportPhotoBinding>inflateInternal(inflater, R.layout.fragment_upload_sport_photo, null, false, component);
  }

  @NonNull
  public static FragmentUploadSportPhotoBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout; pass that layout's root view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadSportPhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (FragmentUploadSportPhotoBinding)bind(component, view, R.layout.fragment_upload_sport_photo);
  }
}
