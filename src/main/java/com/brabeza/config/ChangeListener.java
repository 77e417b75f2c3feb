package com.brabeza.config;

/**
 * Told when a preference value changes.
 */
public interface ChangeListener {

    void valueChanged(String key, String value, String oldValue);
}
