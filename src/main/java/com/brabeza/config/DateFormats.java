/*
 * Builds, once at class load, a map from DateFormatInfo key values to DateFormatSpec objects, each
 * holding an A and a B pattern that DateFormatSpec.pattern resolves against an order string. Many
 * patterns are assembled from pieces in encodedStrings joined by a separator read from PrefStore,
 * so a changed separator takes effect only after resetPatterns rebuilds them; formatAll calls it
 * first, while the other helpers use the map as last built. patternFor, defaultPattern and
 * findFormatKey read the map. The public format helpers combine it with order and format values
 * read from PrefStore and pass the pattern to SimpleDateFormat.
 */
package com.brabeza.config;

import com.brabeza.DateFormatInfo;
import com.brabeza.DateOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides date patterns for each date/time format presented in user preferences.
 */
public class DateFormats {

    /**
     * Holds the separator last read from PrefStore under the key at encodedStrings[10]. It is
     * copied into composed patterns when they are built, so a later preference change affects
     * nothing until resetPatterns rebuilds them.
     */
    private static String separator;
    /**
     * Thirteen constants produced by xorToString. Static fields initialize in textual order, so
     * this array must stay above the static block that reads it. Indices 0 and 1 are PrefStore
     * keys for the saved format and the order, 10 is the key for the separator, 2 to 4 are order
     * strings, and 5 to 9, 11 and 12 are pattern pieces.
     */
    private static final String[] encodedStrings = {xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

    /**
     * Keyed by DateFormatInfo.getValue(). A put on an equal key replaces the entry, so the 20 puts
     * at class load hold at most 20 specs, and HashMap iteration follows no particular key order.
     */
    private static HashMap<Integer, DateFormatSpec> formatsByKey = new HashMap<Integer, DateFormatSpec>();

    /**
     * Each key constant is the DateFormatInfo value under which its A/B pattern pair is stored.
     * For pairs built from pieces, A and B differ in the order of the day and month pieces.
     */
    public static String shortDateTimeFormatA;
    public static String shortDateTimeFormatB;
    public static final int keyDdMmYyHhMm;

    public static String shortDateFormatA;
    public static String shortDateFormatB;
    public static final int keyDdMmYy;

    public static String longDateTimeFormatA;
    public static String longDateTimeFormatB;
    public static final int keyDdMmmmmYyyyHhMm;

    public static String longDateFormatA;
    public static String longDateFormatB;
    public static final int keyDdMmmmmYyyy;

    public static String monthTimeFormatA;
    public static String monthTimeFormatB;
    public static final int keyDdMmmHhMm;

    public static String shortMonthDateFormatA;
    public static String shortMonthDateFormatB;
    public static final int keyDdMmmYy;

    public static String longMonthFormatA;
    public static String longMonthFormatB;
    public static final int keyDdMmmmm;

    public static String shortMonthFormatA;
    public static String shortMonthFormatB;
    public static final int keyDdMmm;

    public static String weekdayDateTimeFormatA;
    public static String weekdayDateTimeFormatB;
    public static final int keyEeeDdMmYyHhMm;

    public static String weekdayDateFormatA;
    public static String weekdayDateFormatB;
    public static final int keyEeeDdMmYy;

    public static String weekdayShortMonthFormatA;
    public static String weekdayShortMonthFormatB;
    public static final int keyEeeDdMmmYy;

    public static String weekdayTimeFormat;
    public static final int keyEeeHhMm;

    public static String dayMonthFormatA;
    public static String dayMonthFormatB;
    public static final int keyDdMm;

    public static String dayFormat;
    public static final int keyDd;

    public static String hourMinuteFormat;
    public static final int keyHhMm;

    public static String weekdayDayMonthFormatA;
    public static String weekdayDayMonthFormatB;
    public static final int keyEeeDdMmm;

    // Weekday with short day-month format
    public static String weekdayDayMonthShortA;
    public static String weekdayDayMonthShortB;
    public static final int keyEeeDdMm;

    public static String weekdayDayFormat;
    public static final int keyEeeDd;

    public static String fullDateFormatA;
    public static String fullDateFormatB;
    public static final int keyDdMmYyyy;

    public static String isoDateFormat;
    public static final int keyYyyyMmDd;

    /*
     * Date formats have a separator, which is taken from preferences.
     * Also, each format key allows two formats with respect to day/month order.
     * DateFormatSpec object holds this information.
     */
    static {
        // Read once at class load; a later change to this preference reaches the composed patterns
        // only through resetPatterns.
        separator = PrefStore.getValue(encodedStrings[10]);

        keyDdMmYyHhMm = DateFormatInfo.DD_MM_YY_HH_MM.getValue();
        // Variant A puts piece 6 before piece 9 and variant B swaps them, with piece 8 last in
        // both. With separator S, A reads piece6 S piece9 S piece8 and B reads piece9 S piece6 S
        // piece8.
        shortDateTimeFormatA = encodedStrings[6] + separator +
                               encodedStrings[9] + separator +
                               encodedStrings[8];
        shortDateTimeFormatB = encodedStrings[9] + separator +
                               encodedStrings[6] + separator +
                               encodedStrings[8];

        keyDdMmYy = DateFormatInfo.DD_MM_YY.getValue();
        // Same swap of pieces 6 and 9 as the date-time pair, ending in piece 12 instead of piece
        // 8.
        shortDateFormatA = encodedStrings[6] + separator +
                           encodedStrings[9] + separator +
                           encodedStrings[12];
        shortDateFormatB = encodedStrings[9] + separator +
                           encodedStrings[6] + separator +
                           encodedStrings[12];

        keyDdMmmmmYyyyHhMm = DateFormatInfo.DD_MMMMM_YYYY_HH_MM.getValue();
        // Decoded whole, without the separator, so these patterns stay as set at class load;
        // resetPatterns does not rebuild them.
        longDateTimeFormatA = xorToString(toXorChars(""));
        longDateTimeFormatB = xorToString(toXorChars(""));

        keyDdMmmmmYyyy = DateFormatInfo.DD_MMMMM_YYYY.getValue();
        longDateFormatA = xorToString(toXorChars(""));
        longDateFormatB = xorToString(toXorChars(""));

        keyDdMmmHhMm = DateFormatInfo.DD_MMM_HH_MM.getValue();
        monthTimeFormatA = xorToString(toXorChars(""));
        monthTimeFormatB = xorToString(toXorChars(""));

        keyDdMmmYy = DateFormatInfo.DD_MMM_YY.getValue();
        shortMonthDateFormatA = xorToString(toXorChars(""));
        shortMonthDateFormatB = xorToString(toXorChars(""));

        keyDdMmmmm = DateFormatInfo.DD_MMMMM.getValue();
        longMonthFormatA = xorToString(toXorChars(""));
        longMonthFormatB = xorToString(toXorChars(""));

        keyDdMmm = DateFormatInfo.DD_MMM.getValue();
        shortMonthFormatA = xorToString(toXorChars(""));
        shortMonthFormatB = xorToString(toXorChars(""));

        keyEeeDdMmYyHhMm = DateFormatInfo.EEE_DD_MM_YY_HH_MM.getValue();
        // The weekday variants differ in more than order: A starts with pieces 7 then 9, B with
        // pieces 11 then 6, and both end in piece 8.
        weekdayDateTimeFormatA = encodedStrings[7] + separator +
                                 encodedStrings[9] + separator +
                                 encodedStrings[8];
        weekdayDateTimeFormatB = encodedStrings[11] + separator +
                                 encodedStrings[6] + separator +
                                 encodedStrings[8];

        keyEeeDdMmYy = DateFormatInfo.EEE_DD_MM_YY.getValue();
        // Same leading pieces as the weekday date-time pair, ending in piece 12 instead of piece
        // 8.
        weekdayDateFormatA = encodedStrings[7] + separator +
                             encodedStrings[9] + separator +
                             encodedStrings[12];
        weekdayDateFormatB = encodedStrings[11] + separator +
                             encodedStrings[6] + separator +
                             encodedStrings[12];

        keyEeeDdMmmYy = DateFormatInfo.EEE_DD_MMM_YY.getValue();
        weekdayShortMonthFormatA = xorToString(toXorChars(""));
        weekdayShortMonthFormatB = xorToString(toXorChars(""));

        keyEeeHhMm = DateFormatInfo.EEE_HH_MM.getValue();
        // We use same formats for both order versions
        weekdayTimeFormat = xorToString(toXorChars(""));

        keyDdMm = DateFormatInfo.DD_MM.getValue();
        // Two pieces only, with one separator between them, swapped between A and B.
        dayMonthFormatA = encodedStrings[6] + separator + encodedStrings[9];
        dayMonthFormatB = encodedStrings[9] + separator + encodedStrings[6];

        keyDd = DateFormatInfo.DD.getValue();
        // Day only is just day
        dayFormat = encodedStrings[6];

        keyHhMm = DateFormatInfo.HH_MM.getValue();
        // We use same formats for both order versions
        hourMinuteFormat = xorToString(toXorChars(""));

        keyEeeDdMmm = DateFormatInfo.EEE_DD_MMM.getValue();
        weekdayDayMonthFormatA = xorToString(toXorChars(""));
        weekdayDayMonthFormatB = xorToString(toXorChars(""));

        keyEeeDdMm = DateFormatInfo.EEE_DD_MM.getValue();
        // Same leading pieces as the other weekday pairs, with nothing after the month or day
        // piece.
        weekdayDayMonthShortA = encodedStrings[7] + separator + encodedStrings[9];
        weekdayDayMonthShortB = encodedStrings[11] + separator + encodedStrings[6];

        keyEeeDd = DateFormatInfo.EEE_DD.getValue();
        weekdayDayFormat = encodedStrings[7];

        keyDdMmYyyy = DateFormatInfo.DD_MM_YYYY.getValue();
        // Piece 5 comes last in both variants, after the swapped day and month pieces.
        fullDateFormatA = encodedStrings[6] + separator + encodedStrings[9] + separator + encodedStrings[5];
        fullDateFormatB = encodedStrings[9] + separator + encodedStrings[6] + separator + encodedStrings[5];

        keyYyyyMmDd = DateFormatInfo.YYYY_MM_DD.getValue();
        // Piece 5 first, then pieces 9 and 6. This single pattern serves both order variants.
        isoDateFormat = encodedStrings[5] + separator + encodedStrings[9] + separator + encodedStrings[6];

        // defaultKey is declared further down as a blank static final. Any static initializer may
        // assign it, and defaultPattern relies on keyDdMmYy getting an entry in the puts below.
        defaultKey = keyDdMmYy;

        // Now add patterns to the map
        formatsByKey.put(keyDdMmYyHhMm, new DateFormatSpec(shortDateTimeFormatA, shortDateTimeFormatB, keyDdMmYyHhMm));
        formatsByKey.put(keyDdMmYy, new DateFormatSpec(shortDateFormatA, shortDateFormatB, keyDdMmYy));
        formatsByKey.put(keyDdMmmmmYyyyHhMm, new DateFormatSpec(longDateTimeFormatA, longDateTimeFormatB, keyDdMmmmmYyyyHhMm));
        formatsByKey.put(keyDdMmmmmYyyy, new DateFormatSpec(longDateFormatA, longDateFormatB, keyDdMmmmmYyyy));
        formatsByKey.put(keyDdMmmHhMm, new DateFormatSpec(monthTimeFormatA, monthTimeFormatB, keyDdMmmHhMm));
        formatsByKey.put(keyDdMmmYy, new DateFormatSpec(shortMonthDateFormatA, shortMonthDateFormatB, keyDdMmmYy));
        formatsByKey.put(keyDdMmmmm, new DateFormatSpec(longMonthFormatA, longMonthFormatB, keyDdMmmmm));
        formatsByKey.put(keyDdMmm, new DateFormatSpec(shortMonthFormatA, shortMonthFormatB, keyDdMmm));
        formatsByKey.put(keyEeeDdMmYyHhMm, new DateFormatSpec(weekdayDateTimeFormatA, weekdayDateTimeFormatB, keyEeeDdMmYyHhMm));
        formatsByKey.put(keyEeeDdMmYy, new DateFormatSpec(weekdayDateFormatA, weekdayDateFormatB, keyEeeDdMmYy));
        formatsByKey.put(keyEeeDdMmmYy, new DateFormatSpec(weekdayShortMonthFormatA, weekdayShortMonthFormatB, keyEeeDdMmmYy));
        // Keys with one pattern pass it as both variants, so pattern(order) returns that same
        // pattern whatever the order string.
        formatsByKey.put(keyEeeHhMm, new DateFormatSpec(weekdayTimeFormat, weekdayTimeFormat, keyEeeHhMm));
        formatsByKey.put(keyDdMm, new DateFormatSpec(dayMonthFormatA, dayMonthFormatB, keyDdMm));
        formatsByKey.put(keyDd, new DateFormatSpec(dayFormat, dayFormat, keyDd));
        formatsByKey.put(keyHhMm, new DateFormatSpec(hourMinuteFormat, hourMinuteFormat, keyHhMm));
        formatsByKey.put(keyEeeDdMmm, new DateFormatSpec(weekdayDayMonthFormatA, weekdayDayMonthFormatB, keyEeeDdMmm));
        formatsByKey.put(keyEeeDdMm, new DateFormatSpec(weekdayDayMonthShortA, weekdayDayMonthShortB, keyEeeDdMm));
        formatsByKey.put(keyEeeDd, new DateFormatSpec(weekdayDayFormat, weekdayDayFormat, keyEeeDd));
        formatsByKey.put(keyDdMmYyyy, new DateFormatSpec(fullDateFormatA, fullDateFormatB, keyDdMmYyyy));
        formatsByKey.put(keyYyyyMmDd, new DateFormatSpec(isoDateFormat, isoDateFormat, keyYyyyMmDd));
    }

    /**
     * Reset date patterns to pick up preferences changes
     */
    static void resetPatterns() {
        int dispatchFlag = PrefStore.dispatchFlag;
        // Re-reads the separator. Only the eight keys whose patterns contain it are rebuilt and
        // re-put here, and their public fields are reassigned; every other key keeps the spec made
        // at class load.
        separator = PrefStore.getValue(encodedStrings[10]);

        shortDateTimeFormatA = encodedStrings[6] + separator +
                               encodedStrings[9] + separator +
                               encodedStrings[8];
        shortDateTimeFormatB = encodedStrings[9] + separator +
                               encodedStrings[6] + separator +
                               encodedStrings[8];
        // A put on an existing key replaces the spec, so the map size is unchanged and lookups
        // afterwards see the new separator.
        formatsByKey.put(keyDdMmYyHhMm, new DateFormatSpec(shortDateTimeFormatA, shortDateTimeFormatB, keyDdMmYyHhMm));

        shortDateFormatA = encodedStrings[6] + separator +
                           encodedStrings[9] + separator +
                           encodedStrings[12];
        shortDateFormatB = encodedStrings[9] + separator +
                           encodedStrings[6] + separator +
                           encodedStrings[12];
        formatsByKey.put(keyDdMmYy, new DateFormatSpec(shortDateFormatA, shortDateFormatB, keyDdMmYy));

        weekdayDateTimeFormatA = encodedStrings[7] + separator +
                                 encodedStrings[9] + separator +
                                 encodedStrings[8];
        weekdayDateTimeFormatB = encodedStrings[11] + separator +
                                 encodedStrings[6] + separator +
                                 encodedStrings[8];
        formatsByKey.put(keyEeeDdMmYyHhMm, new DateFormatSpec(weekdayDateTimeFormatA, weekdayDateTimeFormatB, keyEeeDdMmYyHhMm));

        weekdayDateFormatA = encodedStrings[7] + separator +
                             encodedStrings[9] + separator +
                             encodedStrings[12];
        weekdayDateFormatB = encodedStrings[11] + separator +
                             encodedStrings[6] + separator +
                             encodedStrings[12];
        formatsByKey.put(keyEeeDdMmYy, new DateFormatSpec(weekdayDateFormatA, weekdayDateFormatB, keyEeeDdMmYy));

        dayMonthFormatA = encodedStrings[6] + separator + encodedStrings[9];
        dayMonthFormatB = encodedStrings[9] + separator + encodedStrings[6];
        formatsByKey.put(keyDdMm, new DateFormatSpec(dayMonthFormatA, dayMonthFormatB, keyDdMm));

        weekdayDayMonthShortA = encodedStrings[7] + separator + encodedStrings[9];
        weekdayDayMonthShortB = encodedStrings[11] + separator + encodedStrings[6];
        formatsByKey.put(keyEeeDdMm, new DateFormatSpec(weekdayDayMonthShortA, weekdayDayMonthShortB, keyEeeDdMm));

        fullDateFormatA = encodedStrings[6] + separator + encodedStrings[9] + separator + encodedStrings[5];
        fullDateFormatB = encodedStrings[9] + separator + encodedStrings[6] + separator + encodedStrings[5];
        formatsByKey.put(keyDdMmYyyy, new DateFormatSpec(fullDateFormatA, fullDateFormatB, keyDdMmYyyy));

        isoDateFormat = encodedStrings[5] + separator + encodedStrings[9] + separator + encodedStrings[6];
        formatsByKey.put(keyYyyyMmDd, new DateFormatSpec(isoDateFormat, isoDateFormat, keyYyyyMmDd));

        if (dispatchFlag != 0) {
            AppContext.flag = !AppContext.flag;
        }
    }

    /**
     * Get pattern for the given key, order is taken from the given value string.
     * If there is no spec for the key, return default short date format pattern
     */
    static String patternFor(int key, String order) {
        // A key with no spec gets shortDateFormatA, the A variant, whatever the order string says.
        DateFormatSpec spec = formatsByKey.get(key);
        if (null != spec) {
            return spec.pattern(order);
        } else {
            return shortDateFormatA;
        }
    }

    /**
     * Format given date with all the patterns we have
     *
     * @param d     Date to be formatted
     * @param order date/month order from user preferences
     * @return vector with formatted strings
     */
    static Vector<String> formatAll(Date d, String order) {
        // Reset format patterns before using them
        int dispatchFlag = PrefStore.dispatchFlag;
        // Rebuilds the separator patterns first, so the output reflects the current separator
        // preference.
        resetPatterns();
        Vector<String> formats = new Vector<String>();

        // Iterates in HashMap order, so the vector has one string per spec, but an entry's
        // position says nothing about which key produced it.
        Iterator<DateFormatSpec> specIterator = formatsByKey.values().iterator();
        while (specIterator.hasNext()) {
            if (dispatchFlag != 0) {
                return formats;
            }
            formats.add(formatWith(d, specIterator.next(), order));
            if (dispatchFlag != 0) {
                return formats;
            }
        }
        return formats;
    }

    /**
     * Format a date with given pattern spec
     */
    private static String formatWith(Date d, DateFormatSpec spec, String order) {
        // A new SimpleDateFormat on every call, so no formatter instance is shared between calls.
        // An invalid pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat dateFmt = new SimpleDateFormat(spec.pattern(order));
        return dateFmt.format(d);
    }

    /**
     * This is a helper routine - returns key for full format as specified in user preferences
     *
     * @return Date format key, or -1 if no pattern matches
     */
    static int findFormatKey() {
        int dispatchFlag = PrefStore.dispatchFlag;
        // The raw format string saved in PrefStore, compared as a whole against the patterns each
        // spec yields.
        String selectedFormat = PrefStore.getValue(encodedStrings[0]);

        // Iterate through pattern specs and try to match selected format in any order
        for (DateFormatSpec spec : formatsByKey.values()) {
            int matched = selectedFormat.equals(spec.pattern(encodedStrings[3])) ? 1 : 0;
            if (dispatchFlag != 0) {
                return matched;
            }
            // A spec matches if its pattern under any of the order strings at indices 3, 2 and 4
            // equals the saved format. The first match in HashMap order wins, so if two specs
            // yield the same pattern, either key may be returned.
            if (matched != 0
                    || selectedFormat.equals(spec.pattern(encodedStrings[2]))
                    || selectedFormat.equals(spec.pattern(encodedStrings[4]))) {
                return spec.getKey();
            }
            if (dispatchFlag != 0) {
                break;
            }
        }
        // Reached when no spec matches under any of the three order strings.
        return -1;
    }

    /**
     * Assigned in the static block to keyDdMmYy.
     */
    private static final int defaultKey;

    /**
     * Just the default pattern
     */
    static String defaultPattern(String order) {
        // defaultKey's entry is put at class load and only ever replaced by resetPatterns, never
        // removed, so this get finds a spec.
        return formatsByKey.get(defaultKey).pattern(order);
    }

    /**
     * Helper routine to bolt date format from user preferences
     *
     * @param d Date to format
     * @return String with date
     */
    public static String formatShortDate(Date d) {
        // Bolt format that user has asked for
        String format = PrefStore.getValue(encodedStrings[0]);
        // Uses the saved string directly as the pattern, bypassing the spec map and the separator.
        // A malformed saved pattern throws IllegalArgumentException here.
        SimpleDateFormat dateFmt = new SimpleDateFormat(format);
        return dateFmt.format(d);
    }

    /**
     * Helper routine to bolt default date format
     *
     * @param d Date to format
     * @return String with date
     */
    public static String formatDefault(Date d) {
        // Check order
        String order = PrefStore.getValue(encodedStrings[1]);
        // Bolt format that user has asked for
        SimpleDateFormat dateFmt = new SimpleDateFormat(patternFor(keyDdMmYy, order));
        // The order read from PrefStore under encodedStrings[1] picks the short date variant. The
        // map is used as last built, so a separator change shows up here only after resetPatterns
        // has run.
        return dateFmt.format(d);
    }

    /**
     * Helper routine to bolt default day-month format
     *
     * @param d Date to format
     * @return String with date
     */
    public static String formatDayMonth(Date d) {
        // Check order
        String order = PrefStore.getValue(encodedStrings[1]);
        // Bolt format that user has asked for
        SimpleDateFormat dateFmt = new SimpleDateFormat(patternFor(keyDdMm, order));
        // Same as formatDefault but for the day-month key, whose two variants differ only in piece
        // order.
        return dateFmt.format(d);
    }

    /**
     * Helper routine to bolt default format
     */
    public static SimpleDateFormat createDefaultFormat() {
        // Check order
        String order = PrefStore.getValue(encodedStrings[1]);
        // Bolt format that user has asked for
        return new SimpleDateFormat(patternFor(keyDdMmYy, order));
    }

    /**
     * Builds a fresh formatter from the current order preference on every call, giving the same
     * result as formatDefault.
     */
    public static String formatDefaultDate(Date d) {
        return createDefaultFormat().format(d);
    }

    /**
     * This routine checks order strings stored in preferences.
     *
     * @return Date order object corresponding to the order string
     */
    public static DateOrder orderFor(String order) {
        // The value at encodedStrings[2] gives DMY and the one at encodedStrings[4] gives MDY. Any
        // other string, including unknown ones, falls through to YMD, and a null order throws
        // NullPointerException.
        if (order.equals(encodedStrings[2])) {
            return DateOrder.DMY;
        } else if (order.equals(encodedStrings[4])) {
            return DateOrder.MDY;
        } else {
            return DateOrder.YMD;
        }
    }

    // A single-character string has its only character masked first
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character string gets this extra mask. Because xorToString then applies 46 at
        // position 0, that character ends up XORed with 0x51 ^ 46 = 127. Empty and longer strings
        // pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x51;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles every five positions: 46, 10, 102, 94,
     * 81. Position 7, for example, uses 7 % 5 = 2 and key 102. Running the same sequence twice
     * restores the input, and the result is interned.
     */
    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
