/*
 * Declares the typed view fields of the report form layout: a description field, seven radio
 * buttons in a grid radio group, a photo grid, titles, a submit text and a header. It also offers
 * static factories that inflate or bind that layout. A subclass builds instances, passing the
 * views in constructor parameter order; callers reach the widgets through the public final fields.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout;
import com.ixtetec.ixtetec.view.widget.GridRadioGroup;

/**
 * Fields are final and set once in the constructor, so they can't be swapped after binding. Every
 * widget that the layout exposes is reached through this type.
 */
public abstract class FragmentReportBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final GridRadioGroup gridRadioGroup;

  @NonNull
  public final View line1;

  @NonNull
  public final View line5;

  /**
   * rb1 to rb7 are stored in parameter order; the seventh parameter after _localFieldCount becomes
   * rb7.
   */
  @NonNull
  public final AppCompatRadioButton rb1;

  @NonNull
  public final AppCompatRadioButton rb2;

  @NonNull
  public final AppCompatRadioButton rb3;

  @NonNull
  public final AppCompatRadioButton rb4;

  @NonNull
  public final AppCompatRadioButton rb5;

  @NonNull
  public final AppCompatRadioButton rb6;

  @NonNull
  public final AppCompatRadioButton rb7;

  /**
   * The field name keeps the spelling of the parameter it is assigned from.
   */
  @NonNull
  public final Ixtetec9GridManagerLayout ixtetec9GridManangerLayout;

  @NonNull
  public final AppCompatTextView tvCommit;

  @NonNull
  public final AppCompatTextView tvDescriptionCount;

  @NonNull
  public final AppCompatTextView tvDescriptionTitle;

  @NonNull
  public final AppCompatTextView tvPhotoTitle;

  @NonNull
  public final UIHead uiHead;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. Each view argument is stored in the
   * field with the same name, so swapping two arguments of the same type would silently swap the
   * fields.
   */
  protected FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatEditText etDescription, GridRadioGroup gridRadioGroup, View line1, View line5, AppCompatRadioButton rb1, AppCompatRadioButton rb2, AppCompatRadioButton rb3, AppCompatRadioButton rb4, AppCompatRadioButton rb5, AppCompatRadioButton rb6, AppCompatRadioButton rb7, Ixtetec9GridManagerLayout ixtetec9GridManangerLayout, AppCompatTextView tvCommit, AppCompatTextView tvDescriptionCount, AppCompatTextView tvDescriptionTitle, AppCompatTextView tvPhotoTitle, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDescription = etDescription;
    this.gridRadioGroup = gridRadioGroup;
    this.line1 = line1;
    this.line5 = line5;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rb6 = rb6;
    this.rb7 = rb7;
    this.ixtetec9GridManangerLayout = ixtetec9GridManangerLayout;
    this.tvCommit = tvCommit;
    this.tvDescriptionCount = tvDescriptionCount;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvPhotoTitle = tvPhotoTitle;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentReportBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.fragment_report under root; attachToRoot decides whether the new view is
    // added to root.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent: the overload below passes a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentReportBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the new view detached for the caller to place.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentReportBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentReportBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Casts the result of the base bind, which is looked up by the fragment_report layout id.
    return (FragmentReportBinding)bind(bindingComponent, view, R.layout.fragment_report);
  }
}
