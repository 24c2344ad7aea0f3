/*
 * Inflates app layouts through DataBindingUtil under the app theme and checks the binding each
 * returns: its generated Impl class, all of its public instance fields set, and how a ViewStub, an
 * include and activity content are bound. A shared reflective check reads the fields of the
 * binding's superclass. The last test binds a dialog_list root as fragment_base_rv and expects the
 * refusal message.
 */
package com.ixtetec.ixtetec.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Layouts inflated through DataBindingUtil come back bound by the app's mapper: the binding class of
 * that layout, with every view it holds found by id or tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    private static LayoutInflater inflater() {
        // Wrapping the application in AppTheme lets theme attributes in the layouts resolve during
        // inflation.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /** Every public view or child-binding field the binding class declares is set. */
    private static void assertAllFieldsSet(ViewDataBinding binding) throws IllegalAccessException {
        // The runtime class is the generated Impl, and its superclass is the binding class that
        // declares the public view fields, so reflection must look there.
        Class<?> declared = binding.getClass().getSuperclass();
        int count = 0;
        for (Field f : declared.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || !Modifier.isPublic(f.getModifiers())) {
                continue;
            }
            assertNotNull(declared.getSimpleName() + "." + f.getName(), f.get(binding));
            count++;
        }
        // Without this, a binding class with no public fields would pass without checking
        // anything.
        assertTrue(count > 0);
    }

    @Test
    public void fragmentLayoutWithViewStubBindsEveryView() throws Exception {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater(), R.layout.fragment_base_rv, null, false);

        assertEquals(FragmentBaseRvBindingImpl.class, binding.getClass());
        assertAllFieldsSet(binding);
        FragmentBaseRvBinding rv = (FragmentBaseRvBinding) binding;
        assertSame(rv.root, rv.getRoot());
        // The ViewStub field holds a proxy: the stub itself is reachable, and nothing has been
        // inflated from it yet.
        assertNotNull(rv.vsUpper.getViewStub());
        assertFalse(rv.vsUpper.isInflated());
    }

    @Test
    public void dialogLayoutBindsItsIncludedLayout() throws Exception {
        BottomSheetDialogFragmentCommentsBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.bottom_sheet_dialog_fragment_comments, null, false);

        assertEquals(BottomSheetDialogFragmentCommentsBindingImpl.class, binding.getClass());
        assertAllFieldsSet(binding);
        // The include is bound by its own layout's binding class, inside this layout's tree.
        assertEquals(LayoutCommentBottom2BindingImpl.class, binding.includeBottomComment.getClass());
        View included = binding.includeBottomComment.getRoot();
        View parent = (View) included.getParent();
        // Walks up from the included root to this binding's root; if the include sat outside this
        // tree, the walk would reach a null parent and throw.
        while (parent != binding.getRoot()) {
            parent = (View) parent.getParent();
        }
        // The child binding is attached to its own root view, so looking it up there returns the
        // same object the parent binding holds.
        assertSame(binding.includeBottomComment, DataBindingUtil.getBinding(included));
    }

    @Test
    public void setContentViewBindsTheActivityLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogListBinding binding = DataBindingUtil.setContentView(activity, R.layout.dialog_list);

        assertEquals(DialogListBindingImpl.class, binding.getClass());
        assertAllFieldsSet(binding);
        // The activity finds the very view the binding holds, so the binding covers the content
        // the activity shows.
        assertSame(binding.rv, activity.findViewById(R.id.rv));
    }

    @Test
    public void wrongRootTagIsRefused() {
        View dialogRoot = inflater().inflate(R.layout.dialog_list, null, false);

        try {
            FragmentBaseRvBinding.bind(dialogRoot);
            fail("a dialog_list root bound as fragment_base_rv");
        } catch (IllegalArgumentException e) {
            // The message names the layout that was expected and the tag the root actually
            // carries.
            assertEquals("The tag for fragment_base_rv is invalid. Received: layout/dialog_list_0", e.getMessage());
        }
    }
}
