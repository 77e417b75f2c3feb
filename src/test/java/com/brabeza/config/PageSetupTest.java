package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

public class PageSetupTest {

    @Rule
    public final OnEventThread onEventThread = new OnEventThread();

    @Test
    public void rangeVerifierAcceptsWholeNumbersInItsRange() {
        RangeInputVerifier verifier = new RangeInputVerifier(1, 100);
        assertTrue(verifier.verify(new JTextField("1")));
        assertTrue(verifier.verify(new JTextField("100")));
        assertFalse(verifier.verify(new JTextField("0")));
        assertFalse(verifier.verify(new JTextField("101")));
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
        assertEquals(4, pages.getPageCount());
        Graphics g = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).getGraphics();
        assertEquals(Printable.PAGE_EXISTS, pages.print(g, format, 3));
        assertEquals(Printable.NO_SUCH_PAGE, pages.print(g, format, 4));
        assertEquals(2, new PrintSupport(table, format, 0.5, true, false).getPageCount());
        int header = table.getTableHeader().getPreferredSize().height;
        int rows = (500 - header) / 16;
        assertEquals((100 + rows - 1) / rows, new PrintSupport(table, format, 1.0, false, true).getPageCount());
    }
}
