package com.brabeza.config;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the report's cells, dates in the user's date format.
 */
public class TableRenderer extends DefaultTableCellRenderer {

    /**
     * Renderer for the cells of the given model.
     */
    public TableRenderer(ReportTableModel model) {
    }

    @Override
    protected void setValue(Object value) {
        super.setValue(value instanceof Date ? DateFormats.formatShortDate((Date) value) : value);
    }
}
