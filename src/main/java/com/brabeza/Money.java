/*
 * Pairs an amount with its unit and formats both as text. The number of decimals is read from
 * EntryPanel.decimalPlaces each time toString runs.
 */
package com.brabeza;

import com.brabeza.config.Document;
import com.brabeza.config.EntryPanel;

/**
 * An amount in a unit, entered in a document.
 */
public class Money {

    private final double amount;
    private final Currency currency;

    public Money(double amount, Currency currency, Document model) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // Example: with two decimal places, 3.5 in USD prints as "3.50 USD"; digits follow the
        // default locale.
        return String.format("%." + EntryPanel.decimalPlaces + "f %s", amount, currency);
    }
}
