/*
 * Shows the report's pages stacked in a scrolling panel that paints each one through PrintSupport.
 * reload builds the pages from the stored page setup, and updateView lays out, repaints and
 * scrolls to the current page. Before the first reload nothing is painted and the panel's size is
 * 0 by 0.
 */
package com.brabeza.config;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Print preview: the pages of the report as they would be printed, one below the other.
 */
public class PreviewFrame extends JFrame {

    /**
     * Pixels left around and between the pages.
     */
    private static final int GAP = 20;

    private PrintSupport pages = null;
    /**
     * Read only by updateView; setCurrentPage alone does not scroll.
     */
    private int currentPage = 0;

    private final JPanel view = new JPanel() {
        @Override
        public Dimension getPreferredSize() {
            if (pages == null) {
                return new Dimension(0, 0);
            }
            PageFormat format = pages.getFormat();
            // For a 612 by 792 page and 3 pages: width 612 + 40 = 652, height 3 × (792 + 20) + 20
            // = 2456.
            return new Dimension((int) format.getWidth() + 2 * GAP,
                    pages.getPageCount() * pageStep() + GAP);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            for (int page = 0; pages != null && page < pages.getPageCount(); page++) {
                Rectangle bounds = pageBounds(page);
                g.setColor(Color.WHITE);
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                // The page's graphics is clipped to its white rectangle with the origin at its
                // top-left corner, so PrintSupport draws as if on paper.
                Graphics pageGraphics = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
                pages.print(pageGraphics, pages.getFormat(), page);
                pageGraphics.dispose();
            }
        }
    };

    public PreviewFrame() {
        super(Messages.get("Print Preview"));
        view.setBackground(Color.GRAY);
        add(new JScrollPane(view));
        setSize(700, 800);
    }

    /**
     * Needs pages to be set; every caller checks pages for null first.
     */
    private int pageStep() {
        return (int) pages.getFormat().getHeight() + GAP;
    }

    private Rectangle pageBounds(int page) {
        PageFormat format = pages.getFormat();
        // With a 792 page height, page 1 starts at y = 20 + 812 = 832.
        return new Rectangle(GAP, GAP + page * pageStep(), (int) format.getWidth(), (int) format.getHeight());
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * Takes the page setup anew.
     */
    public void reload() {
        // Each call reads the stored setup anew, so changes made in the page setup show after
        // reload and updateView.
        pages = PrintSupport.fromSetup(AppContext.getReport().getTable());
    }

    public void updateView() {
        view.revalidate();
        view.repaint();
        if (pages != null) {
            view.scrollRectToVisible(pageBounds(currentPage));
        }
    }
}
