package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Holds the views of dialog_red_packet that have ids. They are set once in the constructor and
 * never reassigned.
 */
public abstract class DialogRedPacketBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bgClose;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout layoutOpen;

  @NonNull
  public final TextView tvAmount;

  protected DialogRedPacketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bgClose, ImageView btnClose, LinearLayout layoutOpen, TextView tvAmount) {
    // _localFieldCount is the number of observed fields. DialogRedPacketBindingImpl passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgClose = bgClose;
    this.btnClose = btnClose;
    this.layoutOpen = layoutOpen;
    this.tvAmount = tvAmount;
  }

  @NonNull
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the current default DataBindingComponent at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link DialogRedPacketBinding#inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the view is not added to
    // it.
    return ViewDataBinding.<DialogRedPacketBinding>inflateInternal(inflater, R.layout.dialog_red_packet, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use
   * {@link DialogRedPacketBinding#inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so XML layout params on the root are not resolved against a
    // container.
    return ViewDataBinding.<DialogRedPacketBinding>inflateInternal(inflater, R.layout.dialog_red_packet, null, false, component);
  }

  public static DialogRedPacketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is received as type Object; the instance passed in here
   * should always be of type DataBindingComponent.
   * @deprecated Use {@link DialogRedPacketBinding#bind(View)}.
   */
  @Deprecated
  public static DialogRedPacketBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_red_packet.
    return (DialogRedPacketBinding)bind(component, view, R.layout.dialog_red_packet);
  }
}
