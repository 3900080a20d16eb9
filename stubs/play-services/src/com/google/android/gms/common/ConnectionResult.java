package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: Play services is not installed on this host, so
 * only the codes the app and the stand-in GooglePlayServicesUtil use are here.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
