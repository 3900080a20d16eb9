package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' PendingResult: a result that a callback receives once ready, or a
 * time-out result when it is not ready within the given time.
 */
public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback, long maxTime, TimeUnit timeUnit);
}
