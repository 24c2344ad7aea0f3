/*
 * Concrete binding for item_notify_message that locates its views once and pushes no data into
 * them. The public constructor calls mapBindings to collect twelve views into an array, and the
 * private constructor casts each slot to its field type for the superclass. mDirtyFlags is guarded
 * by the object's lock and records whether a rebind is pending. invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it without touching any view.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class ItemNotifyMessageBindingImpl extends ItemNotifyMessageBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;

	/**
	 * Maps a view id to its slot in the bindings array. For example, R.id.tv_delete maps to 2, so
	 * bindings[2] becomes tvDelete.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_delete, 2);
		sViewsWithIds.put(R.id.iv_icon, 3);
		sViewsWithIds.put(R.id.tv_title, 4);
		sViewsWithIds.put(R.id.tv_sub_title, 5);
		sViewsWithIds.put(R.id.tv_reply, 6);
		sViewsWithIds.put(R.id.tv_content, 7);
		sViewsWithIds.put(R.id.card_view, 8);
		sViewsWithIds.put(R.id.iv_bottom_icon, 9);
		sViewsWithIds.put(R.id.tv_bottom_title, 10);
		sViewsWithIds.put(R.id.tv_bottom_sub_title, 11);
	}

	/**
	 * Starts with every bit set, so hasPendingBindings already reports true before the
	 * constructor's invalidateAll narrows the value to 0x1.
	 */
	private long mDirtyFlags = -1L;

	public ItemNotifyMessageBindingImpl(@NonNull DataBindingComponent bindingComponent,
			@NonNull View root) {
		// The 12 sizes the array. Slots 2 to 11 come from sViewsWithIds, and slots 0 and 1, which
		// are not listed there, become swipeRevealLayout and clItem.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	private ItemNotifyMessageBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		super(bindingComponent, root, 0, (androidx.cardview.widget.CardView) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.ImageView) bindings[9], (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[3], (com.chauthai.swipereveallayout.SwipeRevealLayout) bindings[0], (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[4]);
		// Clears the tags of the two views placed without an id entry, once mapping has finished.
		this.clItem.setTag(null);
		this.swipeRevealLayout.setTag(null);
		setRootTag(root);
		// Marks the binding dirty and requests its first rebind.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ignores both arguments, stores nothing and reports true for every variable id.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	/**
	 * No fields are observed, so a field change never schedules a rebind.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Only resets the dirty flag, after which hasPendingBindings returns false until the next
	 * invalidateAll.
	 */
	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
