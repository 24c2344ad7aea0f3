/*
 * Binds the item_no_more layout and exposes its single text view, tvText. Inflation always goes
 * through ViewDataBinding.inflateInternal with R.layout.item_no_more. Binding to an existing view
 * goes through the inherited bind with the same id. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ItemNoMoreBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatTextView tvText;

	/**
	 * tvText is final and assigned only here; the other arguments go to ViewDataBinding unchanged.
	 */
	protected ItemNoMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatTextView tvText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tvText = tvText;
	}

	@NonNull
	public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * The component may be null and is handed to inflateInternal as given.
	 */
	@Deprecated
	@NonNull
	public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (ItemNoMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_no_more, root, attachToRoot, component);
	}

	@NonNull
	public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Null parent and attachToRoot false, so the returned view is not added to any view group.
	 */
	@Deprecated
	@NonNull
	public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return (ItemNoMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_no_more, null, false, component);
	}

	/**
	 * For a view that was already inflated from item_no_more; uses the default component.
	 */
	public static ItemNoMoreBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemNoMoreBinding bind(@NonNull View view, @Nullable Object component) {
		return (ItemNoMoreBinding) bind(component, view, R.layout.item_no_more);
	}
}
