/*
 * Holds a date format key as an int index, together with which part of a date comes first and the
 * separator between parts. The twenty constants are keys 0 to 19, all built with day-first order
 * and '/'. The public constructor lets a caller such as FilterStore.getDateFormatInfo pair a key's
 * value with a detected order and separator.
 */
package com.brabeza;

/**
 * A date format key of the preferences; its value is the key's index in the list of formats.
 * A detected format also tells which part of the date comes first and its separator.
 */
public class DateFormatInfo {

    /**
     * The constants always carry DAY_MONTH_YEAR; other orders only come in through the public
     * constructor.
     */
    public enum FormatFirst {
        DAY_MONTH_YEAR, MONTH_DAY_YEAR, YEAR_MONTH_DAY
    }

    /**
     * Each argument is the value that getValue returns. Because equals isn't overridden, a
     * detected instance is never equal to a constant even when the values match, so compare with
     * getValue.
     */
    public static final DateFormatInfo DD_MM_YY_HH_MM = new DateFormatInfo(0);
    public static final DateFormatInfo DD_MM_YY = new DateFormatInfo(1);
    public static final DateFormatInfo DD_MMMMM_YYYY_HH_MM = new DateFormatInfo(2);
    public static final DateFormatInfo DD_MMMMM_YYYY = new DateFormatInfo(3);
    public static final DateFormatInfo DD_MMM_HH_MM = new DateFormatInfo(4);
    public static final DateFormatInfo DD_MMM_YY = new DateFormatInfo(5);
    public static final DateFormatInfo DD_MMMMM = new DateFormatInfo(6);
    public static final DateFormatInfo DD_MMM = new DateFormatInfo(7);
    public static final DateFormatInfo EEE_DD_MM_YY_HH_MM = new DateFormatInfo(8);
    public static final DateFormatInfo EEE_DD_MM_YY = new DateFormatInfo(9);
    public static final DateFormatInfo EEE_DD_MMM_YY = new DateFormatInfo(10);
    public static final DateFormatInfo EEE_HH_MM = new DateFormatInfo(11);
    public static final DateFormatInfo DD_MM = new DateFormatInfo(12);
    public static final DateFormatInfo DD = new DateFormatInfo(13);
    public static final DateFormatInfo HH_MM = new DateFormatInfo(14);
    public static final DateFormatInfo EEE_DD_MMM = new DateFormatInfo(15);
    public static final DateFormatInfo EEE_DD_MM = new DateFormatInfo(16);
    public static final DateFormatInfo EEE_DD = new DateFormatInfo(17);
    public static final DateFormatInfo DD_MM_YYYY = new DateFormatInfo(18);
    public static final DateFormatInfo YYYY_MM_DD = new DateFormatInfo(19);

    private final int value;
    private final FormatFirst formatFirst;
    private final String dateSeparator;

    /**
     * Every constant shares this default order and the '/' separator.
     */
    private DateFormatInfo(int value) {
        this(value, FormatFirst.DAY_MONTH_YEAR, "/");
    }

    public DateFormatInfo(int value, FormatFirst formatFirst, String dateSeparator) {
        this.value = value;
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    public int getValue() {
        return value;
    }

    public FormatFirst getFormatFirst() {
        return formatFirst;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
