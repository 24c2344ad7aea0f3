package com.ixtetec.ixtetec.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every view a list item's binding class declares is found in its layout, by id or as the root.
 * The app's DataBinderMapperImpl is not in the build yet, so each layout is inflated and handed to
 * its Impl the way the mapper does it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListItemBindingTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private static void assertViewsSet(ViewDataBinding binding) throws IllegalAccessException {
        for (Field f : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                assertNotNull(binding.getClass().getSimpleName() + "." + f.getName(), f.get(binding));
            }
        }
    }

    @Test
    public void itemLayoutsHoldTheViewsTheirBindingsDeclare() throws Exception {
        // Views found by id: a row of three stats and a device row.
        assertViewsSet(new ItemSportRecordBindingImpl(null, inflate(R.layout.item_sport_record)));
        assertViewsSet(new ItemDeviceSelectBindingImpl(null, inflate(R.layout.item_device_select)));

        // A binding field that is the root itself.
        ItemOptionBinding option = new ItemOptionBindingImpl(null, inflate(R.layout.item_option));
        assertViewsSet(option);
        assertSame(option.getRoot(), option.root);
        ItemImgBinding img = new ItemImgBindingImpl(null, inflate(R.layout.item_img));
        assertSame(img.getRoot(), img.ivImage);

        // Views found by their binding_N tag next to views found by id.
        assertViewsSet(new ItemMessageBindingImpl(null, inflate(R.layout.item_message)));
    }
}
