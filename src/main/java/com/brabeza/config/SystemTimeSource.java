package com.brabeza.config;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The range of days of the rows selected in the report.
 */
public class SystemTimeSource {

    private static int count = 0;
    private static Date start = null;
    private static Date end = null;

    static void init(TimeZone zone) {
        DataTable table = AppContext.getReport().getTable();
        int[] rows = table.getSelectedRows();
        count = rows.length > 0 ? 1 : 0;
        if (count == 0) {
            return;
        }
        Calendar first = Calendar.getInstance(zone);
        first.setTime(table.model.getRow(rows[0]).getDate());
        DateRanges.adjust(first, false);
        Calendar last = Calendar.getInstance(zone);
        last.setTime(table.model.getRow(rows[rows.length - 1]).getDate());
        DateRanges.adjust(last, false);
        last.add(Calendar.DATE, 1);
        last.add(Calendar.SECOND, -1);
        start = first.getTime();
        end = last.getTime();
    }

    /**
     * 1 when rows are selected: one range from the first to the last.
     */
    static int count() {
        return count;
    }

    static Date start() {
        return start;
    }

    static Date end() {
        return end;
    }
}
