/*
 * Holds typed references to the views of the ixtetec_fragment_bracelet_setting layout: device
 * details, settings rows with their switches and tips, four numbered watch data groups, the header
 * and the unbind control. The class is abstract, so callers get instances from the static inflate
 * and bind methods, which hand the layout id to ViewDataBinding and cast the result. The overloads
 * without a component argument fetch DataBindingUtil's default component and forward to the
 * deprecated overloads that take one explicitly. Once built, each final field points at one view
 * for the life of the binding, and nothing here sets text, listeners or state on those views.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

public abstract class IxtetecFragmentBraceletSettingBinding extends ViewDataBinding {
  /**
   * Fields appear in alphabetical order of their names, the same order the constructor takes them
   * in, so a new view id has to be slotted into both lists at the matching position.
   */
  @NonNull
  public final LinearLayout braceletBindView;

  /**
   * Alarm, App, Finddev, Phone, Sitlong, Sms and Wear rows each group a RelativeLayout container
   * with an ImageView ending in Enter and a TextView ending in Tips. Handturn, Handup, Heartrate
   * and Temperature rows instead pair their container with Name, Desc and Tips TextViews and a
   * IxtetecSwitchBtn. Code that walks the rows has to tell these two shapes apart.
   */
  @NonNull
  public final RelativeLayout braceletSettingAlarm;

  @NonNull
  public final ImageView braceletSettingAlarmEnter;

  @NonNull
  public final TextView braceletSettingAlarmTips;

  @NonNull
  public final RelativeLayout braceletSettingApp;

  @NonNull
  public final ImageView braceletSettingAppEnter;

  @NonNull
  public final TextView braceletSettingAppTips;

  /**
   * Typed as IxtetecChildClickableLinearLayout rather than a plain LinearLayout, so code reaching
   * it through this field can use that class's own methods without a cast.
   */
  @NonNull
  public final IxtetecChildClickableLinearLayout braceletSettingContent;

  @NonNull
  public final RelativeLayout braceletSettingFinddev;

  @NonNull
  public final ImageView braceletSettingFinddevEnter;

  @NonNull
  public final TextView braceletSettingFinddevTips;

  @NonNull
  public final RelativeLayout braceletSettingHandturn;

  @NonNull
  public final TextView braceletSettingHandturnDesc;

  @NonNull
  public final TextView braceletSettingHandturnName;

  @NonNull
  public final IxtetecSwitchBtn braceletSettingHandturnSelectBtn;

  @NonNull
  public final TextView braceletSettingHandturnTips;

  @NonNull
  public final RelativeLayout braceletSettingHandup;

  @NonNull
  public final TextView braceletSettingHandupDesc;

  @NonNull
  public final TextView braceletSettingHandupName;

  @NonNull
  public final IxtetecSwitchBtn braceletSettingHandupSelectBtn;

  @NonNull
  public final TextView braceletSettingHandupTips;

  @NonNull
  public final RelativeLayout braceletSettingHeartrate;

  @NonNull
  public final TextView braceletSettingHeartrateDesc;

  @NonNull
  public final TextView braceletSettingHeartrateName;

  @NonNull
  public final IxtetecSwitchBtn braceletSettingHeartrateSelectBtn;

  @NonNull
  public final TextView braceletSettingHeartrateTips;

  @NonNull
  public final RelativeLayout braceletSettingPhone;

  @NonNull
  public final ImageView braceletSettingPhoneEnter;

  @NonNull
  public final TextView braceletSettingPhoneTips;

  @NonNull
  public final RelativeLayout braceletSettingSitlong;

  @NonNull
  public final ImageView braceletSettingSitlongEnter;

  @NonNull
  public final TextView braceletSettingSitlongTips;

  @NonNull
  public final RelativeLayout braceletSettingSms;

  @NonNull
  public final ImageView braceletSettingSmsEnter;

  @NonNull
  public final TextView braceletSettingSmsTips;

  @NonNull
  public final RelativeLayout braceletSettingTemperature;

  @NonNull
  public final TextView braceletSettingTemperatureDesc;

  @NonNull
  public final TextView braceletSettingTemperatureName;

  @NonNull
  public final IxtetecSwitchBtn braceletSettingTemperatureSelectBtn;

  @NonNull
  public final TextView braceletSettingTemperatureTips;

  /**
   * Unlike the row containers above, this is a TextView, so any click or text handling for it is
   * attached to the text view itself.
   */
  @NonNull
  public final TextView braceletSettingUnbind;

  @NonNull
  public final RelativeLayout braceletSettingWear;

  @NonNull
  public final ImageView braceletSettingWearEnter;

  @NonNull
  public final TextView braceletSettingWearTips;

  /**
   * Both of these are LinearLayouts, not buttons, so click listeners go on the layout, and their
   * status texts live in separate TextView fields further down.
   */
  @NonNull
  public final LinearLayout btnCustomRing;

  @NonNull
  public final LinearLayout btnSportSetting;

  @NonNull
  public final LinearLayout dataRoot;

  @NonNull
  public final LinearLayout dataTitleRoot;

  @NonNull
  public final TextView dataTitleRootText;

  @NonNull
  public final FrameLayout flRunSpiritStepAttitudeRoot;

  /**
   * Plain View objects with no subtype, so only generic View calls such as visibility changes
   * apply to them.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final LinearLayout lyWatchMore;

  @NonNull
  public final LinearLayout settingRoot;

  /**
   * These TextView fields are independent of the rows above; updating a row's Tips text does not
   * update any of them, and the reverse also holds.
   */
  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvBurning;

  @NonNull
  public final TextView tvCustomRingFun;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvSportSettingStatus;

  @NonNull
  public final TextView tvSteps;

  /**
   * Device details come as separate views: several TextViews, one IxtetecImageView for the picture
   * and an ImageView plus TextView pair for power, so a power update has to touch both the icon
   * and the text.
   */
  @NonNull
  public final TextView viewDeviceBt;

  @NonNull
  public final TextView viewDeviceFirm;

  @NonNull
  public final IxtetecImageView viewDeviceImg;

  @NonNull
  public final TextView viewDeviceName;

  @NonNull
  public final ImageView viewDevicePowerIcon;

  @NonNull
  public final TextView viewDevicePowerTx;

  @NonNull
  public final TextView viewDeviceSn;

  @NonNull
  public final TextView viewDeviceStatus;

  @NonNull
  public final TextView viewDeviceSystemVersion;

  /**
   * The header is typed as UIHead, so callers reach its own methods directly through this field.
   */
  @NonNull
  public final UIHead viewHead;

  /**
   * Image, name and root views come in sets numbered 1 to 4; code that picks a set by index must
   * use the same number across all three names, for example watchDataImg2, watchDataName2 and
   * watchDataRoot2 together.
   */
  @NonNull
  public final IxtetecImageView watchDataImg1;

  @NonNull
  public final IxtetecImageView watchDataImg2;

  @NonNull
  public final IxtetecImageView watchDataImg3;

  @NonNull
  public final IxtetecImageView watchDataImg4;

  @NonNull
  public final TextView watchDataName1;

  @NonNull
  public final TextView watchDataName2;

  @NonNull
  public final TextView watchDataName3;

  @NonNull
  public final TextView watchDataName4;

  @NonNull
  public final LinearLayout watchDataRoot1;

  @NonNull
  public final LinearLayout watchDataRoot2;

  @NonNull
  public final LinearLayout watchDataRoot3;

  @NonNull
  public final LinearLayout watchDataRoot4;

  /**
   * watchRoot is a LinearLayout while watchTitleRoot is a RelativeLayout, so layout parameters
   * built for one cannot be reused on the other without matching the parent type.
   */
  @NonNull
  public final LinearLayout watchRoot;

  @NonNull
  public final RelativeLayout watchTitleRoot;

  /**
   * Arguments are purely positional and many share a type, so a swap still compiles: passing
   * braceletSettingHandturnName where braceletSettingHandturnDesc belongs would leave the Desc
   * field pointing at the name view with no error.
   */
  protected IxtetecFragmentBraceletSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout braceletBindView, RelativeLayout braceletSettingAlarm,
      ImageView braceletSettingAlarmEnter, TextView braceletSettingAlarmTips,
      RelativeLayout braceletSettingApp, ImageView braceletSettingAppEnter,
      TextView braceletSettingAppTips, IxtetecChildClickableLinearLayout braceletSettingContent,
      RelativeLayout braceletSettingFinddev, ImageView braceletSettingFinddevEnter,
      TextView braceletSettingFinddevTips, RelativeLayout braceletSettingHandturn,
      TextView braceletSettingHandturnDesc, TextView braceletSettingHandturnName,
      IxtetecSwitchBtn braceletSettingHandturnSelectBtn, TextView braceletSettingHandturnTips,
      RelativeLayout braceletSettingHandup, TextView braceletSettingHandupDesc,
      TextView braceletSettingHandupName, IxtetecSwitchBtn braceletSettingHandupSelectBtn,
      TextView braceletSettingHandupTips, RelativeLayout braceletSettingHeartrate,
      TextView braceletSettingHeartrateDesc, TextView braceletSettingHeartrateName,
      IxtetecSwitchBtn braceletSettingHeartrateSelectBtn, TextView braceletSettingHeartrateTips,
      RelativeLayout braceletSettingPhone, ImageView braceletSettingPhoneEnter,
      TextView braceletSettingPhoneTips, RelativeLayout braceletSettingSitlong,
      ImageView braceletSettingSitlongEnter, TextView braceletSettingSitlongTips,
      RelativeLayout braceletSettingSms, ImageView braceletSettingSmsEnter,
      TextView braceletSettingSmsTips, RelativeLayout braceletSettingTemperature,
      TextView braceletSettingTemperatureDesc, TextView braceletSettingTemperatureName,
      IxtetecSwitchBtn braceletSettingTemperatureSelectBtn, TextView braceletSettingTemperatureTips,
      TextView braceletSettingUnbind, RelativeLayout braceletSettingWear,
      ImageView braceletSettingWearEnter, TextView braceletSettingWearTips,
      LinearLayout btnCustomRing, LinearLayout btnSportSetting, LinearLayout dataRoot,
      LinearLayout dataTitleRoot, TextView dataTitleRootText,
      FrameLayout flRunSpiritStepAttitudeRoot, View line1, View line2, View line3,
      LinearLayout lyWatchMore, LinearLayout settingRoot, TextView tvAlarm, TextView tvBurning,
      TextView tvCustomRingFun, TextView tvDistance, TextView tvSportSettingStatus,
      TextView tvSteps, TextView viewDeviceBt, TextView viewDeviceFirm,
      IxtetecImageView viewDeviceImg, TextView viewDeviceName, ImageView viewDevicePowerIcon,
      TextView viewDevicePowerTx, TextView viewDeviceSn, TextView viewDeviceStatus,
      TextView viewDeviceSystemVersion, UIHead viewHead, IxtetecImageView watchDataImg1,
      IxtetecImageView watchDataImg2, IxtetecImageView watchDataImg3, IxtetecImageView watchDataImg4,
      TextView watchDataName1, TextView watchDataName2, TextView watchDataName3,
      TextView watchDataName4, LinearLayout watchDataRoot1, LinearLayout watchDataRoot2,
      LinearLayout watchDataRoot3, LinearLayout watchDataRoot4, LinearLayout watchRoot,
      RelativeLayout watchTitleRoot) {
    // Java requires the superclass constructor to run first; the binding component, root view and
    // local field count all go to ViewDataBinding before any view reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is assigned exactly once here, and because all of them are final, no later code
    // can point a field at a different view.
    this.braceletBindView = braceletBindView;
    this.braceletSettingAlarm = braceletSettingAlarm;
    this.braceletSettingAlarmEnter = braceletSettingAlarmEnter;
    this.braceletSettingAlarmTips = braceletSettingAlarmTips;
    this.braceletSettingApp = braceletSettingApp;
    this.braceletSettingAppEnter = braceletSettingAppEnter;
    this.braceletSettingAppTips = braceletSettingAppTips;
    this.braceletSettingContent = braceletSettingContent;
    this.braceletSettingFinddev = braceletSettingFinddev;
    this.braceletSettingFinddevEnter = braceletSettingFinddevEnter;
    this.braceletSettingFinddevTips = braceletSettingFinddevTips;
    this.braceletSettingHandturn = braceletSettingHandturn;
    this.braceletSettingHandturnDesc = braceletSettingHandturnDesc;
    this.braceletSettingHandturnName = braceletSettingHandturnName;
    this.braceletSettingHandturnSelectBtn = braceletSettingHandturnSelectBtn;
    this.braceletSettingHandturnTips = braceletSettingHandturnTips;
    this.braceletSettingHandup = braceletSettingHandup;
    this.braceletSettingHandupDesc = braceletSettingHandupDesc;
    this.braceletSettingHandupName = braceletSettingHandupName;
    this.braceletSettingHandupSelectBtn = braceletSettingHandupSelectBtn;
    this.braceletSettingHandupTips = braceletSettingHandupTips;
    this.braceletSettingHeartrate = braceletSettingHeartrate;
    this.braceletSettingHeartrateDesc = braceletSettingHeartrateDesc;
    this.braceletSettingHeartrateName = braceletSettingHeartrateName;
    this.braceletSettingHeartrateSelectBtn = braceletSettingHeartrateSelectBtn;
    this.braceletSettingHeartrateTips = braceletSettingHeartrateTips;
    this.braceletSettingPhone = braceletSettingPhone;
    this.braceletSettingPhoneEnter = braceletSettingPhoneEnter;
    this.braceletSettingPhoneTips = braceletSettingPhoneTips;
    this.braceletSettingSitlong = braceletSettingSitlong;
    this.braceletSettingSitlongEnter = braceletSettingSitlongEnter;
    this.braceletSettingSitlongTips = braceletSettingSitlongTips;
    this.braceletSettingSms = braceletSettingSms;
    this.braceletSettingSmsEnter = braceletSettingSmsEnter;
    this.braceletSettingSmsTips = braceletSettingSmsTips;
    this.braceletSettingTemperature = braceletSettingTemperature;
    this.braceletSettingTemperatureDesc = braceletSettingTemperatureDesc;
    this.braceletSettingTemperatureName = braceletSettingTemperatureName;
    this.braceletSettingTemperatureSelectBtn = braceletSettingTemperatureSelectBtn;
    this.braceletSettingTemperatureTips = braceletSettingTemperatureTips;
    this.braceletSettingUnbind = braceletSettingUnbind;
    this.braceletSettingWear = braceletSettingWear;
    this.braceletSettingWearEnter = braceletSettingWearEnter;
    this.braceletSettingWearTips = braceletSettingWearTips;
    this.btnCustomRing = btnCustomRing;
    this.btnSportSetting = btnSportSetting;
    this.dataRoot = dataRoot;
    this.dataTitleRoot = dataTitleRoot;
    this.dataTitleRootText = dataTitleRootText;
    this.flRunSpiritStepAttitudeRoot = flRunSpiritStepAttitudeRoot;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.lyWatchMore = lyWatchMore;
    this.settingRoot = settingRoot;
    this.tvAlarm = tvAlarm;
    this.tvBurning = tvBurning;
    this.tvCustomRingFun = tvCustomRingFun;
    this.tvDistance = tvDistance;
    this.tvSportSettingStatus = tvSportSettingStatus;
    this.tvSteps = tvSteps;
    this.viewDeviceBt = viewDeviceBt;
    this.viewDeviceFirm = viewDeviceFirm;
    this.viewDeviceImg = viewDeviceImg;
    this.viewDeviceName = viewDeviceName;
    this.viewDevicePowerIcon = viewDevicePowerIcon;
    this.viewDevicePowerTx = viewDevicePowerTx;
    this.viewDeviceSn = viewDeviceSn;
    this.viewDeviceStatus = viewDeviceStatus;
    this.viewDeviceSystemVersion = viewDeviceSystemVersion;
    this.viewHead = viewHead;
    this.watchDataImg1 = watchDataImg1;
    this.watchDataImg2 = watchDataImg2;
    this.watchDataImg3 = watchDataImg3;
    this.watchDataImg4 = watchDataImg4;
    this.watchDataName1 = watchDataName1;
    this.watchDataName2 = watchDataName2;
    this.watchDataName3 = watchDataName3;
    this.watchDataName4 = watchDataName4;
    this.watchDataRoot1 = watchDataRoot1;
    this.watchDataRoot2 = watchDataRoot2;
    this.watchDataRoot3 = watchDataRoot3;
    this.watchDataRoot4 = watchDataRoot4;
    this.watchRoot = watchRoot;
    // This is the last step of construction; no text, visibility or listener is set, so every view
    // starts with whatever the layout declared until a caller changes it.
    this.watchTitleRoot = watchTitleRoot;
  }

  /**
   * Passing a container with attachToRoot false applies the container's layout parameters to the
   * inflated root without adding it, leaving attachment to the caller; passing true adds the view
   * to the container at once.
   */
  @NonNull
  public static IxtetecFragmentBraceletSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches whatever component DataBindingUtil currently holds as the default, so a later change
    // of that default affects bindings inflated after the change.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IxtetecFragmentBraceletSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated; changing the XML file name without changing
    // this reference would inflate the wrong layout or fail to compile.
    return ViewDataBinding.<IxtetecFragmentBraceletSettingBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_bracelet_setting, root, attachToRoot, component);
  }

  /**
   * With no container, the inflated root gets no parent layout parameters, so its layout
   * attributes have no parent to resolve against until it is added somewhere.
   */
  @NonNull
  public static IxtetecFragmentBraceletSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the deprecated component overload with the default component rather than calling
    // inflateInternal itself, so both paths share that one call.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IxtetecFragmentBraceletSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Hard-codes a null root and attachToRoot false, matching the no-container case described for
    // the single-argument overload.
    return ViewDataBinding.<IxtetecFragmentBraceletSettingBinding>inflateInternal(inflater, R.layout.ixtetec_fragment_bracelet_setting, null, false, component);
  }

  /**
   * Wraps a view that already exists instead of inflating a new one; the view is expected to come
   * from this same layout, since the layout id decides which binding is built.
   */
  public static IxtetecFragmentBraceletSettingBinding bind(@NonNull View view) {
    // Uses the current default component, as the inflate overloads without a component argument
    // do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IxtetecFragmentBraceletSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that whatever binding is produced for this layout id is a
    // IxtetecFragmentBraceletSettingBinding.
    return (IxtetecFragmentBraceletSettingBinding)bind(component, view, R.layout.ixtetec_fragment_bracelet_setting);
  }
}
