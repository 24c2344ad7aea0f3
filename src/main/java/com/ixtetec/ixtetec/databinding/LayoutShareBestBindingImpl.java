/*
 * Concrete binding for the share-best layout: it finds the layout's views once, gives them to
 * LayoutShareBestBinding, and keeps a dirty-flag word that drives rebinding. The public
 * constructor calls mapBindings, which walks the view tree and fills a 17-slot array using
 * sViewsWithIds, and the private constructor then casts each slot to its field type. The layout
 * binds no expressions, so invalidateAll only marks the binding dirty and executeBindings only
 * clears that mark.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public class LayoutShareBestBindingImpl extends LayoutShareBestBinding {

  /**
   * The layout includes no other layouts, so mapBindings is given null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is not listed here and ends up
   * holding the root ConstraintLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_photo, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.tv_name_bottom, 3);
    sViewsWithIds.put(R.id.icon_distance, 4);
    sViewsWithIds.put(R.id.tv_distance_tip, 5);
    sViewsWithIds.put(R.id.tv_distance, 6);
    sViewsWithIds.put(R.id.tv_the_best_tip, 7);
    sViewsWithIds.put(R.id.icon_best, 8);
    sViewsWithIds.put(R.id.tv_best_tip, 9);
    sViewsWithIds.put(R.id.icon_time, 10);
    sViewsWithIds.put(R.id.tv_time_tip, 11);
    sViewsWithIds.put(R.id.tv_time, 12);
    sViewsWithIds.put(R.id.icon_speed, 13);
    sViewsWithIds.put(R.id.tv_speed_tip, 14);
    sViewsWithIds.put(R.id.tv_speed, 15);
    sViewsWithIds.put(R.id.tv_speed_unit, 16);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public LayoutShareBestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is one slot for the root plus the 16 ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private LayoutShareBestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers follow sViewsWithIds: R.id.icon_best maps to 8, so bindings[8] becomes
    // iconBest, and R.id.tv_speed maps to 15, so bindings[15] becomes tvSpeed; the 0 means no
    // observed fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[10]
        , (com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root layout's tag once the views have been mapped.
    this.mboundView0.setTag(null);
    // Records this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones start value with just bit 0; the lock keeps this write and the
        // read in hasPendingBindings from interleaving.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero flag means a rebind is still owed; only executeBindings sets the word back
        // to 0.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable is stored whatever the id, yet every call reports true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields there is nothing whose change could call for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No expressions are applied to views, so clearing the flags is the whole rebind.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
