package com.ixtetec.ixtetec.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.recyclerview.cell.SportRecordCell;
import com.ixtetec.ixtetec.view.recyclerview.cell.SportRecordCellData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * List-item layouts reach their binding classes through DataBindingUtil, and every view a binding
 * class declares is found in its layout: by id, as the root, or as an included layout's binding.
 */
@RunWith(RobolectricTestRunner.class)
public class ListItemBindingTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final FrameLayout parent = new FrameLayout(context);

    private static void assertViewsSet(ViewDataBinding binding) throws IllegalAccessException {
        for (Field f : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                assertNotNull(binding.getClass().getSimpleName() + "." + f.getName(), f.get(binding));
            }
        }
    }

    @Test
    public void cellInflatesItsBindingAndFillsIt() throws Exception {
        SportRecordCell cell = new SportRecordCell(new SportRecordCellData[] {
                new SportRecordCellData("Distance", 5, "km"), null, new SportRecordCellData("Time", 0, "min")});
        RVBaseViewHolder holder = cell.onCreateViewHolder(parent, cell.getViewType());
        assertTrue(holder.itemBinding instanceof ItemSportRecordBindingImpl);
        assertViewsSet(holder.itemBinding);

        cell.onBindViewHolder(holder, 0);
        ItemSportRecordBinding binding = (ItemSportRecordBinding) holder.itemBinding;
        assertEquals("5", binding.tvValue1.getText().toString());
        assertEquals("km", binding.tvUnit1.getText().toString());
        assertEquals(View.GONE, binding.tvValue2.getVisibility());
        assertEquals(View.GONE, binding.tvValue3.getVisibility());
    }

    @Test
    public void itemLayoutsOfEachKindGiveTheirBinding() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);

        // A binding field that is the layout's root.
        ItemOptionBinding option = DataBindingUtil.inflate(inflater, R.layout.item_option, parent, false);
        assertTrue(option instanceof ItemOptionBindingImpl);
        assertViewsSet(option);
        assertSame(option.getRoot(), option.root);
        ItemImgBinding img = DataBindingUtil.inflate(inflater, R.layout.item_img, parent, false);
        assertSame(img.getRoot(), img.ivImage);

        // Nine includes of one layout: each gets a binding of its own over its own views.
        ItemReserveOfMineBinding reserve = DataBindingUtil.inflate(inflater, R.layout.item_reserve_of_mine, parent, false);
        assertTrue(reserve instanceof ItemReserveOfMineBindingImpl);
        assertViewsSet(reserve);
        assertTrue(reserve.includeSchoolName instanceof ItemSchoolInfoTextBindingImpl);
        assertViewsSet(reserve.includeSchoolName);
        assertViewsSet(reserve.includeSportPhoto);
        assertNotSame(reserve.includeSchoolName.tvText, reserve.includeSportPhoto.tvText);
        assertEquals(R.id.include_school_name, reserve.includeSchoolName.getRoot().getId());

        // Views found by their binding_N tag next to views found by id.
        assertViewsSet(DataBindingUtil.inflate(inflater, R.layout.item_message, parent, false));

        // A row inflated without data binding and bound afterwards, as DeviceSelectAdapter does;
        // binding it again returns the same binding.
        View row = inflater.inflate(R.layout.item_device_select, parent, false);
        ItemDeviceSelectBinding device = ItemDeviceSelectBinding.bind(row);
        assertTrue(device instanceof ItemDeviceSelectBindingImpl);
        assertViewsSet(device);
        assertSame(device, DataBindingUtil.bind(row));
    }
}
