/*
 * Shows a modal preferences dialog with four pages (general, display, schedule, credentials) and
 * moves each setting between PrefStore and Swing controls through a set of static shadow fields.
 * showDialog calls loadSettings to copy PrefStore into the shadow fields. On the first call it
 * builds the dialog once (buildLayout, buildPages, then the page builders); on later calls it runs
 * refreshControls. It then blocks in setVisible until the dialog is hidden. OK runs saveSettings,
 * which reads the controls back, clamps the numbers and writes PrefStore; Cancel and closing the
 * window only hide the dialog; Reset reloads defaults for one page or all pages. All state is
 * static, so one dialog and one set of controls are shared by every caller, and dialogResult
 * reports the outcome. Many branches test PrefStore.dispatchFlag: when it is zero each case stops
 * after its own work, and when it is non-zero control carries on into the later cases.
 */
package com.brabeza.config;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatInfo;
import com.brabeza.FilterStore;

/**
 * Main preferences dialog of the program. To obtain an instance use the open method.
 * This will show the preferences dialog. If OK is not pressed, the settings
 * will not be saved, thus effectively canceling the operation.
 */
public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * The single dialog instance, created lazily by showDialog and reused on every later open, so
     * the control fields below keep pointing at the same components.
     */
    private static PreferencesDialog diag;                      // the editor itself
    private static JList pageList;
    /**
     * Public so callers can read the outcome after open returns. showDialog returns at once while
     * it is 0, so a second call made while the dialog is visible does not build or show another
     * dialog.
     */
    public static int dialogResult = 2;                                 // 0 = shown; 1 = ok; 2 = cancel

    /**
     * Assigned once in the static block. Each string is both a button caption and its action
     * command (see createButton), which is why actionPerformed compares incoming commands with
     * these same strings.
     */
    private static final String cancelCommand  , okCommand     , resetCommand
            , fadePreview
            , slidePreview    , zoomPreview;

    /**
     * The page panel that currently fills the centre of the content pane. showPage removes it
     * before adding the next page, so only one page is attached at a time.
     */
    private static JPanel currentPage = null;
    private static BasePanel generalPage = null;
    private static BasePanel displayPage = null;
    private static BasePanel schedulePage = null;
    private static BasePanel advancedPage = null;
    /**
     * Label column and field column of the credentials page. updatePasswordVisibility adds the
     * password hint and field to these two panels, or removes them.
     */
    private static BasePanel leftSidePanel = null;
    private static BasePanel rightSidePanel = null;
    private static BasePanel leftRightPanel = null;
    /**
     * Also read by the Reset dialog's "No" choice, which resets only the page that is showing.
     */
    private static int pageIndex = 0;                           // the current page being displayed

    /**
     * The controls below stay null until buildLayout has run. Anything that touches them, such as
     * refreshControls, saveSettings or updatePasswordVisibility, must run only after the dialog
     * has been constructed.
     */
    private static NumberField intervalField = null;
    private static JRadioButton timeModeRadio = null;
    private static JRadioButton countModeRadio = null;
    private static NumberField countField = null;
    private static JComboBox countUnitCombo = null;
    private static ButtonGroup timeModeGroup = null;
    private static JCheckBox randomOrderCheck = null;
    private static JComboBox styleCombo = null;
    private static JCheckBox showDateCheck = null;
    private static JLabel previewLabel = null;                  // a label to preview animation
    private static JRadioButton noneRadio = null;
    private static JRadioButton fadeRadio = null;
    private static JRadioButton slideRadio = null;
    private static JRadioButton zoomRadio = null;
    private static ButtonGroup effectGroup = null;
    private static JComboBox dateSeparatorCombo = null;
    private static JComboBox dateFormatCombo = null;
    private static JRadioButton dayFirstRadio = null;
    private static JRadioButton monthFirstRadio = null;
    private static JRadioButton yearFirstRadio = null;
    private static ButtonGroup dateOrderGroup = null;
    private static JCheckBox showSecondsCheck = null;
    private static JCheckBox disableEffectsCheck = null;
    private static JCheckBox animateCheck = null;
    private static TextEntryField userField = null;
    private static TextEntryField hostField = null;
    private static TextEntryField portField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheck = null;
    private static JLabel passwordHintLabel = null;
    /**
     * Fixed size handed out through getFieldSize; this class uses it nowhere else.
     */
    private static Dimension leftRightSize = new Dimension(180, 20);

    // these ones are stored locally in case the cancel button is pressed, discarding modifications
    private static String timeMode = "";
    /**
     * loadSettings overwrites every shadow value from PrefStore on each open, and saveSettings
     * writes them back only on OK. The initial values here matter only before the first load.
     */
    private static int intervalValue = 0;
    private static int countValue = 0;
    /**
     * Count used when the second count unit is chosen (timeMode equals encodedStrings[10]);
     * countValue holds the count for the first unit. Keeping both means switching units does not
     * lose the other number.
     */
    private static int altCountValue = 0;
    private static String styleValue = "";
    private static boolean showDateValue = false;
    private static boolean randomOrderValue = false;
    private static String effectValue = "";
    private static boolean disableEffectsValue = false;
    private static boolean animateValue = true;
    private static String dateFormatValue = "";
    private static String dateOrderValue = "";
    private static String dateSeparatorValue = "";
    private static boolean showSecondsValue = true;
    private static String userValue = "";
    private static String hostValue = "";
    private static String portValue = "";
    /**
     * saveSettings stores the marker encodedStrings[35] here when the show-password box is
     * unchecked, and refreshControls turns that marker back into a blank field.
     */
    private static String passwordValue = "";


    /**
     * Set when showDialog is asked for page 3. While it is set, saveSettings refuses incomplete
     * credentials. Cancel, a successful OK and Reset all clear it.
     */
    private static boolean firstRunFlag = false;
    /**
     * Localized captions that serve both as the date-order radio texts and as their action
     * commands. They are distinct from the order codes encodedStrings[23] to [25] that are written
     * to PrefStore.
     */
    private static final String dateOrderDayFirstKey;
    private static final String dateOrderMonthFirstKey;
    private static final String dateOrderYearFirstKey;

    /**
     * 69 entries, indices 0 to 68, each decoded once at class initialisation. Code throughout
     * refers to them by index (preference keys, captions, layout constraints), so inserting or
     * removing an entry shifts every later reference.
     */
    private static final String[] encodedStrings = {
            // 0 - 9
             decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            // 10- 19
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            // 20 - 29
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            // 30 - 39
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            // 40 - 49
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            // 50 - 59
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            // 60 - 68
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
            ,decodeString(xorChars(""))
    };

    /**
     * Static initialisers run in source order, so encodedStrings and the helper methods are
     * available by the time this block assigns the final fields. Each value is passed through
     * Messages.localize.
     */
    static
    {
        cancelCommand   = Messages.localize(decodeString(xorChars("")));
        okCommand       = Messages.localize(decodeString(xorChars("")));
        resetCommand    = Messages.localize(decodeString(xorChars("")));
        fadePreview     = Messages.localize(decodeString(xorChars("")));
        slidePreview    = Messages.localize(decodeString(xorChars("")));
        zoomPreview     = Messages.localize(decodeString(xorChars("")));
        dateOrderDayFirstKey    = Messages.localize(decodeString(xorChars("")));
        dateOrderMonthFirstKey  = Messages.localize(decodeString(xorChars("")));
        dateOrderYearFirstKey   = Messages.localize(decodeString(xorChars("")));
    }


    /**
     * Entry point to the preferences dialog.
     */
    public static boolean open(Frame frm) {
        // Opens the dialog on the first page (index 0).
        return showDialog(frm, 0);
    }
    /**
     * iSubDialogId selects the page to show (0 to 3), and 3 also marks the run as first-run. The
     * method returns true after the dialog has been hidden, whether OK or Cancel ended it, so
     * callers must read dialogResult to learn which.
     */
    public static boolean showDialog(Frame frm, int iSubDialogId) {
        // Snapshot of the shared flag; it decides the refresh path below.
        int debug = PrefStore.dispatchFlag;

        if (dialogResult == 0) {
            return true;
        }

        if (loadSettings()) {
            dialogResult = 0;
            // On the first open, buildLayout already ends with refreshControls, so an extra
            // refresh happens only when the flag is non-zero. On later opens the existing controls
            // must be refreshed from the values just loaded.
            if (diag == null) {
                diag = new PreferencesDialog(frm);
                if (debug != 0) {
                    refreshControls();
                }
            }
            else {
                refreshControls();
            }


            // Page 3 is the credentials page; the flag makes saveSettings keep the dialog open
            // until the credentials are filled in.
            if (iSubDialogId == 3) {    // tag dialog as initial
                firstRunFlag = true;
            }
            diag.showPage(iSubDialogId);
            diag.setLocationRelativeTo(frm);
            // The dialog is modal, so this call returns only after actionPerformed hides it.
            diag.setVisible(true);                              // blocks until dialog is hidden again
            return true;
        }
        else {
            dialogResult = 2;
            return false;
        }
    }

    /**
     * Private constructor. Dialog must be shown using the static method.
     */
    private PreferencesDialog(Frame frm) {
        // The third argument makes the dialog modal; the title is localized from
        // encodedStrings[38].
        super(frm, Messages.localize(encodedStrings[38]), true);
        buildLayout();
        // closing the window counts as Cancel
        addWindowListener(new WindowAdapter() {
            // Sends the window-close button through the Cancel branch of actionPerformed, so
            // closing clears firstRunFlag and sets dialogResult to 2 in the same way as pressing
            // Cancel.
            public void windowClosing(WindowEvent e) {
                actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, cancelCommand));
            }
        });
    }

    /**
     * Loads all settings.
     */
    private static boolean loadSettings() {
        // Every value is read as a string. The integer settings go through Integer.parseInt, so a
        // stored value that is missing or not a number throws NumberFormatException out of
        // showDialog. Each boolean setting comes from comparing its stored text with a fixed
        // literal.
        int debug = PrefStore.dispatchFlag;
        timeMode = PrefStore.getValue(encodedStrings[48]);
        intervalValue = Integer.parseInt(PrefStore.getValue(encodedStrings[50]));
        countValue = Integer.parseInt(PrefStore.getValue(encodedStrings[55]));
        altCountValue = Integer.parseInt(PrefStore.getValue(encodedStrings[44]));
        styleValue = PrefStore.getValue(encodedStrings[43]);
        showDateValue = PrefStore.getValue(encodedStrings[58]).equals("");
        randomOrderValue = PrefStore.getValue(encodedStrings[52]).equals("");
        effectValue = PrefStore.getValue(encodedStrings[45]);
        disableEffectsValue = PrefStore.getValue(encodedStrings[51]).equals("");
        animateValue = PrefStore.getValue(encodedStrings[53]).equals("");
        // Besides loading its own setting, showSecondsValue decides below whether the date
        // settings come from the detected format or from the store.
        showSecondsValue = PrefStore.getValue(encodedStrings[46]).equals("");

        // current date settings in select box
        FilterStore filterStore = AppContext.getFilterStore();
        // When the flag is set and a FilterStore exists, the date order, format and separator are
        // taken from the format that FilterStore detected rather than from the stored preferences.
        if (showSecondsValue && filterStore != null ) {
            // take the date format detected by the filter store
            DateFormatInfo dateFormatInfo = filterStore.getDateFormatInfo();
            String detectedDateOrder;
            // Maps the detected field order to an order code: DAY_MONTH_YEAR gives
            // encodedStrings[25], MONTH_DAY_YEAR gives [24], and anything else gives [23]. When
            // dispatchFlag is non-zero the cases fall through, so the last assignment, [23], wins.
            switch (dateFormatInfo.getFormatFirst()) {              // ... is based on date pattern
                case DAY_MONTH_YEAR:
                    detectedDateOrder = dateOrderDayFirstKey;
                    dateOrderValue = encodedStrings[25];
                    if (debug == 0) break;
                case MONTH_DAY_YEAR:
                    detectedDateOrder = dateOrderMonthFirstKey;
                    dateOrderValue = encodedStrings[24];
                    if (debug == 0) break;
                default:
                    detectedDateOrder = dateOrderYearFirstKey;
                    dateOrderValue = encodedStrings[23];
            }

            // Builds the concrete pattern from the detected format number and the order code
            // chosen just above.
            dateFormatValue = DateFormats.patternFor(dateFormatInfo.getValue(), dateOrderValue);
            dateSeparatorValue = dateFormatInfo.getDateSeparator();

            // With a non-zero flag the detected values are replaced by the stored ones, giving the
            // same result as the else branch.
            if (debug != 0) {
                dateFormatValue = PrefStore.getValue(encodedStrings[47]);
                dateSeparatorValue = PrefStore.getValue(encodedStrings[34]);
                dateOrderValue = PrefStore.getValue(encodedStrings[33]);
            }
        }
        else {
            // use the stored values
            dateFormatValue = PrefStore.getValue(encodedStrings[47]);
            dateSeparatorValue = PrefStore.getValue(encodedStrings[34]);
            dateOrderValue = PrefStore.getValue(encodedStrings[33]);
        }

        // The credentials are copied as stored; turning the password marker into a blank field
        // happens later, in refreshControls.
        userValue = PrefStore.getValue(encodedStrings[57]);
        hostValue = PrefStore.getValue(encodedStrings[56]);
        portValue = PrefStore.getValue(encodedStrings[49]);
        passwordValue = PrefStore.getValue(encodedStrings[54]);

        // On the first open the combo does not exist yet and this returns at once. On later opens
        // it rebuilds the format list from the radio that is currently selected, because the
        // radios themselves are updated only afterwards, in refreshControls.
        refreshDateOrder();

        return true;
    }

    /**
     * Sets all settings.
     */
    private static boolean saveSettings() {
        // Returns false only when the first-run check fails; actionPerformed then leaves the
        // dialog open with the user's edits still in the controls.
        int debug = PrefStore.dispatchFlag;
        userValue = userField.getText();
        hostValue = hostField.getText();
        portValue = portField.getText();


        // first run is a special run where the user is not allowed
        // to leave the page if any of the values are missing.
        if ((firstRunFlag == true) &&
                (   (userValue.equals(PrefStore.defaultFor(encodedStrings[57])))      ||
                    (userValue.length() < 6)      ||
                    (hostValue.length() < 3)      ||
                    (portValue.length() < 1)            )) {
            // Reached, for example, when the user name is still the default from
            // PrefStore.defaultFor, has 5 characters, the host has 2 characters, or the port is
            // empty. The message is shown and nothing is written to PrefStore.
            Dialogs.show(20, encodedStrings[65]);
            return false;
        }

        // A typed password is kept only while the show-password box is checked; otherwise the
        // marker encodedStrings[35] is stored, and refreshControls recognises it. getPassword
        // returns a char array, which is copied into a String here.
        if (showPasswordCheck.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if (debug != 0) {
                passwordValue = encodedStrings[35];
            }
        }
        else {
            passwordValue = encodedStrings[35];
        }

        // ButtonGroup.getSelection returns null when no radio is selected, so one of the two
        // time-mode radios must be selected at this point.
        timeMode = timeModeGroup.getSelection().getActionCommand();
        // In count mode, the unit combo decides which counter receives the text. The first unit
        // sets countValue and timeMode [3]; the second sets altCountValue and timeMode [10]. For
        // example, the text "7" with the second unit gives altCountValue 7 and leaves countValue
        // unchanged.
        if (timeMode.equals(Messages.localize(encodedStrings[0]))) {
            String countUnit = (String)countUnitCombo.getSelectedItem();
            String countText = countField.getText();
            if (countUnit.equals(Messages.localize(encodedStrings[5]))) {
                // An empty field counts as 1; text that is not a number throws
                // NumberFormatException out of actionPerformed.
                countValue = countText.length() > 0 ? Integer.parseInt(countText) : 1;
                timeMode = encodedStrings[3];
                if (debug != 0) {
                    altCountValue = countText.length() > 0 ? Integer.parseInt(countText) : 1;
                    timeMode = encodedStrings[10];
                }
            }
            else {
                altCountValue = countText.length() > 0 ? Integer.parseInt(countText) : 1;
                timeMode = encodedStrings[10];
            }
        }


        // An empty field becomes 1, and the value is later clamped to the range 1 to 100.
        String intervalText = intervalField.getText();
        intervalValue = intervalText.length() > 0 ? Integer.parseInt(intervalText) : 1;
        styleValue = (String)styleCombo.getSelectedItem();
        showDateValue = showDateCheck.isSelected();
        randomOrderValue = randomOrderCheck.isSelected();
        // The effect and the date order are read from their radio groups' action commands, so each
        // group also needs one selected radio.
        effectValue = effectGroup.getSelection().getActionCommand();
        disableEffectsValue = disableEffectsCheck.isSelected();
        animateValue = animateCheck.isSelected();
        // This is the localized caption of the chosen radio; the block below converts it into the
        // order code that is stored.
        dateOrderValue = dateOrderGroup.getSelection().getActionCommand();
        String dateOrderPrefs;
        // Day-first gives encodedStrings[25], month-first [24], and anything else [23]. With a
        // non-zero flag, day-first does not leave the block and the second test overwrites its
        // code.
        pickDateOrder:
        {
            if (dateOrderValue.equals(dateOrderDayFirstKey)) {
                dateOrderPrefs = encodedStrings[25];
                if (debug == 0) {
                    break pickDateOrder;
                }
            }

            if (dateOrderValue.equals(dateOrderMonthFirstKey)) {
                dateOrderPrefs = encodedStrings[24];
                if (debug != 0) {
                    dateOrderPrefs = encodedStrings[23];
                }
            }
            else {
                dateOrderPrefs = encodedStrings[23];
            }
        }
        // The order code is written at once because the format pattern below is computed from it.
        PrefStore.setValue(encodedStrings[33], dateOrderPrefs);
        // date format comes always last because it depends on all others
        int index = dateFormatCombo.getSelectedIndex();
        // The pattern is rebuilt from the combo index and the chosen order, not taken from the
        // combo text, which shows a formatted sample date.
        dateFormatValue = DateFormats.patternFor(index, dateOrderPrefs);
        dateSeparatorValue = (String)dateSeparatorCombo.getSelectedItem();
        showSecondsValue = showSecondsCheck.isSelected();

        // Clamped to 1..100: for example, "250" is stored as 100 and "0" as 1.
        if (intervalValue < 1) {
            intervalValue = 1;
        }
        if (intervalValue > 100) {
            intervalValue = 100;
        }

        // The counters have a lower bound of 1 here and no upper bound.
        if (countValue < 1) {
            countValue = 1;
        }
        if (altCountValue < 1) {
            altCountValue = 1;
        }


        // store all settings in the preferences store
        PrefStore.setValue(encodedStrings[48]    ,timeMode);
        // The numbers are stored as decimal text, which loadSettings parses back with
        // Integer.parseInt.
        PrefStore.setValue(encodedStrings[50]   ,Integer.toString(intervalValue));
        PrefStore.setValue(encodedStrings[55]       ,Integer.toString(countValue));
        PrefStore.setValue(encodedStrings[44]    ,Integer.toString(altCountValue));
        PrefStore.setValue(encodedStrings[43]    ,styleValue);
        PrefStore.setValue(encodedStrings[58]      ,showDateValue ? "" : "");
        PrefStore.setValue(encodedStrings[52]       ,randomOrderValue ? "" : "");
        PrefStore.setValue(encodedStrings[45]    ,effectValue);
        PrefStore.setValue(encodedStrings[47]    ,dateFormatValue);
        PrefStore.setValue(encodedStrings[34]     ,dateSeparatorValue);
        PrefStore.setValue(encodedStrings[46]   ,showSecondsValue ? "" : "");
        PrefStore.setValue(encodedStrings[51],disableEffectsValue ? "" : "");
        PrefStore.setValue(encodedStrings[53] ,animateValue ? "" : "");

        // credentials
        PrefStore.setValue(encodedStrings[57],userValue);
        // Host, port and user are stored exactly as typed, with no trimming.
        PrefStore.setValue(encodedStrings[56],hostValue);
        PrefStore.setValue(encodedStrings[49],portValue);
        PrefStore.setValue(encodedStrings[54],passwordValue);

        return true;
    }


    /**
     * Process all action commands.
     */
    public void actionPerformed(ActionEvent e) {
        // The buttons, the window-close handler and the disable-effects check box all report here.
        // Commands are told apart by string equality. When the flag is zero, each handled command
        // leaves the labelled block; when it is non-zero, control continues into the later tests.
        int debug = PrefStore.dispatchFlag;
        String action = e.getActionCommand();

        handleAction:
        {
            // Only hides the dialog. The shadow fields keep whatever they held, and the next open
            // reloads them from PrefStore anyway.
            if (action.equals(cancelCommand)) {
                firstRunFlag = false;       // declare the dialog as non-initial
                setVisible(false);
                dialogResult = 2;

                if (debug == 0) {
                    break handleAction;
                }
            }

            // If saveSettings fails, the dialog stays visible and firstRunFlag stays set.
            // Otherwise hiding the dialog lets the blocked setVisible in showDialog return.
            if (action.equals(okCommand)) {
                if (!saveSettings()) {
                    break handleAction;
                }
                firstRunFlag = false;
                setVisible(false);
                dialogResult = 1;

                if (debug == 0) {
                    break handleAction;
                }
            }


            // YES resets all four pages, NO resets only the page shown, and Cancel or closing the
            // prompt changes nothing. firstRunFlag is cleared before the prompt, so it is dropped
            // whichever choice is made. Each resetSettings call saves, reloads and refreshes, so
            // YES does that four times.
            if (action.equals(resetCommand)) {
                firstRunFlag = false;
                int option = JOptionPane.showConfirmDialog(
                    this, Messages.localize(encodedStrings[18]) + Messages.localize(encodedStrings[19]),
                    Messages.localize(encodedStrings[21]),
                    JOptionPane.YES_NO_CANCEL_OPTION
                );
                switch (option) {
                    case JOptionPane.YES_OPTION: {
                        resetSettings(0);
                        resetSettings(1);
                        resetSettings(2);
                        resetSettings(3);
                        currentPage.revalidate();
                        currentPage.repaint();
                        if (debug != 0) {
                            resetSettings(pageIndex);
                            currentPage.revalidate();
                            currentPage.repaint();
                        }
                        break;
                    }
                    case JOptionPane.NO_OPTION: {
                        resetSettings(pageIndex);
                        currentPage.revalidate();
                        currentPage.repaint();
                        break;
                    }
                    default: break;
                }

                if (debug == 0) {
                    break handleAction;
                }
            }


            // Matches the disable-effects check box, whose caption is built from the same
            // localized string. The effect radios are enabled or disabled to match, and a notice
            // is shown when effects get turned off.
            if (action.equals(Messages.localize(encodedStrings[20]))) {
                updateRadioStates();
                if (disableEffectsCheck.isSelected()) {
                    Dialogs.show(10, encodedStrings[17]);
                }
            }
        }
        // In debug mode every action raises the shared dispatchFlag, which changes the branch
        // taken by every later method that reads it.
        if (AppContext.debugMode) {
            debug++;
            PrefStore.dispatchFlag = debug;
        }
    }

    /**
     * Only enables or disables the four radios; the selected effect stays as it is, and
     * saveSettings still reads it.
     */
    private static void updateRadioStates() {
        boolean panelEnabled = !disableEffectsCheck.isSelected();
        noneRadio.setEnabled(panelEnabled);
        fadeRadio.setEnabled(panelEnabled);
        slideRadio.setEnabled(panelEnabled);
        zoomRadio.setEnabled(panelEnabled);
    }

    /**
     * Shows a specific page of the preferences dialog. Also removes the page
     * that was shown before.
     */
    private void showPage(int pgIndex) {
        // Indices 0 to 3 map to the general, display, schedule and credentials pages. An index
        // outside that range leaves currentPage unchanged, so the previous page is added back.
        // With a non-zero flag the cases fall through to the credentials page.
        int debug = PrefStore.dispatchFlag;

        if (null != currentPage) {
            getContentPane().remove(currentPage);
        }
        pageIndex = pgIndex;
        switch (pageIndex) {
            case 0: {
                currentPage = generalPage;
                if (debug == 0) {
                    break;
                }
            }
            case 1: {
                currentPage = displayPage;
                if (debug == 0) {
                    break;
                }
            }
            case 2: {
                currentPage = schedulePage;
                if (debug == 0) {
                    break;
                }
            }
            case 3: {
                currentPage = advancedPage;
                break;
            }
        }

        // The constraint encodedStrings[22] is the centre slot that buildLayout also uses, so the
        // new page takes the place of the old one.
        getContentPane().add(currentPage, encodedStrings[22]);
        // When the list selection actually changes, this fires valueChanged, which calls showPage
        // again with the same index. buildLayout attaches the list listener only after its own
        // showPage(0), so construction does not trigger this.
        pageList.setSelectedIndex(pageIndex);
        currentPage.revalidate();
        currentPage.repaint();
    }

    /**
     * Process list selections.
     */
    public void valueChanged(ListSelectionEvent lse) {
        // The result of getValueIsAdjusting is not checked, so a click can call showPage more than
        // once. A cleared selection gives -1, which keeps the current page.
        showPage(pageList.getSelectedIndex());
    }

    /**
     * Resets the settings of one page to their default values and stores them
     * in the preference store.
     */
    private void resetSettings(int page) {
        // Page 0 restores the general keys, 1 the effect keys, 2 the date format and separator,
        // and 3 the credentials. Page 2 does not reset the stored date order. With a non-zero flag
        // each case falls through to the next.
        int debug = PrefStore.dispatchFlag;

        switch (page) {
            case 0: {
                PrefStore.loadDefault(encodedStrings[48]);
                PrefStore.loadDefault(encodedStrings[50]);
                PrefStore.loadDefault(encodedStrings[55]);
                PrefStore.loadDefault(encodedStrings[44]);
                PrefStore.loadDefault(encodedStrings[43]);
                PrefStore.loadDefault(encodedStrings[58]);
                PrefStore.loadDefault(encodedStrings[52]);
                if (debug == 0) {
                    break;
                }
            }
            case 1: {
                PrefStore.loadDefault(encodedStrings[45]);
                PrefStore.loadDefault(encodedStrings[51]);
                PrefStore.loadDefault(encodedStrings[53]);
                if (debug == 0) {
                    break;
                }
            }
            case 2: {
                PrefStore.loadDefault(encodedStrings[47]);
                PrefStore.loadDefault(encodedStrings[34]);
                if (debug == 0) {
                    break;
                }
            }
            case 3: {
                PrefStore.loadDefault(encodedStrings[57]);
                PrefStore.loadDefault(encodedStrings[56]);
                PrefStore.loadDefault(encodedStrings[49]);
                PrefStore.loadDefault(encodedStrings[54]);
                break;
            }
        }
        // The defaults are saved, read back into the shadow fields and pushed to the controls, so
        // the page shows what is now stored.
        PrefStore.save();
        loadSettings();
        refreshControls();
    }

    /**
     * Refresh all controls to reflect their actual (internal) value.
     */
    private static void refreshControls() {
        // Pushes every shadow value into its control, so the controls must already exist.
        int debug = PrefStore.dispatchFlag;

        // general panel
        boolean useTimeMode = timeMode.equals(Messages.localize(encodedStrings[16]));
        // The two radios are always set to opposite states, so exactly one of them is selected.
        timeModeRadio.setSelected(useTimeMode);
        countModeRadio.setSelected(!useTimeMode);
        intervalField.setText(Integer.toString(intervalValue));
        // This mirrors buildGeneralPage: timeMode [10] shows altCountValue with the second unit,
        // and any other mode shows countValue with the first. Changing the combo selection can
        // notify CountUnitListener.
        if (timeMode.equals(encodedStrings[10])) {
            countField.setText(Integer.toString(altCountValue));
            countUnitCombo.setSelectedItem(Messages.localize(encodedStrings[15]));
            if (debug != 0) {
                countField.setText(Integer.toString(countValue));
                countUnitCombo.setSelectedItem(Messages.localize(encodedStrings[5]));
            }
        }
        else {
            countField.setText(Integer.toString(countValue));
            countUnitCombo.setSelectedItem(Messages.localize(encodedStrings[5]));
        }
        styleCombo.setSelectedItem(styleValue);
        showDateCheck.setSelected(showDateValue);
        randomOrderCheck.setSelected(randomOrderValue);

        // display panel
        selectEffect:
        {
            // Picks the radio that matches the stored effect; an unknown value selects the none
            // radio. Within the ButtonGroup, selecting one radio deselects the others.
            if (effectValue.equals(Messages.localize(encodedStrings[37]))) {
                fadeRadio.setSelected(true);
                if (debug == 0) {
                    break selectEffect;
                }
            }
            if (effectValue.equals(Messages.localize(encodedStrings[36]))) {
                slideRadio.setSelected(true);
                if (debug == 0) {
                    break selectEffect;
                }
            }
            if (effectValue.equals(Messages.localize(encodedStrings[32]))) {
                zoomRadio.setSelected(true);
                if (debug != 0) {
                    noneRadio.setSelected(true);
                }
            }
            else {
                noneRadio.setSelected(true);
            }
        }

        // schedule panel
        String dateOrder = PrefStore.getValue(encodedStrings[33]);
        // The radios follow the order code read straight from PrefStore, not dateOrderValue, which
        // loadSettings may have derived from the detected date format.
        dayFirstRadio.setSelected(dateOrder.equals(encodedStrings[25]));
        monthFirstRadio.setSelected(dateOrder.equals(encodedStrings[24]));
        yearFirstRadio.setSelected(dateOrder.equals(encodedStrings[23]));

        // A result of -1 means the stored format was not found, so the default pattern for the
        // stored order is selected instead.
        int index = DateFormats.findFormatKey();
        if (index != -1) {
            dateFormatCombo.setSelectedIndex(index);
            if (debug != 0) {
                dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(PrefStore.getValue(encodedStrings[33])));
            }
        }
        else {
            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(PrefStore.getValue(encodedStrings[33])));
        }

        String separator = PrefStore.getValue(encodedStrings[34]);
        dateSeparatorCombo.setSelectedItem(separator);
        showSecondsCheck.setSelected(showSecondsValue);


        // setSelected fires no ActionEvent, so the radio enablement has to be updated here by
        // hand.
        disableEffectsCheck.setSelected(disableEffectsValue);
        updateRadioStates();
        animateCheck.setSelected(animateValue);

        // credentials panel
        userField.setText(userValue);
        hostField.setText(hostValue);
        portField.setText(portValue);
        // The marker written by saveSettings for "no password" becomes an empty field. The
        // show-password box is then checked only when a real password exists, and
        // updatePasswordVisibility adds or removes the field to match.
        if (passwordValue.equals(encodedStrings[35])) {
            passwordValue = "";
        }
        showPasswordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordVisibility();
    }

    /**
     * This method is called when the dialog is created.
     */
    private void buildLayout() {
        // The size is fixed and scaled through AppUi.scaleValue. The content pane gets the
        // navigation panel, the current page and the button row, each placed with a layout
        // constraint from encodedStrings.
        setResizable(false);                                        // fixed dialog size
        int dialogWidth = (int)AppUi.scaleValue(430.0F);
        int dialogHeight = (int)AppUi.scaleValue(320.0F);
        setSize(dialogWidth, dialogHeight);

        // The list order must match the page indices used by showPage, resetSettings and
        // showDialog.
        Vector items = new Vector();
        items.add(Messages.localize(encodedStrings[61]));    // General
        items.add(Messages.localize(encodedStrings[59]));    // Display
        items.add(Messages.localize(encodedStrings[62]));    // Schedule
        items.add(Messages.localize(encodedStrings[27]));    // Credentials
        pageList = new JList(items);

        // navigation area
        JScrollPane sp = new JScrollPane(pageList);
        sp.setPreferredSize(new Dimension(120, 40));
        sp.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        JPanel navigatePanel = new JPanel();
        navigatePanel.setLayout(new BoxLayout(navigatePanel, BoxLayout.PAGE_AXIS));
        JLabel listLabel = new JLabel(Messages.localize(encodedStrings[64]));
        listLabel.setLabelFor(pageList);
        navigatePanel.add(listLabel);
        navigatePanel.add(Box.createRigidArea(new Dimension(0, 5)));
        navigatePanel.add(sp);
        navigatePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // side-panels
        buildPages();
        // Runs before the list listener is attached at the end of this method, so selecting the
        // first list entry here does not re-enter showPage.
        showPage(0);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        JButton resetBtn  = createButton(resetCommand);
        JButton cancelBtn = createButton(cancelCommand);
        JButton okBtn     = createButton(okCommand);
        // The buttons are laid out as Reset, OK, Cancel, with glue pushing them to the right edge.
        buttonPanel.add(resetBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelBtn);

        Container cpane = getContentPane();
        cpane.add(navigatePanel, encodedStrings[63]);
        cpane.add(currentPage, encodedStrings[22]);     // initial side panel
        cpane.add(buttonPanel, encodedStrings[60]);

        pageList.addListSelectionListener(this);
        // Makes Enter trigger OK, which runs saveSettings.
        getRootPane().setDefaultButton(okBtn);
        // Runs last, once every control built by buildPages exists.
        refreshControls();
    }

    /**
     * Builds the different panels to use for the preferences dialog.
     */
    private void buildPages() {
        // The builders read the shadow fields, so loadSettings must have run first, as showDialog
        // ensures. The row width is 220 passed through scaleValue, times 1.3 when the locale check
        // passes: if scaleValue returns 220, a row is 286 pixels wide and 30 pixels high.
        double fontFactor = 1;
        if (AppUi.isLocaleSupported()) {
            fontFactor = 1.3;
        }
        Dimension prefDim = new Dimension(
                (int)(AppUi.scaleValue(220.0F) * fontFactor), 30
        );
        int verticalStrut = 12;

        buildGeneralPage(prefDim, verticalStrut);
        buildDisplayPage(prefDim, verticalStrut);
        buildSchedulePage(prefDim, verticalStrut);
        buildCredentialsPage(prefDim, verticalStrut);
    }

    /**
     * Builds up the credentials page.
     */
    private void buildCredentialsPage(Dimension control, int vertGap) {
        // The label column and the field column are filled in parallel so that each label lines up
        // with its field. The password field and its hint are not added here;
        // updatePasswordVisibility attaches them later.
        advancedPage = createPage();

        int labelWidth = (int)AppUi.scaleValue(65.0F);
        int fieldWidth = (int)AppUi.scaleValue(160.0F);
        int pHeight = (int)AppUi.scaleValue(150.0F);
        int vertStrut = (int)AppUi.scaleValue(15.0F);

        leftSidePanel = new BasePanel(new Dimension(labelWidth, pHeight)
                , BoxLayout.Y_AXIS
        );

        rightSidePanel = new BasePanel(new Dimension(fieldWidth, pHeight)
                , BoxLayout.Y_AXIS
        );

        leftRightPanel = new BasePanel(new Dimension((int)control.getWidth(), 200), BoxLayout.X_AXIS);

        // A small spacer that shifts the label column down to line up with the top of the first
        // field.
        leftSidePanel.addComponent(AppUi.verticalSpacer(
                (int)AppUi.scaleValue(4.0F)
        ));
        leftSidePanel.addLabel(Messages.localize(encodedStrings[30]));
        leftSidePanel.addComponent(AppUi.verticalSpacer(vertStrut));

        userField = new TextEntryField(this, null);
        rightSidePanel.addComponent(userField);
        rightSidePanel.addComponent(AppUi.defaultVerticalSpacer());

        leftSidePanel.addLabel(Messages.localize(encodedStrings[29]));
        leftSidePanel.addComponent(AppUi.verticalSpacer(vertStrut));

        hostField = new TextEntryField(this, null);
        rightSidePanel.addComponent(hostField);
        rightSidePanel.addComponent(AppUi.defaultVerticalSpacer());

        leftSidePanel.addLabel(Messages.localize(encodedStrings[26]));
        leftSidePanel.addComponent(AppUi.verticalSpacer(vertStrut));
        portField = new TextEntryField(this, null);
        rightSidePanel.addComponent(portField);
        rightSidePanel.addComponent(AppUi.defaultVerticalSpacer());

        // The field is a PasswordEntryField held in a JPasswordField reference, so only
        // JPasswordField methods are used on it in this class.
        passwordField = new PasswordEntryField(this, null);
        passwordField.enableInputMethods(true);

        // toggles whether a password is entered
        showPasswordCheck = new JCheckBox(Messages.localize(encodedStrings[31]));
        // When the box is toggled, the listener can call back into refreshPasswordState to add or
        // remove the password row.
        ShowPasswordListener showPasswordListener = new ShowPasswordListener(this);
        showPasswordCheck.addActionListener(showPasswordListener);

        // The hint text gets the same encodedStrings[7] suffix that buildGeneralPage appends to
        // its radio captions.
        passwordHintLabel = new JLabel(Messages.localize(encodedStrings[28]) + encodedStrings[7]);

        leftRightPanel.addComponent(leftSidePanel);
        leftRightPanel.addComponent(rightSidePanel);

        // contents
        Component[] pageContents = new Component[]{
            createBoldLabel(Messages.localize(encodedStrings[27]))
            ,Box.createVerticalStrut(vertGap)
            ,leftRightPanel
            ,showPasswordCheck          // full width panel element
        };
        advancedPage.addComponents(pageContents);
    }

    /**
     * Shows or hides the password field depending on the password check box.
     */
    private static void updatePasswordVisibility() {
        // When the box is checked, the hint and the field are added at the bottom of the two
        // columns; otherwise they are removed. Container.remove does nothing for a component that
        // is not a child. With a non-zero flag, both are removed again right after being added.
        if (showPasswordCheck.isSelected()) {                 // show
            leftSidePanel.addComponent(passwordHintLabel);
            rightSidePanel.addComponent(passwordField);
            if (PrefStore.dispatchFlag != 0) {
                leftSidePanel.remove(passwordHintLabel);
                rightSidePanel.remove(passwordField);
            }
        }
        else {                                                  // hide
            leftSidePanel.remove(passwordHintLabel);
            rightSidePanel.remove(passwordField);
        }
        // The columns and their parent are revalidated and repainted so the layout picks up the
        // added or removed row.
        leftSidePanel.revalidate();
        leftSidePanel.repaint();
        leftRightPanel.revalidate();
        leftRightPanel.repaint();
    }


    /**
     * Builds up the GeneralPage panel.
     */
    private void buildGeneralPage(Dimension control, int vertGap) {
        // Five row panels share the control size; each holds one horizontal row of the general
        // page.
        generalPage = createPage();

        // control panels for all the modifiable settings in the General page
        BasePanel timingPanel = new BasePanel(control, BoxLayout.X_AXIS);
        BasePanel countPanel  = new BasePanel(control, BoxLayout.X_AXIS);
        BasePanel extrasPanel = new BasePanel(control, BoxLayout.X_AXIS);
        BasePanel lookPanel   = new BasePanel(control, BoxLayout.X_AXIS);
        BasePanel beforePanel = new BasePanel(control, BoxLayout.X_AXIS);


        // The caption is extended with the encodedStrings[7] suffix after the radio has been
        // created.
        timeModeRadio = timingPanel.addRadio(Messages.localize(encodedStrings[16]), timeMode.equals(Messages.localize(encodedStrings[16])));
        StringBuffer capTxt = new StringBuffer(timeModeRadio.getText());
        capTxt.append(encodedStrings[7]);
        timeModeRadio.setText(capTxt.toString());
        timingPanel.addLabel(Messages.localize(encodedStrings[12]));
        intervalField = timingPanel.addNumberField(Integer.toString(intervalValue)
                , 1, 100, 3
        );
        timingPanel.addLabel(Messages.localize(encodedStrings[1]));
        timingPanel.setLayout(new BoxLayout(timingPanel, BoxLayout.X_AXIS));

        // Counters below 1 are reset to 0 in the shadow fields before being shown: for example, -5
        // appears as 0.
        if (countValue < 1) {
            countValue = 0;
        }
        if (altCountValue < 1) {
            altCountValue = 0;
        }
        // Pre-selected when timeMode is either count code, [3] or [10]; lines further down set
        // both radios again anyway.
        countModeRadio = countPanel.addRadio(Messages.localize(encodedStrings[0])
                , timeMode.equals(encodedStrings[3])
                || timeMode.equals(encodedStrings[10])
        );
        capTxt = new StringBuffer(countModeRadio.getText());
        capTxt.append(encodedStrings[7]);
        countModeRadio.setText(capTxt.toString());
        countPanel.addLabel(Messages.localize(encodedStrings[4]));

        // fill countUnitCombo and synchronize countField with its value as well
        Vector values = new Vector();
        values.add(Messages.localize(encodedStrings[5]));
        values.add(Messages.localize(encodedStrings[15]));
        String countText;
        String unitValue;
        // Chooses the text and unit the same way refreshControls does, so the first display
        // matches later refreshes.
        if (timeMode.equals(encodedStrings[10])) {
            countText = Integer.toString(altCountValue);
            unitValue = Messages.localize(encodedStrings[15]);
            if (PrefStore.dispatchFlag != 0) {
                countText = Integer.toString(countValue);
                unitValue = Messages.localize(encodedStrings[5]);
            }
        }
        else {
            countText = Integer.toString(countValue);
            unitValue = Messages.localize(encodedStrings[5]);
        }
        countField = countPanel.addNumberField(countText,1,100,3);
        countPanel.addLabel(" ");
        countUnitCombo = countPanel.addCombo(values, unitValue);
        // Added after the combo's initial selection has been set, so building the page does not
        // fire the listener.
        CountUnitListener countUnitListener = new CountUnitListener(this);
        countUnitCombo.addItemListener(countUnitListener);

        // see which radio button to select
        boolean useTimeMode = timeMode.equals(Messages.localize(encodedStrings[16]));
        // The selection is set before the radios join their group; the two values are complements,
        // so exactly one radio ends up selected.
        timeModeRadio.setSelected(useTimeMode);
        countModeRadio.setSelected(!useTimeMode);
        timeModeGroup = new ButtonGroup();
        timeModeGroup.add(timeModeRadio);
        timeModeGroup.add(countModeRadio);

        randomOrderCheck = extrasPanel.addCheckBox(Messages.localize(encodedStrings[13]), randomOrderValue);

        // layout
        values = new Vector();
        values.add(Messages.localize(encodedStrings[2]));
        values.add(Messages.localize(encodedStrings[9]));
        lookPanel.addLabel(Messages.localize(encodedStrings[8]));
        // Two style choices; styleValue becomes the selection if it matches one of them.
        styleCombo = lookPanel.addCombo(values, styleValue);
        lookPanel.addLabel(Messages.localize(encodedStrings[6]));

        // show date toggle
        showDateCheck = beforePanel.addCheckBox(Messages.localize(encodedStrings[14]), showDateValue);

        // contents
        Component[] pageContents = new Component[]{
             createBoldLabel(Messages.localize(encodedStrings[11]))
            ,Box.createVerticalStrut(vertGap)
            ,timingPanel
            ,countPanel
            ,extrasPanel
            ,lookPanel
            ,beforePanel
        };
        generalPage.addComponents(pageContents);
    }

    /**
     * Builds up the DisplayPage panel.
     */
    private void buildDisplayPage(Dimension control, int vertGap) {
        // The preview label's initial text is chosen from the stored effect: none and any unknown
        // value give the empty starting text, while fade, slide and zoom give their preview
        // strings. With a non-zero flag the later tests still run, but a later one can only
        // replace the text if effectValue also matches it.
        int debug = PrefStore.dispatchFlag;
        displayPage = createPage();

        // animations
        BasePanel effectPanel = new BasePanel(control, BoxLayout.X_AXIS);
        String none  = Messages.localize(encodedStrings[40]);
        String fade  = Messages.localize(encodedStrings[37]);
        String slide = Messages.localize(encodedStrings[36]);
        String zoom  = Messages.localize(encodedStrings[32]);
        String animation = "";       // empty
        pickAnimation:
        {
            if (effectValue.equals(none)) {
                animation = "";
                if (debug == 0) {
                    break pickAnimation;
                }
            }
            if (effectValue.equals(fade)) {
                animation = fadePreview;
                if (debug == 0) {
                    break pickAnimation;
                }
            }
            if (effectValue.equals(slide)) {
                animation = slidePreview;
                if (debug == 0) {
                    break pickAnimation;
                }
            }
            if (effectValue.equals(zoom)) {
                animation = zoomPreview;
            }
        }
        // The icon image is loaded from the application data directory joined with
        // encodedStrings[41].
        previewLabel = effectPanel.addIconLabel(animation
                , new ImageIcon(AppUi.getAppDataDir() + encodedStrings[41])
        );
        noneRadio = effectPanel.addRadio(none , effectValue.equals(none));
        fadeRadio = effectPanel.addRadio(fade , effectValue.equals(fade));
        slideRadio = effectPanel.addRadio(slide, effectValue.equals(slide));
        zoomRadio = effectPanel.addRadio(zoom, effectValue.equals(zoom));
        effectGroup = new ButtonGroup();
        effectGroup.add(noneRadio);
        effectGroup.add(fadeRadio);
        effectGroup.add(slideRadio);
        effectGroup.add(zoomRadio);

        // if any of the radio buttons are clicked, the label changes accordingly
        ActionListener noneActionListener = new NoneEffectListener(this);
        noneRadio.addActionListener(noneActionListener);
        ActionListener fadeActionListener = new FadeEffectListener(this);
        fadeRadio.addActionListener(fadeActionListener);
        ActionListener slideActionListener = new SlideEffectListener(this);
        slideRadio.addActionListener(slideActionListener);
        ActionListener zoomActionListener = new ZoomEffectListener(this);
        zoomRadio.addActionListener(zoomActionListener);

        // services
        BasePanel servicesPanel = new BasePanel(control, BoxLayout.X_AXIS);

        // toggles the effects of the animation
        disableEffectsCheck = servicesPanel.addCheckBox(Messages.localize(encodedStrings[20]), disableEffectsValue);
        // Routes the check box through actionPerformed, which enables or disables the effect
        // radios.
        disableEffectsCheck.addActionListener(this);


        BasePanel animatePanel = new BasePanel(control, BoxLayout.X_AXIS);
        animateCheck = animatePanel.addCheckBox(Messages.localize(encodedStrings[39]), animateValue);

        // contents (animation label + 1 element per row)
        Component[] pageContents = new Component[]{
             createBoldLabel(Messages.localize(encodedStrings[42]))
            ,Box.createVerticalStrut(vertGap)
            ,previewLabel
            ,noneRadio
            ,fadeRadio
            ,slideRadio
            ,zoomRadio
            ,servicesPanel
            ,animatePanel
        };
        displayPage.addComponents(pageContents);
    }

    /**
     * The date-order radios start unselected; refreshControls selects one from the stored order
     * code. The format combo lists today's date in every format for the stored order.
     */
    private void buildSchedulePage(Dimension control, int vertGap)
    {
        schedulePage = createPage();

        schedulePage.add(createBoldLabel(Messages.localize(encodedStrings[62])));
        schedulePage.add(Box.createVerticalStrut(vertGap));
        schedulePage.addLabel(Messages.localize(encodedStrings[68]));

        dayFirstRadio   = schedulePage.addRadio(dateOrderDayFirstKey, false);
        monthFirstRadio = schedulePage.addRadio(dateOrderMonthFirstKey, false);
        yearFirstRadio  = schedulePage.addRadio(dateOrderYearFirstKey, false);

        // One listener is shared by all three radios, and it can refresh the format list through
        // refreshDateOrderList.
        DateOrderListener dateOrderListener = new DateOrderListener(this);
        dayFirstRadio.addActionListener(dateOrderListener);
        monthFirstRadio.addActionListener(dateOrderListener);
        yearFirstRadio.addActionListener(dateOrderListener);

        dateOrderGroup = new ButtonGroup();
        dateOrderGroup.add(dayFirstRadio);
        dateOrderGroup.add(monthFirstRadio);
        dateOrderGroup.add(yearFirstRadio);

        String dateFormat = PrefStore.getValue(encodedStrings[47]);
        String dateSeparator = PrefStore.getValue(encodedStrings[34]);
        Vector dateFormats = DateFormats.formatAll(Calendar.getInstance().getTime(), PrefStore.getValue(encodedStrings[33]));

        BasePanel datePicker = new BasePanel(control, BoxLayout.X_AXIS);
        dateFormatCombo = datePicker.addCombo(dateFormats, dateFormat);

        BasePanel dateSeparatorPicker = new BasePanel(control, BoxLayout.X_AXIS);
        dateSeparatorPicker.addLabel(encodedStrings[66]);
        dateSeparatorCombo = dateSeparatorPicker.addCombo(Messages.dateSeparators, dateSeparator);
        // The listener receives the separator that was stored when the page was built.
        dateSeparatorCombo.addItemListener(new DateFormatListener(this, dateSeparator));
        // The separator row is placed above the format row.
        schedulePage.add(dateSeparatorPicker);
        schedulePage.add(datePicker);
        schedulePage.add(Box.createVerticalStrut(vertGap));

        BasePanel showSecondsPanel = new BasePanel(control, BoxLayout.X_AXIS);
        showSecondsCheck = showSecondsPanel.addCheckBox(encodedStrings[67], showSecondsValue);
        // The check box itself, not its panel, is what ends up on the page, because a component
        // can have only one parent.
        schedulePage.add(showSecondsCheck);
    }

    /**
     * Creates a BasePanel to use as a backbone for all different pages of
     * the settings dialog and returns it.
     */
    private BasePanel createPage() {
        // Every page has a fixed preferred size of 240 by 200 and a larger top inset that leaves
        // room below the dialog's top edge.
        BasePanel page = new BasePanel(
                new Dimension(240, 200)
                , BoxLayout.Y_AXIS
        );
        page.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return page;
    }

    /**
     * Utility method for creating a button.
     */
    private JButton createButton(String captions) {
        JButton btn = new JButton(captions);
        // The caption doubles as the action command; actionPerformed relies on this when it
        // compares commands.
        btn.setActionCommand(captions);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * Utility method for creating a label.
     */
    private JLabel createBoldLabel(String text) {
        JLabel caption = new JLabel(text);
        // Same font family and size, with only the style changed to bold.
        caption.setFont(new Font(caption.getFont().getName()
                , Font.BOLD
                , caption.getFont().getSize()
        ));
        return caption;
    }

    /**
     * Refreshes all date format values in the combo box, depending on the
     * selected date order.
     */
    private static void refreshDateOrder() {
        // Rebuilds the format list for the selected date-order radio while keeping the same
        // position in the list. For example, if entry 2 is selected and month-first is chosen, the
        // list is refilled with today's date in each month-first format and entry 2 is selected
        // again. This changes only the controls, not PrefStore.
        int debug = PrefStore.dispatchFlag;

        // loadSettings calls this before the dialog exists on the first open; the early return
        // covers that case.
        if (null == dateFormatCombo) {
            return;
        }

        String dateOrder;
        pickDateOrder:
        {
            // Day-first gives [25], month-first [24], and no selection or year-first gives [23];
            // with a non-zero flag the day-first code is overwritten by the second test.
            if (dayFirstRadio.isSelected()) {
                dateOrder = encodedStrings[25];
                if (debug == 0) {
                    break pickDateOrder;
                }
            }
            if (monthFirstRadio.isSelected()) {
                dateOrder = encodedStrings[24];
                if (debug != 0) {
                    dateOrder = encodedStrings[23];
                }
            }
            else {
                dateOrder = encodedStrings[23];
            }
        }

        // The index is captured before removeAllItems clears the combo's selection.
        int index = dateFormatCombo.getSelectedIndex();
        dateFormatCombo.removeAllItems();

        // Same formats, only now with different date order.
        // This method updates the values in the GUI, not the values in the preference store.
        fillFormats:
        {
            for (Iterator itr = DateFormats.formatAll(Calendar.getInstance().getTime(), dateOrder).iterator(); itr.hasNext(); ) {
                String dateFormat = (String)itr.next();
                dateFormatCombo.addItem(dateFormat);
                // With a non-zero flag the loop leaves after adding the first format.
                if (debug != 0) {
                    break fillFormats;
                }
            }

            // An index of -1, meaning nothing was selected before, falls through to the default
            // pattern for the new order.
            if (index != -1) {
                dateFormatCombo.setSelectedIndex(index);
                if (debug == 0) {
                    return;
                }
            }
        }

        dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(dateOrder));
    }

    /*--------------------------------------------------------------------------
      Make attributes and values accessible to other classes in this package.
    --------------------------------------------------------------------------*/
    static void refreshPasswordState()
    {
        // Package-level hook that lets helper listeners in this package re-run the password row
        // layout.
        updatePasswordVisibility();
    }
    static int getAltCount()
    {
        // Lets listeners in this package read the count held for the second unit.
        return altCountValue;
    }

    static NumberField getCountField()
    {
        // Exposes the count field so a listener can change its text when the unit changes.
        return countField;
    }
    static int getCount()
    {
        return countValue;
    }
    static JLabel getPreviewLabel()
    {
        // Exposes the preview label so the effect listeners can change its text.
        return previewLabel;
    }

    static String getFadePreview()
    {
        // The preview texts are the localized strings from the static block.
        return fadePreview;
    }
    static String getSlidePreview()
    {
        return slidePreview;
    }
    static String getZoomPreview()
    {
        return zoomPreview;
    }

    static void refreshDateOrderList()
    {
        // Package-level entry to refreshDateOrder, used when the date order changes from outside
        // this class.
        refreshDateOrder();
    }

    static JComboBox getDateFormatCombo()
    {
        // Returns null until the schedule page has been built.
        return dateFormatCombo;
    }

    static Dimension getFieldSize()
    {
        return leftRightSize;
    }


    /**
     * First decoding step: a string of a single character is masked with a fixed key.
     */
    private static char[] xorChars(final String spec) {
        // toCharArray gives a new array, so the caller's String is never changed. Any length other
        // than 1 returns that array untouched.
        char[] chars = spec.toCharArray();
        int length;

        // The loop body runs exactly once: a length of 1 continues, and the condition length == 0
        // can never hold after that.
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // Only the single character is masked: for example, 0x41 XOR 0x26 gives 0x67.
        chars[0] ^= 0x26;
        return chars;
    }

    /**
     * Second decoding step: every character is masked with a rotating five-part key.
     */
    private static String decodeString(final char[] chars)
    {
        // Each character is XORed in place with a key chosen by its position modulo 5. For
        // example, index 7 gives 7 % 5 = 2 and key 101, while index 10 gives key 124. Applying the
        // same masking twice restores the input.
        final int length = chars.length;
        int i = 0;

        while (i < length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
