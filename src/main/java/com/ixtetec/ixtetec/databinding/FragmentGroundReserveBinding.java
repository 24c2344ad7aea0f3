/*
 * Declares the binding type for the fragment_ground_reserve layout. It exposes 24 views, including
 * an edit field, text views, LinearLayoutCompat rows, a RecyclerView, a TabLayout with a
 * ViewPager, a ScrollView and a UIHead. The constructor stores each view given by the concrete
 * subclass. The static inflate and bind overloads all resolve through ViewDataBinding using that
 * layout id, and the short overloads supply DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentGroundReserveBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etNumber;

  /**
   * line1 to line3 are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final LinearLayoutCompat llNumber;

  @NonNull
  public final LinearLayoutCompat llPlaceId;

  @NonNull
  public final LinearLayoutCompat llPlaceName;

  @NonNull
  public final LinearLayoutCompat llPlaceType;

  @NonNull
  public final LinearLayoutCompat llSchoolArea;

  @NonNull
  public final LinearLayoutCompat llSchoolName;

  /**
   * Typed as ConstraintLayout, unlike the other ll fields, which are LinearLayoutCompat.
   */
  @NonNull
  public final ConstraintLayout llSportStaff;

  @NonNull
  public final RecyclerView rvSportMan;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvApply;

  @NonNull
  public final AppCompatTextView tvPlaceId;

  @NonNull
  public final AppCompatTextView tvPlaceName;

  @NonNull
  public final AppCompatTextView tvPlaceType;

  @NonNull
  public final AppCompatTextView tvReserveTime;

  @NonNull
  public final AppCompatTextView tvSchoolArea;

  @NonNull
  public final AppCompatTextView tvSchoolName;

  @NonNull
  public final AppCompatTextView tvTitleSportStaff;

  /**
   * UIHead is a project view class, not an included binding, so it is used directly as a view.
   */
  @NonNull
  public final UIHead uiHead;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The concrete subclass must pass the views in exactly this order. Swapping two arguments of the
   * same type, such as two AppCompatTextView, would still compile but bind the wrong view.
   */
  protected FragmentGroundReserveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etNumber, View line1, View line2, View line3,
      LinearLayoutCompat llNumber, LinearLayoutCompat llPlaceId, LinearLayoutCompat llPlaceName,
      LinearLayoutCompat llPlaceType, LinearLayoutCompat llSchoolArea,
      LinearLayoutCompat llSchoolName, ConstraintLayout llSportStaff, RecyclerView rvSportMan,
      ScrollView scrollView, TabLayout tabLayout, AppCompatTextView tvApply,
      AppCompatTextView tvPlaceId, AppCompatTextView tvPlaceName, AppCompatTextView tvPlaceType,
      AppCompatTextView tvReserveTime, AppCompatTextView tvSchoolArea,
      AppCompatTextView tvSchoolName, AppCompatTextView tvTitleSportStaff, UIHead uiHead,
      ViewPager viewPager) {
    // _localFieldCount tells ViewDataBinding how many observed slots to allocate. It must be set
    // before the fields are used.
    super(_bindingComponent, _root, _localFieldCount);
    this.etNumber = etNumber;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.llNumber = llNumber;
    this.llPlaceId = llPlaceId;
    this.llPlaceName = llPlaceName;
    this.llPlaceType = llPlaceType;
    this.llSchoolArea = llSchoolArea;
    this.llSchoolName = llSchoolName;
    this.llSportStaff = llSportStaff;
    this.rvSportMan = rvSportMan;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.tvApply = tvApply;
    this.tvPlaceId = tvPlaceId;
    this.tvPlaceName = tvPlaceName;
    this.tvPlaceType = tvPlaceType;
    this.tvReserveTime = tvReserveTime;
    this.tvSchoolArea = tvSchoolArea;
    this.tvSchoolName = tvSchoolName;
    this.tvTitleSportStaff = tvTitleSportStaff;
    this.uiHead = uiHead;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentGroundReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGroundReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_ground_reserve under root. The cast relies on the binding created for this
    // layout being this type.
    return (FragmentGroundReserveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ground_reserve, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGroundReserveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGroundReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the returned root view unattached until the caller adds it.
    return (FragmentGroundReserveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ground_reserve, null, false, component);
  }

  public static FragmentGroundReserveBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGroundReserveBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_ground_reserve for the cast to hold.
    return (FragmentGroundReserveBinding)bind(component, view, R.layout.fragment_ground_reserve);
  }
}
