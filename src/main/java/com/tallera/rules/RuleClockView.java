/*
 * Gives RuleTimeView's value-changed callback a clock-specific listener type and leaves the
 * ruler's behaviour as RuleTimeView defines it.
 */
package com.tallera.rules;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Clock ruler: RuleTimeView's 24 hours in units of 10 minutes, labelled every hour. It reports the
 * hours as a float, e.g. 6.5 for 06:30, through onScaleChanged.
 */
public class RuleClockView extends RuleTimeView {

    public interface onChangedListener {
        void onScaleChanged(float value);
    }

    public RuleClockView(Context context) {
        super(context);
    }

    public RuleClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the given listener in a RuleTimeView.onChangedListener that forwards each value
     * unchanged.
     */
    public void setOnChangedListener(final onChangedListener listener) {
        super.setOnChangedListener(new RuleTimeView.onChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // The listener is used without a null check, so passing null fails on the first
                // value change rather than here.
                listener.onScaleChanged(value);
            }
        });
    }
}
