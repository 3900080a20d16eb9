package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil: the Play services program is not on this
 * host, so it is always reported missing, and as nothing can install it here the error is not one the
 * user can recover from (the caller then skips GCM registration and goes on).
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /** As the real one does when Play services is not on the device: there is no license text, so null. */
    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return null;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /** A plain notice of the error; there is no resolution to offer, so requestCode is not used. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services no está disponible (código " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
