package com.brabeza.config;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Text field for a date; Enter goes to the listener.
 */
public class DateTextField extends JTextField {

    public DateTextField(ActionListener listener, String text) {
        super(text, 10);
        addActionListener(listener);
        setMaximumSize(getPreferredSize());
    }
}
