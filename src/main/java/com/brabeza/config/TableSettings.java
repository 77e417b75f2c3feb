package com.brabeza.config;

/**
 * Settings of a report table.
 */
public class TableSettings {

    // Control flag; while it is 0 every branch runs as written.
    public static int flag = 0;
}
