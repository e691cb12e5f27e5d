/*
 * Shows a single NumberPicker for one profile field and hands back the chosen entry's text, not
 * its index, together with the type. The entries are chosen by type and by the unit setting. The
 * picker starts on the entry that equals the stored text. Nothing is saved here; that is left to
 * the listener.
 */
package com.tallera.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.tallera.R;
import com.tallera.utils.MySharedPf;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Picker of one profile value, preset to the stored one. The value is handed on as the text the
 * profile stores: age in years; the localized sex; height in cm or as feet'inches"; weight in kg
 * or lb.
 */
public class PersonalSetDialog extends AlertDialog {

    public enum Type {Age, Sex, Height, Weight}

    public interface OnSelectItemValue {
        void onValueSelected(String value, Type type);
    }

    public PersonalSetDialog(Context context, final Type type, final OnSelectItemValue listener) {
        super(context);
        MySharedPf prefs = MySharedPf.getInstance(context);
        boolean imperial = prefs.isImperialUnit();
        final String[] values;
        String current;
        switch (type) {
            case Age:
                values = range(1, 100);
                // Age is derived from the stored birth year. An age outside 1 to 100 matches no
                // entry, so the picker starts on "1".
                current = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - prefs.getBirthYear());
                break;
            case Sex:
                values = new String[]{context.getString(R.string.male), context.getString(R.string.female)};
                current = prefs.getSex();
                break;
            case Height:
                if (imperial) {
                    // 3'0" to 7'11"
                    values = new String[60];
                    for (int i = 0; i < values.length; i++) {
                        // There are twelve entries per foot: i = 14 gives 3 + 1 feet and 2 inches,
                        // 4'2", and i = 59 gives 7'11".
                        values[i] = (3 + i / 12) + "'" + (i % 12) + "\"";
                    }
                } else {
                    values = range(100, 250);
                }
                current = prefs.getHeight();
                break;
            default:
                // Weight lists whole numbers only: 44 to 440 in lb, or 20 to 200 in kg.
                values = imperial ? range(44, 440) : range(20, 200);
                current = prefs.getWeight();
                break;
        }
        final NumberPicker picker = new NumberPicker(context);
        // The displayed values go in first, and the range then covers exactly their indices, 0 to
        // length - 1.
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        // indexOf returns -1 when the stored text is not an entry, such as a height stored in the
        // other unit, so Math.max falls back to the first entry.
        picker.setValue(Math.max(0, Arrays.asList(values).indexOf(current)));
        // Keeps the picker's text field from taking focus, so entries can only be scrolled, not
        // typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onValueSelected(values[picker.getValue()], type));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * Both ends are included: range(100, 250) gives 151 entries, "100" to "250".
     */
    private static String[] range(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }
}
