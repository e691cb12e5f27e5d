/*
 * Holds the tick geometry shared by the ruler views as protected fields, and adds nothing to
 * View's two constructors.
 */
package com.tallera.rules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Common base of the rulers. The tick heights are in dp; the spacings are in px.
 */
public class BaseRuleView extends View {

    /** Distance between two ticks, px. */
    protected float unitWidth;
    /** Distance between two labels, px. */
    protected float labelSpacing;
    /**
     * Per the class comment these defaults are dp, so drawing code has to convert them (e.g. with
     * Util.dpToPx) before mixing them with the px spacings.
     */
    protected float longTickHeight = 20;
    protected float shortTickHeight = 10;

    public BaseRuleView(Context context) {
        super(context);
    }

    public BaseRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
