package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.Criterion;

/**
 * Filters the records by the chosen entry kind, 1..3 in the order of the choices after the first.
 */
public class TypeFilterAction extends AbstractAction {

    private final FilterToolBar toolBar;

    public TypeFilterAction(FilterToolBar toolBar, String allChoice) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        int index = toolBar.getTypeBox().getSelectedIndex();
        if (FilterToolBar.isLoaded(toolBar)) {
            return;
        }
        FilterToolBar.applyColumn(toolBar, FilterColumn.TYPE, index <= 0 ? null : Criterion.equalTo(String.valueOf(index)));
    }
}
