package com.brabeza.config;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window restores its values, as Cancel does.
 */
public class DialogWindowListener extends WindowAdapter {

    private final PageSetupDialog dialog;

    public DialogWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.restoreFor(dialog);
    }
}
