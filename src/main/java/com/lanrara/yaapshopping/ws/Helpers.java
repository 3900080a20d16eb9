/*
 * Static utilities that read from Android system services and app resources: a device id from the
 * telephony service, a text asset read into one string, a string resource found by name, and the
 * active network state. No method keeps state between calls.
 */
package com.lanrara.yaapshopping.ws;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Helpers {

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The empty string is returned only when the service lookup yields no
            // TelephonyManager.
            return tm.getDeviceId();
        } else {
            return "";
        }
    }

    public static String ReadFromfile(String fileName, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets()
                    .open(fileName, 0);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            // readLine drops line terminators and nothing adds them back, so an asset holding "ab"
            // and "cd" on two lines comes back as "abcd".
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

    public static String getStringValue(String identifier, Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        Resources res = context.getApplicationContext().getResources();
        // getIdentifier returns 0 when no string resource has that name, so a missing name gives
        // null rather than an exception from getString.
        int resId = res.getIdentifier(identifier, "string", packageName);
        if (resId == 0) {
            return null;
        }
        return res.getString(resId);
    }

    public static boolean isConnected(Activity activity) {

        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // A network that is still connecting counts as connected, and having no active network
        // gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
