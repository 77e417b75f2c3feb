package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup button that stores the page setup and refreshes the preview or the main window.
 */
public class OptionsButtonListener implements ActionListener {

    private final PageSetupDialog dialog;

    public OptionsButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndRefreshFor(dialog);
    }
}
