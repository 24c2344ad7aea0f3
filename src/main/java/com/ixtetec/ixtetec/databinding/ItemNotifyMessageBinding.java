/*
 * Binds the item_notify_message layout and holds twelve view references: a SwipeRevealLayout, a
 * ConstraintLayout, a CardView, two image views and seven text views. The static inflate overloads
 * inflate R.layout.item_notify_message through ViewDataBinding.inflateInternal, and bind wraps an
 * existing view of that layout. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). ItemNotifyMessageBindingImpl extends this class and fills
 * the fields from its mapped view array.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

public abstract class ItemNotifyMessageBinding extends ViewDataBinding {

	@NonNull
	public final CardView cardView;

	/**
	 * Filled from slot 1 of the impl's bindings array, one of the two views placed without an
	 * entry in its id table.
	 */
	@NonNull
	public final ConstraintLayout clItem;

	@NonNull
	public final ImageView ivBottomIcon;

	@NonNull
	public final IxtetecCircleImageView ivIcon;

	/**
	 * Filled from slot 0 of the impl's bindings array, which holds the layout's outermost view.
	 */
	@NonNull
	public final SwipeRevealLayout swipeRevealLayout;

	@NonNull
	public final AppCompatTextView tvBottomSubTitle;

	@NonNull
	public final AppCompatTextView tvBottomTitle;

	@NonNull
	public final AppCompatTextView tvContent;

	/**
	 * Comes from slot 2, which the impl's id table keys by R.id.tv_delete.
	 */
	@NonNull
	public final AppCompatTextView tvDelete;

	@NonNull
	public final AppCompatTextView tvReply;

	@NonNull
	public final AppCompatTextView tvSubTitle;

	@NonNull
	public final AppCompatTextView tvTitle;

	/**
	 * ItemNotifyMessageBindingImpl passes twelve entries of its bindings array in exactly this
	 * parameter order. Swapping two arguments of the same type, such as two AppCompatTextView
	 * views, would still compile but wire the wrong views to the fields.
	 */
	protected ItemNotifyMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CardView cardView, ConstraintLayout clItem, ImageView ivBottomIcon,
			IxtetecCircleImageView ivIcon, SwipeRevealLayout swipeRevealLayout,
			AppCompatTextView tvBottomSubTitle, AppCompatTextView tvBottomTitle,
			AppCompatTextView tvContent, AppCompatTextView tvDelete, AppCompatTextView tvReply,
			AppCompatTextView tvSubTitle, AppCompatTextView tvTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.cardView = cardView;
		this.clItem = clItem;
		this.ivBottomIcon = ivBottomIcon;
		this.ivIcon = ivIcon;
		this.swipeRevealLayout = swipeRevealLayout;
		this.tvBottomSubTitle = tvBottomSubTitle;
		this.tvBottomTitle = tvBottomTitle;
		this.tvContent = tvContent;
		this.tvDelete = tvDelete;
		this.tvReply = tvReply;
		this.tvSubTitle = tvSubTitle;
		this.tvTitle = tvTitle;
	}

	/**
	 * Supplies the default component; attachToRoot decides whether the new view is added to root
	 * or only takes its layout parameters.
	 */
	@NonNull
	public static ItemNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (ItemNotifyMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_notify_message, root, attachToRoot, component);
	}

	@NonNull
	public static ItemNotifyMessageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates detached, with a null parent and attachToRoot false.
	 */
	@Deprecated
	@NonNull
	public static ItemNotifyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return (ItemNotifyMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_notify_message, null, false, component);
	}

	public static ItemNotifyMessageBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Casts the inherited bind result for R.layout.item_notify_message to this type.
	 */
	@Deprecated
	public static ItemNotifyMessageBinding bind(@NonNull View view, @Nullable Object component) {
		return (ItemNotifyMessageBinding) bind(component, view, R.layout.item_notify_message);
	}
}
