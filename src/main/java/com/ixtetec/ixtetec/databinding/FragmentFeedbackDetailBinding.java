/*
 * Declares the binding type for the fragment_feedback_detail layout. It holds seven bindings of
 * included rows and one UIHead view. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id. The short overloads fill in
 * DataBindingUtil.getDefaultComponent().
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
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentFeedbackDetailBinding extends ViewDataBinding {
  /**
   * The include fields hold bindings of the included layout, not views. The concrete subclass
   * registers each one as a contained binding.
   */
  @NonNull
  public final UiDoubleTextBinding includeContact;

  @NonNull
  public final UiDoubleTextBinding includeFeedbackContent;

  @NonNull
  public final UiDoubleTextBinding includeFeedbackTime;

  @NonNull
  public final UiDoubleTextBinding includeFeedbackUser;

  @NonNull
  public final UiDoubleTextBinding includeReplyContent;

  @NonNull
  public final UiDoubleTextBinding includeReplyTime;

  @NonNull
  public final UiDoubleTextBinding includeState;

  @NonNull
  public final UIHead uiHead;

  /**
   * _localFieldCount is the number of observed slots. The concrete subclass passes 7, one per
   * include.
   */
  protected FragmentFeedbackDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UiDoubleTextBinding includeContact, UiDoubleTextBinding includeFeedbackContent,
      UiDoubleTextBinding includeFeedbackTime, UiDoubleTextBinding includeFeedbackUser,
      UiDoubleTextBinding includeReplyContent, UiDoubleTextBinding includeReplyTime,
      UiDoubleTextBinding includeState, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeContact = includeContact;
    this.includeFeedbackContent = includeFeedbackContent;
    this.includeFeedbackTime = includeFeedbackTime;
    this.includeFeedbackUser = includeFeedbackUser;
    this.includeReplyContent = includeReplyContent;
    this.includeReplyTime = includeReplyTime;
    this.includeState = includeState;
    this.uiHead = uiHead;
  }

  @NonNull
  public static FragmentFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding created for it. The cast relies on that binding
    // being this type.
    return (FragmentFeedbackDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feedback_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view unattached, so the caller
    // must add the root view to a parent itself.
    return (FragmentFeedbackDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feedback_detail, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view must be the root of fragment_feedback_detail.
   */
  public static FragmentFeedbackDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedbackDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFeedbackDetailBinding)bind(component, view, R.layout.fragment_feedback_detail);
  }
}
