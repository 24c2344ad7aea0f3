/*
 * Collects the school message detail screen's divider, file list, header and five text views
 * (title, content, download label and two notices) into typed fields. It also offers inflate and
 * bind factories for the layout fragment_school_message_detail. All factories resolve to
 * ViewDataBinding helpers with that single layout id. The overloads without a component use
 * DataBindingUtil's default, so callers normally use the short forms.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSchoolMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvFileDownload;

  @NonNull
  public final AppCompatTextView tvNotice1;

  @NonNull
  public final AppCompatTextView tvNotice2;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final UIHead uiHead;

  /**
   * Arguments arrive in the order a concrete subclass supplies them, and each lands in the
   * same-named final field. Swapping two AppCompatTextView arguments would compile but wire the
   * wrong view.
   */
  protected FragmentSchoolMessageDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View line, RecyclerView rvFiles,
      AppCompatTextView tvContent, AppCompatTextView tvFileDownload, AppCompatTextView tvNotice1,
      AppCompatTextView tvNotice2, AppCompatTextView tvTitle, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.rvFiles = rvFiles;
    this.tvContent = tvContent;
    this.tvFileDownload = tvFileDownload;
    this.tvNotice1 = tvNotice1;
    this.tvNotice2 = tvNotice2;
    this.tvTitle = tvTitle;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentSchoolMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short form adds the default component and defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree joins root immediately. With false, root only
    // shapes the layout parameters.
    return ViewDataBinding.<FragmentSchoolMessageDetailBinding>inflateInternal(inflater, R.layout.fragment_school_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSchoolMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSchoolMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller owns placing the returned root in the hierarchy.
    return ViewDataBinding.<FragmentSchoolMessageDetailBinding>inflateInternal(inflater, R.layout.fragment_school_message_detail, null, false, component);
  }

  public static FragmentSchoolMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSchoolMessageDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to views inflated earlier. view must come from fragment_school_message_detail for
    // the cast to succeed.
    return (FragmentSchoolMessageDetailBinding)bind(component, view, R.layout.fragment_school_message_detail);
  }
}
