package com.lorberix.client.android.tefspaincommon.requests;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

/**
 * Receives the events of one event class from the EventBus, on the main thread: onStart when a
 * request for the class starts, then onSuccess or onError, then onFinish. Every method does nothing
 * by default; onError(Request, MclException) passes on to onError(Request).
 */
public abstract class ResponseListener<T> {

    public void onStart(Request<T> request) {
    }

    public void onSuccess(Request<T> request, T response) {
    }

    public void onError(Request<T> request, MclException exception) {
        onError(request);
    }

    /**
     * The failure without its details: called by the default onError(Request, MclException).
     */
    public void onError(Request<T> request) {
    }

    public void onFinish(Request<T> request) {
    }
}
