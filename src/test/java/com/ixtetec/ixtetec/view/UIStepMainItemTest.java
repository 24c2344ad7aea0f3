package com.ixtetec.ixtetec.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecBarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The step chart's axis labels come from the screen's own formatters: on a day with no data the
 * five placeholder bars are labelled 00:00 .. 23:59, and step counts above 1000 read in thousands.
 */
@RunWith(RobolectricTestRunner.class)
public class UIStepMainItemTest {

    @Test
    public void dayChartLabelsHoursAndThousandsOfSteps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIStepMainItem item = new UIStepMainItem(activity, null);
        item.UpdateAllData(null); // a day with no step record: placeholder bars at x = 0..4
        IxtetecBarChart chart = item.findViewById(R.id.step_statistic_chart);

        XAxis x = chart.getXAxis();
        assertEquals("00:00", x.getValueFormatter().getFormattedValue(0f, x));
        assertEquals("12:00", x.getValueFormatter().getFormattedValue(2f, x));
        assertEquals("23:59", x.getValueFormatter().getFormattedValue(4.4f, x));

        YAxis y = chart.getAxisLeft();
        assertEquals(70f, y.getAxisMaximum(), 0f);
        assertEquals("70", y.getValueFormatter().getFormattedValue(70f, y));
        assertEquals("1000", y.getValueFormatter().getFormattedValue(1000f, y));
        assertEquals("1.5k", y.getValueFormatter().getFormattedValue(1500f, y));
    }
}
