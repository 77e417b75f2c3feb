package com.brabeza.config;

/**
 * A paper size of the page setup; width and height in points (1/72 inch).
 */
public class PaperSize {

    private final String name;
    private final int width;
    private final int height;

    public PaperSize(String name, String code, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
