/*
 * Sets a RuleHeightView's range to the birth years, from 1900 up to the current year.
 */
package com.tallera.rules;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Birth-year ruler: RuleHeightView's ruler from 1900 to the current year, labelled every ten
 * years. It reports year / 10.
 */
public class RuleView extends RuleHeightView {

    public RuleView(Context context) {
        super(context);
        setYears();
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYears();
    }

    /**
     * Both constructors call this after super, so the range is set before the view is first laid
     * out or drawn.
     */
    private void setYears() {
        setMinScaleValue(1900);
        // The year is read once, when the view is created, so a view kept open past New Year keeps
        // the old maximum.
        setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
    }
}
