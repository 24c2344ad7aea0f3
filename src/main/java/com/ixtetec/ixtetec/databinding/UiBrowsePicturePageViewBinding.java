/*
 * Exposes the background image, the ViewPager2 and the page index text of
 * ui_browse_picture_page_view, along with the calls that inflate or bind that layout. Each public
 * overload adds DataBindingUtil's default component and delegates to a deprecated overload that
 * gives ViewDataBinding the layout id. The concrete subclass passes the three views, in slot
 * order, to the protected constructor, which stores them in final fields.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtetec.ixtetec.R;

/**
 * Binding for ui_browse_picture_page_view: the dimming background, the pager and the page index.
 */
public abstract class UiBrowsePicturePageViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBackground;

  /**
   * This is the pager itself; the binding sets no adapter or current page on it.
   */
  @NonNull
  public final ViewPager2 pageView;

  /**
   * The page index text view; nothing in this binding writes to it.
   */
  @NonNull
  public final AppCompatTextView tvPageIndex;

  /**
   * The arguments run ivBackground, pageView, tvPageIndex, matching slots 1 to 3 in the subclass.
   */
  protected UiBrowsePicturePageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBackground,
      ViewPager2 pageView,
      AppCompatTextView tvPageIndex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackground = ivBackground;
    this.pageView = pageView;
    this.tvPageIndex = tvPageIndex;
  }

  @NonNull
  public static UiBrowsePicturePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiBrowsePicturePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiBrowsePicturePageViewBinding>inflateInternal(inflater, R.layout.ui_browse_picture_page_view, root, attachToRoot, component);
  }

  @NonNull
  public static UiBrowsePicturePageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiBrowsePicturePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A detached inflation, with a null parent and attachToRoot false.
    return ViewDataBinding.<UiBrowsePicturePageViewBinding>inflateInternal(inflater, R.layout.ui_browse_picture_page_view, null, false, component);
  }

  public static UiBrowsePicturePageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiBrowsePicturePageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, since the returned binding is cast to this class.
    return (UiBrowsePicturePageViewBinding)bind(component, view, R.layout.ui_browse_picture_page_view);
  }
}
