package com.brabeza.config;

import com.brabeza.Account;

/**
 * Settings of the filter tool bar: how many account levels it offers.
 */
public class FilterSettings {

    /**
     * The deepest level of the document's accounts.
     */
    public int getLevelCount() {
        int levels = 0;
        for (Account account : AppContext.getDocument().getAccounts()) {
            levels = Math.max(levels, account.getLevel());
        }
        return levels;
    }
}
