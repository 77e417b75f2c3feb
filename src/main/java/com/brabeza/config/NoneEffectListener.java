/*
 * Clears the preview label that PreferencesDialog reaches statically; the constructor ignores its
 * dialog argument for that reason.
 */
package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Previews no effect in the preview label.
 */
public class NoneEffectListener implements ActionListener {

    public NoneEffectListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getPreviewLabel().setText("");
    }
}
