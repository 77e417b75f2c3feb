/*
 * fromSetup turns the stored page setup into a PageFormat and a scale, print() hands the result to
 * a printer job, and print(Graphics, PageFormat, int) draws one page: the header, then that page's
 * slice of rows. PreviewFrame draws with the same method, so preview and print share page breaks.
 * The page count comes from how many rows fit at the scale.
 */
package com.brabeza.config;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Prints the report table with the page setup: paper, margins, orientation, scaling,
 * gridlines and headings. Rows that don't fit on a page go on the next one.
 */
public class PrintSupport implements Printable {

    private final JTable table;
    private final PageFormat format;
    private final double scale;
    private final boolean gridlines;
    private final boolean headings;

    PrintSupport(JTable table, PageFormat format, double scale, boolean gridlines, boolean headings) {
        this.table = table;
        this.format = format;
        this.scale = scale;
        this.gridlines = gridlines;
        this.headings = headings;
    }

    /**
     * Pages of the table with the stored page setup.
     */
    static PrintSupport fromSetup(JTable table) {
        // A new dialog object is the way the stored setup values are read, so each call sees the
        // current setup.
        PageSetupDialog setup = new PageSetupDialog();
        double width = setup.getPaperWidth();
        double height = setup.getPaperHeight();
        double left = setup.getLeftMargin();
        double top = setup.getTopMargin();
        double printableWidth = setup.getPrintableWidth();
        double printableHeight = setup.getPrintableHeight();
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // Paper stays in portrait coordinates, so for landscape the sizes are swapped and the area
        // rotated: PageFormat then gives imageable X = width − (width − left − printableWidth +
        // printableWidth) = left and imageable Y = top, the same margins as portrait.
        if (setup.getOrientation() == PageFormat.LANDSCAPE) {
            paper.setSize(height, width);
            paper.setImageableArea(top, width - left - printableWidth, printableHeight, printableWidth);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(width, height);
            paper.setImageableArea(left, top, printableWidth, printableHeight);
        }
        format.setPaper(paper);
        // A percent value of 80 gives 0.8.
        double scale = setup.getPercentScale() / 100.0;
        if (!setup.isPercentScaling()) {
            // Fit to width: 2 pages wide, imageable width 468 and columns totalling 1404 give 2 ×
            // 468 / 1404 ≈ 0.67; the cap at 1.0 means fitting never enlarges.
            scale = setup.isPagesTall()
                    ? pagesTallScale(table, format, setup.getPagesTall(), setup.isPrintHeadings())
                    : setup.getPagesWide() * format.getImageableWidth() / table.getColumnModel().getTotalColumnWidth();
            scale = Math.min(1.0, scale);
        }
        return new PrintSupport(table, format, scale, setup.isPrintGridlines(), setup.isPrintHeadings());
    }

    /**
     * The scale at which whole rows, under the headings repeated on each page, fill the given pages.
     */
    static double pagesTallScale(JTable table, PageFormat format, int pages, boolean headings) {
        // Rows needed per page, rounded up: 95 rows over 2 pages gives 48.
        double rows = Math.ceil((double) table.getRowCount() / pages);
        // just below the exact scale, so that rowsPerPage doesn't round down to one row less
        return Math.nextDown(format.getImageableHeight() / (headerHeight(table, headings) + rows * table.getRowHeight()));
    }

    private static int headerHeight(JTable table, boolean headings) {
        // Headings take no height when they are not printed.
        return headings ? table.getTableHeader().getPreferredSize().height : 0;
    }

    /**
     * Prints the report with the stored page setup.
     */
    public static void print() {
        PrintSupport pages = fromSetup(AppContext.getReport().getTable());
        PrinterJob job = PrinterJob.getPrinterJob();
        // The job gets the built format, not the printer's default.
        job.setPrintable(pages, pages.format);
        try {
            // When the user cancels the dialog, printDialog returns false and nothing is printed.
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            // A printer failure is shown to the user at error level.
            Dialogs.showError(e.getMessage());
        }
    }

    PageFormat getFormat() {
        return format;
    }

    private int rowsPerPage() {
        // Row space in table units: imageable 648 at scale 0.5 with a 20 header gives 1296 − 20 =
        // 1276, so 79 rows of 16.
        double height = format.getImageableHeight() / scale - headerHeight(table, headings);
        // At least one row, so a row taller than the page still advances and getPageCount never
        // divides by zero.
        return Math.max(1, (int) (height / table.getRowHeight()));
    }

    int getPageCount() {
        // Division rounded up, with one page even for an empty table: 95 rows at 48 per page gives
        // (95 + 47) / 48 = 2.
        return Math.max(1, (table.getRowCount() + rowsPerPage() - 1) / rowsPerPage());
    }

    public int print(Graphics graphics, PageFormat pageFormat, int page) {
        // A page index past the count ends the printer job's page loop.
        if (page >= getPageCount()) {
            return NO_SUCH_PAGE;
        }
        // A table not on screen may have no size and would paint nothing, so it takes its
        // preferred size.
        if (!table.isShowing()) {
            table.setSize(table.getPreferredSize());
        }
        // Translation, scale and clip apply to a copy, leaving the caller's graphics unchanged.
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g.scale(scale, scale);
        int width = table.getColumnModel().getTotalColumnWidth();
        if (headings) {
            JTableHeader header = table.getTableHeader();
            // The header is painted on every page, and the origin then moves below it so the rows
            // start underneath.
            header.setSize(width, headerHeight(table, headings));
            header.paint(g);
            g.translate(0, headerHeight(table, headings));
        }
        int rows = rowsPerPage();
        // The clip keeps exactly this page's rows; the shift brings row page × rows to the top,
        // for page 2 with 48 rows of 16 a shift of −1536.
        g.clipRect(0, 0, width, rows * table.getRowHeight());
        g.translate(0, -page * rows * table.getRowHeight());
        // The on-screen grid settings are kept and restored, so the printed gridlines choice
        // doesn't change the table shown on screen.
        boolean horizontal = table.getShowHorizontalLines();
        boolean vertical = table.getShowVerticalLines();
        table.setShowGrid(gridlines);
        // printing leaves out the selection and the focus box
        table.print(g);
        table.setShowHorizontalLines(horizontal);
        table.setShowVerticalLines(vertical);
        g.dispose();
        return PAGE_EXISTS;
    }
}
