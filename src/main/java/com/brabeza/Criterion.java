/*
 * Builds, encodes and evaluates filter conditions on one column. Factory methods wrap one
 * criterion in a list, and anyMatches tests a value against a list with any-of semantics. Text
 * criteria compare the value's string form for equality. Date criteria test a range given by from
 * and to; the preset operators instead work out their range from the current time at each match.
 * FilterStore.encode joins the encode results with FilterStore.JOIN, and parse splits on that same
 * separator to read them back.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brabeza.config.DateRanges;

/**
 * One condition on a column of a record filter. A value matches a list of criteria
 * when it matches any of them.
 */
public class Criterion {

    /**
     * Value of type: TEXT criteria hold a String or null in from, while DATE criteria hold Dates
     * or nulls in from and to.
     */
    public static final int TEXT = 0;
    public static final int DATE = 1;

    /**
     * The same second-resolution pattern writes and reads the range ends, so a date survives
     * encode and parse down to the second, without milliseconds.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Matches encoded date criteria such as BETWEEN!(start;end). Group 1 is the operator name,
     * group 2 an optional '!' marking an exclusive range, and groups 3 and 4 the ends, either of
     * which may be empty.
     */
    private static final Pattern DATE_CRITERION = Pattern.compile("(\\w+)(!?)\\((.*);(.*)\\)");

    private final int type;
    private final CriterionOperator operator;
    private final Object from;
    private final Object to;
    /**
     * When true the ends themselves count as inside the range; only date operators read it.
     */
    private final boolean inclusive;

    public Criterion(int type, CriterionOperator operator, Object from, Object to, boolean inclusive) {
        this.type = type;
        this.operator = operator;
        this.from = from;
        this.to = to;
        this.inclusive = inclusive;
    }

    /**
     * Every factory returns this list shape, so results can be combined with addAll.
     */
    private static LinkedList<Criterion> single(int type, CriterionOperator operator, Object from, Object to, boolean inclusive) {
        LinkedList<Criterion> list = new LinkedList<>();
        list.add(new Criterion(type, operator, from, to, inclusive));
        return list;
    }

    public static LinkedList<Criterion> equalTo(String value) {
        return single(TEXT, CriterionOperator.EQUALS, value, null, true);
    }

    /**
     * Dates from start to end, both included, with the operator of the given code.
     */
    public static LinkedList<Criterion> range(int code, Date start, Date end) {
        // The code is a CriterionOperator ordinal, so 2 gives BETWEEN and 3 gives NOT_BETWEEN; a
        // code outside 0..9 throws ArrayIndexOutOfBoundsException.
        return single(DATE, CriterionOperator.values()[code], start, end, true);
    }

    /**
     * Dates inside the range, or outside it.
     */
    public static LinkedList<Criterion> range(Date start, Date end, boolean inside) {
        return range(inside ? CriterionOperator.BETWEEN.ordinal() : CriterionOperator.NOT_BETWEEN.ordinal(), start, end);
    }

    public static LinkedList<Criterion> rangeIn(Date start, Date end) {
        // Builds the same criterion as range(start, end, true): an inclusive BETWEEN.
        return betweenInclusive(start, end);
    }

    public static LinkedList<Criterion> rangeOut(Date start, Date end) {
        return range(start, end, false);
    }

    /**
     * Dates after start and before end.
     */
    public static LinkedList<Criterion> between(Date start, Date end) {
        // Exclusive, so a date equal to start or end doesn't match, and encode writes the operator
        // with '!'.
        return single(DATE, CriterionOperator.BETWEEN, start, end, false);
    }

    public static LinkedList<Criterion> betweenInclusive(Date start, Date end) {
        return single(DATE, CriterionOperator.BETWEEN, start, end, true);
    }

    /**
     * Dates on the day of the given date.
     */
    public static LinkedList<Criterion> onDate(Date day) {
        Calendar start = Calendar.getInstance();
        start.setTime(day);
        DateRanges.adjust(start, false);
        // Start is midnight of the day and end is the next midnight less one second, so the
        // inclusive range runs from 00:00:00 to 23:59:59.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        end.add(Calendar.SECOND, -1);
        return betweenInclusive(start.getTime(), end.getTime());
    }

    // The presets stay relative to the day they are matched on.
    public static LinkedList<Criterion> presetToday() {
        return single(DATE, CriterionOperator.TODAY, null, null, true);
    }

    public static LinkedList<Criterion> presetYesterday() {
        return single(DATE, CriterionOperator.YESTERDAY, null, null, true);
    }

    public static LinkedList<Criterion> presetThisWeek() {
        return single(DATE, CriterionOperator.THIS_WEEK, null, null, true);
    }

    public static LinkedList<Criterion> presetLastWeek() {
        return single(DATE, CriterionOperator.LAST_WEEK, null, null, true);
    }

    public static LinkedList<Criterion> presetThisMonth() {
        return single(DATE, CriterionOperator.THIS_MONTH, null, null, true);
    }

    public static LinkedList<Criterion> presetLastMonth() {
        return single(DATE, CriterionOperator.LAST_MONTH, null, null, true);
    }

    /**
     * Reads back criteria written by {@link FilterStore#encode}. For a source, the
     * criteria match any resource of that source.
     */
    public static LinkedList<Criterion> parse(String text, boolean isSource, FilterStore store) {
        LinkedList<Criterion> list = new LinkedList<>();
        // A source name expands to one equality criterion per resource of that source. When no
        // resource has that source the list is empty, and anyMatches is then false for every
        // value.
        if (isSource) {
            for (ResourceEntry resource : store.getResources()) {
                if (resource.getSource().equals(text)) {
                    list.addAll(equalTo(resource.getName()));
                }
            }
            return list;
        }
        // An empty text is what FilterStore.encode writes for a list that matches anything, so it
        // reads back as IS_ANY_VALUE.
        if (text.isEmpty()) {
            return single(TEXT, CriterionOperator.IS_ANY_VALUE, null, null, true);
        }
        // Limit -1 keeps empty tokens, so an empty part between separators becomes an equality
        // criterion on the empty string.
        for (String token : text.split(Pattern.quote(FilterStore.JOIN), -1)) {
            Matcher m = DATE_CRITERION.matcher(token);
            try {
                if (!m.matches()) {
                    throw new IllegalArgumentException(token);
                }
                // Example: a preset encoded as TODAY(;) gives operator TODAY, two null ends, and
                // inclusive true because group 2 is empty.
                list.add(new Criterion(DATE, CriterionOperator.valueOf(m.group(1)),
                        parseDate(m.group(3)), parseDate(m.group(4)), m.group(2).isEmpty()));
            } catch (IllegalArgumentException | ParseException e) {
                // A token that isn't shaped like a date criterion, names no operator, or holds an
                // unreadable date is kept as a plain text value.
                list.addAll(equalTo(token));
            }
        }
        return list;
    }

    private static Date parseDate(String text) throws ParseException {
        // An empty end reads back as null, mirroring formatDate's empty output for null.
        return text.isEmpty() ? null : new SimpleDateFormat(DATE_PATTERN).parse(text);
    }

    private static String formatDate(Object date) {
        return date == null ? "" : new SimpleDateFormat(DATE_PATTERN).format((Date) date);
    }

    String encode() {
        // Empty output makes FilterStore.encode write the whole list as empty.
        if (operator == CriterionOperator.IS_ANY_VALUE) {
            return "";
        }
        if (type == TEXT) {
            return String.valueOf(from);
        }
        // Example: an exclusive BETWEEN is written as BETWEEN!(start;end), with both ends in
        // DATE_PATTERN and a null end left empty.
        return operator.name() + (inclusive ? "" : "!") + "(" + formatDate(from) + ";" + formatDate(to) + ")";
    }

    /**
     * Returns true at the first matching criterion and false for an empty list.
     */
    public static boolean anyMatches(List<Criterion> criteria, Object value) {
        for (Criterion criterion : criteria) {
            if (criterion.matches(value)) {
                return true;
            }
        }
        return false;
    }

    public boolean matches(Object value) {
        switch (operator) {
            case IS_ANY_VALUE:
                return true;
            case EQUALS:
                // Compares against String.valueOf(value), so a null value is compared as the text
                // "null".
                return from.equals(String.valueOf(value));
            case BETWEEN:
                // A value that isn't a Date never matches a range, neither inside nor outside it.
                return value instanceof Date && within((Date) value, (Date) from, (Date) to);
            case NOT_BETWEEN:
                return value instanceof Date && !within((Date) value, (Date) from, (Date) to);
            default:
                // Preset operators land here; their range is worked out from the clock at each
                // call.
                Date[] preset = presetRange(new Date());
                return value instanceof Date && within((Date) value, preset[0], preset[1]);
        }
    }

    private boolean within(Date date, Date start, Date end) {
        if (inclusive) {
            return !date.before(start) && !date.after(end);
        }
        return date.after(start) && date.before(end);
    }

    private Date[] presetRange(Date now) {
        // Month presets start on day 1 and step by months; the other presets step by days.
        boolean months = operator == CriterionOperator.THIS_MONTH || operator == CriterionOperator.LAST_MONTH;
        Calendar start = Calendar.getInstance();
        start.setTime(now);
        DateRanges.adjust(start, months);
        int length = 1;
        if (operator == CriterionOperator.THIS_WEEK || operator == CriterionOperator.LAST_WEEK) {
            // Steps back to the locale's first day of the week. Example: with Monday (2) first and
            // today Wednesday (4), (4 - 2 + 7) % 7 = 2 days back; on a Sunday (1) it is 6 days
            // back.
            start.add(Calendar.DATE, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
            length = 7;
        }
        if (operator == CriterionOperator.YESTERDAY || operator == CriterionOperator.LAST_WEEK
                || operator == CriterionOperator.LAST_MONTH) {
            // Last-period presets step back one length: one day for YESTERDAY, seven days for
            // LAST_WEEK and one month for LAST_MONTH.
            start.add(months ? Calendar.MONTH : Calendar.DATE, -length);
        }
        Calendar end = (Calendar) start.clone();
        // End is one length later less one second. For example, THIS_MONTH runs from day 1 at
        // 00:00:00 to the month's last day at 23:59:59.
        end.add(months ? Calendar.MONTH : Calendar.DATE, length);
        end.add(Calendar.SECOND, -1);
        return new Date[]{start.getTime(), end.getTime()};
    }
}
