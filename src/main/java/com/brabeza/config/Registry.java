/*
 * Keeps one shared Registry holding a list of filter listeners. accountsChanged and
 * resourcesChanged pass each change to every registered listener in the order they registered.
 */
package com.brabeza.config;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Account;
import com.brabeza.ResourceEntry;

/**
 * Tells its listeners when the accounts or the resources change.
 */
public class Registry {

    private static final Registry instance = new Registry();

    private final List<FilterListener> listeners = new ArrayList<>();

    public static Registry getInstance() {
        return instance;
    }

    public void register(FilterListener listener) {
        // Duplicates are not checked, so a listener registered twice is told twice.
        listeners.add(listener);
    }

    public void accountsChanged(Account account, List<Account> accounts) {
        for (FilterListener listener : listeners) {
            listener.onAccountsChanged(account, accounts);
        }
    }

    public void resourcesChanged(List<ResourceEntry> entries) {
        for (FilterListener listener : listeners) {
            listener.onResourcesChanged(entries);
        }
    }
}
