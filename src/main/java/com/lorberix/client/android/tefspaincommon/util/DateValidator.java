package com.lorberix.client.android.tefspaincommon.util;

import java.util.Calendar;

/**
 * Checks a date of birth typed as day, month and year.
 */
public final class DateValidator {

    /** The earliest year taken as a date of birth. */
    static final int MIN_YEAR = 1900;

    private DateValidator() {
    }

    /** The three fields are numbers (a four-digit year) that make a real date (no 31/02). */
    public static boolean isValid(String day, String month, String year) {
        Calendar date = toCalendar(day, month, year);
        return date != null;
    }

    /** The date is real, not in the future and not before 1900. */
    public static boolean isAllowedDate(String day, String month, String year) {
        Calendar date = toCalendar(day, month, year);
        if (date == null || date.get(Calendar.YEAR) < MIN_YEAR) {
            return false;
        }
        return !date.after(Calendar.getInstance());
    }

    private static Calendar toCalendar(String day, String month, String year) {
        Integer d = number(day);
        Integer m = number(month);
        Integer y = number(year);
        if (d == null || m == null || y == null || year.trim().length() != 4) {
            return null;
        }
        if (m < 1 || m > 12 || d < 1) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m - 1);
        if (d > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        calendar.set(Calendar.DAY_OF_MONTH, d);
        return calendar;
    }

    private static Integer number(String text) {
        if (text == null || !text.trim().matches("\\d{1,4}")) {
            return null;
        }
        return Integer.valueOf(text.trim());
    }
}
