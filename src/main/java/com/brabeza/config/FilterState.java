package com.brabeza.config;

/**
 * State of a filter tool bar's choices.
 */
public class FilterState {
}
