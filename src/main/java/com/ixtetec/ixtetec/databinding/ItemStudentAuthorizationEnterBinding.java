/*
 * Declares the typed view holder for the student authorization entry row: a right-hand icon, a
 * label and a second text for the selected value. Instances come from
 * R.layout.item_student_authorization_enter, either freshly inflated through an inflate overload
 * or wrapped around an existing view with bind. Each two- or three-argument overload fills in
 * DataBindingUtil's default component and delegates to its four- or two-argument counterpart, so
 * all paths end in inflateInternal or ViewDataBinding.bind.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemStudentAuthorizationEnterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTextSelected;

  /**
   * The three views arrive already located and cast by the subclass; the local field count is
   * forwarded unchanged to ViewDataBinding.
   */
  protected ItemStudentAuthorizationEnterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivRight, AppCompatTextView tvText,
      AppCompatTextView tvTextSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRight = ivRight;
    this.tvText = tvText;
    this.tvTextSelected = tvTextSelected;
  }

  @NonNull
  public static ItemStudentAuthorizationEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStudentAuthorizationEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the row is added to root or root only provides layout params.
    return ViewDataBinding.<ItemStudentAuthorizationEnterBinding>inflateInternal(inflater, R.layout.item_student_authorization_enter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStudentAuthorizationEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStudentAuthorizationEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and unattached, so the caller must add the root view itself.
    return ViewDataBinding.<ItemStudentAuthorizationEnterBinding>inflateInternal(inflater, R.layout.item_student_authorization_enter, null, false, component);
  }

  public static ItemStudentAuthorizationEnterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStudentAuthorizationEnterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding registered for the enter layout; the cast expects the view to come from
    // that layout.
    return (ItemStudentAuthorizationEnterBinding)bind(component, view, R.layout.item_student_authorization_enter);
  }
}
