package com.brabeza.config;

/**
 * A column of the report: its model index and its identifier.
 */
public class ReportColumn {

    public final int modelIndex;
    public final Object identifier;

    public ReportColumn(int modelIndex, Object identifier) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
    }
}
