/*
 * Binds the item_option layout and exposes its two image views, two text views and a
 * ConstraintLayout held in a field named root. The static inflate overloads hand
 * R.layout.item_option to ViewDataBinding.inflateInternal, and bind wraps an existing view of that
 * layout. Overloads lacking a component use DataBindingUtil.getDefaultComponent().
 * ItemOptionBindingImpl extends this class and supplies the views from its bindings array.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class ItemOptionBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatImageView ivLeftIcon;

	@NonNull
	public final AppCompatImageView ivRightIcon;

	/**
	 * The field is named root, but inside the static inflate methods root is the parent ViewGroup
	 * parameter, not this field.
	 */
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final AppCompatTextView tvSubtitle;

	@NonNull
	public final AppCompatTextView tvTitle;

	/**
	 * Here root is the ConstraintLayout argument that fills the field, while _root is the View
	 * passed to ViewDataBinding.
	 */
	protected ItemOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatImageView ivLeftIcon, AppCompatImageView ivRightIcon, ConstraintLayout root,
			AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivLeftIcon = ivLeftIcon;
		this.ivRightIcon = ivRightIcon;
		this.root = root;
		this.tvSubtitle = tvSubtitle;
		this.tvTitle = tvTitle;
	}

	/**
	 * Supplies the default component; attachToRoot decides whether the view joins root or only
	 * takes its layout parameters.
	 */
	@NonNull
	public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (ItemOptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_option, root, attachToRoot, component);
	}

	@NonNull
	public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Null parent and attachToRoot false, so the result is detached.
	 */
	@Deprecated
	@NonNull
	public static ItemOptionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return (ItemOptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_option, null, false, component);
	}

	public static ItemOptionBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Casts the inherited bind result for R.layout.item_option to this type.
	 */
	@Deprecated
	public static ItemOptionBinding bind(@NonNull View view, @Nullable Object component) {
		return (ItemOptionBinding) bind(component, view, R.layout.item_option);
	}
}
