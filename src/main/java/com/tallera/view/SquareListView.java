/*
 * Adds nothing but the two View constructors, so all its measuring comes from
 * ListViewForScrollView.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The blood-pressure day list: a ListView that shows all its rows inside the page's ScrollView.
 */
public class SquareListView extends ListViewForScrollView {

    public SquareListView(Context context) {
        super(context);
    }

    public SquareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
