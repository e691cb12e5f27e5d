/*
 * Checks CalendarCard's month grid. The card is stepped back to February 2024, given workout data
 * for day 15, laid out as 7 by 7 cells and then tapped. The listener appends each selected date
 * and each month change to dates in call order. markRatio gives a day's progress for one data
 * type.
 */
package com.tallera.view.widget.date;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {

    private final List<String> dates = new ArrayList<>();

    /**
     * Sends only an ACTION_UP; the expected dates show that one up event is enough to select a
     * cell.
     */
    private void tap(CalendarCard card, float x, float y) {
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cardLaysOutItsMonthFromMondayAndMarksWorkoutDays() {
        CalendarCard card = new CalendarCard(RuntimeEnvironment.getApplication(), new CalendarCard.OnCellClickListener() {
            @Override
            public void onDateSelected(CustomDate date) {
                dates.add(date.toString());
            }

            @Override
            public void onMonthChanged(CalendarCard card, CustomDate date) {
                dates.add(date.getYear() + "/" + date.getMonth());
            }
        });
        // Back from the current month to February 2024, which starts on a Thursday and has 29 days.
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so February is 1; the bound is the number of months from
        // now back to February 2024.
        for (int i = 0; i < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2024 * 12 + 1); i++) {
            card.setlastMonth();
        }
        HashMap<Integer, DayData> days = new HashMap<>();
        DayData day15 = new DayData();
        day15.setType1Target(5000);
        day15.setType1Distance(2500);
        day15.setType4Target(10);
        day15.setType4Circle(12);
        days.put(15, day15);
        CalendarSportLinesData data = new CalendarSportLinesData();
        data.setDayDataMap(days);
        card.setSportData(data);
        card.refresh();

        // 7 columns by 7 rows of 100 px: the weekday names, then the weeks.
        card.layout(0, 0, 700, 700);
        // With Monday first, February 1 sits in column 3 of row 1. The taps hit it, the Wednesday
        // before it, the name row, February 29 in row 5 and the Friday after it.
        tap(card, 350, 150);
        tap(card, 250, 150);
        tap(card, 350, 50);
        tap(card, 350, 550);
        tap(card, 450, 550);
        assertEquals(Arrays.asList("2024/2", "2024-02-01", "2024-02-29"), dates);

        // Distance 2500 of target 5000 gives 0.5, and 12 circles against a target of 10 are capped
        // at 1; an unset type or a day without data gives 0.
        assertEquals(0.5f, card.markRatio(15, 1), 0.001f);
        assertEquals(1f, card.markRatio(15, 4), 0.001f);
        assertEquals(0f, card.markRatio(15, 0), 0.001f);
        assertEquals(0f, card.markRatio(14, 1), 0.001f);
    }
}
