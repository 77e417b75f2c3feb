package com.brabeza.config;

/**
 * Shows the records that a filter tool bar selects.
 */
public interface FilterOwner {

    void refresh(boolean full, FilterToolBar toolBar);
}
