/*
 * Builds a report table from three entries in different currencies and checks how columns are
 * rebuilt and rows ordered by date. It also checks that a rectangular cell selection is copied to
 * the system clipboard as tab-separated lines. setUp sets an account on the session, shows the
 * document and submits the entries, then builds the ReportPanel table and calls rebuildColumns(0).
 * Every test starts from that state.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.Currency;
import com.brabeza.Money;

public class ReportPanelTest {

    @Rule
    public final OnEventThread onEventThread = new OnEventThread();

    private DataTable table;

    /**
     * GregorianCalendar counts months from 0. The unit picks the currency: the tests show 0 as
     * EUR, 1 as USD and 2 as GBP.
     */
    static EntryRecord amountEntry(int day, double amount, int unit) {
        EntryRecord entry = new EntryRecord();
        entry.setDate(new GregorianCalendar(2026, 2, day).getTime());
        entry.setAmount(new Money(amount, Currency.getInstance(unit), AppContext.getModel()));
        return entry;
    }

    @Before
    public void setUp() {
        Account account = new Account("report", 1);
        ServerContext.getInstance().getSession().setAccount(account);
        AppContext.getDocument().show(null, null);
        // Entries are submitted out of date order. Rows come back sorted by day: day 5 with 12.5,
        // then day 7 with 7, then day 9 with 3.
        amountEntry(9, 3, 2).submit(account);
        amountEntry(5, 12.5, 0).submit(account);
        amountEntry(7, 7, 1).submit(account);
        table = new ReportPanel().getTable();
        table.rebuildColumns(0);
    }

    private static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    public void rebuildColumnsShowsTheTypesColumnsOverRowsByDate() {
        assertEquals(3, table.getColumnCount());
        // rebuildColumns(0) yields three columns, while rebuildColumns(1) yields two, the second
        // of which holds Amount as floats.
        table.rebuildColumns(1);
        assertEquals(2, table.getColumnCount());
        assertEquals("Amount", table.getColumnName(1));
        assertEquals(3, table.getRowCount());
        assertEquals(12.5f, table.getValueAt(0, 1));
        assertEquals(3f, table.getValueAt(2, 1));
    }

    @Test
    public void rectangularSelectionIsCopiedAsTabSeparatedLines() throws Exception {
        table.setRowSelectionInterval(0, 1);
        table.setColumnSelectionInterval(1, 2);
        table.copySelectionToClipboard();
        // Rows 0 and 1 and columns 1 and 2 give a tab between cells and a newline after each row.
        // Column 1 shows the money with its currency, column 2 the plain amount.
        assertEquals("12.50 EUR\t12.5\n7.00 USD\t7.0\n", clipboard());
    }

    @Test
    public void mouseSelectionStaysToBeCopied() throws Exception {
        table.setRowSelectionInterval(1, 2);
        table.setColumnSelectionInterval(1, 1);
        // The mouse release must leave the selection intact, so the copy action still copies
        // column 1 of rows 1 and 2.
        table.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        table.getActionMap().get("copy").actionPerformed(null);
        assertEquals("7.00 USD\n3.00 GBP\n", clipboard());
    }

    @Test
    public void selectionThatIsNotRectangularOrEmptyIsNotCopied() throws Exception {
        StringSelection before = new StringSelection("before");
        // Seeds the clipboard with known text so that a copy which did nothing can be detected.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(before, before);
        table.setRowSelectionInterval(0, 0);
        // Rows 0 and 2 without row 1 do not form a rectangle, so nothing is copied.
        table.addRowSelectionInterval(2, 2);
        table.setColumnSelectionInterval(1, 2);
        table.copySelectionToClipboard();
        assertEquals("before", clipboard());
        table.clearSelection();
        table.copySelectionToClipboard();
        assertEquals("before", clipboard());
    }
}
