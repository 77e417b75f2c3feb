package com.brabeza;

/**
 * A resource that records can be filtered by, and the source it belongs to.
 */
public class ResourceEntry {

    private final String name;
    private final String source;

    public ResourceEntry(String name, String source) {
        this.name = name;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
