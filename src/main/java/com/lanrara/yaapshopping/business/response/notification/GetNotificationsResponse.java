package com.lanrara.yaapshopping.business.response.notification;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Notification;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase response cuando se obtienen las notificaciones
 */
public class GetNotificationsResponse extends JSONResponse {

    /**
     * Starts as an empty list, so a payload without notifications reads as empty.
     */
    @Expose
    private List<Notification> notifications = new ArrayList<Notification>();

    public List<Notification> getNotifications() {
        return notifications;
    }

}
