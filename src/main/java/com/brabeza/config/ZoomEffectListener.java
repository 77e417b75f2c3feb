package com.brabeza.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Previews the zoom effect in the preview label.
 */
public class ZoomEffectListener implements ActionListener {

    public ZoomEffectListener(PreferencesDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.getPreviewLabel().setText(PreferencesDialog.getZoomPreview());
    }
}
