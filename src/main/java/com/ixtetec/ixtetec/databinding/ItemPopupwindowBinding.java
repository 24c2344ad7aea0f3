/*
 * Binds the item_popupwindow layout and exposes its single text view, tvText. Every inflate
 * overload passes R.layout.item_popupwindow to ViewDataBinding.inflateInternal, and bind wraps an
 * existing view through the inherited bind with the same id. Overloads without a component
 * argument use DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemPopupwindowBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatTextView tvText;

	/**
	 * Stores tvText once and forwards the other arguments to ViewDataBinding.
	 */
	protected ItemPopupwindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatTextView tvText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tvText = tvText;
	}

	/**
	 * Supplies the default component; with attachToRoot false, root only lends layout parameters.
	 */
	@NonNull
	public static ItemPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (ItemPopupwindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_popupwindow, root, attachToRoot, component);
	}

	@NonNull
	public static ItemPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Null parent and attachToRoot false, so the view tree is returned unattached.
	 */
	@Deprecated
	@NonNull
	public static ItemPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return (ItemPopupwindowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_popupwindow, null, false, component);
	}

	/**
	 * For a view already inflated from item_popupwindow, using the default component.
	 */
	public static ItemPopupwindowBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemPopupwindowBinding bind(@NonNull View view, @Nullable Object component) {
		return (ItemPopupwindowBinding) bind(component, view, R.layout.item_popupwindow);
	}
}
