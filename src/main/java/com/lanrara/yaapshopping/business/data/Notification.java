package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

/**
 * createTS is a yyyyMMddHHmmss text; notification is the action run when the entry is tapped.
 */
public class Notification {

    @Expose
    private String createTS;
    @Expose
    private String description;
    @Expose
    private boolean isNew;
    @Expose
    private Action notification;

    public String getCreateTS() {
        return createTS;
    }

    public String getDescription() {
        return description;
    }

    public boolean isNew() {
        return isNew;
    }

    public Action getNotification() {
        return notification;
    }
}
