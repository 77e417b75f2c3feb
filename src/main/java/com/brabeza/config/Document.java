/*
 * Keeps a named document's accounts, whether it has unsaved changes, and which account and filter
 * the report shows. Adding an account also registers it as a resource in the filter store and
 * tells the Registry, first about the accounts and then about the resources. saveAs writes all
 * entries of all accounts as tab-separated text lines.
 */
package com.brabeza.config;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.brabeza.Account;
import com.brabeza.ResourceEntry;
import com.brabeza.StorageException;

/**
 * The document the program works on: its accounts with their entries, and what the report shows.
 */
public class Document {

    private final String name;
    /**
     * getAccounts hands out this same list, so a caller's changes to it change the document.
     */
    private final List<Account> accounts = new ArrayList<>();
    private boolean saved = true;
    private Account shownAccount = null;
    private Filter shownFilter = null;

    public Document(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * Adds an account, which becomes a resource of this document's source.
     */
    public void addAccount(Account account) {
        accounts.add(account);
        // The resource pairs the account's name with this document's name as its source.
        AppContext.getFilterStore().addResource(new ResourceEntry(account.getName(), name));
        // The account is already in the list here, so listeners told of the change see it among
        // the accounts; the resource notice comes after the store holds the new entry.
        Registry.getInstance().accountsChanged(account, accounts);
        Registry.getInstance().resourcesChanged(AppContext.getFilterStore().getResources());
    }

    void show(Account account, Filter filter) {
        shownAccount = account;
        shownFilter = filter;
    }

    Account getShownAccount() {
        // Until show is called, the session's account is reported instead; getShownFilter has no
        // such fallback and returns null.
        return shownAccount != null ? shownAccount : ServerContext.getInstance().getSession().getAccount();
    }

    Filter getShownFilter() {
        return shownFilter;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Writes every entry as a tab-separated line: account, date, description and value.
     */
    public void saveAs(String path) throws StorageException {
        // Local to the call, so the formatter is never shared between calls.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // FileWriter replaces an existing file, and try-with-resources closes it on success and on
        // failure.
        try (Writer out = new FileWriter(path)) {
            for (Account account : accounts) {
                for (EntryRecord entry : account.getEntries()) {
                    // The value is the float from EntryRecord.getValue: the money amount, else the
                    // percentage, else 0, so an entry with only an end date is written with 0.0.
                    out.write(account.getName() + "\t" + dateFormat.format(entry.getDate()) + "\t"
                            + entry.describe() + "\t" + entry.getValue() + System.lineSeparator());
                }
            }
        } catch (IOException e) {
            // Any write failure, even after some lines were written, surfaces as a
            // StorageException carrying the path.
            throw new StorageException(path, e);
        }
    }
}
