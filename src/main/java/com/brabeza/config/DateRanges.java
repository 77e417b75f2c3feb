package com.brabeza.config;

import java.util.Calendar;

/**
 * Helpers for the date ranges of the filters.
 */
public class DateRanges {

    /**
     * Moves the calendar to the start of its day, or of its month.
     */
    public static void adjust(Calendar calendar, boolean monthStart) {
        if (monthStart) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Quarter 1..4 of a month 0..11.
     */
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
