package com.brabeza.config;

import com.brabeza.FilterStore;

/**
 * Told of the filter store's settings.
 */
public interface SettingsListener {

    void applySettings(FilterStore filterSettings);
}
