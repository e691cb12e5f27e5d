/*
 * Tests three ruler views, each placed in a MyHorizontalScrollView measured and laid out at 200 by
 * 100 px, whose horizontal scroll offset maps to a value in ticks of 8 dp. The year and clock
 * rulers get scroll changes through setScrollerChanaged and report the value to their listener;
 * setting a default value scrolls to its tick. The step ruler is checked only by the scroll
 * position setScaleScroll reaches. Positions and values are derived by multiplying tick counts by
 * unit.
 */
package com.tallera.rules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuleViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array, so the listener lambdas can store the last reported value.
     */
    private final float[] reported = new float[1];

    /**
     * Exact measure and layout give the ruler a width; HorizontalScrollView clamps scrollTo to the
     * child's width, so without them every scroll would stay at 0.
     */
    private MyHorizontalScrollView scrollViewOf(View rule) {
        MyHorizontalScrollView scrollView = new MyHorizontalScrollView(context);
        scrollView.addView(rule);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 200, 100);
        return scrollView;
    }

    @Test
    public void rulersReportTheValueOfTheirScrollPositionAndScrollToAValue() {
        // The width of one tick in pixels; each expected offset below is a tick count times this.
        float unit = Util.dpToPx(context, 8);

        // Birth year: the default year scrolls to its tick, and the scroll reports year / 10.
        final RuleView years = new RuleView(context);
        MyHorizontalScrollView yearScroll = scrollViewOf(years);
        years.setHorizontalScrollView(yearScroll);
        // Without this bridge scrolling would never reach the ruler, and reported would not
        // change.
        yearScroll.setOnScrollListener((l, t, oldl, oldt) -> years.setScrollerChanaged(l, t, oldl, oldt));
        years.setOnChangedListener(value -> reported[0] = value);
        // 1990 lands at 90 ticks, so tick 0 is 1900; scrolling to 115 ticks gives 2015, reported
        // as 201.5.
        years.setDefaultScaleValue(1990);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals((int) (90 * unit), yearScroll.getScrollX());
        assertEquals(1990, Math.round(reported[0] * 10));
        yearScroll.scrollTo((int) (115 * unit), 0);
        assertEquals(2015, Math.round(reported[0] * 10));

        // Clock: units of 10 minutes reported as hours through onScaleChanged; 132 units is 22:00.
        final RuleClockView clock = new RuleClockView(context);
        MyHorizontalScrollView clockScroll = scrollViewOf(clock);
        clock.setHorizontalScrollView(clockScroll);
        clockScroll.setOnScrollListener((l, t, oldl, oldt) -> clock.setScrollerChanaged(l, t, oldl, oldt));
        clock.setOnChangedListener(new RuleClockView.onChangedListener() {
            @Override
            public void onScaleChanged(float value) {
                reported[0] = value;
            }
        });
        clock.setDefaultScaleValue(132);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(22f, reported[0], 0.001f);
        // 39 ticks are 390 minutes, reported as 6.5 hours.
        clockScroll.scrollTo((int) (39 * unit), 0);
        assertEquals(6.5f, reported[0], 0.001f);

        // Steps: a tick is 100 steps, so scrolling to 5000 from the minimum 1000 goes 40 ticks.
        RuleFootView steps = new RuleFootView(context);
        MyHorizontalScrollView stepScroll = scrollViewOf(steps);
        steps.setHorizontalScrollView(stepScroll);
        steps.setScaleScroll(5000);
        // The scroll to the value runs over time; after a second of looper time computeScroll
        // applies the final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stepScroll.computeScroll();
        assertEquals((int) (40 * unit), stepScroll.getScrollX());
    }
}
