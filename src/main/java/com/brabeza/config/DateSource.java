/*
 * Captures from the report's current selection how many rows are selected and, when exactly one
 * is, that row's date. The accessors return these values until the next init.
 */
package com.brabeza.config;

import java.util.Date;
import java.util.TimeZone;

/**
 * The date of the row selected in the report.
 */
public class DateSource {

    private static int count = 0;
    private static Date date = null;

    static void init(TimeZone zone, DateColumn column) {
        DataTable table = AppContext.getReport().getTable();
        int[] rows = table.getSelectedRows();
        count = rows.length;
        // Zero rows or several rows leave the date null.
        date = count == 1 ? table.model.getRow(rows[0]).getDate() : null;
    }

    static int count() {
        return count;
    }

    static Date getDate() {
        return date;
    }
}
