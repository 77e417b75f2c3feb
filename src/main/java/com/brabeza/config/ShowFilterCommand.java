package com.brabeza.config;

import com.brabeza.Account;

/**
 * Makes the report show the account's records that match the filter.
 */
public class ShowFilterCommand implements Runnable {

    private final Account account;
    private final Filter filter;

    public ShowFilterCommand(Account account, Filter filter) {
        this.account = account;
        this.filter = filter;
    }

    public void run() {
        AppContext.getDocument().show(account, filter);
    }
}
