package com.lorberix.client.android.tefspaincommon.history;

import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

/**
 * The dates of a history search as they travel in a Bundle (EditDateSearchActivity's extras and
 * result): "startDate" and "endDate" in epoch milliseconds, and "otherOffers" (the discounts'
 * history rather than the purchases'). Without dates, the search covers the last three months.
 */
public final class DateArguments {

    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String OTHER_OFFERS = "otherOffers";

    /** How many months back the default search starts. */
    private static final int DEFAULT_MONTHS = 3;

    private DateArguments() {
    }

    public static Date getStartDate(Bundle args) {
        if (args != null && args.containsKey(START_DATE)) {
            return new Date(args.getLong(START_DATE));
        }
        return defaultStartDate(getEndDate(args));
    }

    public static Date getEndDate(Bundle args) {
        if (args != null && args.containsKey(END_DATE)) {
            return new Date(args.getLong(END_DATE));
        }
        return new Date();
    }

    /** The extras for EditDateSearchActivity. */
    public static Bundle create(Date startDate, Date endDate, boolean otherOffers) {
        Bundle args = new Bundle();
        args.putLong(START_DATE, startDate.getTime());
        args.putLong(END_DATE, endDate.getTime());
        args.putBoolean(OTHER_OFFERS, otherOffers);
        return args;
    }

    /** The start of the day three months before the end. */
    public static Date defaultStartDate(Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        calendar.add(Calendar.MONTH, -DEFAULT_MONTHS);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
