/*
 * Holds the names of three files for one UI item (a resource, a layout and an effect file), with
 * sample values in the comment below. It is a plain Serializable holder, and nothing checks the
 * names.
 */
package com.android.weather.bean;

import java.io.Serializable;

public class UIFile implements Serializable {
    /**
     * res_file : app_widget_code_font1.txt
     * layout_file : font_size1.txt
     * effect_file : effect_font1.txt
     */

    String res_file;
    String layout_file;
    String effect_file;

    public String getEffect_file() {
        return effect_file;
    }

    public String getLayout_file() {
        return layout_file;
    }

    public String getRes_file() {
        return res_file;
    }

    public void setEffect_file(String effect_file) {
        this.effect_file = effect_file;
    }

    public void setLayout_file(String layout_file) {
        this.layout_file = layout_file;
    }

    public void setRes_file(String res_file) {
        this.res_file = res_file;
    }
}
