package com.brabeza.config;

/**
 * Date columns of the report.
 */
public enum DateColumn {
    DATE
}
