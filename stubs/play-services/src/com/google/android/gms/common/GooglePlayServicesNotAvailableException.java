package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException, thrown by the stand-in
 * AdvertisingIdClient because the Play services program is not on this host.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available (code " + errorCode + ")");
        this.errorCode = errorCode;
    }
}
