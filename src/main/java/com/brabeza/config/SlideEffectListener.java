package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Previews the slide effect in the preview label.
 */
public class SlideEffectListener implements ActionListener {

    public SlideEffectListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getPreviewLabel().setText(PreferencesDialog.getSlidePreview());
    }
}
