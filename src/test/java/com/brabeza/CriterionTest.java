/*
 * Checks that criteria survive being encoded by a FilterStore and parsed back, and that date
 * ranges, texts, sources and today-relative presets match the expected values. roundTrip is the
 * shared path: encode a list to text, then parse it with the same store. Dates are built in 2026
 * with zero-based months, so month 2 is March.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import com.brabeza.config.DateRanges;

public class CriterionTest {

    /**
     * JUnit builds a new instance for each test, so resources added in one test never reach
     * another.
     */
    private final FilterStore store = new FilterStore();

    private static Date day(int month, int day, int hour) {
        // GregorianCalendar months count from zero, so day(2, 31, 23) is 31 March at 23:00.
        return new GregorianCalendar(2026, month, day, hour, 0).getTime();
    }

    private List<Criterion> roundTrip(List<Criterion> criteria) {
        return Criterion.parse(store.encode(criteria), false, store);
    }

    private static Date daysFromNow(int days) {
        // Based on the running clock, so the preset tests hold on any day they run.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    @Test
    public void rangesReadBackFromTheirTextMatchTheSameDates() {
        // After the round trip, the range still keeps its first instant and leaves out 1 April.
        List<Criterion> inside = roundTrip(Criterion.range(2, day(2, 1, 0), day(2, 31, 23)));
        assertTrue(Criterion.anyMatches(inside, day(2, 1, 0)));
        assertFalse(Criterion.anyMatches(inside, day(3, 1, 0)));

        // With false the range is inverted: dates inside stop matching and a later date matches.
        List<Criterion> outside = roundTrip(Criterion.range(day(2, 1, 0), day(2, 31, 23), false));
        assertFalse(Criterion.anyMatches(outside, day(2, 10, 0)));
        assertTrue(Criterion.anyMatches(outside, day(3, 1, 0)));

        List<Criterion> between = roundTrip(Criterion.between(day(2, 1, 0), day(2, 31, 23)));
        // between leaves out its start instant, while betweenInclusive keeps it.
        assertFalse(Criterion.anyMatches(between, day(2, 1, 0)));
        assertTrue(Criterion.anyMatches(Criterion.betweenInclusive(day(2, 1, 0), day(2, 31, 23)), day(2, 1, 0)));

        // onDate ignores the hour: 15:00 on 5 March matches all of that day, from 0:00 to 23:00,
        // but not 6 March.
        List<Criterion> onDate = roundTrip(Criterion.onDate(day(2, 5, 15)));
        assertTrue(Criterion.anyMatches(onDate, day(2, 5, 0)));
        assertTrue(Criterion.anyMatches(onDate, day(2, 5, 23)));
        assertFalse(Criterion.anyMatches(onDate, day(2, 6, 0)));
    }

    @Test
    public void textCriteriaReadBackAndAnEmptyTextMatchesAnything() {
        // A single equality encodes as its bare text.
        assertEquals("bob", store.encode(Criterion.equalTo("bob")));
        assertTrue(Criterion.anyMatches(roundTrip(Criterion.equalTo("bob")), "bob"));
        assertFalse(Criterion.anyMatches(roundTrip(Criterion.equalTo("bob")), "alice"));
        assertEquals("", store.encode(Criterion.parse("", false, store)));
        // An empty text parses to criteria that encode back to empty and match any value.
        assertTrue(Criterion.anyMatches(Criterion.parse("", false, store), "anything"));
    }

    @Test
    public void aSourceMatchesEachOfItsResources() {
        store.addResource(new ResourceEntry("alice", "team"));
        store.addResource(new ResourceEntry("bob", "team"));
        store.addResource(new ResourceEntry("carol", "other"));
        // With true the text is read as a source, matching each resource registered under it but
        // no other.
        List<Criterion> team = roundTrip(Criterion.parse("team", true, store));
        assertTrue(Criterion.anyMatches(team, "alice"));
        assertTrue(Criterion.anyMatches(team, "bob"));
        assertFalse(Criterion.anyMatches(team, "carol"));
    }

    @Test
    public void presetsStayRelativeToToday() {
        assertTrue(Criterion.anyMatches(roundTrip(Criterion.presetToday()), new Date()));
        assertFalse(Criterion.anyMatches(Criterion.presetToday(), daysFromNow(-1)));
        assertTrue(Criterion.anyMatches(Criterion.presetYesterday(), daysFromNow(-1)));
        assertTrue(Criterion.anyMatches(Criterion.presetThisWeek(), new Date()));
        // A date seven days back always falls in the previous week, whatever the weekday.
        assertTrue(Criterion.anyMatches(Criterion.presetLastWeek(), daysFromNow(-7)));
        assertFalse(Criterion.anyMatches(Criterion.presetLastWeek(), new Date()));
        assertTrue(Criterion.anyMatches(Criterion.presetThisMonth(), new Date()));
        Calendar lastMonth = Calendar.getInstance();
        // Calendar clamps the day when it steps back a month, so 31 March becomes 28 February and
        // still lands in last month.
        lastMonth.add(Calendar.MONTH, -1);
        assertTrue(Criterion.anyMatches(Criterion.presetLastMonth(), lastMonth.getTime()));
        assertFalse(Criterion.anyMatches(Criterion.presetLastMonth(), new Date()));
    }

    @Test
    public void dateRangesStartOnTheDayOrMonthAndCountQuarters() {
        Calendar c = new GregorianCalendar(2026, 4, 17, 13, 45);
        // With true, adjust truncates to the first of the month at midnight: 17 May 13:45 becomes
        // 1 May 00:00.
        DateRanges.adjust(c, true);
        assertEquals(new GregorianCalendar(2026, 4, 1).getTime(), c.getTime());
        assertEquals(1, DateRanges.quarterOf(Calendar.JANUARY));
        // Quarters are numbered 1 to 4 from zero-based months: May, month 4, is quarter 2.
        assertEquals(2, DateRanges.quarterOf(Calendar.MAY));
        assertEquals(4, DateRanges.quarterOf(Calendar.DECEMBER));
    }
}
