package com.brabeza.config;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * Password field of the preferences; Enter goes to the listener.
 */
public class PasswordEntryField extends JPasswordField {

    public PasswordEntryField(ActionListener listener, String text) {
        super(text);
        addActionListener(listener);
        setMaximumSize(PreferencesDialog.getFieldSize());
    }
}
