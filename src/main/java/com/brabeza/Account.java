package com.brabeza;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.config.EntryRecord;

/**
 * An account of the document: its name, its level in the account tree and its entries.
 */
public class Account {

    private final String name;
    private final int level;
    private final List<EntryRecord> entries = new ArrayList<>();

    public Account(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public List<EntryRecord> getEntries() {
        return entries;
    }

    public void addEntry(EntryRecord entry) {
        entries.add(entry);
    }
}
