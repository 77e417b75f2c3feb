package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date formats anew in the chosen date order.
 */
public class DateOrderListener implements ActionListener {

    public DateOrderListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.refreshDateOrderList();
    }
}
