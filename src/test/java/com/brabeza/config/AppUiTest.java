/*
 * Checks AppUi helpers, DatedValue ordering and equality, the save dialog's folder filter, and the
 * file that Document.saveAs writes or the exception it throws on failure.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.FilterStore;
import com.brabeza.StorageException;

public class AppUiTest {

    @Rule
    public final OnEventThread onEventThread = new OnEventThread();

    @Test
    public void stripExtensionCutsAtTheLastSeparator() {
        // Cuts at the last dot; true keeps the dot itself, and a path with no dot gives an empty
        // text.
        assertEquals("notes/report.", AppUi.stripExtension("notes/report.txt", true));
        assertEquals("notes/report", AppUi.stripExtension("notes/report.txt", false));
        assertEquals("", AppUi.stripExtension("notes/report", false));
    }

    @Test
    public void createButtonUsesItsTextAsCommand() {
        List<String> commands = new ArrayList<>();
        // The action command defaults to the button text, so clicking records "Go".
        JButton button = AppUi.createButton("Go", e -> commands.add(e.getActionCommand()));
        button.doClick();
        assertEquals(Collections.singletonList("Go"), commands);
    }

    @Test
    public void excludedCodesOfTheFilterSettingsAreNotAllowed() {
        FilterStore store = new FilterStore();
        // Code 2 is excluded before the listener registers, and isIndexAllowed(2) is then false,
        // so registering hands the store's current settings to AppUi.
        store.getExcludedCodes().add(2);
        store.addSettingsListener(new AppUi());
        assertFalse(AppUi.isIndexAllowed(2));
        assertTrue(AppUi.isIndexAllowed(1));
        assertFalse(AppUi.isLoaded());
        // Applying null settings lifts the exclusion, so index 2 is allowed again.
        new AppUi().applySettings(null);
        assertTrue(AppUi.isIndexAllowed(2));
    }

    @Test
    public void datedValuesSortByDate() {
        DatedValue late = new DatedValue(new Date(2000), "late", 1, 1);
        DatedValue early = new DatedValue(new Date(1000), " early ", 2, 2);
        List<DatedValue> values = new ArrayList<>(Arrays.asList(late, early));
        // Sorting follows the dates: 1000 ms comes before 2000 ms.
        Collections.sort(values);
        assertEquals(Arrays.asList(early, late), values);
        // getText returns the text without its surrounding blanks.
        assertEquals("early", early.getText());
    }

    @Test
    public void datedValuesOfOnePriorityAreEqualOnlyWithTheSameDateTextAndValue() {
        DatedValue first = new DatedValue(new Date(1000), "rent", 5, 1);
        assertEquals(first, new DatedValue(new Date(1000), "rent", 5, 1));
        // Each of the last three values differs from the first only in date, text or value, so the
        // set keeps all four.
        Set<DatedValue> values = new HashSet<>(Arrays.asList(first, new DatedValue(new Date(2000), "rent", 5, 1),
                new DatedValue(new Date(1000), "food", 5, 1), new DatedValue(new Date(1000), "rent", 7, 1)));
        assertEquals(4, values.size());
    }

    @Test
    public void saveFilterAcceptsFolders() throws Exception {
        File folder = Files.createTempDirectory("save").toFile();
        assertTrue(new Descriptor().accept(folder));
        assertFalse(new Descriptor().accept(new File(folder, "report.txt")));
    }

    @Test
    public void documentIsWrittenLineByLineOrReportsTheFailure() throws Exception {
        Document document = new Document("test");
        Account account = new Account("writer", 1);
        document.getAccounts().add(account);
        account.addEntry(ReportPanelTest.amountEntry(4, 8, 0));
        File file = File.createTempFile("document", ".txt");
        // The single entry is written as one tab-separated line: account name, date, formatted
        // amount and raw amount.
        document.saveAs(file.getPath());
        assertEquals(Collections.singletonList("writer\t2026-03-04\t8.00 EUR\t8.0"), Files.readAllLines(file.toPath()));
        try {
            // Saving to a folder path must throw StorageException carrying that path as its
            // message.
            document.saveAs(file.getParent());
            throw new AssertionError("a folder was written as a file");
        } catch (StorageException e) {
            assertEquals(file.getParent(), e.getMessage());
        }
    }
}
