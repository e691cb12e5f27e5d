/*
 * A plain TextView styled entirely from the layout. setOnItemClick turns a click on the whole row
 * into a call to a no-argument listener, so callers never see the view that was tapped.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Settings row of the device tab. Its title and icons come from the layout (android:text,
 * android:drawableLeft/Right); a tap on the row goes to the listener.
 */
public class LineItemView extends TextView {

    public interface OnClickItemListener {
        void onClick();
    }

    public LineItemView(Context context) {
        super(context);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClick(final OnClickItemListener listener) {
        // Each call replaces the row's previous click listener.
        setOnClickListener(v -> listener.onClick());
    }
}
