/*
 * Writes the resource box choice into the filter's resource column. Index 0 clears it with null,
 * and any later item is turned into criteria by FilterToolBar.criteriaFor.
 */
package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Filters the records by the chosen resource, or by every resource of the chosen source.
 */
public class ResourceFilterAction extends AbstractAction {

    private final FilterToolBar toolBar;

    public ResourceFilterAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox box = toolBar.getResourceBox();
        int index = box.getSelectedIndex();
        // Does nothing with no selection, or while the tool bar is refreshing or loaded, so
        // filling the box in code applies no filter.
        if (index < 0 || FilterToolBar.isRefreshing(toolBar) || FilterToolBar.isLoaded(toolBar)) {
            return;
        }
        FilterToolBar.applyColumn(toolBar, FilterColumn.RESOURCE,
                index == 0 ? null : FilterToolBar.criteriaFor(toolBar, (String) box.getSelectedItem()));
    }
}
