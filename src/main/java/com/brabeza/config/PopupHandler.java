/*
 * Builds a pop-up menu with one item that resets the given tool bar, and registers itself on that
 * tool bar so it opens the menu on the platform's pop-up gesture.
 */
package com.brabeza.config;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Pop-up menu of a filter tool bar, with an item that clears its choices.
 */
public class PopupHandler extends MouseAdapter {

    private final JPopupMenu menu = new JPopupMenu();

    public PopupHandler(FilterToolBar toolBar) {
        JMenuItem reset = new JMenuItem(Messages.get("Clear filter"));
        // The lambda captures the tool bar, so the item always resets the bar given to the
        // constructor.
        reset.addActionListener(e -> toolBar.reset());
        menu.add(reset);
        // Registering here means constructing the handler is all a caller needs to do.
        toolBar.addMouseListener(this);
    }

    /**
     * Both press and release are checked because Swing's pop-up trigger arrives on press on some
     * platforms and on release on others.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Coordinates are relative to the component that was clicked.
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
