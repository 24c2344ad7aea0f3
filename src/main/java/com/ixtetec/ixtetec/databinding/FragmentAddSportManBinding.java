/*
 * Declares typed view fields for the fragment_add_sport_man layout: two AppCompat edit texts, four
 * AppCompat text views, two plain Views, a RecyclerView and the custom UIHead.
 * FragmentAddSportManBindingImpl resolves these views from a tagged array and passes them to the
 * protected constructor in the order declared here. The static inflate and bind helpers are the
 * public ways to get an instance, and both route through ViewDataBinding to that subclass.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentAddSportManBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etStudentName;

  @NonNull
  public final AppCompatEditText etStudentNum;

  /**
   * line1 and line2 are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvSearch;

  @NonNull
  public final AppCompatTextView tvStudentName;

  @NonNull
  public final AppCompatTextView tvStudentNum;

  @NonNull
  public final UIHead uiHead;

  /**
   * Parameters follow alphabetical field order, not layout order, and the subclass must pass its
   * array slots in exactly this sequence. Swapping two views of the same type would still compile
   * and run, but it would bind the wrong views.
   */
  protected FragmentAddSportManBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etStudentName, AppCompatEditText etStudentNum, View line1, View line2,
      RecyclerView rv, AppCompatTextView tvSave, AppCompatTextView tvSearch,
      AppCompatTextView tvStudentName, AppCompatTextView tvStudentNum, UIHead uiHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etStudentName = etStudentName;
    this.etStudentNum = etStudentNum;
    this.line1 = line1;
    this.line2 = line2;
    this.rv = rv;
    this.tvSave = tvSave;
    this.tvSearch = tvSearch;
    this.tvStudentName = tvStudentName;
    this.tvStudentNum = tvStudentNum;
    this.uiHead = uiHead;
  }

  /**
   * Passes the default component on. The inflated tree is added to root only when root is non-null
   * and attachToRoot is true.
   */
  @NonNull
  public static FragmentAddSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentAddSportManBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static FragmentAddSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAddSportManBinding>inflateInternal(inflater, R.layout.fragment_add_sport_man, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates detached with no parent, so LayoutInflater ignores layout_ attributes on the layout
   * root.
   */
  @NonNull
  public static FragmentAddSportManBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentAddSportManBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentAddSportManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAddSportManBinding>inflateInternal(inflater, R.layout.fragment_add_sport_man, null, false, bindingComponent);
  }

  /**
   * Binds a view tree that already exists. That tree must have been inflated from
   * fragment_add_sport_man so that the id-based lookup returns this type.
   */
  @NonNull
  public static FragmentAddSportManBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code FragmentAddSportManBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static FragmentAddSportManBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentAddSportManBinding)bind(bindingComponent, view, R.layout.fragment_add_sport_man);
  }
}
