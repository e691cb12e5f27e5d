/*
 * Spinner adapter that uses the platform's simple spinner layouts for both the closed view and the
 * drop-down rows.
 */
package com.tallera.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter of plain labels: row i shows items.get(i) (the sport types, 0 walk to 4 swim).
 */
public class MyAdapter extends ArrayAdapter<String> {

    public MyAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        // Without this, the drop-down rows would use the closed-view layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
