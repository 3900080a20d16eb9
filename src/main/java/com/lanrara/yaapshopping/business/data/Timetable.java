package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening hours for a group of days. Serializable because ListStore holds it.
 */
public class Timetable implements Serializable {

    @Expose
    private ArrayList<String> days;
    @Expose
    private List<String> time;

    public ArrayList<String> getDays() {
        return days;
    }

    public List<String> getTime() {
        return time;
    }
}
