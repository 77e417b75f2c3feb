/*
 * Holds one shared Session, whose account stays null until setAccount is called. getInstance
 * always returns the same context and therefore the same Session.
 */
package com.brabeza.config;

import com.brabeza.Account;

/**
 * The user's session: the account the program works on.
 */
public class ServerContext {

    private static final ServerContext instance = new ServerContext();

    private final Session session = new Session();

    public static ServerContext getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    public static class Session {

        private Account account = null;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }
    }
}
