/*
 * Turns the choice in the tool bar's level box into a LEVEL criterion and applies it to that tool
 * bar.
 */
package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Criterion;

/**
 * Filters the records by the level of their account; the second choice is level 0 (none).
 */
public class LevelFilterAction extends AbstractAction {

    private final FilterToolBar toolBar;

    public LevelFilterAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox box = toolBar.getLevelBox();
        int index = box.getSelectedIndex();
        // Nothing happens when no item is selected (index -1) or while the tool bar reports it is
        // refreshing or loaded.
        if (index < 0 || FilterToolBar.isRefreshing(toolBar) || FilterToolBar.isLoaded(toolBar)) {
            return;
        }
        // Index 1 stands for level "0"; other indexes use the item's text, so index 3 showing "2"
        // gives equalTo("2"), while index 0 clears the column with a null criterion.
        String level = index == 1 ? "0" : (String) box.getSelectedItem();
        FilterToolBar.applyColumn(toolBar, FilterColumn.LEVEL, index == 0 ? null : Criterion.equalTo(level));
    }
}
