/*
 * Binds the student authorization fragment layout. It maps the layout's views into an array, hands
 * them to the base class, and links six included item bindings (four enter rows and two editor
 * rows) as children of this binding. It holds no variables and evaluates no expressions of its
 * own. Its work is propagation: invalidation, pending-binding checks, lifecycle owner changes and
 * execution each fan out to the six includes. A 64-bit dirty mask records which include reported a
 * whole-object change, and bit 6 marks a full invalidation; each method that updates the mask does
 * so inside synchronized(this).
 */
package com.ixtetec.ixtetec.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetec.ixtetec.R;

public class FragmentStudentAuthorizationBindingImpl extends FragmentStudentAuthorizationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are ten binding slots. The includes listed below are children of the view in slot
        // 1, and each included layout's binding goes into slots 2 to 7 in the order given. That
        // puts enter-row bindings in slots 2 to 5 and editor-row bindings in slots 6 and 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"item_student_authorization_enter", "item_student_authorization_enter", "item_student_authorization_enter", "item_student_authorization_enter", "item_student_authorization_editor", "item_student_authorization_editor"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {R.layout.item_student_authorization_enter, R.layout.item_student_authorization_enter, R.layout.item_student_authorization_enter, R.layout.item_student_authorization_enter, R.layout.item_student_authorization_editor, R.layout.item_student_authorization_editor});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only two views are found by id: the header goes to slot 8 and the authorization button
        // to slot 9. Slots 0 and 1 are located by their binding tags instead.
        sViewsWithIds.put(R.id.ui_head, 8);
        sViewsWithIds.put(R.id.bt_authorization, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView1;

    /**
     * mapBindings walks the root's view tree and fills a 10-element array using sIncludes and
     * sViewsWithIds. The private constructor then consumes that array.
     */
    public FragmentStudentAuthorizationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentStudentAuthorizationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 6 reserves one observable slot per included binding, which
        // matches localFieldId 0 to 5 in onFieldChange. Each cast must agree with the slot layout
        // built in the static block; a mismatch fails with ClassCastException during construction.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) bindings[2]
            , (com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) bindings[3]
            , (com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) bindings[5]
            , (com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) bindings[4]
            , (com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBinding) bindings[6]
            , (com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBinding) bindings[7]
            , (com.ixtetec.ixtetec.view.UIHead) bindings[8]
            );
        // Registers each include as contained by this binding, so an include's rebind requests are
        // routed through this parent rather than scheduled on their own.
        setContainedBinding(this.includeSchool);
        setContainedBinding(this.includeSchoolArea);
        setContainedBinding(this.includeSchoolClass);
        setContainedBinding(this.includeSchoolFaculty);
        setContainedBinding(this.includeStudentName);
        setContainedBinding(this.includeStudentNumber);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the lookup tags that mapBindings read, which leaves both views' tags free for
        // other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules a first full bind. It also replaces the all-ones initial mask with bit 6
        // alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        includeSchool.invalidateAll();
        includeSchoolArea.invalidateAll();
        includeSchoolFaculty.invalidateAll();
        includeSchoolClass.invalidateAll();
        includeStudentName.invalidateAll();
        includeStudentNumber.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeSchool.hasPendingBindings()) {
            return true;
        }
        if (includeSchoolArea.hasPendingBindings()) {
            return true;
        }
        if (includeSchoolFaculty.hasPendingBindings()) {
            return true;
        }
        if (includeSchoolClass.hasPendingBindings()) {
            return true;
        }
        if (includeStudentName.hasPendingBindings()) {
            return true;
        }
        if (includeStudentNumber.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeSchool.setLifecycleOwner(lifecycleOwner);
        includeSchoolArea.setLifecycleOwner(lifecycleOwner);
        includeSchoolFaculty.setLifecycleOwner(lifecycleOwner);
        includeSchoolClass.setLifecycleOwner(lifecycleOwner);
        includeStudentName.setLifecycleOwner(lifecycleOwner);
        includeStudentNumber.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeSchoolArea((com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) object, fieldId);
            case 1 :
                return onChangeIncludeStudentNumber((com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBinding) object, fieldId);
            case 2 :
                return onChangeIncludeSchool((com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) object, fieldId);
            case 3 :
                return onChangeIncludeSchoolClass((com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) object, fieldId);
            case 4 :
                return onChangeIncludeStudentName((com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBinding) object, fieldId);
            case 5 :
                return onChangeIncludeSchoolFaculty((com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeSchoolArea(com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding IncludeSchoolArea, int fieldId) {
        // fieldId 0 is the whole-object id, so only a change to the include as a whole marks its
        // bit; a single-property change returns false. For example, a whole change to the school
        // area include ORs in 0x1, turning a clean mask of 0x0 into 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeStudentNumber(com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBinding IncludeStudentNumber, int fieldId) {
        // Same rule as above, with bit 0x2 for the student number include.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSchool(com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding IncludeSchool, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSchoolClass(com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding IncludeSchoolClass, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeStudentName(com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBinding IncludeStudentName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSchoolFaculty(com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBinding IncludeSchoolFaculty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeSchool);
        executeBindingsOn(includeSchoolArea);
        executeBindingsOn(includeSchoolFaculty);
        executeBindingsOn(includeSchoolClass);
        executeBindingsOn(includeStudentName);
        executeBindingsOn(includeStudentNumber);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeSchoolArea
        flag 1 (0x2L): includeStudentNumber
        flag 2 (0x4L): includeSchool
        flag 3 (0x8L): includeSchoolClass
        flag 4 (0x10L): includeStudentName
        flag 5 (0x20L): includeSchoolFaculty
        flag 6 (0x40L): null
    flag mapping end*/
}
