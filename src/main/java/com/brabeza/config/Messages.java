package com.brabeza.config;

import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Localized texts: a key's text from the messages bundle of the user's locale, or the key
 * itself where the bundle has none.
 */
public class Messages {

    public static final String SEPARATOR = ".";

    // Control flag; while it is 0 every branch runs as written.
    public static int controlFlag = 0;

    /**
     * Date separators offered in the preferences.
     */
    public static final Vector<String> dateSeparators = new Vector<>(Arrays.asList("/", "-", ".", " "));

    private static final String BUNDLE = "com.brabeza.config.messages";

    public static String get(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getString(String key) {
        return get(key);
    }

    public static String getText(String key) {
        return get(key);
    }

    public static String localize(String key) {
        return get(key);
    }

    public static int indexOf(String[] array, String s) {
        return Arrays.asList(array).indexOf(s);
    }
}
