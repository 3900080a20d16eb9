package com.lorberix.client.android.tefspaincommon.helpers;

import java.util.Locale;

/**
 * The locale the app asks the server for: Spanish, in the device's region when it is a Spanish
 * locale, else Spain ("es_ES").
 */
public final class LocaleHelper {

    private static final String LANGUAGE = "es";
    private static final String DEFAULT_COUNTRY = "ES";

    private LocaleHelper() {
    }

    public static String getLocale() {
        Locale device = Locale.getDefault();
        String country = LANGUAGE.equals(device.getLanguage()) && device.getCountry().length() > 0
                ? device.getCountry() : DEFAULT_COUNTRY;
        return new Locale(LANGUAGE, country).toString();
    }
}
