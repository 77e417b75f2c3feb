package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup button that stores the page setup and prints.
 */
public class PrintButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    public PrintButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndPrintFor(dialog);
    }
}
