package com.brabeza.config;

/**
 * Told when the shown records are refreshed.
 */
public interface RefreshListener {

    void onRefresh();
}
