/*
 * Inflates its own layout as children and fills the name and icon once from the layout attributes.
 * The three number setters can be called at any time after that; each formats its value into a
 * string resource.
 */
package com.tallera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallera.R;

/**
 * Summary row of one sport: its icon and name (app:itemIcon, app:itemTitle in the layout), then
 * its calories, times and minutes. A tap on the row goes to the listener.
 */
public class SportItemView extends LinearLayout {

    public interface OnClickItemListener {
        void onClick();
    }

    private TextView calView;
    private TextView timesView;
    private TextView minsView;

    public SportItemView(Context context) {
        this(context, null);
    }

    public SportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_sport_item, this);
        TextView nameView = findViewById(R.id.sportName);
        calView = findViewById(R.id.sportCal);
        timesView = findViewById(R.id.sportTimes);
        minsView = findViewById(R.id.sportMins);
        // With attrs null, as when the view is built in code, no name is set, and icon resource 0
        // means no icon.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SportItemView);
        nameView.setText(ta.getString(R.styleable.SportItemView_itemTitle));
        nameView.setCompoundDrawablesWithIntrinsicBounds(ta.getResourceId(R.styleable.SportItemView_itemIcon, 0), 0, 0, 0);
        // The TypedArray must be recycled once it has been read.
        ta.recycle();
    }

    public void setOnItemClick(final OnClickItemListener listener) {
        // Replaces any earlier click listener on the row. The listener must not be null when the
        // row is tapped.
        setOnClickListener(v -> listener.onClick());
    }

    public void setCalValue(String value) {
        // The value is inserted into the resource's format, so the caller passes only the number.
        calView.setText(getContext().getString(R.string.sport_cal_value, value));
    }

    public void setTimesValue(String value) {
        timesView.setText(getContext().getString(R.string.sport_times_value, value));
    }

    public void setMinsValue(String value) {
        minsView.setText(getContext().getString(R.string.sport_mins_value, value));
    }
}
