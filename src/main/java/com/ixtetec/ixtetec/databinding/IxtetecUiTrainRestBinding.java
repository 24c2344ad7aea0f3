/*
 * Gives typed access to the eight id-bearing views of the ixtetec_ui_train_rest layout, along with
 * the entry points that create that access. The inflate overloads without a component pass
 * DataBindingUtil's default component to their deprecated counterparts. Those counterparts inflate
 * R.layout.ixtetec_ui_train_rest through ViewDataBinding.inflateInternal. The bind overloads
 * follow the same path for a view that is already inflated. A subclass constructor fills the final
 * view fields once, so they stay fixed for the life of the binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecCourseTopProgress;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

public abstract class IxtetecUiTrainRestBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once by the constructor from the view found for its id and is
   * declared non-null, so callers use it without checks.
   */
  @NonNull
  public final IxtetecCourseTopProgress courseTopProgress;

  @NonNull
  public final TextView viewActionNextDesc;

  @NonNull
  public final IxtetecImageView viewActionNextImg;

  @NonNull
  public final RelativeLayout viewActionNextLayout;

  @NonNull
  public final ImageView viewBizIcon;

  @NonNull
  public final TextView viewCurTiemLen;

  @NonNull
  public final RelativeLayout viewProgressLayout;

  @NonNull
  public final IxtetecCircleProgress viewTrainRestProgress;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The eight view arguments must arrive in
   * field order, because each is stored straight into the field of the same name.
   */
  protected IxtetecUiTrainRestBinding(Object _bindingComponent, View _root, int _localFieldCount, IxtetecCourseTopProgress courseTopProgress, TextView viewActionNextDesc, IxtetecImageView viewActionNextImg, RelativeLayout viewActionNextLayout, ImageView viewBizIcon, TextView viewCurTiemLen, RelativeLayout viewProgressLayout, IxtetecCircleProgress viewTrainRestProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseTopProgress = courseTopProgress;
    this.viewActionNextDesc = viewActionNextDesc;
    this.viewActionNextImg = viewActionNextImg;
    this.viewActionNextLayout = viewActionNextLayout;
    this.viewBizIcon = viewBizIcon;
    this.viewCurTiemLen = viewCurTiemLen;
    this.viewProgressLayout = viewProgressLayout;
    this.viewTrainRestProgress = viewTrainRestProgress;
  }

  @NonNull
  public static IxtetecUiTrainRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, so the result matches the deprecated
    // overload called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRestBinding.inflate(inflater, root, attachToRoot)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With a non-null root and attachToRoot true, the inflated layout is added to root; in every
    // case the returned binding wraps the layout's top view.
    return ViewDataBinding.<IxtetecUiTrainRestBinding>inflateInternal(inflater, R.layout.ixtetec_ui_train_rest, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTrainRestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRestBinding.inflate(inflater)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the inflated view is attached nowhere and the caller must
    // add getRoot() to a parent itself.
    return ViewDataBinding.<IxtetecUiTrainRestBinding>inflateInternal(inflater, R.layout.ixtetec_ui_train_rest, null, false, bindingComponent);
  }

  @NonNull
  public static IxtetecUiTrainRestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@code IxtetecUiTrainRestBinding.bind(view)}
   */
  @NonNull
  @Deprecated
  public static IxtetecUiTrainRestBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id tells the binder which binding to build for view; the cast narrows the
    // ViewDataBinding result to this type.
    return (IxtetecUiTrainRestBinding)bind(bindingComponent, view, R.layout.ixtetec_ui_train_rest);
  }
}
