/*
 * Gives typed access to the 36 views of the fragment_sport_group_homel_page_detail layout, a
 * scrolling detail screen. That screen has an app bar header, a captain and member row, an
 * introduction block, four sport data cells, a creation time row and a bottom action. Callers
 * obtain an instance either by inflating the layout with one of the static inflate methods or by
 * wrapping an already inflated root with bind. Both paths go through ViewDataBinding and return a
 * concrete subclass, whose constructor passes every view in one long argument list that this
 * constructor copies into final fields.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecExpandTextView;

/**
 * Fields are final and set exactly once in the constructor, so a binding always refers to the view
 * tree it was created for; a newly inflated layout needs a new binding.
 */
public abstract class FragmentSportGroupHomelPageDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * A Guideline only positions siblings inside a ConstraintLayout and draws nothing itself.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatImageView ivCamera;

  /**
   * This field and the next two share the app's circular image type, so code can treat all three
   * the same way.
   */
  @NonNull
  public final IxtetecCircleImageView ivIcon;

  @NonNull
  public final IxtetecCircleImageView ivLeaderIcon;

  @NonNull
  public final IxtetecCircleImageView ivRight;

  @NonNull
  public final AppCompatImageView ivTopBackground;

  @NonNull
  public final AppCompatImageView ivTopHeaderBack;

  /**
   * The nine line fields are typed as plain View; only the base View API is available on them
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  @NonNull
  public final TextView tvBottomAction;

  @NonNull
  public final AppCompatTextView tvCaptain;

  /**
   * Unlike the other text fields, this one uses the app's expandable text view, so code that sets
   * its text must go through that widget rather than assume a plain AppCompatTextView.
   */
  @NonNull
  public final IxtetecExpandTextView tvCreatedTime;

  @NonNull
  public final AppCompatTextView tvCreatedTimeTitle;

  @NonNull
  public final AppCompatTextView tvMemberCount;

  /**
   * The four sport data fields (bike, fit, run, step) share one type, so code can fill them in one
   * pass.
   */
  @NonNull
  public final AppCompatTextView tvSportGroupBikeData;

  @NonNull
  public final AppCompatTextView tvSportGroupEdit;

  @NonNull
  public final AppCompatTextView tvSportGroupFitData;

  @NonNull
  public final AppCompatTextView tvSportGroupInfo;

  @NonNull
  public final AppCompatTextView tvSportGroupIntroduce;

  @NonNull
  public final AppCompatTextView tvSportGroupIntroduceTitle;

  @NonNull
  public final AppCompatTextView tvSportGroupName;

  @NonNull
  public final AppCompatTextView tvSportGroupRunData;

  @NonNull
  public final AppCompatTextView tvSportGroupSportDataTitle;

  @NonNull
  public final AppCompatTextView tvSportGroupStepData;

  /**
   * The four vBackground fields are plain Views; each holds one of the screen's section
   * backgrounds.
   */
  @NonNull
  public final View vBackground1;

  @NonNull
  public final View vBackground2;

  @NonNull
  public final View vBackground3;

  @NonNull
  public final View vBackground4;

  /**
   * Arguments follow the alphabetical order of the fields, not the order of slots in the
   * subclass's bindings array. The subclass must therefore pass each slot in the right position;
   * two Views or two AppCompatTextViews swapped would still compile but bind the wrong views.
   */
  protected FragmentSportGroupHomelPageDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ConstraintLayout clHeader,
      Guideline guideLine, AppCompatImageView ivCamera, IxtetecCircleImageView ivIcon,
      IxtetecCircleImageView ivLeaderIcon, IxtetecCircleImageView ivRight,
      AppCompatImageView ivTopBackground, AppCompatImageView ivTopHeaderBack, View line, View line1,
      View line2, View line3, View line4, View line5, View line6, View line7, View line8,
      TextView tvBottomAction, AppCompatTextView tvCaptain, IxtetecExpandTextView tvCreatedTime,
      AppCompatTextView tvCreatedTimeTitle, AppCompatTextView tvMemberCount,
      AppCompatTextView tvSportGroupBikeData, AppCompatTextView tvSportGroupEdit,
      AppCompatTextView tvSportGroupFitData, AppCompatTextView tvSportGroupInfo,
      AppCompatTextView tvSportGroupIntroduce, AppCompatTextView tvSportGroupIntroduceTitle,
      AppCompatTextView tvSportGroupName, AppCompatTextView tvSportGroupRunData,
      AppCompatTextView tvSportGroupSportDataTitle, AppCompatTextView tvSportGroupStepData,
      View vBackground1, View vBackground2, View vBackground3, View vBackground4) {
    // Forwards the local field count, which the base class uses to size its observer tracking; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.clHeader = clHeader;
    this.guideLine = guideLine;
    this.ivCamera = ivCamera;
    this.ivIcon = ivIcon;
    this.ivLeaderIcon = ivLeaderIcon;
    this.ivRight = ivRight;
    this.ivTopBackground = ivTopBackground;
    this.ivTopHeaderBack = ivTopHeaderBack;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.line8 = line8;
    this.tvBottomAction = tvBottomAction;
    this.tvCaptain = tvCaptain;
    this.tvCreatedTime = tvCreatedTime;
    this.tvCreatedTimeTitle = tvCreatedTimeTitle;
    this.tvMemberCount = tvMemberCount;
    this.tvSportGroupBikeData = tvSportGroupBikeData;
    this.tvSportGroupEdit = tvSportGroupEdit;
    this.tvSportGroupFitData = tvSportGroupFitData;
    this.tvSportGroupInfo = tvSportGroupInfo;
    this.tvSportGroupIntroduce = tvSportGroupIntroduce;
    this.tvSportGroupIntroduceTitle = tvSportGroupIntroduceTitle;
    this.tvSportGroupName = tvSportGroupName;
    this.tvSportGroupRunData = tvSportGroupRunData;
    this.tvSportGroupSportDataTitle = tvSportGroupSportDataTitle;
    this.tvSportGroupStepData = tvSportGroupStepData;
    this.vBackground1 = vBackground1;
    this.vBackground2 = vBackground2;
    this.vBackground3 = vBackground3;
    this.vBackground4 = vBackground4;
  }

  /**
   * Usual entry point, for example from a fragment's onCreateView with attachToRoot false, using
   * the default binding component.
   */
  @NonNull
  public static FragmentSportGroupHomelPageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, LayoutInflater adds the new tree to root; when false, root only
    // supplies layout params for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupHomelPageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed, so these methods can only build a binding for the detail page.
    return ViewDataBinding.<FragmentSportGroupHomelPageDetailBinding>inflateInternal(inflater, R.layout.fragment_sport_group_homel_page_detail, root, attachToRoot, component);
  }

  /**
   * For inflation with no parent, such as building the view before a container exists.
   */
  @NonNull
  public static FragmentSportGroupHomelPageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSportGroupHomelPageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the top view's layout_ attributes have nothing to resolve against until
    // it is added to a container.
    return ViewDataBinding.<FragmentSportGroupHomelPageDetailBinding>inflateInternal(inflater, R.layout.fragment_sport_group_homel_page_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the default component is used.
   */
  public static FragmentSportGroupHomelPageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSportGroupHomelPageDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding by layout id, so the cast holds only when view is the
    // root of the detail layout.
    return (FragmentSportGroupHomelPageDetailBinding)bind(component, view, R.layout.fragment_sport_group_homel_page_detail);
  }
}
