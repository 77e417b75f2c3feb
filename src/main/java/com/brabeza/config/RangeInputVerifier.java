/*
 * Accepts only text that parses as an int from min to max inclusive; Swing calls verify when focus
 * leaves the component and keeps the focus there on false.
 */
package com.brabeza.config;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts whole numbers from min to max.
 */
public class RangeInputVerifier extends InputVerifier {

    private final int min;
    private final int max;

    public RangeInputVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            // The text is trimmed, so surrounding spaces are accepted; the cast limits use to text
            // components.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            // Empty text, non-digits and values beyond int range are all refused.
            return false;
        }
    }
}
