package com.brabeza.config;

import com.brabeza.DateOrder;

/**
 * The two patterns of a date format key: day first and month first.
 */
public class DateFormatSpec {

    private final String dayFirst;
    private final String monthFirst;
    private final int key;

    public DateFormatSpec(String dayFirst, String monthFirst, int key) {
        this.dayFirst = dayFirst;
        this.monthFirst = monthFirst;
        this.key = key;
    }

    /**
     * Pattern for a date order string as stored in the preferences.
     */
    public String pattern(String order) {
        return pattern(DateFormats.orderFor(order));
    }

    public String pattern(DateOrder order) {
        return order == DateOrder.MDY ? monthFirst : dayFirst;
    }

    /**
     * The format key of this spec.
     */
    public int getKey() {
        return key;
    }
}
