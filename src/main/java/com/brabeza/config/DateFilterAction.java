package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Filters the records by the chosen date range, counted from today.
 */
public class DateFilterAction extends AbstractAction {

    private final FilterToolBar toolBar;

    public DateFilterAction(FilterToolBar toolBar, String allChoice) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FilterToolBar.isLoaded(toolBar)) {
            toolBar.applyDate("", null);
        }
    }
}
