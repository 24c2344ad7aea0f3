/*
 * Wires the inflated item_reserve_of_mine view tree into the fields of ItemReserveOfMineBinding
 * and keeps nine nested item_school_info_text bindings in step with it. Static tables tell
 * mapBindings which slot each included layout and each id-carrying view lands in. The private
 * constructor then hands those slots to the superclass. A long of dirty bits, guarded by
 * synchronizing on this, records pending work: invalidateAll and the onChange handlers set bits,
 * hasPendingBindings reads them, and executeBindings clears them. Invalidation, pending checks,
 * the lifecycle owner and execution are each forwarded to all nine nested bindings.
 */
package com.ixtetec.ixtetec.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.BR;
import com.ixtetec.ixtetec.R;

public class ItemReserveOfMineBindingImpl extends ItemReserveOfMineBinding {

    /**
     * Describes the layouts pulled in by include tags: under which view they sit, which slots
     * receive their bindings, and which layout each one inflates.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 19 is the total slot count and matches the size passed to mapBindings. setIncludes
        // places the nine item_school_info_text bindings under the view at slot 0, in slots 3
        // through 11.
        sIncludes = new IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"item_school_info_text", "item_school_info_text", "item_school_info_text", "item_school_info_text", "item_school_info_text", "item_school_info_text", "item_school_info_text", "item_school_info_text", "item_school_info_text"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11},
            new int[] {R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text, R.layout.item_school_info_text});
        // Maps each view id to its slot. Slots 1, 2 and 12 to 18, plus the root at 0 and the
        // includes at 3 to 11, account for all 19 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_line1, 1);
        sViewsWithIds.put(R.id.include_line2, 2);
        sViewsWithIds.put(R.id.tv_sport_staff, 12);
        sViewsWithIds.put(R.id.tv_sport_staff_value, 13);
        sViewsWithIds.put(R.id.cl_sport_photo, 14);
        sViewsWithIds.put(R.id.tv_sport_photo, 15);
        sViewsWithIds.put(R.id.tv_sport_description, 16);
        sViewsWithIds.put(R.id.iv_sport_photo1, 17);
        sViewsWithIds.put(R.id.iv_sport_photo2, 18);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    /**
     * mapBindings walks root and fills a 19-element array according to the two tables, and the
     * private constructor then consumes that array.
     */
    public ItemReserveOfMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemReserveOfMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the local field count: one per nested binding, matching the nine onFieldChange
        // cases. Slots are passed in superclass parameter order, not slot order. For example,
        // includeBeginTime takes slot 8 and includeSchoolName takes slot 3. A layout change
        // therefore needs the tables and this list updated together.
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[8]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[9]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[6]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[7]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[5]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[4]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[3]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[11]
            , (com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Marks each nested binding as contained, so that its rebind requests go through this
        // binding instead of being scheduled on their own.
        setContainedBinding(this.includeBeginTime);
        setContainedBinding(this.includeEndTime);
        setContainedBinding(this.includeGroundName);
        setContainedBinding(this.includeGroundNum);
        setContainedBinding(this.includeGroundType);
        setContainedBinding(this.includeSchoolArea);
        setContainedBinding(this.includeSchoolName);
        setContainedBinding(this.includeSportPhoto);
        setContainedBinding(this.includeStatus);
        // Slot 0 holds the layout's root LinearLayoutCompat.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag the layout carried on this view, now that mapBindings has used it.
        this.mboundView0.setTag(null);
        // Records this binding on root so later lookups from the root view return it.
        setRootTag(root);
        // Marks everything dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is flag 9, which has no field of its own. Setting it alone makes
                // hasPendingBindings true. When called from the constructor, it replaces the
                // all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x200L;
        }
        // Children keep their own dirty bits separate from mDirtyFlags, so each one must be
        // invalidated explicitly.
        includeSchoolName.invalidateAll();
        includeSchoolArea.invalidateAll();
        includeGroundType.invalidateAll();
        includeGroundName.invalidateAll();
        includeGroundNum.invalidateAll();
        includeBeginTime.invalidateAll();
        includeEndTime.invalidateAll();
        includeStatus.invalidateAll();
        includeSportPhoto.invalidateAll();
        // Schedules executeBindings for later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock. The children are checked after the lock is
            // released, and the first child with pending work ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeSchoolName.hasPendingBindings()) {
            return true;
        }
        if (includeSchoolArea.hasPendingBindings()) {
            return true;
        }
        if (includeGroundType.hasPendingBindings()) {
            return true;
        }
        if (includeGroundName.hasPendingBindings()) {
            return true;
        }
        if (includeGroundNum.hasPendingBindings()) {
            return true;
        }
        if (includeBeginTime.hasPendingBindings()) {
            return true;
        }
        if (includeEndTime.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        if (includeSportPhoto.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each nested binding so that all nine share one lifecycle with
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        includeSchoolName.setLifecycleOwner(lifecycleOwner);
        includeSchoolArea.setLifecycleOwner(lifecycleOwner);
        includeGroundType.setLifecycleOwner(lifecycleOwner);
        includeGroundName.setLifecycleOwner(lifecycleOwner);
        includeGroundNum.setLifecycleOwner(lifecycleOwner);
        includeBeginTime.setLifecycleOwner(lifecycleOwner);
        includeEndTime.setLifecycleOwner(lifecycleOwner);
        includeStatus.setLifecycleOwner(lifecycleOwner);
        includeSportPhoto.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot, 0 to 8, under which a nested binding was registered. Each case
        // routes to the handler that owns that binding's dirty bit, following the flag mapping at
        // the end of the class. Unknown ids fall through and report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeGroundName((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 1 :
                return onChangeIncludeGroundNum((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 2 :
                return onChangeIncludeSchoolName((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 3 :
                return onChangeIncludeEndTime((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 4 :
                return onChangeIncludeBeginTime((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 5 :
                return onChangeIncludeSchoolArea((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 6 :
                return onChangeIncludeGroundType((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 7 :
                return onChangeIncludeSportPhoto((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
            case 8 :
                return onChangeIncludeStatus((com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeGroundName(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeGroundName, int fieldId) {
        // Only a whole-object change, BR._all, marks the bit. Any narrower field id returns false
        // and leaves the flags unchanged. Example: BR._all turns mDirtyFlags 0x0 into 0x1, and
        // hasPendingBindings then returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeGroundNum(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeGroundNum, int fieldId) {
        // Same rule as the handler above, using bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSchoolName(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeSchoolName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeEndTime(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeEndTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeBeginTime(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeBeginTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSchoolArea(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeSchoolArea, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeGroundType(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeGroundType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSportPhoto(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeSportPhoto, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeStatus(com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBinding IncludeStatus, int fieldId) {
        // Same rule, using bit 0x100, the highest field-backed flag.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, under the lock. A change that arrives while the children
            // run then sets fresh bits that are kept for a later pass instead of being erased.
            mDirtyFlags = 0;
        }
        // This class binds nothing of its own, so the pass consists of running each child's
        // pending bindings in place, in this order.
        executeBindingsOn(includeSchoolName);
        executeBindingsOn(includeSchoolArea);
        executeBindingsOn(includeGroundType);
        executeBindingsOn(includeGroundName);
        executeBindingsOn(includeGroundNum);
        executeBindingsOn(includeBeginTime);
        executeBindingsOn(includeEndTime);
        executeBindingsOn(includeStatus);
        executeBindingsOn(includeSportPhoto);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeGroundName
        flag 1 (0x2L): includeGroundNum
        flag 2 (0x4L): includeSchoolName
        flag 3 (0x8L): includeEndTime
        flag 4 (0x10L): includeBeginTime
        flag 5 (0x20L): includeSchoolArea
        flag 6 (0x40L): includeGroundType
        flag 7 (0x80L): includeSportPhoto
        flag 8 (0x100L): includeStatus
        flag 9 (0x200L): null
    flag mapping end*/
}
