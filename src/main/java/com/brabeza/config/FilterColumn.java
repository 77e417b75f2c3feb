package com.brabeza.config;

/**
 * Columns of a record filter, in the order of the filter tool bar.
 */
public enum FilterColumn {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
