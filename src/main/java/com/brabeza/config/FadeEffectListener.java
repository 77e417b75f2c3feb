package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Previews the fade effect in the preview label.
 */
public class FadeEffectListener implements ActionListener {

    public FadeEffectListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getPreviewLabel().setText(PreferencesDialog.getFadePreview());
    }
}
