/*
 * Tests page setup and printing of tables. It checks that the range verifier accepts only whole
 * numbers within its bounds, and how PrintSupport splits a JTable into pages at a given scale,
 * with or without the header. It also checks that selection colours stay off the printed page and
 * that margins are read with the default locale's decimal comma. The rule runs every test on the
 * event dispatch thread.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

public class PageSetupTest {

    /**
     * Runs each test on the event dispatch thread, because JTable and JTextField are Swing
     * components.
     */
    @Rule
    public final OnEventThread onEventThread = new OnEventThread();

    @Test
    public void rangeVerifierAcceptsWholeNumbersInItsRange() {
        RangeInputVerifier verifier = new RangeInputVerifier(1, 100);
        assertTrue(verifier.verify(new JTextField("1")));
        assertTrue(verifier.verify(new JTextField("100")));
        assertFalse(verifier.verify(new JTextField("0")));
        assertFalse(verifier.verify(new JTextField("101")));
        // The value 5.5 lies inside 1 to 100 but is still rejected, so only whole numbers pass.
        assertFalse(verifier.verify(new JTextField("5.5")));
    }

    @Test
    public void rowsThatDontFitGoOnTheNextPage() throws Exception {
        JTable table = new JTable(100, 3);
        table.setRowHeight(16);
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        paper.setSize(600, 600);
        paper.setImageableArea(50, 50, 500, 500);
        format.setPaper(paper);
        // 31 rows of 16 points fit in 500 points
        PrintSupport pages = new PrintSupport(table, format, 1.0, true, false);
        // At 31 rows a page, 100 rows need 31+31+31+7, which is 4 pages, numbered 0 to 3.
        assertEquals(4, pages.getPageCount());
        Graphics g = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).getGraphics();
        assertEquals(Printable.PAGE_EXISTS, pages.print(g, format, 3));
        assertEquals(Printable.NO_SUCH_PAGE, pages.print(g, format, 4));
        // At scale 0.5 each row takes 8 points, so 62 rows fit on a page and 100 rows need 2
        // pages.
        assertEquals(2, new PrintSupport(table, format, 0.5, true, false).getPageCount());
        int header = table.getTableHeader().getPreferredSize().height;
        int rows = (500 - header) / 16;
        // With the last flag set, the header's preferred height is taken off the 500 points before
        // rows are counted, and the page count is 100 divided by that row count, rounded up by
        // adding rows - 1.
        assertEquals((100 + rows - 1) / rows, new PrintSupport(table, format, 1.0, false, true).getPageCount());
    }

    @Test
    public void fitToPagesTallGivesThatManyPagesWithTheHeadingOnEach() {
        PageFormat letter = new PageFormat();
        Paper paper = new Paper();
        paper.setSize(612, 792);
        paper.setImageableArea(54, 54, 504, 684);
        letter.setPaper(paper);
        JTable table = new JTable(100, 3);
        // The flag given to pagesTallScale matches the constructor's last flag, so the scale is
        // worked out with the same header choice that the paging uses.
        assertEquals(2, new PrintSupport(table, letter, PrintSupport.pagesTallScale(table, letter, 2, true), true, true).getPageCount());
        table = new JTable(200, 3);
        assertEquals(3, new PrintSupport(table, letter, PrintSupport.pagesTallScale(table, letter, 3, false), true, false).getPageCount());
    }

    @Test
    public void selectedRowsAreNotPrinted() {
        JTable table = new JTable(new Object[][] {{"a"}, {"b"}}, new Object[] {"letter"});
        table.setSelectionBackground(Color.RED);
        table.selectAll();
        PageFormat format = new PageFormat();
        BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        new PrintSupport(table, format, 1.0, false, false).print(page.getGraphics(), format, 0);
        // Samples a point two pixels inside the right edge of the first row, halfway down it,
        // offset by the imageable origin.
        int x = (int) format.getImageableX() + table.getWidth() - 2;
        int y = (int) format.getImageableY() + table.getRowHeight() / 2;
        // The whole table is selected with a red selection background, so a red pixel here would
        // mean the selection was printed.
        assertNotEquals(Color.RED.getRGB(), page.getRGB(x, y));
    }

    @Test
    public void marginsAreReadInTheLocaleTheyAreShownIn() {
        Locale locale = Locale.getDefault();
        // German uses a comma as the decimal separator, so 0,75 must read as 0.75.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(0.75, PageSetupDialog.parseMargin("0,75"), 0);
            for (String text : new String[] {"", "0,75 in", "inch"}) {
                try {
                    PageSetupDialog.parseMargin(text);
                    throw new AssertionError(text + " was read as a margin");
                } catch (NumberFormatException e) {
                    // The exception message carries exactly the rejected text.
                    assertEquals(text, e.getMessage());
                }
            }
        } finally {
            // Restores the locale so later tests are unaffected.
            Locale.setDefault(locale);
        }
    }
}
