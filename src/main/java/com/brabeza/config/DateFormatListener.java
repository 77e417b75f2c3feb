/*
 * Rewrites every listed date format when a new separator is chosen. It replaces each occurrence of
 * the previous separator with the new one and then remembers the new one for the next change.
 */
package com.brabeza.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Puts the chosen date separator in place of the last one in the listed date formats.
 */
public class DateFormatListener implements ItemListener {

    private String separator;

    public DateFormatListener(PreferencesDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        // Only the selection event acts; the deselection of the old item is ignored.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        String next = (String) e.getItem();
        JComboBox formats = PreferencesDialog.getDateFormatCombo();
        int selected = formats.getSelectedIndex();
        for (int i = 0; i < formats.getItemCount(); i++) {
            String format = (String) formats.getItemAt(i);
            // Each item is removed and reinserted at the same index, so the list keeps its order.
            formats.removeItemAt(i);
            formats.insertItemAt(format.replace(separator, next), i);
        }
        // The saved index restores the selection that the removals may have moved.
        formats.setSelectedIndex(selected);
        separator = next;
    }
}
