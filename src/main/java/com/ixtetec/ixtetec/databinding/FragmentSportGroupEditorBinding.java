/*
 * Gives typed access to the views of the fragment_sport_group_editor layout: name and introduction
 * inputs with their titles, a classify label and value, an icon image inside a card, three divider
 * lines, two background views and a UIHead. inflate builds the tree from
 * R.layout.fragment_sport_group_editor, and bind wraps an existing tree. Each overload without a
 * component argument forwards to the deprecated one, passing
 * DataBindingUtil.getDefaultComponent(). All fields are final and non-null, set once by the
 * protected constructor, which FragmentSportGroupEditorBindingImpl calls with views cast from its
 * bindings array.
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

public abstract class FragmentSportGroupEditorBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvIcon;

  /**
   * Typed as AppCompatTextView, not as an edit field like etSportGroupName and
   * etSportGroupIntroduce.
   */
  @NonNull
  public final AppCompatTextView etSportGroupClassify;

  /**
   * One of two AppCompatEditText fields here, alongside etSportGroupName; each holds its own text.
   */
  @NonNull
  public final AppCompatEditText etSportGroupIntroduce;

  @NonNull
  public final AppCompatEditText etSportGroupName;

  @NonNull
  public final AppCompatImageView ivSportGroupIcon;

  /**
   * line1, line2 and line3 are plain View fields with no widget type, so callers only get the base
   * View methods on them.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final AppCompatTextView tvSportGroupClassify;

  @NonNull
  public final AppCompatTextView tvSportGroupIcon;

  @NonNull
  public final AppCompatTextView tvSportGroupIntroduceTitle;

  @NonNull
  public final AppCompatTextView tvSportGroupName;

  @NonNull
  public final UIHead uiHead;

  /**
   * vBackground1 and vBackground2 are plain View fields as well.
   */
  @NonNull
  public final View vBackground1;

  @NonNull
  public final View vBackground2;

  /**
   * The parameter order must match the casts in FragmentSportGroupEditorBindingImpl: for example
   * etSportGroupIntroduce comes from slot 16 and etSportGroupName from slot 8, so putting two
   * parameters of the same type in swapped order would compile yet bind the wrong views.
   */
  protected FragmentSportGroupEditorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cvIcon, AppCompatTextView etSportGroupClassify,
      AppCompatEditText etSportGroupIntroduce, AppCompatEditText etSportGroupName,
      AppCompatImageView ivSportGroupIcon, View line1, View line2, View line3,
      AppCompatTextView tvSportGroupClassify, AppCompatTextView tvSportGroupIcon,
      AppCompatTextView tvSportGroupIntroduceTitle, AppCompatTextView tvSportGroupName,
      UIHead uiHead, View vBackground1, View vBackground2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvIcon = cvIcon;
    this.etSportGroupClassify = etSportGroupClassify;
    this.etSportGroupIntroduce = etSportGroupIntroduce;
    this.etSportGroupName = etSportGroupName;
    this.ivSportGroupIcon = ivSportGroupIcon;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.tvSportGroupClassify = tvSportGroupClassify;
    this.tvSportGroupIcon = tvSportGroupIcon;
    this.tvSportGroupIntroduceTitle = tvSportGroupIntroduceTitle;
    this.tvSportGroupName = tvSportGroupName;
    this.uiHead = uiHead;
    this.vBackground1 = vBackground1;
    this.vBackground2 = vBackground2;
  }

  /**
   * When attachToRoot is false the tree is returned unattached and root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentSportGroupEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sport_group_editor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSportGroupEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root view gets no parent layout
    // parameters.
    return ViewDataBinding.<FragmentSportGroupEditorBinding>inflateInternal(inflater, R.layout.fragment_sport_group_editor, null, false, component);
  }

  /**
   * For a tree already inflated from fragment_sport_group_editor; it looks up views rather than
   * creating them.
   */
  public static FragmentSportGroupEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupEditorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The downcast relies on the runtime creating FragmentSportGroupEditorBindingImpl for this
    // layout id.
    return (FragmentSportGroupEditorBinding)bind(component, view, R.layout.fragment_sport_group_editor);
  }
}
