/*
 * Drives a FilterToolBar over a prepared document and checks that box choices reach the shown
 * filter's columns and that the report model's row count follows them. setUp creates the main
 * frame once and makes alice the session account. It adds alice and bob, submits three entries to
 * alice (an amount entry, a 20 percent entry and a range entry), then builds the tool bar with
 * three levels and keeps the report's table model.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.Currency;
import com.brabeza.Money;

public class FilterToolBarTest {

    @Rule
    public final OnEventThread onEventThread = new OnEventThread();

    private FilterToolBar toolBar;
    private ReportTableModel report;

    @Before
    public void setUp() {
        // The frame is static and shared by all tests, so it is created only once.
        if (AppContext.mainFrame == null) {
            AppContext.mainFrame = new AppContext.MainFrame(new AppContext());
            AppContext.mainFrame.setVisible(true);
        }
        Account alice = new Account("alice", 1);
        ServerContext.getInstance().getSession().setAccount(alice);
        AppContext.getDocument().show(null, null);
        AppContext.getDocument().addAccount(alice);
        AppContext.getDocument().addAccount(new Account("bob", 2));
        ReportPanelTest.amountEntry(5, 10, 0).submit(alice);
        EntryRecord percent = new EntryRecord();
        percent.setStartDate(new GregorianCalendar(2026, 2, 6).getTime());
        percent.setIntValue(20);
        percent.submit(alice);
        EntryRecord range = new EntryRecord();
        range.setStartDate(new GregorianCalendar(2026, 2, 7).getTime());
        range.setRangeAmount(new Money(4, Currency.getInstance(1), AppContext.getModel()));
        range.submit(alice);
        toolBar = new FilterToolBar("filter", AppContext.getReport(), new FilterSettings());
        // The level box then lists levels 1 to 3.
        toolBar.setLevelCount(3);
        report = AppContext.getReport().getTable().model;
    }

    private static List<Object> items(JComboBox box) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    private String shownColumn(FilterColumn column) {
        // Columns are indexed by FilterColumn ordinal in the order status, type, date, level,
        // resource, the same order ReportTableModel tests.
        return AppContext.getDocument().getShownFilter().getColumns().get(column.ordinal());
    }

    @Test
    public void choosingALevelFiltersTheReport() {
        assertEquals(3, report.getRowCount());
        toolBar.getLevelBox().setSelectedItem("2");
        assertEquals("2", toolBar.getColumnValues().get(FilterColumn.LEVEL.ordinal()));
        assertEquals("2", shownColumn(FilterColumn.LEVEL));
        // alice has level 1, so level 2 leaves no row; choosing 1 brings back all three.
        assertEquals(0, report.getRowCount());
        toolBar.getLevelBox().setSelectedItem("1");
        assertEquals(3, report.getRowCount());
    }

    @Test
    public void theReportShowsTheEntriesOfTheFilteredType() {
        // Type "2" keeps only entries of kind 2, here the percent entry, whose amount column,
        // index 2, holds 20f.
        ArrayList<String> columns = new ArrayList<>(Arrays.asList("", "2", "", "", ""));
        AppContext.execute(new ShowFilterCommand(ServerContext.getInstance().getSession().getAccount(), new Filter("", columns)));
        // refresh reloads the model so the row count reflects the new filter.
        AppContext.getReport().refresh(false, toolBar);
        assertEquals(1, report.getRowCount());
        assertEquals(20f, report.getValueAt(0, 2));
    }

    @Test
    public void levelsAndResourcesAreListed() {
        List<Object> levels = items(toolBar.getLevelBox());
        // The levels start at index 2 of the box.
        assertEquals(Arrays.asList("1", "2", "3"), levels.subList(2, 5));
        List<Object> resources = items(toolBar.getResourceBox());
        // Resource names sit between the first item and the last one, in sorted order. The last
        // item ends with the document's name.
        List<Object> names = new ArrayList<>(resources.subList(1, resources.size() - 1));
        List<Object> sorted = new ArrayList<>(names);
        sorted.sort(null);
        assertEquals(sorted, names);
        assertTrue(names.containsAll(Arrays.asList("alice", "bob")));
        assertTrue(((String) resources.get(resources.size() - 1)).endsWith(" " + AppContext.getDocument().getName()));
    }

    @Test
    public void choosingAResourceOrItsSourceFiltersTheReport() {
        toolBar.getResourceBox().setSelectedItem("bob");
        assertEquals("bob", shownColumn(FilterColumn.RESOURCE));
        // The resource column is matched against the shown account's name, so bob leaves none of
        // alice's entries.
        assertEquals(0, report.getRowCount());
        JComboBox resources = toolBar.getResourceBox();
        // The last item stands for the document's source. Its criteria include alice and bring
        // back all three rows.
        resources.setSelectedIndex(resources.getItemCount() - 1);
        assertTrue(shownColumn(FilterColumn.RESOURCE).contains("alice"));
        assertEquals(3, report.getRowCount());
    }

    @Test
    public void setFilterPutsItsColumnsBackAndResetClearsThem() {
        ArrayList<String> columns = new ArrayList<>(Arrays.asList("s", "t", "d", "2", "bob"));
        toolBar.setFilter(new Filter("saved", columns));
        assertEquals("2", toolBar.getLevelBox().getSelectedItem());
        assertEquals("bob", toolBar.getResourceBox().getSelectedItem());
        // The values loaded into the boxes come back out of getColumnValues unchanged.
        assertEquals(columns, toolBar.getColumnValues());
        // reset returns the level and resource boxes to their first item.
        toolBar.reset();
        assertEquals(0, toolBar.getLevelBox().getSelectedIndex());
        assertEquals(0, toolBar.getResourceBox().getSelectedIndex());
    }
}
