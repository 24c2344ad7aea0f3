/*
 * Wraps the item_faq_show_content layout, which has an IxtetecImageView and a plain TextView, and
 * offers static factories to inflate it or bind to an existing hierarchy. Each overload without a
 * component argument supplies DataBindingUtil's default component and forwards to its deprecated
 * counterpart, which names the layout resource.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

public abstract class ItemFaqShowContentBinding extends ViewDataBinding {
  /**
   * Final image view reference supplied by the concrete binding at construction.
   */
  public final IxtetecImageView ivImg;

  /**
   * Typed as TextView rather than AppCompatTextView, matching the widget declared in this layout.
   */
  public final TextView tvText;

  protected ItemFaqShowContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IxtetecImageView ivImg, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemFaqShowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFaqShowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates item_faq_show_content and returns the binding tied to that layout
    // id; root and attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<ItemFaqShowContentBinding>inflateInternal(inflater, R.layout.item_faq_show_content, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemFaqShowContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFaqShowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The null parent means the returned view is not attached anywhere.
    return ViewDataBinding.<ItemFaqShowContentBinding>inflateInternal(inflater, R.layout.item_faq_show_content, null, false, bindingComponent);
  }

  public static ItemFaqShowContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFaqShowContentBinding bind(@NonNull View view, @Nullable Object bindingComponent
      ) {
    // The cast relies on view having been inflated from item_faq_show_content.
    return (ItemFaqShowContentBinding)bind(bindingComponent, view, R.layout.item_faq_show_content);
  }
}
