/*
 * Checks CaloMonthDetailChart's scale after a real layout and draw. setMonthDay(29) stores 30
 * days, and the largest value, 1250, rounds up to the next multiple of 600, which is 1800. barTop
 * maps 0..1800 linearly from barBottom up to topY, capping larger values at the top.
 */
package com.tallera.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonthChartTest {

    @Test
    public void barsScaleToTheChartHeightAgainstAMultipleOf600() {
        CaloMonthDetailChart chart = new CaloMonthDetailChart(RuntimeEnvironment.getApplication());
        // The calorie callers give the last day index and (values, days).
        chart.setMonthDay(29);
        chart.setDailyList(Arrays.asList(300, 1250), Arrays.asList(0, 14));
        // topY and barBottom come from this 600 by 300 size and are read only after draw.
        chart.layout(0, 0, 600, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));

        assertEquals(30, chart.monthDay);
        assertEquals(Arrays.asList(0, 14), chart.days);
        assertEquals(1800, chart.maxValue);
        assertEquals(chart.topY, chart.barTop(1800), 0.01f);
        assertEquals((chart.topY + chart.barBottom) / 2, chart.barTop(900), 0.01f);
        assertEquals(chart.barBottom, chart.barTop(0), 0.01f);
        assertEquals(chart.topY, chart.barTop(5000), 0.01f);

        // All-zero data keeps the scale.
        chart.setDailyList(Arrays.asList(0), Arrays.asList(3));
        assertEquals(1800, chart.maxValue);
    }
}
