/*
 * Holds fixed Locale constants in two groups, locales with help pages of their own and locales
 * needing fonts of their own; it has no lookup logic.
 */
package com.brabeza.config;

import java.util.Locale;

/**
 * Locales that have help pages of their own (DOC) or need fonts of their own (FONT).
 */
public class LocaleConstants {

    /**
     * Locale.equals compares language, country and variant, so the German group needs three
     * entries: GERMAN has no country and differs from both GERMANY and the Austrian locale.
     */
    public static final Locale FIRST_DOC_LOCALE = Locale.GERMANY;
    public static final Locale FIRST_DOC_LOCALE_ALT = Locale.GERMAN;
    /**
     * Locale has no constant for Austria, so it is built from its language and country codes, as
     * are Spain and Thai.
     */
    public static final Locale FIRST_DOC_LOCALE_EXTRA = new Locale("de", "AT");
    public static final Locale SECOND_DOC_LOCALE = Locale.FRANCE;
    public static final Locale SECOND_DOC_LOCALE_ALT = Locale.FRENCH;
    public static final Locale THIRD_DOC_LOCALE = new Locale("es", "ES");

    public static final Locale FIRST_FONT_LOCALE = Locale.JAPAN;
    public static final Locale FIRST_FONT_LOCALE_ALT = Locale.JAPANESE;
    public static final Locale SECOND_FONT_LOCALE = Locale.CHINA;
    /**
     * TAIWAN is Chinese with country TW, while CHINA has country CN and CHINESE has none.
     */
    public static final Locale SECOND_FONT_LOCALE_ALT = Locale.TAIWAN;
    public static final Locale SECOND_FONT_LOCALE_EXTRA = Locale.CHINESE;
    public static final Locale THIRD_FONT_LOCALE = Locale.KOREA;
    public static final Locale THIRD_FONT_LOCALE_ALT = Locale.KOREAN;
    public static final Locale FOURTH_FONT_LOCALE = new Locale("th", "TH");
    public static final Locale FOURTH_FONT_LOCALE_ALT = new Locale("th");
}
