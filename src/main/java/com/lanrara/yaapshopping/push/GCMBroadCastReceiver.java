/*
 * Handles the two legacy C2DM/GCM broadcast actions. On registration it only logs the outcome: an
 * error code, a completed unregistration or a new registration id. On receive it parses the "json"
 * extra into an Action with Gson and posts a system notification; tapping it opens
 * PushNotificationActivity with that action attached. Dates in the payload are read and written as
 * epoch milliseconds by two custom adapters. Exceptions while building the notification are caught
 * and logged, and the result code is set to OK on every path except the early return for a missing
 * action.
 */
package com.lanrara.yaapshopping.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.PushNotificationActivity;
import com.lanrara.yaapshopping.business.data.Action;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Receiver of the broadcast messages.
 */
public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {

    private final static String TAG = GCMBroadCastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GCMService.class.getName());
        Log.i(TAG, intent.getAction());
        // Only these two action strings are handled; any other action skips straight to setting
        // the result code.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            // Handle notification registration. Log the result codes
            String registration_id = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");

            // The error extra takes precedence over unregistered, which takes precedence over
            // registration_id, so when several are present only the first non-null one in that
            // order is logged.
            if (error != null) {
                // registration failed
                switch (error) {
                    case "SERVICE_NOT_AVAILABLE":
                        Log.w(TAG, "Service not available.");
                        break;
                    case "ACCOUNT_MISSING":
                        Log.w(TAG, "No Google account on device.");
                        break;
                    case "AUTHENTICATION_FAILED":
                        Log.w(TAG, "Incorrect password.");
                        break;
                    case "TOO_MANY_REGISTRATIONS":
                        Log.w(TAG, "Too many applications registered.");
                        break;
                    case "INVALID_SENDER":
                        Log.w(TAG, "Invalid sender account.");
                        break;
                    case "PHONE_REGISTRATION_ERROR":
                        Log.w(TAG, "Phone registration failed.");
                        break;
                }
            } else if (unregistered != null) {
                // unregister completed
                Log.i(TAG, "Phone deregistration completed successfully.");

            } else if (registration_id != null) {
                //Completed
                Log.i(TAG, "C2DM registration ID received = " + registration_id);
            }
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            // Transform the message into an action and show it as a notification
            try {
                // A Date is written as its epoch millisecond value, e.g. a Date 1000 ms after the
                // epoch becomes the number 1000; a null Date stays null.
                JsonSerializer<Date> ser = new JsonSerializer<Date>() {
                    @Override
                    public JsonElement serialize(Date src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        return src == null ? null : new JsonPrimitive(src.getTime());
                    }
                };

                // Reads the same millisecond number back into a Date, so a Date round-trips
                // through these two adapters unchanged.
                JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context) throws JsonParseException {
                        return json == null ? null : new Date(json.getAsLong());
                    }
                };

                // Both adapters are registered for Date.class, so Date fields of Action use the
                // millisecond form rather than the configured date format style.
                Gson gson = new GsonBuilder().setDateFormat(8)
                        .registerTypeAdapter(Date.class, ser)
                        .registerTypeAdapter(Date.class, deser).create();
                // Logs every extra with its value and runtime class so the raw payload can be
                // inspected.
                for (String key : intent.getExtras().keySet()){
                    Object value = intent.getExtras().get(key);
                    Log.i(TAG, String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                }
                // The action payload arrives as a JSON string under the "json" key; a missing
                // string makes Gson return null, which is handled just below.
                String actionStr = (String)intent.getExtras().get("json");
                Action action = gson.fromJson(actionStr, Action.class);
                // With no action there is nothing to show, so the method returns here and skips
                // setting the result code at the end.
                if (action == null) {
                    Log.d(TAG, "No action received");
                    return;
                }

                // Notification body. We will generate one notification with all the properties
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
                notificationBuilder.setTicker(action.title);
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setContentTitle(action.title);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(action.message);
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                // Add the notification intent, opening the push notification activity with the action
                Intent myIntent = new Intent();
                myIntent.setClass(context, PushNotificationActivity.class);
                // The current time truncated to int serves as both the notification id and the
                // PendingIntent request code, so each push gets its own notification and its own
                // PendingIntent instead of replacing an earlier one.
                int notificationId = (int)System.currentTimeMillis();
                // The activity receives the same id that is passed to notify below, so it can
                // refer to this notification.
                myIntent.putExtra("notification_id_yaap", notificationId);
                // Passing the Action object as an extra works only because the Intent API accepts
                // Serializable or Parcelable values.
                myIntent.putExtra("action", action);
                PendingIntent myPendingIntent = PendingIntent.getActivity(context, notificationId,
                        myIntent, 0);
                notificationBuilder.setContentIntent(myPendingIntent);

                Notification notification = notificationBuilder.build();

                // Show the notification
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Posting with the same id used in the intent extras ties the activity to this
                // notification.
                notificationManager.notify(notificationId, notification);
                Log.i(TAG, "Notification ID stored: " + notificationId);

            } catch (Exception ex) {
                Log.w(TAG, "Error processing notification", ex);
            }
        }
        // Reached after both handled actions and after unrecognised ones.
        setResultCode(Activity.RESULT_OK);
        Log.i(TAG, "Notification received");
    }
}
