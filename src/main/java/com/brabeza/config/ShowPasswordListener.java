package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row with its check box.
 */
public class ShowPasswordListener implements ActionListener {

    public ShowPasswordListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.refreshPasswordState();
    }
}
