package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery day with its time slots. Serializable because it travels in a Bundle.
 */
public class Day implements Serializable {

    @Expose
    private String day;
    @Expose
    private List<Schedule> schedule;
    @Expose
    private List<String> times;

    public String getDay() {
        return day;
    }

    public List<Schedule> getSchedule() {
        return schedule;
    }

    public List<String> getTimes() {
        return times;
    }
}
