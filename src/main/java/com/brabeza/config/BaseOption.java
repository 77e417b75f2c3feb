package com.brabeza.config;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter over the extensions in {@code values}.
 */
public abstract class BaseOption extends FileFilter {

    protected String[] values;

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || hasExtension(f.getName());
    }

    public boolean hasExtension(String path) {
        for (String value : values) {
            if (path.toLowerCase().endsWith((Messages.SEPARATOR + value).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first extension with its separator, to add to a file name.
     */
    public String getExtension() {
        return Messages.SEPARATOR + values[0];
    }
}
