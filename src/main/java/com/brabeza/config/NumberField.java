package com.brabeza.config;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes digits only, up to its maximum value, once it is given a range;
 * without one it takes any text.
 */
public class NumberField extends JTextField {

    private Integer max = null;

    public NumberField(String text, int columns) {
        super(columns);
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
                String next = new StringBuilder(getText(0, getLength())).insert(offset, s).toString();
                if (max == null || next.matches("\\d{1,9}") && Integer.parseInt(next) <= max) {
                    super.insertString(offset, s, a);
                }
            }
        });
        setText(text);
        setMaximumSize(getPreferredSize());
    }

    /**
     * Values above max are refused; min is the smallest value that the owner accepts.
     */
    void setRange(int min, int max) {
        this.max = max;
    }
}
