/*
 * Binds the item_net_error layout and exposes its two text views, tvRetry and tvText, as final
 * fields. The static inflate overloads pass R.layout.item_net_error to
 * ViewDataBinding.inflateInternal, and the bind overloads attach to an existing view with the same
 * layout id. The three-argument and one-argument inflate forms, and the one-argument bind, fill in
 * DataBindingUtil.getDefaultComponent() and then delegate to the forms that take a component.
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

public abstract class ItemNetErrorBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatTextView tvRetry;

	@NonNull
	public final AppCompatTextView tvText;

	/**
	 * Both text views are stored as given; the constructor is protected, so a binding is obtained
	 * only through inflate or bind.
	 */
	protected ItemNetErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatTextView tvRetry, AppCompatTextView tvText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tvRetry = tvRetry;
		this.tvText = tvText;
	}

	@NonNull
	public static ItemNetErrorBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemNetErrorBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (ItemNetErrorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_net_error, root, attachToRoot, component);
	}

	@NonNull
	public static ItemNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Uses a null parent and attachToRoot false, giving a detached view tree whose root carries no
	 * parent layout parameters.
	 */
	@Deprecated
	@NonNull
	public static ItemNetErrorBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return (ItemNetErrorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_net_error, null, false, component);
	}

	public static ItemNetErrorBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Casts whatever the inherited bind returns for this view and R.layout.item_net_error to this
	 * type.
	 */
	@Deprecated
	public static ItemNetErrorBinding bind(@NonNull View view, @Nullable Object component) {
		return (ItemNetErrorBinding) bind(component, view, R.layout.item_net_error);
	}
}
