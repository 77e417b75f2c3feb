/*
 * Builds the report's rows from the document's shown account and filter. reload turns the filter's
 * five columns into criteria lists and tests each entry's status, kind, date, account level and
 * account name against them. It keeps the matches as DatedValues in their natural order. setGroup
 * picks which fields become columns, and getColumnName and getValueAt map each column index
 * through fields to the DATE, TEXT or VALUE constant.
 */
package com.brabeza.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;
import com.brabeza.Criterion;
import com.brabeza.FilterStore;

/**
 * Rows of the report: the shown account's entries that match the shown filter, by date.
 */
public class ReportTableModel extends AbstractTableModel {

    private static final int DATE = 0;
    private static final int TEXT = 1;
    private static final int VALUE = 2;
    /**
     * NAMES is indexed by the field constants, so DATE, TEXT and VALUE must stay 0, 1 and 2.
     */
    private static final String[] NAMES = {"Date", "Entry", "Amount"};
    // the fields of each table type
    private static final int[][] GROUPS = {{DATE, TEXT, VALUE}, {DATE, VALUE}};

    /**
     * Starts with all three fields. setGroup(1) leaves two columns, so column 1 then shows the
     * amount instead of the text.
     */
    private int[] fields = GROUPS[0];
    private List<DatedValue> rows = new ArrayList<>();

    public ReportTableModel(TableSettings settings) {
        reload();
    }

    public void setGroup(int tableType) {
        // tableType must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException. The
        // structure event makes the table rebuild its columns.
        fields = GROUPS[tableType];
        fireTableStructureChanged();
    }

    public ReportColumn getReportColumn(int n) {
        // The identifier is the untranslated name, while getColumnName passes it through Messages.
        return new ReportColumn(n, NAMES[fields[n]]);
    }

    @Override
    public String getColumnName(int column) {
        return Messages.get(NAMES[fields[column]]);
    }

    public int getColumnCount() {
        return fields.length;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        DatedValue value = rows.get(row);
        switch (fields[column]) {
            case DATE:
                return value.getDate();
            case TEXT:
                return value.getText();
            default:
                return value.getValue();
        }
    }

    DatedValue getRow(int row) {
        return rows.get(row);
    }

    /**
     * Reads the rows anew from the document.
     */
    public void reload() {
        Document document = AppContext.getDocument();
        Account account = document.getShownAccount();
        // With no shown filter the list is empty, so matches returns true and every entry is kept.
        List<LinkedList<Criterion>> tests = criteria(document.getShownFilter());
        List<DatedValue> matching = new ArrayList<>();
        if (account != null) {
            for (EntryRecord entry : account.getEntries()) {
                // The order must follow the criteria columns: status, kind, date, level, then the
                // account name for the resource column.
                Object[] values = {entry.getStatusText(), String.valueOf(entry.getKind()), entry.getDate(),
                        String.valueOf(account.getLevel()), account.getName()};
                if (matches(tests, values)) {
                    matching.add(new DatedValue(entry.getDate(), entry.describe(), entry.getValue(), entry.getKind()));
                }
            }
        }
        Collections.sort(matching);
        // The whole list is replaced before the event, so listeners never see a half-built list.
        rows = matching;
        fireTableDataChanged();
    }

    private static List<LinkedList<Criterion>> criteria(Filter filter) {
        List<LinkedList<Criterion>> tests = new ArrayList<>();
        if (filter == null) {
            return tests;
        }
        FilterStore store = AppContext.getFilterStore();
        String[] any = {FilterToolBar.STATUS_ALL, FilterToolBar.TYPE_ALL, FilterToolBar.DATE_ALL,
                FilterToolBar.LEVEL_ALL, FilterToolBar.RESOURCE_ALL};
        for (int i = 0; i < any.length; i++) {
            String column = filter.getColumns().get(i);
            // A column holding its all-choice becomes an empty text, which matches any value. The
            // filter must hold at least five columns.
            tests.add(Criterion.parse(column.equals(any[i]) ? "" : column, false, store));
        }
        return tests;
    }

    private static boolean matches(List<LinkedList<Criterion>> tests, Object[] values) {
        for (int i = 0; i < tests.size(); i++) {
            // One failing column rejects the entry. Within a column, any one criterion of the list
            // is enough.
            if (!Criterion.anyMatches(tests.get(i), values[i])) {
                return false;
            }
        }
        return true;
    }
}
