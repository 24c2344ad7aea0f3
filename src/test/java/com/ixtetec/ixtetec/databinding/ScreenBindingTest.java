package com.ixtetec.ixtetec.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every view a screen's or dialog's binding class declares is found in its layout, by id, by its
 * binding_N tag or as the root. The app's DataBinderMapperImpl is not in the build yet, so each
 * layout is inflated and handed to its Impl the way the mapper does it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenBindingTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    private static void assertViewsSet(ViewDataBinding binding) throws IllegalAccessException {
        for (Field f : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                assertNotNull(binding.getClass().getSimpleName() + "." + f.getName(), f.get(binding));
            }
        }
    }

    @Test
    public void screenAndDialogLayoutsHoldTheViewsTheirBindingsDeclare() throws Exception {
        // A fragment whose root is a field.
        FragmentMediaPickerBinding picker = new FragmentMediaPickerBindingImpl(null, inflate(R.layout.fragment_media_picker));
        assertViewsSet(picker);
        assertSame(picker.getRoot(), picker.root);

        // A fragment hosting the title bar, and a dialog.
        assertViewsSet(new FragmentSchoolInfoBindingImpl(null, inflate(R.layout.fragment_school_info)));
        assertViewsSet(new DialogListBindingImpl(null, inflate(R.layout.dialog_list)));
    }
}
