package com.lorberix.client.android.tefspaincommon.offers;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of offers: parses the server's dates (ISO 8601, as "2024-03-01T00:00:00", with or without
 * seconds, fraction and zone, or a plain "2024-03-01"; also the app's own "dd/MM/yyyy") and shows
 * them the Spanish way ("01/03/2024").
 */
public final class OfferFormatter {

    /** The locale of the texts: Spanish (Spain). */
    public static final Locale SPAIN = new Locale("es", "ES");

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "dd/MM/yyyy"
    };

    private final Resources resources;

    private OfferFormatter(Resources resources) {
        this.resources = resources;
    }

    public static OfferFormatter forResources(Resources resources) {
        return new OfferFormatter(resources);
    }

    /**
     * True when the date can be read and has not passed yet (for example an offer's start date
     * still to come). A missing or unreadable date is not valid.
     */
    public static boolean isValidDate(String date) {
        Date parsed = parseDate(date);
        return parsed != null && parsed.after(new Date());
    }

    /**
     * "Del 01/03/2024 al 30/06/2030"; "Desde el ..." or "Hasta el ..." when only one end is known;
     * "" when neither is.
     */
    public String formatDateRange(String start, String end) {
        String from = formatDate(parseDate(start));
        String until = formatDate(parseDate(end));
        if (from != null && until != null) {
            return resources.getString(R.string.offer_dates_range, from, until);
        } else if (from != null) {
            return resources.getString(R.string.offer_dates_from, from);
        } else if (until != null) {
            return resources.getString(R.string.offer_dates_until, until);
        }
        return "";
    }

    /** The date the text names, or null when it is empty or has no known form. */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        // "Z" and "+01:00" become "+0000" and "+0100", the zone form SimpleDateFormat's Z reads
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1) + "+0000";
        } else if (value.matches(".*T.*[+-]\\d{2}:\\d{2}$")) {
            value = value.substring(0, value.length() - 3) + value.substring(value.length() - 2);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(value, position);
                if (date != null && position.getIndex() == value.length()) {
                    return date;
                }
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        return null;
    }

    /** "01/03/2024", or null for a null date. */
    public static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat("dd/MM/yyyy", SPAIN).format(date);
    }

    /** "01/03/2024 10:30", or null for a null date. */
    public static String formatDateTime(Date date) {
        return date == null ? null : new SimpleDateFormat("dd/MM/yyyy HH:mm", SPAIN).format(date);
    }
}
