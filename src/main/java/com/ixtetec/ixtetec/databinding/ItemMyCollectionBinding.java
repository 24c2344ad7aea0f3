/*
 * Gives typed access to the views of the item_my_collection layout through six final view fields,
 * which the constructor sets once, and through static inflate and bind entry points. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.item_my_collection. Every bind
 * overload ends in the inherited bind with the same layout id. The layout id is therefore fixed
 * here, and callers choose only the parent, whether to attach, and the binding component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * The class is abstract and its constructor is protected, so instances come only from the
 * factories below, which cast the ViewDataBinding the library returns to this type.
 */
public abstract class ItemMyCollectionBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatImageView ivImage;

	@NonNull
	public final IxtetecCircleImageView ivUserIcon;

	@NonNull
	public final LinearLayoutCompat llInfo;

	@NonNull
	public final AppCompatTextView tvReadInfo;

	@NonNull
	public final AppCompatTextView tvTitle;

	@NonNull
	public final AppCompatTextView tvUsername;

	/**
	 * Each view argument is stored unchanged in its final field, and _localFieldCount is passed
	 * straight through to ViewDataBinding.
	 */
	protected ItemMyCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatImageView ivImage, IxtetecCircleImageView ivUserIcon, LinearLayoutCompat llInfo,
			AppCompatTextView tvReadInfo, AppCompatTextView tvTitle, AppCompatTextView tvUsername) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivImage = ivImage;
		this.ivUserIcon = ivUserIcon;
		this.llInfo = llInfo;
		this.tvReadInfo = tvReadInfo;
		this.tvTitle = tvTitle;
		this.tvUsername = tvUsername;
	}

	/**
	 * Supplies DataBindingUtil.getDefaultComponent() as the component. With attachToRoot true the
	 * inflated view is added to root; with false, root only provides layout parameters.
	 */
	@NonNull
	public static ItemMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (ItemMyCollectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_my_collection, root, attachToRoot, component);
	}

	/**
	 * Inflates with a null parent and attachToRoot false, so the layout root gets no parent layout
	 * parameters until it is added to a view group.
	 */
	@NonNull
	public static ItemMyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return (ItemMyCollectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_my_collection, null, false, component);
	}

	/**
	 * Wraps a view already inflated from item_my_collection instead of inflating a new one, again
	 * using the default component.
	 */
	public static ItemMyCollectionBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemMyCollectionBinding bind(@NonNull View view, @Nullable Object component) {
		return (ItemMyCollectionBinding) bind(component, view, R.layout.item_my_collection);
	}
}
