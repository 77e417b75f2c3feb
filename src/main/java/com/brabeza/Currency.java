package com.brabeza;

/**
 * Unit of an amount; the five units are offered in the entry wizard in this order.
 */
public class Currency {

    private static final String[] CODES = {"EUR", "USD", "GBP", "CHF", "JPY"};

    private final String code;

    private Currency(String code) {
        this.code = code;
    }

    public static Currency getInstance(int index) {
        return new Currency(CODES[index]);
    }

    @Override
    public String toString() {
        return code;
    }
}
