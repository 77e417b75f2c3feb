package com.brabeza.config;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line of the main window.
 */
public class StatusBar {

    private static final JLabel label = new JLabel(" ");

    static {
        label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        // hidden until the wizard's toggle button, which starts on its "show" label, shows it
        label.setVisible(false);
    }

    static JLabel getLabel() {
        return label;
    }

    public static String getText() {
        return label.getText().trim();
    }

    public static void setText(String text) {
        // a blank keeps the line's height
        label.setText(text.isEmpty() ? " " : text);
    }
}
