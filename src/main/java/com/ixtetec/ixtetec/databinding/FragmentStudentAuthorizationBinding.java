/*
 * Binds the fragment_student_authorization layout. Besides an AppCompatButton and a UIHead, it
 * holds six nested bindings for included layouts: four ItemStudentAuthorizationEnterBinding
 * entries for school, area, class and faculty, and two ItemStudentAuthorizationEditorBinding
 * entries for student name and number. Views inside an included row are reached through the nested
 * binding, for example includeSchool's own fields. The static inflate and bind methods pass this
 * layout id to ViewDataBinding, and the overloads without a component add
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentStudentAuthorizationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btAuthorization;

  /**
   * A nested binding for an included row rather than a plain View, so its inner views are reached
   * through this object's fields.
   */
  @NonNull
  public final ItemStudentAuthorizationEnterBinding includeSchool;

  @NonNull
  public final ItemStudentAuthorizationEnterBinding includeSchoolArea;

  @NonNull
  public final ItemStudentAuthorizationEnterBinding includeSchoolClass;

  @NonNull
  public final ItemStudentAuthorizationEnterBinding includeSchoolFaculty;

  /**
   * The name and number rows use the editor item binding, while the four school rows use the enter
   * item binding.
   */
  @NonNull
  public final ItemStudentAuthorizationEditorBinding includeStudentName;

  @NonNull
  public final ItemStudentAuthorizationEditorBinding includeStudentNumber;

  @NonNull
  public final UIHead uiHead;

  /**
   * Four parameters share the enter binding type and two share the editor type. A positional
   * mix-up among them compiles but attaches the wrong row to each field.
   */
  protected FragmentStudentAuthorizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btAuthorization,
      ItemStudentAuthorizationEnterBinding includeSchool,
      ItemStudentAuthorizationEnterBinding includeSchoolArea,
      ItemStudentAuthorizationEnterBinding includeSchoolClass,
      ItemStudentAuthorizationEnterBinding includeSchoolFaculty,
      ItemStudentAuthorizationEditorBinding includeStudentName,
      ItemStudentAuthorizationEditorBinding includeStudentNumber, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAuthorization = btAuthorization;
    this.includeSchool = includeSchool;
    this.includeSchoolArea = includeSchoolArea;
    this.includeSchoolClass = includeSchoolClass;
    this.includeSchoolFaculty = includeSchoolFaculty;
    this.includeStudentName = includeStudentName;
    this.includeStudentNumber = includeStudentNumber;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentStudentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps root and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStudentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentStudentAuthorizationBinding>inflateInternal(inflater, R.layout.fragment_student_authorization, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStudentAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStudentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false leave the top view detached, so its XML layout parameters are not
    // applied yet.
    return ViewDataBinding.<FragmentStudentAuthorizationBinding>inflateInternal(inflater, R.layout.fragment_student_authorization, null, false, component);
  }

  public static FragmentStudentAuthorizationBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStudentAuthorizationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view being the root of fragment_student_authorization.
    return (FragmentStudentAuthorizationBinding)bind(component, view, R.layout.fragment_student_authorization);
  }
}
