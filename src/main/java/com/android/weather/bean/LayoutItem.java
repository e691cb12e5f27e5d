/*
 * Holds one layout entry as integer attributes plus a file name, with the same keys as the
 * layoutItemList sample in ZwItem. BiaopanSend turns each entry into one F1 packet by reading the
 * getters in a fixed order. The field order here does not match that packet order, and this class
 * does no checking or conversion of its own.
 */
package com.android.weather.bean;

import java.io.Serializable;

public class LayoutItem implements Serializable {
    /**
     * Written second in the packet, after the sysid byte, although it is declared first.
     */
    int _1_type;
    int _2_sysid;
    int _3_event;
    /**
     * x, y, width, height and page are each written as a word with toHexWord; every other integer
     * is written as a single byte with toHexByte.
     */
    int _4_x;
    int _5_y;
    int _6_width;
    int _7_height;
    int _8_page;
    int _9_dot_width;
    int _a_neg_width;
    /**
     * code1 and code2 close the packet, in that order.
     */
    int _b_code1;
    int _b_code2;
    String _c_file;

    public int get_1_type() {
        return _1_type;
    }

    public int get_2_sysid() {
        return _2_sysid;
    }

    public int get_3_event() {
        return _3_event;
    }

    public int get_4_x() {
        return _4_x;
    }

    public int get_5_y() {
        return _5_y;
    }

    public int get_6_width() {
        return _6_width;
    }

    public int get_7_height() {
        return _7_height;
    }

    public int get_8_page() {
        return _8_page;
    }

    public int get_9_dot_width() {
        return _9_dot_width;
    }

    public int get_a_neg_width() {
        return _a_neg_width;
    }

    public int get_b_code1() {
        return _b_code1;
    }

    public int get_b_code2() {
        return _b_code2;
    }

    public String get_c_file() {
        return _c_file;
    }

    public void set_1_type(int _1_type) {
        this._1_type = _1_type;
    }

    public void set_2_sysid(int _2_sysid) {
        this._2_sysid = _2_sysid;
    }

    public void set_3_event(int _3_event) {
        this._3_event = _3_event;
    }

    public void set_4_x(int _4_x) {
        this._4_x = _4_x;
    }

    public void set_5_y(int _5_y) {
        this._5_y = _5_y;
    }

    public void set_6_width(int _6_width) {
        this._6_width = _6_width;
    }

    public void set_7_height(int _7_height) {
        this._7_height = _7_height;
    }

    public void set_8_page(int _8_page) {
        this._8_page = _8_page;
    }

    public void set_9_dot_width(int _9_dot_width) {
        this._9_dot_width = _9_dot_width;
    }

    public void set_a_neg_width(int _a_neg_width) {
        this._a_neg_width = _a_neg_width;
    }

    public void set_b_code1(int _b_code1) {
        this._b_code1 = _b_code1;
    }

    public void set_b_code2(int _b_code2) {
        this._b_code2 = _b_code2;
    }

    public void set_c_file(String _c_file) {
        this._c_file = _c_file;
    }
}
