/*
 * Declares the typed view holder for the student authorization editor row, exposing its edit field
 * and label as final fields that the subclass constructor fills. Callers get an instance either by
 * inflating R.layout.item_student_authorization_editor through an inflate overload or by wrapping
 * an already inflated view with bind. The short overloads supply DataBindingUtil's default
 * component and forward to the longer ones, which do the work.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemStudentAuthorizationEditorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etText;

  @NonNull
  public final AppCompatTextView tvText;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its observable-field slots from
   * it.
   */
  protected ItemStudentAuthorizationEditorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText etText, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etText = etText;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemStudentAuthorizationEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStudentAuthorizationEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params; with true the inflated row
    // is added to it.
    return ViewDataBinding.<ItemStudentAuthorizationEditorBinding>inflateInternal(inflater, R.layout.item_student_authorization_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStudentAuthorizationEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemStudentAuthorizationEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root's layout_ attributes have no container to be resolved against.
    return ViewDataBinding.<ItemStudentAuthorizationEditorBinding>inflateInternal(inflater, R.layout.item_student_authorization_editor, null, false, component);
  }

  public static ItemStudentAuthorizationEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStudentAuthorizationEditorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from the editor layout, since bind looks up or
    // creates the binding for that layout id.
    return (ItemStudentAuthorizationEditorBinding)bind(component, view, R.layout.item_student_authorization_editor);
  }
}
