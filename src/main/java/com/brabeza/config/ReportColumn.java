package com.brabeza.config;

/**
 * A column of the report: its model index and its identifier.
 */
public class ReportColumn {

    public final int title;
    public final Object identifier;

    public ReportColumn(int title, Object identifier) {
        this.title = title;
        this.identifier = identifier;
    }
}
