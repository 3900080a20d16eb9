/*
 * Holds a message read with Gson: its name, text, icon URL and the Action to run, all read-only
 * once read since there are no setters.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

public class PersonalizedMessage {

    @Expose
    private int identifier;
    @Expose
    private String name;
    @Expose
    private String message;
    @Expose
    private String iconUrl;
    @Expose
    private Action action;

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Null when the reply carries no action.
     */
    public Action getAction() {
        return action;
    }
}
