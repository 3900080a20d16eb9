package com.lorberix.client.android.tefspaincommon.callbacks;

/**
 * The owner of request callbacks (a fragment), told when a request for an event class starts and
 * when it has finished.
 */
public interface CallbackHost {

    void onRegistered(Class<?> clazz);

    void onUnregistered(Class<?> clazz);
}
