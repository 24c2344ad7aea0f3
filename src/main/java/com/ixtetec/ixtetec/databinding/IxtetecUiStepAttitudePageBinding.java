/*
 * Gives typed references to the views of ixtetec_ui_step_attitude_page, among them an
 * IxtetecLineChart, several LinearLayout and RelativeLayout containers, and TextViews. A concrete
 * subclass passes the views it finds in the inflated tree to the protected constructor, which
 * stores each one in the field of the same name. The static inflate and bind overloads reach that
 * subclass through the data binding library by this layout's id. Overloads without a component
 * fill in DataBindingUtil's default component and forward to the Object-typed overloads.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecLineChart;

/**
 * Typed view references for R.layout.ixtetec_ui_step_attitude_page. All 26 fields are final and are
 * set only in the constructor.
 */
public abstract class IxtetecUiStepAttitudePageBinding extends ViewDataBinding {
  /**
   * Typed as IxtetecLineChart, so callers use its own methods without a cast; the subclass must
   * pass that type or a subtype.
   */
  @NonNull
  public final IxtetecLineChart chartTop;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final LinearLayout lyActionContent;

  @NonNull
  public final LinearLayout lyActionRoot;

  @NonNull
  public final LinearLayout lyCourseContent;

  @NonNull
  public final LinearLayout lyCourseRoot;

  /**
   * lyTopRoot and lyTopRoot1 are RelativeLayout fields while lyTopRoot2 is a LinearLayout.
   * Changing a container's type in the layout means changing it here, in the constructor, and in
   * the subclass's casts.
   */
  @NonNull
  public final RelativeLayout lyTopRoot;

  @NonNull
  public final RelativeLayout lyTopRoot1;

  @NonNull
  public final LinearLayout lyTopRoot2;

  @NonNull
  public final LinearLayout lyTrainRoot;

  @NonNull
  public final TextView speedUnit;

  /**
   * This class sets no text or visibility on tvLoading or tvNodata; every such change is made
   * through these fields by whoever holds the binding.
   */
  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvNodata;

  @NonNull
  public final TextView txActionTitle;

  @NonNull
  public final TextView txCourseTitle;

  @NonNull
  public final TextView txDesc;

  @NonNull
  public final TextView txDescTitle;

  @NonNull
  public final TextView txProposal;

  @NonNull
  public final TextView txProposalTitle;

  /**
   * The three txStepType views are separate fields rather than an array, so code that loops over
   * them has to collect them itself.
   */
  @NonNull
  public final TextView txStepType1;

  @NonNull
  public final TextView txStepType2;

  @NonNull
  public final TextView txStepType3;

  @NonNull
  public final TextView txTopNum;

  @NonNull
  public final TextView txTopState;

  @NonNull
  public final TextView txTopTitle;

  @NonNull
  public final TextView txTopUnit;

  /**
   * Parameters follow the field order one for one, and each argument is stored in the field at the
   * same position. Swapping two arguments of the same type, say txStepType1 and txStepType2, still
   * compiles but binds each name to the other's view. The subclass's argument order must therefore
   * match exactly.
   */
  protected IxtetecUiStepAttitudePageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IxtetecLineChart chartTop, ImageView ivDesc,
      LinearLayout lyActionContent, LinearLayout lyActionRoot, LinearLayout lyCourseContent,
      LinearLayout lyCourseRoot, RelativeLayout lyTopRoot, RelativeLayout lyTopRoot1,
      LinearLayout lyTopRoot2, LinearLayout lyTrainRoot, TextView speedUnit, TextView tvLoading,
      TextView tvNodata, TextView txActionTitle, TextView txCourseTitle, TextView txDesc,
      TextView txDescTitle, TextView txProposal, TextView txProposalTitle, TextView txStepType1,
      TextView txStepType2, TextView txStepType3, TextView txTopNum, TextView txTopState,
      TextView txTopTitle, TextView txTopUnit) {
    // _localFieldCount goes to ViewDataBinding unchanged; it is the number of observable fields
    // the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    // These are plain assignments with no null checks, so the @NonNull promise holds only if the
    // subclass passes real views.
    this.chartTop = chartTop;
    this.ivDesc = ivDesc;
    this.lyActionContent = lyActionContent;
    this.lyActionRoot = lyActionRoot;
    this.lyCourseContent = lyCourseContent;
    this.lyCourseRoot = lyCourseRoot;
    this.lyTopRoot = lyTopRoot;
    this.lyTopRoot1 = lyTopRoot1;
    this.lyTopRoot2 = lyTopRoot2;
    this.lyTrainRoot = lyTrainRoot;
    this.speedUnit = speedUnit;
    this.tvLoading = tvLoading;
    this.tvNodata = tvNodata;
    this.txActionTitle = txActionTitle;
    this.txCourseTitle = txCourseTitle;
    this.txDesc = txDesc;
    this.txDescTitle = txDescTitle;
    this.txProposal = txProposal;
    this.txProposalTitle = txProposalTitle;
    this.txStepType1 = txStepType1;
    this.txStepType2 = txStepType2;
    this.txStepType3 = txStepType3;
    this.txTopNum = txTopNum;
    this.txTopState = txTopState;
    this.txTopTitle = txTopTitle;
    this.txTopUnit = txTopUnit;
  }

  /**
   * This is the usual entry point with a parent: root supplies layout params, and attachToRoot
   * chooses whether the inflated view is added to it.
   */
  @NonNull
  public static IxtetecUiStepAttitudePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null when none was set app-wide; the Object-typed overload accepts
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_step_attitude_page, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStepAttitudePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by id and returns the binding the library builds for it. The type
    // argument only sets the return type, so this layout id must keep mapping to this class.
    return ViewDataBinding.<IxtetecUiStepAttitudePageBinding>inflateInternal(inflater, R.layout.ixtetec_ui_step_attitude_page, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static IxtetecUiStepAttitudePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.ixtetec.ixtetec.R.layout.ixtetec_ui_step_attitude_page, null, false, component)
   */
  @NonNull
  @Deprecated
  public static IxtetecUiStepAttitudePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false for attach means the view gets no parent layout params and is not
    // attached, matching the one-argument overload.
    return ViewDataBinding.<IxtetecUiStepAttitudePageBinding>inflateInternal(inflater, R.layout.ixtetec_ui_step_attitude_page, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component, and returns the
   * binding built for it.
   */
  public static IxtetecUiStepAttitudePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static IxtetecUiStepAttitudePageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of ixtetec_ui_step_attitude_page, because the layout id chooses the
    // binding class, or the cast fails.
    return (IxtetecUiStepAttitudePageBinding)bind(component, view, R.layout.ixtetec_ui_step_attitude_page);
  }
}
