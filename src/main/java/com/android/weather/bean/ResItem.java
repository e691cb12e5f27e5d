/*
 * Holds one dial resource record: a page number, a length, the data text and a check value. Only
 * the data text can be replaced after the record is read, through set_4_data.
 */
package com.android.weather.bean;

import java.io.Serializable;

/**
 * One dial resource as the dial server lists it; _4_data holds the bytes as "0xNN," items.
 */
public class ResItem implements Serializable {
    int _2_page;
    int _3_len;
    String _4_data;
    int _5_check;

    public int get_2_page() {
        return _2_page;
    }

    public int get_3_len() {
        return _3_len;
    }

    public String get_4_data() {
        return _4_data;
    }

    public int get_5_check() {
        return _5_check;
    }

    public void set_4_data(String _4_data) {
        this._4_data = _4_data;
    }
}
