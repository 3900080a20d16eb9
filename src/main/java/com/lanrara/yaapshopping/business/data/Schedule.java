/*
 * Gson data holder for one time string, filled from exposed JSON and read through getTime.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable because Day holds it.
 */
public class Schedule implements Serializable {

    @Expose
    private String time;

    public String getTime() {
        return time;
    }
}
