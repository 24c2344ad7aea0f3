/*
 * Concrete binding for item_option that locates five views once and binds no data to them.
 * mapBindings fills a five-slot array, and the private constructor casts each slot into
 * ItemOptionBinding's fields. mDirtyFlags, read and written under the object's lock, tracks
 * pending rebinds: invalidateAll sets it and executeBindings only clears it.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class ItemOptionBindingImpl extends ItemOptionBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;

	/**
	 * Id-to-slot table. For example, R.id.tv_title maps to 2, so bindings[2] becomes tvTitle.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_left_icon, 1);
		sViewsWithIds.put(R.id.tv_title, 2);
		sViewsWithIds.put(R.id.tv_subtitle, 3);
		sViewsWithIds.put(R.id.iv_right_icon, 4);
	}

	private long mDirtyFlags = -1L;

	public ItemOptionBindingImpl(@NonNull DataBindingComponent bindingComponent,
			@NonNull View root) {
		// Five slots: 1 to 4 come from the id table, and slot 0, which is not listed, becomes the
		// ConstraintLayout root.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private ItemOptionBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
		// this.root is the field holding bindings[0], whose tag is cleared, whereas the bare root
		// passed to setRootTag is the View parameter.
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Bit 0x1 is the only flag this class sets.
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

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
