package com.brabeza.config;

import java.util.ArrayList;

/**
 * A named record filter: one encoded list of criteria for each {@link FilterColumn}.
 */
public class Filter {

    private String name;
    private ArrayList<String> columns;

    public Filter(String name, ArrayList<String> columns) {
        this.name = name;
        this.columns = new ArrayList<>(columns);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<String> columns) {
        this.columns = new ArrayList<>(columns);
    }

    public ArrayList<String> getItems() {
        return getColumns();
    }

    /**
     * True when no column holds a criterion.
     */
    public boolean isEmpty() {
        for (String column : columns) {
            if (!column.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
