/*
 * Static helpers for a Swing application: font scaling and spacers, paths built under
 * AppContext.getBaseDir(), file-extension handling, a save dialog, launching external programs,
 * key-file checks, and startup setup of look-and-feel, locale and fonts. Nearly all fixed text
 * comes from the strings table, which is built at class load by passing each entry through
 * decodeChars and then decodeString; methods read it by fixed index. Shared static state
 * (fontScale, currentFont, supportedLocales, excludedCodes, loaded, debugMode) is written by
 * initialize, applyFonts, applySettings and setDebugMode and read through the getters. initialize
 * alone fills supportedLocales, so isLocaleSupported answers false for every locale until it has
 * run. Many steps test Messages.controlFlag; unless noted, the comments below trace the path taken
 * when it is zero.
 */
package com.brabeza.config;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.FilterStore;
import com.brabeza.StorageException;

public class AppUi implements SettingsListener {

    public static final Color defaultBackground = Color.lightGray;
    public static final Color highlightColor = Color.blue;
    /**
     * Null until applyFonts runs, so getCurrentFont returns null before then.
     */
    private static Font currentFont = null;
    /**
     * Multiplier read by scaleValue; initialize raises it to 1.2 on the path where getLaunchMode()
     * is not 0.
     */
    private static float fontScale = 1.0f;

    /**
     * Built once at class load; getLocaleCommand places it right after the configuration directory
     * and any separator it adds.
     */
    private static final String configSuffix = decodeString(decodeChars("")) + Messages.SEPARATOR;

    /**
     * Filled only by initialize, and each call appends the same six locales again;
     * isLocaleSupported only tests membership, so repeats do not change its answer.
     */
    private static Vector<Locale> supportedLocales = new Vector<>();
    /**
     * Empty until applySettings copies in the reference held by a FilterStore; isIndexAllowed
     * treats every code listed here as blocked.
     */
    private static ArrayList<Integer> excludedCodes = new ArrayList<>();
    private static boolean loaded = false;
    private static boolean debugMode = false;

    /**
     * One hundred entries, read by index all through the class, so inserting or removing one
     * shifts every later index and changes what each method reads. The two decode helpers read no
     * static fields, so these initializers do not depend on the order in which the fields are
     * declared.
     */
    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),

            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    public static float getFontScale() {
        return fontScale;
    }

    protected static void setFontScale(float newScale) {
        fontScale = newScale;
    }

    /**
     * Worked example: with fontScale at 1.2, scaleValue(10) gives 12.0, which
     * defaultVerticalSpacer truncates to a 12-pixel gap.
     */
    public static float scaleValue(float value) {
        return value * fontScale;
    }

    /**
     * Keeps everything before the last separator and, when keepDot is true, puts the separator
     * back. With no separator, lastIndexOf gives -1 and substring(0, -1) throws; a null path also
     * throws; the catch turns both cases into "".
     */
    public static String stripExtension(String fullPath, boolean keepDot) {
        try {
            int pos = fullPath.lastIndexOf(Messages.SEPARATOR);
            return fullPath.substring(0, pos) + (keepDot ? Messages.SEPARATOR : "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getExtension(String filename) {
        int s = Messages.controlFlag;

        // A path with no separator has no extension, so the method returns "" before any substring
        // work.
        int pos = filename.lastIndexOf(Messages.SEPARATOR);
        if (pos <= -1) {
            return "";
        }

        String result = filename.substring(pos + 1, filename.length());
        while (result.endsWith("")) {
            result = result.substring(0, result.length() - 1);
            if (s != 0) {
                break;
            }

        }
        return result;
    }

    public static JButton createButton(String buttonText, ActionListener actionListener) {
        // The label doubles as the action command, so one listener shared by several buttons can
        // tell them apart through getActionCommand.
        JButton button = new JButton(buttonText);
        button.setActionCommand(buttonText);
        button.addActionListener(actionListener);
        return button;
    }

    public static Component defaultHorizontalSpacer() {
        // This width is fixed at 5 pixels, while the vertical default passes through scaleValue
        // and grows with fontScale.
        return horizontalSpacer(5);
    }

    public static Component horizontalSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component defaultVerticalSpacer() {
        return verticalSpacer((int) AppUi.scaleValue(10));
    }

    public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static String getAppDataDir() {
        // The entry is appended directly with no separator added, so it must supply its own;
        // getConfigDir builds on this result, while getDataRoot branches from the base directory.
        return AppContext.getBaseDir() + strings[78];
    }

    public static String getConfigDir() {
        return getAppDataDir() + strings[69];
    }

    public static String getDataRoot() {
        return AppContext.getBaseDir() + strings[92];
    }

    /**
     * Builds a command string from a configuration directory read from a system property and a
     * folder chosen by the default locale. The three locale groups are tested in order and the
     * first match wins; any other locale keeps the folder in strings[85].
     */
    public static String getLocaleCommand() {
        int s = Messages.controlFlag;
        String configDir = System.getProperty(strings[86]);
        String localeFile = strings[85];
        Locale locale = Locale.getDefault();
        pickFolder:
        {
            if (locale.equals(LocaleConstants.FIRST_DOC_LOCALE) || locale.equals(LocaleConstants.FIRST_DOC_LOCALE_ALT) || locale.equals(LocaleConstants.FIRST_DOC_LOCALE_EXTRA)) {
                localeFile = strings[90];
                if (s == 0) {
                    break pickFolder;
                }
            }

            if (locale.equals(LocaleConstants.SECOND_DOC_LOCALE) || locale.equals(LocaleConstants.SECOND_DOC_LOCALE_ALT)) {
                localeFile = strings[89];
                if (s == 0) {
                    break pickFolder;
                }
            }

            if (locale.equals(LocaleConstants.THIRD_DOC_LOCALE)) {
                localeFile = strings[87];
            }
        }

        String pathPrefix = "";
        // A separator is added only when the directory lacks a trailing one, so the join never
        // doubles it.
        if (!configDir.endsWith(Messages.SEPARATOR)) {
            pathPrefix = Messages.SEPARATOR;
        }

        // Order of parts: leading entry, directory, optional separator, configSuffix, locale
        // folder, separator, final entry, separator.
        return strings[91] + configDir + pathPrefix + configSuffix + localeFile + Messages.SEPARATOR + strings[88] + Messages.SEPARATOR;
    }

    /**
     * Prefers a settings file under PrefStore's config directory and falls back to the same name
     * under getDataRoot(). The shared path is returned whether or not it exists, so callers must
     * handle a missing file. Each call that reaches the shared path shows a dialog, and verifyKey
     * can call this twice in one check.
     */
    public static String resolveSettingsFile() {
        File localSettings = new File(PrefStore.getConfigDir() + strings[98]);
        if (localSettings.exists()) {
            return localSettings.getPath();
        }

        String sharedPath = getDataRoot() + strings[98];
        File sharedFile = new File(sharedPath);
        if (!sharedFile.exists()) {
            // A missing shared file gets an error dialog naming the full path, and the path is
            // still returned so the caller's own existence test reports it.
            String message = strings[97] + sharedPath;
            Dialogs.error(message);
            if (Messages.controlFlag == 0) {
                return sharedPath;
            }

        }

        // This information dialog appears each time the shared file exists and no local file
        // overrides it.
        Dialogs.info(strings[99]);
        return sharedPath;
    }

    public static String getLogFilePath() {
        return getDataRoot() + strings[95];
    }

    /**
     * Opens and immediately closes the log file to probe access. Any failure, such as a missing or
     * unreadable file, gives false.
     */
    public static boolean canReadLogFile() {
        try {
            FileReader reader = new FileReader(getLogFilePath());
            reader.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIndexAllowed(int i) {
        // The int is boxed to Integer and compared by value; before applySettings has supplied any
        // codes, the list is empty and every index is allowed.
        return !excludedCodes.contains(i);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Resets to "nothing excluded, not loaded" before copying, so a null argument leaves that
     * reset state in place.
     */
    public void applySettings(FilterStore filterSettings) {
        excludedCodes.clear();
        loaded = false;
        if (filterSettings != null) {
            excludedCodes = filterSettings.getExcludedCodes();
            loaded = filterSettings.isLoaded();
        }
    }

    /**
     * Lets the user pick a target, remembers it, adds the filter's extension when it is missing,
     * and saves the current document there. The remembered value is the selected file's path, not
     * its folder; when that path names a file, JFileChooser.setCurrentDirectory falls back to a
     * parent directory.
     */
    public static void showSaveDialog() {
        JFileChooser fc = new JFileChooser();
        BaseOption filter = new Descriptor();
        String prevPath = PrefStore.getValue(strings[82]);
        if (prevPath != null && prevPath.length() > 0) {
            fc.setCurrentDirectory(new File(prevPath));
        }

        fc.setFileFilter(filter);
        if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String outputPath = fc.getSelectedFile().getAbsolutePath();
            // Stored before the extension is appended, so the remembered path is exactly what the
            // user typed or picked.
            PrefStore.setValue(strings[82], fc.getSelectedFile().getPath());
            if (Messages.controlFlag == 0) {
                if (!filter.hasExtension(outputPath)) {
                    outputPath = outputPath + filter.getExtension();
                }

                // With no open document, the chosen path is remembered but nothing is written and
                // no message appears.
                if (AppContext.getDocument() != null) {
                    AppContext.commitEdits();
                    try {
                        AppContext.commitEdits();
                        AppContext.getDocument().saveAs(outputPath);
                        // The document is marked saved only after saveAs returns; a
                        // StorageException skips this and reports code 30 instead.
                        AppContext.setSaved(true);
                        String message = Messages.getText(strings[83]) + outputPath;
                        Dialogs.status(message);
                    } catch (StorageException e) {
                        Dialogs.report(30, Messages.getText(strings[81]));
                    }
                }
            }
        }
    }

    /**
     * Copies the input one character at a time and replaces each space with strings[70]. Worked
     * example: "a b" becomes "a", that entry, then "b"; an empty input gives an empty result.
     */
    public static String encodeSpaces(String input) {
        int s = Messages.controlFlag;

        StringBuffer output = new StringBuffer();
        for (int i = 0, iterations = input.length(); i < iterations; ) {
            if (s != 0) {
                return input;
            }
            char ch = input.charAt(i);
            if (ch == ' ') {
                output.append(strings[70]);
                if (s != 0) {
                    output.append(ch);
                }

            } else {
                output.append(ch);
            }
            i++;
            if (s != 0) {
                break;
            }

        }
        return output.toString();
    }

    // Tries the platform-specific openers first, then the first candidate program that the lookup command finds.
    public static boolean openExternal(String target) {
        int s = Messages.controlFlag;
        String osName = System.getProperty(strings[13]);
        try {
            // The first opener loads a class by name and calls its static one-String method
            // through reflection; returning normally counts as success.
            if (osName.startsWith(strings[5])) {
                Class.forName(strings[12]).getDeclaredMethod(strings[8], String.class).invoke(null, target);
                if (s == 0) {
                    return true;
                }
            }
            if (osName.startsWith(strings[3])) {
                // Runtime.exec(String) splits its argument on whitespace, so a target that
                // contains spaces reaches the program as several arguments.
                Runtime.getRuntime().exec(strings[9] + target);
                if (s == 0) {
                    return true;
                }
            }
            // The six candidates are tried in this order; each probe waits for the lookup command,
            // and exit code 0 stops the loop at that candidate.
            String[] candidates = {strings[0], strings[15], strings[6], strings[2], strings[10], strings[1]};
            String found = null;
            for (int i = 0; i < candidates.length && found == null; i++) {
                if (s != 0) {
                    break;
                }
                if (Runtime.getRuntime().exec(new String[]{strings[11], candidates[i]}).waitFor() == 0) {
                    found = candidates[i];
                }
            }
            if (found == null) {
                // Raising here sends the "nothing found" case into the same catch as launch
                // failures, so the user sees one set of messages for both.
                throw new Exception(strings[4]);
            }
            // The program is started without waiting for it, so true means only that it launched.
            Runtime.getRuntime().exec(new String[]{found, target});
            return true;
        } catch (Exception e) {
            // Every failure shows a code-20 notice and then an error carrying the exception text,
            // and the method returns false.
            Dialogs.notice(20, strings[14]);
            Dialogs.error(Messages.getText(strings[14]) + strings[7] + e.getMessage());
            return false;
        }
    }

    // Returns true when the key file is accepted; otherwise reports the status code and returns the prompt's answer.
    static boolean verifyKey(boolean invalidated, int requiredLevel, boolean showPrompt) {
        int s = Messages.controlFlag;
        int status;
        // An invalidated key is rejected with status 4 before any file is touched; when showPrompt
        // is false, every failure returns false without asking.
        if (invalidated) {
            status = 4;
            if (s == 0) {
                return showPrompt && KeyStatusPrompt.show(status);
            }
        }
        // Status 1 when the key file is missing; the check uses the path from resolveSettingsFile,
        // which may show its own dialog.
        if (!KeyFile.isPresent(resolveSettingsFile())) {
            status = 1;
            if (s == 0) {
                return showPrompt && KeyStatusPrompt.show(status);
            }
        }
        String content;
        try {
            content = KeyFile.read(resolveSettingsFile());
        } catch (Exception e) {
            // A read failure leaves empty content, which then goes through matches like any other
            // text rather than failing at once.
            content = "";
        }
        // Status order: a content mismatch gives 2, an expired match gives 3, a flagged match
        // gives 7, and only an unflagged, unexpired match returns true directly.
        if (KeyFile.matches(content, requiredLevel)) {
            if (KeyFile.isExpired(content)) {
                status = 3;
                if (s == 0) {
                    return showPrompt && KeyStatusPrompt.show(status);
                }
            }
            if (!KeyFile.isFlagged(content)) {
                return true;
            }
            status = 7;
            if (s != 0) {
                return true;
            }
        } else {
            status = 2;
        }
        return showPrompt && KeyStatusPrompt.show(status);
    }

    public static int getLaunchMode() {
        // Mode 0 is reported only when the property is set to the empty string; any other value
        // gives mode 1, and initialize does its look-and-feel and locale setup only in mode 0.
        if (System.getProperty(strings[79]).equals("")) {
            return 0;
        }
        return 1;
    }

    public static boolean isNativePlatform() {
        // The OS name is lower-cased before the prefix test, so it matches only if strings[80] is
        // itself lower case.
        return System.getProperty(strings[13]).toLowerCase().startsWith(strings[80]);
    }

    public static boolean isNativeLookAndFeel() {
        // Both conditions must hold: a native platform, and an installed look-and-feel whose class
        // is the system look-and-feel class.
        return isNativePlatform() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most 80 characters in a single read call, so a longer file is cut short. An empty
     * file makes read return -1, which Math.max clamps to 0, giving ""; any I/O failure also gives
     * "". Worked example: a file holding a word and a newline yields just the word after trim.
     */
    static String readLocaleSetting() {
        char[] buffer = new char[80];
        int read;
        try (FileReader reader = new FileReader(strings[84])) {
            read = Math.max(reader.read(buffer), 0);
        } catch (Exception e) {
            return "";
        }
        return new String(buffer, 0, read).trim();
    }

    static void initialize() {
        int s = Messages.controlFlag;
        // This property is set first, before any look-and-feel or locale work, on every launch
        // mode.
        System.setProperty(strings[73], strings[77]);
        setup:
        {
            if (getLaunchMode() == 0) {
                try {
                    // The look-and-feel is installed before the locale setting is read, so a
                    // failure here skips the locale mapping and goes straight to the error dialog.
                    UIManager.setLookAndFeel(AppContext.getLookAndFeelClass());
                    String setting = readLocaleSetting();
                    // compareTo equal to 0 means the setting matches that entry exactly; the first
                    // of the three matches picks the default locale.
                    if (setting.compareTo(strings[71]) == 0) {
                        Locale.setDefault(LocaleConstants.FIRST_DOC_LOCALE);
                        if (s == 0) {
                            break setup;
                        }
                    }
                    if (setting.compareTo(strings[75]) == 0) {
                        Locale.setDefault(LocaleConstants.SECOND_DOC_LOCALE);
                        if (s == 0) {
                            break setup;
                        }
                    }
                    if (setting.compareTo(strings[72]) == 0) {
                        Locale.setDefault(LocaleConstants.THIRD_DOC_LOCALE);
                        if (s == 0) {
                            break setup;
                        }
                    }
                    // No match keeps the current default locale unchanged.
                    Locale.setDefault(Locale.getDefault());
                    break setup;
                } catch (Exception e) {
                    Dialogs.error(e.getMessage());
                    if (s == 0) {
                        break setup;
                    }
                }
            }
            // Reached when getLaunchMode() is not 0; it also follows a caught exception when
            // Messages.controlFlag is nonzero.
            setFontScale(1.2F);
        }
        // These six locales are exactly the ones getLocaleCommand maps to a folder;
        // isLocaleSupported checks the default locale against this list.
        supportedLocales.add(LocaleConstants.FIRST_DOC_LOCALE_ALT);
        supportedLocales.add(LocaleConstants.FIRST_DOC_LOCALE);
        supportedLocales.add(LocaleConstants.FIRST_DOC_LOCALE_EXTRA);
        supportedLocales.add(LocaleConstants.SECOND_DOC_LOCALE);
        supportedLocales.add(LocaleConstants.SECOND_DOC_LOCALE_ALT);
        supportedLocales.add(LocaleConstants.THIRD_DOC_LOCALE);
        if (isNativePlatform()) {
            System.setProperty(strings[76], strings[74]);
        }
    }

    public static boolean isLocaleSupported() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Picks a UI font family for the default locale, keeps the size of the font UIManager holds
     * under strings[48], installs the result under 39 UIManager keys, and applies it to the frame
     * and FilterStore.
     */
    static void applyFonts(AppContext frame) {
        int s = Messages.controlFlag;
        Locale locale = Locale.getDefault();
        Font baseFont = (Font) UIManager.get(strings[48]);
        try {
            // This starting font is what remains if no candidate below is installed.
            currentFont = new Font(strings[31], Font.PLAIN, baseFont.getSize());
        } catch (Exception e) {
            currentFont = new Font(strings[18], Font.PLAIN, baseFont.getSize());
        }
        // Family names are requested in Locale.US form, so candidate names are compared in that
        // form whatever the current locale is.
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames(Locale.US);
        String[] candidates;
        pickFonts:
        {
            // Each locale group has its own candidate list starting with strings[31]; the fourth
            // group and every unmatched locale are handled in the last branch.
            if (locale.equals(LocaleConstants.FIRST_FONT_LOCALE) || locale.equals(LocaleConstants.FIRST_FONT_LOCALE_ALT)) {
                candidates = new String[]{strings[31], strings[66], strings[52], strings[64]};
                if (s == 0) {
                    break pickFonts;
                }
            }
            if (locale.equals(LocaleConstants.SECOND_FONT_LOCALE) || locale.equals(LocaleConstants.SECOND_FONT_LOCALE_ALT) || locale.equals(LocaleConstants.SECOND_FONT_LOCALE_EXTRA)) {
                candidates = new String[]{strings[31], strings[21], strings[17], strings[41]};
                if (s == 0) {
                    break pickFonts;
                }
            }
            if (locale.equals(LocaleConstants.THIRD_FONT_LOCALE) || locale.equals(LocaleConstants.THIRD_FONT_LOCALE_ALT)) {
                candidates = new String[]{strings[31], strings[38], strings[24], strings[57]};
                if (s == 0) {
                    break pickFonts;
                }
            }
            if (locale.equals(LocaleConstants.FOURTH_FONT_LOCALE) || locale.equals(LocaleConstants.FOURTH_FONT_LOCALE_ALT)) {
                candidates = new String[]{strings[31], strings[35], strings[39], strings[28]};
                if (s != 0) {
                    candidates = new String[]{strings[31], strings[18]};
                }
            } else {
                candidates = new String[]{strings[31], strings[18]};
            }
        }
        fontSearch:
        {
            // The first installed candidate becomes the UI font.
            for (String name : candidates) {
                if (s != 0) {
                    break fontSearch;
                }
                // A candidate counts as installed when Messages.indexOf reports a position above
                // -1 in the family list.
                if (Messages.indexOf(families, name) > -1) {
                    currentFont = new Font(name, Font.PLAIN, baseFont.getSize());
                    if (s == 0) {
                        break;
                    }
                }
            }
            // UIManager.put affects components created afterwards; components already built keep
            // their old font until their UI is updated.
            UIManager.put(strings[47], currentFont);
            UIManager.put(strings[56], currentFont);
            UIManager.put(strings[60], currentFont);
            // This is the key read at the start, so a later call starts from the font chosen here,
            // with the same size.
            UIManager.put(strings[48], currentFont);
            UIManager.put(strings[49], currentFont);
            UIManager.put(strings[20], currentFont);
            UIManager.put(strings[32], currentFont);
            UIManager.put(strings[30], currentFont);
            UIManager.put(strings[59], currentFont);
            UIManager.put(strings[26], currentFont);
            UIManager.put(strings[37], currentFont);
            UIManager.put(strings[16], currentFont);
            UIManager.put(strings[53], currentFont);
            UIManager.put(strings[54], currentFont);
            UIManager.put(strings[65], currentFont);
            UIManager.put(strings[61], currentFont);
            UIManager.put(strings[67], currentFont);
            UIManager.put(strings[42], currentFont);
            UIManager.put(strings[40], currentFont);
            UIManager.put(strings[36], currentFont);
            UIManager.put(strings[62], currentFont);
            UIManager.put(strings[58], currentFont);
            UIManager.put(strings[23], currentFont);
            UIManager.put(strings[63], currentFont);
            UIManager.put(strings[34], currentFont);
            UIManager.put(strings[22], currentFont);
            UIManager.put(strings[43], currentFont);
            UIManager.put(strings[50], currentFont);
            UIManager.put(strings[33], currentFont);
            UIManager.put(strings[19], currentFont);
            UIManager.put(strings[29], currentFont);
            UIManager.put(strings[55], currentFont);
            UIManager.put(strings[25], currentFont);
            UIManager.put(strings[46], currentFont);
            UIManager.put(strings[68], currentFont);
            UIManager.put(strings[51], currentFont);
            UIManager.put(strings[44], currentFont);
            UIManager.put(strings[45], currentFont);
            UIManager.put(strings[27], currentFont);
        }
        frame.setFont(currentFont);
        // Passes on only the family name; FilterStore gets no size or style.
        FilterStore.setDefaultFontName(currentFont.getName());
    }

    public static Font getCurrentFont() {
        return currentFont;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
        // Every change is reported with code 10, using one of two messages chosen by the new
        // value.
        Dialogs.report(10, enabled ? strings[94] : strings[93]);
    }

    public static boolean confirm(String message, String title) {
        // Parented to the main frame so the dialog is centred on it; with no custom options, the
        // standard Yes and No buttons are shown.
        int n = JOptionPane.showOptionDialog(AppContext.mainFrame,
                message,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null);
        // Closing the dialog returns CLOSED_OPTION, so only an explicit Yes gives true.
        return (n == JOptionPane.YES_OPTION);
    }

    public static Image getAppIcon() {
        // Loaded from a file under getAppDataDir(); nothing is cached, so each call reads the
        // image again.
        ImageIcon icon = new ImageIcon(getAppDataDir() + strings[96]);
        return icon.getImage();
    }

    // First decoding step: a single-character string gets its only character XORed with 0x35.
    private static char[] decodeChars(String input) {
        // toCharArray returns a fresh array, so the XOR below never alters the input string.
        char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            // Arrays of any length other than one, including empty ones, are returned unchanged;
            // the loop body runs once.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x35;
        return chars;
    }

    // Second decoding step: XORs every character with a five-value rotating key.
    private static String decodeString(char[] chars) {
        // Changes the array in place and walks it from index 0 to the end.
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends only on i % 5 and repeats every five characters: for example,
            // position 7 gives 7 % 5 = 2 and uses the same key as position 2.
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }

}
