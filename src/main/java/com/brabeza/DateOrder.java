package com.brabeza;

/**
 * Day, month and year order of a date.
 */
public enum DateOrder {
    DMY, MDY, YMD
}
