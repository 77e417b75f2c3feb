package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup button that stores the page setup and closes the dialog.
 */
public class OkButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    public OkButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyFor(dialog);
    }
}
