/*
 * Checks that EntryRecord.submit adds complete entries of each kind to an account and returns
 * messages for incomplete ones. An empty list means the entry was added. Also checks that
 * NumberField filters typed text, and that the status line starts hidden until the toggle shows
 * it.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.Currency;
import com.brabeza.Money;

public class EntryRecordTest {

    @Rule
    public final OnEventThread onEventThread = new OnEventThread();

    private final Account account = new Account("entries", 1);

    private static Date day(int day) {
        // Month 5 is June, since months count from zero.
        return new GregorianCalendar(2026, 5, day).getTime();
    }

    private static Money money(double amount) {
        return new Money(amount, Currency.getInstance(3), AppContext.getModel());
    }

    @Test
    public void eachKindFilledWithGoodValuesIsAdded() {
        assertTrue(ReportPanelTest.amountEntry(1, 12, 0).submit(account).isEmpty());
        // A start date with an int value gives an entry described as "15%". A start date with an
        // end date gives an entry of kind 3.
        EntryRecord percent = new EntryRecord();
        percent.setStartDate(day(2));
        percent.setIntValue(15);
        assertTrue(percent.submit(account).isEmpty());
        EntryRecord range = new EntryRecord();
        range.setStartDate(day(3));
        range.setEndDate(day(4));
        assertTrue(range.submit(account).isEmpty());
        assertEquals(3, account.getEntries().size());
        assertEquals("15%", percent.describe());
        assertEquals(3, range.getKind());
    }

    @Test
    public void incompleteEntriesAreRefusedWithTheirMessage() {
        EntryRecord noAmount = new EntryRecord();
        noAmount.setDate(day(1));
        // Each refused entry's first message names its missing or wrong part.
        assertEquals("The entry has no amount.", noAmount.submit(account).get(0));

        EntryRecord backwards = new EntryRecord();
        backwards.setStartDate(day(5));
        backwards.setEndDate(day(4));
        assertEquals("The end date comes before the start date.", backwards.submit(account).get(0));

        EntryRecord noDate = new EntryRecord();
        noDate.setChangeAmount(money(3));
        assertEquals("The entry has no date.", noDate.submit(account).get(0));

        // A valid entry is still refused when no account is given.
        assertEquals("No account is selected.", ReportPanelTest.amountEntry(1, 12, 0).submit(null).get(0));
        // None of the four refused entries reached the account.
        assertEquals(0, account.getEntries().size());
    }

    @Test
    public void numberFieldTakesDigitsUpToItsMaximumOrAnyTextWithoutARange() {
        NumberField field = new BasePanel(new java.awt.Dimension(100, 20), 0).addNumberField("", 0, 100, 3);
        field.setText("42");
        assertEquals("42", field.getText());
        // Text with a non-digit is refused whole, leaving the field empty.
        field.setText("4a");
        assertEquals("", field.getText());
        field.setText("100");
        // Any added digit would take 100 past the maximum, so the insert is dropped.
        field.replaceSelection("1");
        assertEquals("100", field.getText());
        // A field built without a range accepts any text, slashes included.
        NumberField date = new NumberField("", 6);
        date.replaceSelection("01/02/26");
        assertEquals("01/02/26", date.getText());
    }

    @Test
    public void statusLineStartsHiddenAndTheToggleShowsIt() throws Exception {
        JButton toggle = new JButton(new ToggleAction(null, "Show"));
        Field button = EntryPanel.class.getDeclaredField("toggleButton");
        button.setAccessible(true);
        // Reflection puts this button into EntryPanel's static toggleButton field before the
        // action runs.
        button.set(null, toggle);
        assertFalse(StatusBar.getLabel().isVisible());
        // The button's text equals the action's name "Show", so the click shows the line.
        toggle.doClick();
        assertTrue(StatusBar.getLabel().isVisible());
    }
}
