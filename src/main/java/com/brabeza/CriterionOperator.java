package com.brabeza;

/**
 * Operators of a filter criterion; a range's operator code is its ordinal.
 */
public enum CriterionOperator {
    IS_ANY_VALUE, EQUALS, BETWEEN, NOT_BETWEEN,
    TODAY, YESTERDAY, THIS_WEEK, LAST_WEEK, THIS_MONTH, LAST_MONTH
}
