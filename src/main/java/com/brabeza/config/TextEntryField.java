package com.brabeza.config;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Text field of the preferences; Enter goes to the listener.
 */
public class TextEntryField extends JTextField {

    public TextEntryField(ActionListener listener, String text) {
        super(text);
        addActionListener(listener);
        setMaximumSize(PreferencesDialog.getFieldSize());
    }
}
