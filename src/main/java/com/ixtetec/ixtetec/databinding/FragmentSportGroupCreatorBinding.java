/*
 * Gives typed access to the views of the fragment_sport_group_creator layout: a name input with
 * its label and tip, a classify label and value, an icon image inside a card, a commit text and a
 * UIHead. Callers get an instance either from inflate, which builds the tree from
 * R.layout.fragment_sport_group_creator, or from bind, which wraps a tree that already exists.
 * Overloads without a component argument delegate to the deprecated ones, using the default
 * binding component. Each field is final and set once in the protected constructor, which
 * FragmentSportGroupCreatorBindingImpl calls with views it picks out of its bindings array.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentSportGroupCreatorBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvIcon;

  /**
   * Typed as AppCompatTextView, unlike etSportGroupName, so callers get only TextView methods on
   * it.
   */
  @NonNull
  public final AppCompatTextView etSportGroupClassify;

  /**
   * The only AppCompatEditText field in this binding; read its text from here.
   */
  @NonNull
  public final AppCompatEditText etSportGroupName;

  /**
   * Held inside cvIcon in the layout, so the card sets the frame the image is drawn in.
   */
  @NonNull
  public final AppCompatImageView ivSportGroupIcon;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvCommit;

  @NonNull
  public final AppCompatTextView tvSportGroupClassify;

  @NonNull
  public final AppCompatTextView tvSportGroupIcon;

  @NonNull
  public final AppCompatTextView tvSportGroupName;

  @NonNull
  public final AppCompatTextView tvSportGroupNameTip;

  @NonNull
  public final UIHead uiHead;

  /**
   * The order of the view parameters must match the argument order in
   * FragmentSportGroupCreatorBindingImpl, which casts each entry of its bindings array to the
   * parameter's type; swapping two entries would throw ClassCastException or bind the wrong view.
   */
  protected FragmentSportGroupCreatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cvIcon, AppCompatTextView etSportGroupClassify,
      AppCompatEditText etSportGroupName, AppCompatImageView ivSportGroupIcon, View line,
      AppCompatTextView tvCommit, AppCompatTextView tvSportGroupClassify,
      AppCompatTextView tvSportGroupIcon, AppCompatTextView tvSportGroupName,
      AppCompatTextView tvSportGroupNameTip, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvIcon = cvIcon;
    this.etSportGroupClassify = etSportGroupClassify;
    this.etSportGroupName = etSportGroupName;
    this.ivSportGroupIcon = ivSportGroupIcon;
    this.line = line;
    this.tvCommit = tvCommit;
    this.tvSportGroupClassify = tvSportGroupClassify;
    this.tvSportGroupIcon = tvSportGroupIcon;
    this.tvSportGroupName = tvSportGroupName;
    this.tvSportGroupNameTip = tvSportGroupNameTip;
    this.uiHead = uiHead;
  }

  /**
   * When attachToRoot is false, root is used only to supply layout parameters to the inflated
   * tree.
   */
  @NonNull
  public static FragmentSportGroupCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sport_group_creator, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportGroupCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false make the returned tree detached, with no layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentSportGroupCreatorBinding>inflateInternal(inflater, R.layout.fragment_sport_group_creator, null, false, component);
  }

  /**
   * Use this on a view already inflated from fragment_sport_group_creator, for example one a
   * fragment created itself.
   */
  public static FragmentSportGroupCreatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupCreatorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the runtime mapping this layout id to
    // FragmentSportGroupCreatorBindingImpl.
    return (FragmentSportGroupCreatorBinding)bind(component, view, R.layout.fragment_sport_group_creator);
  }
}
