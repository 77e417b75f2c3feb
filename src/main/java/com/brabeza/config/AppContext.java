/*
 * Holds the program's shared state in static fields and builds its main window. main sets up the
 * look, the frame and the user's account, and then fills the window with the filter toolbar, the
 * report, the entry panel and a File menu before showing it. getReport creates the report on first
 * use and every caller shares it. A counter of nested actions drives the busy cursor, and setSaved
 * keeps the window title in step with the document's saved state.
 */
package com.brabeza.config;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.brabeza.Account;
import com.brabeza.FilterStore;

/**
 * The contents of the main window and the program's shared state; main starts the program.
 */
public class AppContext extends JPanel {

    /**
     * Null until main builds it, which is why setSaved, beginAction, endAction and isActive check
     * for null first.
     */
    public static MainFrame mainFrame = null;
    public static PreviewFrame previewFrame = null;
    public static TimeZone timeZone = TimeZone.getDefault();
    public static boolean debugMode = false;
    // Control flags toggled by the flag branches
    public static boolean flag = false;
    public static boolean toggleFlag = false;

    /**
     * Single shared instances; getModel and getDocument both return this same document.
     */
    private static final FilterStore filterStore = new FilterStore();
    private static final Document document = new Document(Messages.get("Accounts"));
    private static ReportPanel report = null;
    /**
     * Depth of nested beginAction calls; the wait cursor shows while it is above zero.
     */
    private static int actions = 0;

    public AppContext() {
        super(new BorderLayout());
    }

    public static void main(String[] args) {
        // The look is set up before any component exists, and the frame must exist before
        // buildWindow, which sets its menu bar and size.
        AppUi.initialize();
        AppContext context = new AppContext();
        mainFrame = new MainFrame(context);
        AppUi.applyFonts(context);
        filterStore.addSettingsListener(new AppUi());
        LicenseCheck.verify();

        // The account is named after the login user at level 1. It is given to the session and the
        // entry panel before the window is built, and added to the document afterwards.
        Account account = new Account(System.getProperty("user.name"), 1);
        ServerContext.getInstance().getSession().setAccount(account);
        EntryPanel.setAccount(account);
        context.buildWindow();
        document.addAccount(account);
        PrefStore.addListener(null, getReport());
        mainFrame.setVisible(true);
        EntryPanel.checkRequiredSetting();
    }

    private void buildWindow() {
        FilterToolBar toolBar = new FilterToolBar(Messages.get("Filter"), getReport(), new FilterSettings());
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new EntryPanel(new Dimension(700, 160), 10, 10), BorderLayout.CENTER);
        bottom.add(StatusBar.getLabel(), BorderLayout.SOUTH);
        add(toolBar, BorderLayout.NORTH);
        add(getReport(), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        JMenu menu = new JMenu(Messages.get("File"));
        // Each menu text is a key passed to Messages.get by addItem.
        addItem(menu, "Save As...", e -> AppUi.showSaveDialog());
        addItem(menu, "Preferences...", e -> PreferencesDialog.open(mainFrame));
        addItem(menu, "Page Setup...", e -> new PageSetupDialog().showDialog(mainFrame));
        addItem(menu, "Print Preview", e -> showPreview());
        addItem(menu, "Print...", e -> PrintSupport.print());
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        mainFrame.setJMenuBar(menuBar);
        mainFrame.setSize(800, 600);
    }

    private static void addItem(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(Messages.get(text));
        item.addActionListener(action);
        menu.add(item);
    }

    private static void showPreview() {
        // One preview window is reused; each opening goes back to the first page and reloads
        // before showing.
        if (previewFrame == null) {
            previewFrame = new PreviewFrame();
        }
        previewFrame.setCurrentPage(0);
        previewFrame.reload();
        previewFrame.updateView();
        previewFrame.setVisible(true);
    }

    /**
     * The program's folder.
     */
    public static String getBaseDir() {
        // Working directory at launch with a trailing separator, so a file name can be appended
        // directly.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeelClass() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    public static FilterStore getFilterStore() {
        return filterStore;
    }

    public static Document getModel() {
        return document;
    }

    public static Document getDocument() {
        return document;
    }

    /**
     * The report of the main window.
     */
    static ReportPanel getReport() {
        // Created on first use and then kept, so the columns are rebuilt only once, at creation.
        if (report == null) {
            report = new ReportPanel();
            report.getTable().rebuildColumns(0);
        }
        return report;
    }

    /**
     * Ends a cell edit of the report that is still open.
     */
    public static void commitEdits() {
        // Stopping the open editor writes its value into the table before the caller goes on to
        // read the data.
        if (getReport().getTable().isEditing()) {
            getReport().getTable().getCellEditor().stopCellEditing();
        }
    }

    public static void setSaved(boolean saved) {
        document.setSaved(saved);
        if (mainFrame != null) {
            // An unsaved document shows " *" after its name in the title.
            mainFrame.setTitle(document.getName() + (saved ? "" : " *"));
        }
    }

    /**
     * Shows the busy cursor until the matching endAction.
     */
    public static void beginAction() {
        // Only the outermost call sets the wait cursor. After two begins the count is 2, so one
        // end still leaves the wait cursor in place.
        if (actions++ == 0 && mainFrame != null) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endAction() {
        // Extra endAction calls can't drive the count below zero; the default cursor returns once
        // the count reaches zero.
        if (--actions <= 0) {
            actions = 0;
            if (mainFrame != null) {
                mainFrame.setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * True once the main window is shown.
     */
    public static boolean isActive() {
        return mainFrame != null && mainFrame.isVisible();
    }

    public static void execute(Runnable command) {
        beginAction();
        try {
            // The finally block ends the action even when the command throws, so the count stays
            // balanced.
            command.run();
        } finally {
            endAction();
        }
    }

    /**
     * Writes a line to the program's log file, or to the error stream where the file can't be written.
     */
    public static void log(String message) {
        // The file is opened in append mode for each message, so lines from earlier runs are kept.
        try (Writer out = new FileWriter(AppUi.getLogFilePath(), true)) {
            out.write(message + System.lineSeparator());
        } catch (IOException e) {
            System.err.println(message);
        }
    }

    /**
     * The main window.
     */
    public static class MainFrame extends JFrame {

        public MainFrame(AppContext context) {
            super(document.getName());
            setContentPane(context);
            // Closing the main window ends the program.
            setDefaultCloseOperation(EXIT_ON_CLOSE);
        }

        /**
         * Redraws the report.
         */
        public void refresh() {
            getReport().refresh(true, null);
            repaint();
        }
    }
}
