package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

/**
 * An A/B test of the initial config. TestABManager keeps it as JSON in the preferences and
 * prefers the one with the later activationDate.
 */
public class TestAB {

    @Expose
    private boolean active;
    @Expose
    private long activationDate;
    @Expose
    private String value;
    @Expose
    private String defaultValue;

    public boolean isActive() {
        return active;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public String getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
