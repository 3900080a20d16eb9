package com.lanrara.yaapshopping.push.onesignal;

import android.net.Uri;
import android.util.Log;

import com.onesignal.OneSignal;
import com.lanrara.yaapshopping.beans.ActionType;
import com.lanrara.yaapshopping.beans.NotificationAction;
import com.lanrara.yaapshopping.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with OneSignal.init in OneSignalManager.
 */
public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private final static String TAG = OneSignalNotificationOpenedHandler.class.getSimpleName();

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        // The title and body are only logged. The default title is kept when additionalData has no
        // "title".
        String messageTitle = "OneSignal Example", messageBody = message;

        String url = null;

        if (additionalData != null) {
            try {
                if (additionalData.has("title"))
                    messageTitle = additionalData.getString("title");

                if (additionalData.has("actionSelected"))
                    messageBody += "\nPressed ButtonID: " + additionalData.getString("actionSelected");

                messageBody = message + "\n\nFull additionalData:\n" + additionalData.toString();
                if (additionalData.has("url")) {
                    url = additionalData.getString("url");
                }
            } catch (JSONException e) {
                Log.w(TAG, "Exception: ", e);
            }
        }

        Log.i(TAG, "Push title: " + messageTitle);
        Log.i(TAG, "Push messageBody: " + messageBody);
        Log.i(TAG, "Push url: " + url);

        // Only a url produces an action. Without one, nothing is stored on the user.
        if (url != null) {
            // The url carries the action type in the "action" query parameter and its
            // parameters in p1, p2, ... pN
            // Create the action. We only add anything if we get the action
            Uri uri = Uri.parse(url);
            String actionTypeStr = uri.getQueryParameter("action");
            if (actionTypeStr == null) {
                Log.w(TAG, "Invalid notification action type: " + actionTypeStr);
                return;
            }
            NotificationAction notificationAction = new NotificationAction();
            try {
                // The "action" parameter must match an ActionType constant name exactly. An
                // unknown name returns without storing anything.
                ActionType actionType = ActionType.valueOf(actionTypeStr);
                notificationAction.setActionType(actionType);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Invalid notification action type: " + actionTypeStr);
                return;
            }
            Log.i(TAG, "Action Type: " + actionTypeStr);
            // Now get the parameters (till no more parameters are returned)
            int parameterIndex = 1;
            // Parameters must be numbered consecutively from p1. Reading stops at the first gap,
            // so p1, p2, p4 adds only p1 and p2, in that order.
            while (true) {
                String parameterValue = uri.getQueryParameter("p" + parameterIndex);
                if (parameterValue == null) {
                    break;
                }
                Log.i(TAG, "Parameter " + parameterIndex + ": " + parameterValue);
                notificationAction.addParameter(parameterValue);
                parameterIndex++;
            }
            // Everything is ready to go. Send the notification action to the user object so we can
            // use it directly in the following activity
            User.getInstance(null).setNotificationAction(notificationAction);
        }
    }
}
