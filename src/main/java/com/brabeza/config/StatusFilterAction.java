package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Criterion;

/**
 * Filters the records by the chosen status; a status code that the filter settings
 * leave out goes back to all.
 */
public class StatusFilterAction extends AbstractAction {

    private final FilterToolBar toolBar;
    private final String allChoice;

    public StatusFilterAction(FilterToolBar toolBar, String allChoice) {
        this.toolBar = toolBar;
        this.allChoice = allChoice;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox box = toolBar.getStatusBox();
        if (!AppUi.isIndexAllowed(box.getSelectedIndex())) {
            box.setSelectedIndex(0);
            return;
        }
        if (FilterToolBar.isLoaded(toolBar)) {
            return;
        }
        String status = (String) box.getSelectedItem();
        FilterToolBar.applyColumn(toolBar, FilterColumn.STATUS, status.equals(allChoice) ? null : Criterion.equalTo(status));
    }
}
