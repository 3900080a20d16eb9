package com.lorberix.client.android.tefspaincommon.offers;

import java.util.Date;

/**
 * Writes the dates of the history search ("15/12/2025").
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** The date as dd/MM/yyyy in Spanish; "" for null. */
    public static String format(Date date) {
        String text = OfferFormatter.formatDate(date);
        return text == null ? "" : text;
    }
}
