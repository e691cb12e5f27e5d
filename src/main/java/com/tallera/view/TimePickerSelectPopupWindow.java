/*
 * Builds the whole popup in the constructor. It wires both text buttons to the caller's listener,
 * sets up the two pickers, and makes the popup full width, focusable and transparent. Every change
 * reaches TimeChange as it happens, not only on OK.
 */
package com.tallera.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.tallera.R;

/**
 * Bottom sheet with hour and minute pickers, preset to the given time. Every change is reported
 * to TimeChange; R.id.txtCancel and R.id.txtOk go to the given listener, which dismisses it.
 */
public class TimePickerSelectPopupWindow extends PopupWindow {

    public interface TimeChange {
        void onTimeChanged(int hour, int minute);
    }

    public TimePickerSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick, int hour, int minute, final TimeChange timeChange) {
        super(context);
        View contentView = View.inflate(context, R.layout.popup_time_picker, null);
        contentView.findViewById(R.id.txtCancel).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.txtOk).setOnClickListener(itemsOnClick);
        final NumberPicker hourPicker = contentView.findViewById(R.id.hourPicker);
        final NumberPicker minutePicker = contentView.findViewById(R.id.minutePicker);
        // The maximums are set before the values because NumberPicker clamps a value to its range.
        // Otherwise, with the default maximum of 0, hour 15 would become 0.
        hourPicker.setMaxValue(23);
        minutePicker.setMaxValue(59);
        // Minutes show two digits, so 5 appears as "05"; hours stay unpadded.
        minutePicker.setFormatter(value -> String.format("%02d", value));
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
        // One listener serves both pickers and reads both current values, so a change to either
        // one reports the full time.
        NumberPicker.OnValueChangeListener changeListener = (picker, oldVal, newVal) ->
                timeChange.onTimeChanged(hourPicker.getValue(), minutePicker.getValue());
        hourPicker.setOnValueChangedListener(changeListener);
        minutePicker.setOnValueChangedListener(changeListener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
