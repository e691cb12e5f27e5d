/*
 * Wraps the ui_files list; getUi_files returns that same list, not a copy.
 */
package com.android.weather.bean;

import java.util.List;

/**
 * The dial server's list of dials: the file names of each.
 */
public class XXXWE {
    List<UIFile> ui_files;

    public List<UIFile> getUi_files() {
        return ui_files;
    }
}
