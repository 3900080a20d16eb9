package com.lorberix.client.android.tefspaincommon.model;

/**
 * An entry of a filter spinner: the code it filters by and the title it shows (toString, which the
 * ArrayAdapter displays).
 */
public class FilterItem {

    private String code;
    private String title;

    public FilterItem() {
    }

    public FilterItem(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The code the entry filters by. */
    public String getValue() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
