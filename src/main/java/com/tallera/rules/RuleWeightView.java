/*
 * Fixes a RuleHeightView's range to 20–200 kg.
 */
package com.tallera.rules;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Weight ruler: RuleHeightView's ruler from 20 to 200 kg, labelled every 10 kg. It reports kg / 10.
 */
public class RuleWeightView extends RuleHeightView {

    public RuleWeightView(Context context) {
        super(context);
        setRange();
    }

    public RuleWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange();
    }

    /**
     * Called from both constructors, right after super, so every instance starts with this range.
     */
    private void setRange() {
        setMinScaleValue(20);
        setMaxValue(200);
    }
}
