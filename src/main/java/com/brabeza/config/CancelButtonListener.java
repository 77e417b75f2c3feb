package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup button that restores the page setup from before and closes the dialog.
 */
public class CancelButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    public CancelButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.restoreFor(dialog);
    }
}
