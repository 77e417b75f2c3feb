/*
 * Checks how DateFormatSpec picks a pattern, the number of each DateFormatInfo constant, and the
 * format a new FilterStore reads from the default locale. Tests change the JVM-wide default
 * locale, so restoreLocale puts the saved one back after each test and other tests stay
 * unaffected.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import com.brabeza.DateFormatInfo;
import com.brabeza.DateOrder;
import com.brabeza.FilterStore;

public class DateFormatSpecTest {

    /**
     * Captured when the test instance is built, before any test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void specGivesTheMonthFirstPatternForMonthFirstOrderOnly() {
        DateFormatSpec spec = new DateFormatSpec("dd/MM", "MM/dd", 12);
        // Only month-first order takes the second pattern; DMY and YMD both take the first.
        assertEquals("MM/dd", spec.pattern(DateOrder.MDY));
        assertEquals("dd/MM", spec.pattern(DateOrder.DMY));
        assertEquals("dd/MM", spec.pattern(DateOrder.YMD));
        assertEquals(12, spec.getKey());
    }

    @Test
    public void formatKeysFollowTheOrderOfTheFormatList() {
        DateFormatInfo[] keys = {DateFormatInfo.DD_MM_YY_HH_MM, DateFormatInfo.DD_MM_YY,
                DateFormatInfo.DD_MMMMM_YYYY_HH_MM, DateFormatInfo.DD_MMMMM_YYYY, DateFormatInfo.DD_MMM_HH_MM,
                DateFormatInfo.DD_MMM_YY, DateFormatInfo.DD_MMMMM, DateFormatInfo.DD_MMM,
                DateFormatInfo.EEE_DD_MM_YY_HH_MM, DateFormatInfo.EEE_DD_MM_YY, DateFormatInfo.EEE_DD_MMM_YY,
                DateFormatInfo.EEE_HH_MM, DateFormatInfo.DD_MM, DateFormatInfo.DD, DateFormatInfo.HH_MM,
                DateFormatInfo.EEE_DD_MMM, DateFormatInfo.EEE_DD_MM, DateFormatInfo.EEE_DD,
                DateFormatInfo.DD_MM_YYYY, DateFormatInfo.YYYY_MM_DD};
        for (int i = 0; i < keys.length; i++) {
            // Each constant's value must equal its position in the list: DD_MM_YY_HH_MM is 0 and
            // YYYY_MM_DD is 19.
            assertEquals(i, keys[i].getValue());
        }
    }

    @Test
    public void theFilterStoreDetectsTheLocalesDateFormat() {
        Locale.setDefault(Locale.US);
        DateFormatInfo us = new FilterStore().getDateFormatInfo();
        assertEquals(DateFormatInfo.FormatFirst.MONTH_DAY_YEAR, us.getFormatFirst());
        assertEquals("/", us.getDateSeparator());
        // The US locale gives the value of DD_MM_YY even though its order is month first, so the
        // order is carried separately by getFormatFirst.
        assertEquals(DateFormatInfo.DD_MM_YY.getValue(), us.getValue());
        Locale.setDefault(Locale.GERMANY);
        DateFormatInfo german = new FilterStore().getDateFormatInfo();
        assertEquals(DateFormatInfo.FormatFirst.DAY_MONTH_YEAR, german.getFormatFirst());
        assertEquals(".", german.getDateSeparator());
        Locale.setDefault(Locale.JAPAN);
        // A Japanese locale maps to year-first YYYY_MM_DD.
        assertEquals(DateFormatInfo.YYYY_MM_DD.getValue(), new FilterStore().getDateFormatInfo().getValue());
    }
}
