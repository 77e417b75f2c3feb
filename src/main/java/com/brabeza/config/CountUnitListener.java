package com.brabeza.config;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count stored for the chosen unit: the first unit's count or the second's.
 */
public class CountUnitListener implements ItemListener {

    public CountUnitListener(PreferencesDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
            PreferencesDialog.getCountField().setText(Integer.toString(
                    first ? PreferencesDialog.getCount() : PreferencesDialog.getAltCount()));
        }
    }
}
