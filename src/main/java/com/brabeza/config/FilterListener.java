package com.brabeza.config;

import java.util.List;

import com.brabeza.Account;
import com.brabeza.ResourceEntry;

/**
 * Told by the {@link Registry} when the accounts or the resources change.
 */
public interface FilterListener {

    void onFilterChanged();

    void onAccountsChanged(Account account, List<Account> accounts);

    void onResourcesChanged(List<ResourceEntry> entries);
}
