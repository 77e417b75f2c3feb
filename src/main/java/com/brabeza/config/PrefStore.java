/*
 * Keeps application preferences in one lazily loaded Properties map that is backed by a file in a
 * per-user configuration directory. The public getValue and setValue calls go through readValue
 * and writeValue. These reject any key outside a fixed accepted set, load the file on first use,
 * and store a default for a key that is missing. A write saves the whole map back to disk and then
 * notifies the global listeners and the listeners registered for that key. All state is static, so
 * every caller shares the map, the warning flag and both listener registries.
 */
package com.brabeza.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PrefStore {

    /**
     * Stays null until the first read or write creates it; it is only ever replaced by a new
     * Properties, never cleared back to null.
     */
    private static Properties props = null;

    /**
     * Set after setValue shows its first write-failure warning, so later failed writes in the same
     * run stay silent; save() does not look at it.
     */
    private static boolean ioWarned = false;

    // Encoded string table, decoded once when the class is loaded.
    private static final String[] strings = {
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor("")), decodeString(toCharsXor("")), decodeString(toCharsXor("")),
            decodeString(toCharsXor(""))
    };

    /**
     * Together with suffix, names the default file that resolvePath checks for before it allows
     * loading.
     */
    private static String baseName = decodeString(toCharsXor(""));

    /**
     * Appended to the space-stripped profile name to form the preferences file name.
     */
    private static String suffix = decodeString(toCharsXor(""));

    /**
     * Read once at class load and used to join the directory parts in getConfigDir and
     * resolvePath.
     */
    public static final String separator = System.getProperty(decodeString(toCharsXor("")));

    /**
     * Each of these four entries is also accepted by isKnownKey, so each one can be passed to
     * getValue and setValue.
     */
    public static final String[] sharedKeys = { strings[22], strings[39], strings[36], strings[26] };

    /**
     * Looked up from Messages once at class load; defaultFor returns this for the key at
     * strings[44], fallbackValue2 for strings[18] and fallbackValue3 for strings[25].
     */
    public static final String fallbackValue1 = Messages.get(decodeString(toCharsXor("")));

    public static final String fallbackValue2 = Messages.get(decodeString(toCharsXor("")));

    public static final String fallbackValue3 = Messages.get(decodeString(toCharsXor("")));

    /**
     * The default for the key at strings[30].
     */
    public static final String zeroValue = Integer.toString(0);

    /**
     * Listeners in this list are notified for every key that setValue writes.
     */
    private static final Vector<ChangeListener> listeners = new Vector<>();
    /**
     * Holds a listener list per key; listenersFor creates an entry only when asked to.
     */
    private static final Map<String, Vector<ChangeListener>> keyListeners = new HashMap<>();

    // Control flag; while it is 0 every listener is notified.
    public static int dispatchFlag = 0;

    /**
     * With a null key and dispatchFlag at 0, the listener joins the global list. With any other
     * flag value, a null key gets its own entry in keyListeners stored under null, which HashMap
     * permits.
     */
    public static void addListener(String key, ChangeListener l) {
        Vector<ChangeListener> v = listenersFor(key, true);
        v.add(l);
    }

    /**
     * With create false, a key that has no entry yields null, which notifyListeners checks for.
     */
    private static Vector<ChangeListener> listenersFor(String key, boolean create) {
        Vector<ChangeListener> v;
        if (key == null) {
            v = listeners;
            if (dispatchFlag == 0) {
                return v;
            }
        }
        v = keyListeners.get(key);
        if (v == null && create) {
            v = new Vector<>();
            keyListeners.put(key, v);
        }
        return v;
    }

    private static void notifyListeners(String key, String value, String oldValue) {
        // The flag is copied once so that a listener which changes dispatchFlag does not alter how
        // the current dispatch ends. While it is nonzero, only the first listener of each list
        // runs; with three global listeners and a flag of 1, only the first one is called.
        int flag = dispatchFlag;
        for (ChangeListener l : listeners) {
            l.valueChanged(key, value, oldValue);
            if (flag != 0) break;
        }
        // Looked up without creating an entry, so notifying never adds empty lists to the map.
        Vector<ChangeListener> v = listenersFor(key, false);
        if (v != null) {
            for (ChangeListener l : v) {
                l.valueChanged(key, value, oldValue);
                if (flag != 0) break;
            }
        }
    }

    /**
     * Any failure, including an unknown key or a null key (key.equals then throws), shows an error
     * that names the key and returns an empty string instead of throwing.
     */
    public static String getValue(String key) {
        try {
            return readValue(key);
        } catch (Exception e) {
            String err = Messages.get(strings[6]);
            Dialogs.showError(err + strings[4] + key);
            return "";
        }
    }

    /**
     * A failed save is reported by a warning only once per run, while other failures show an error
     * each time. The map already holds the new value when saving fails, but the listeners are not
     * told.
     */
    public static void setValue(String key, String value) {
        try {
            writeValue(key, value);
        } catch (IOException e) {
            if (!ioWarned) {
                String err = Messages.get(strings[5]);
                Dialogs.showWarning(err);
                ioWarned = true;
            }
        } catch (Exception e) {
            String err = Messages.get(strings[6]);
            Dialogs.showError(err + strings[4] + key);
        }
    }

    private static String readValue(String key) throws Exception {
        // An unknown key is rejected before anything is loaded, so it never creates the map or
        // touches the file.
        if (!isKnownKey(key)) {
            String prefix = Messages.get(strings[0]);
            StringBuffer err = new StringBuffer(prefix);
            err.append(key);
            throw new Exception(err.toString());
        }
        if (props == null) {
            props = new Properties();
            // A failed load is ignored, which leaves an empty map so that every read falls back to
            // defaultFor.
            try { loadFile(); } catch (IOException e) {}
        }
        if (!props.containsKey(key)) {
            // The default is stored in the map, so later reads find it there and the next save
            // writes it to the file.
            loadDefault(key);
        }
        return props.getProperty(key);
    }

    private static void writeValue(String key, String value) throws Exception {
        if (!isKnownKey(key)) {
            String err = Messages.get(strings[0]);
            throw new Exception(err);
        }
        if (props == null) {
            props = new Properties();
            try { loadFile(); } catch (IOException e) {}
        }
        // Null when the key has not been read, set or loaded yet; listeners get that null as the
        // old value.
        String oldValue = props.getProperty(key);
        props.setProperty(key, value);
        // The file is saved before listeners run, so a listener that reads the file sees the new
        // value.
        saveFile();
        notifyListeners(key, value, oldValue);
    }

    /**
     * Compares with equals against a fixed group of table entries. None of the entries from index
     * 62 up, which serve as defaults and path parts, can be used as a key.
     */
    private static boolean isKnownKey(String key) {
        return key.equals(strings[35]) || key.equals(strings[7]) || key.equals(strings[56]) || key.equals(strings[30])
                || key.equals(strings[50]) || key.equals(strings[14]) || key.equals(strings[23]) || key.equals(strings[46])
                || key.equals(strings[32]) || key.equals(strings[10]) || key.equals(strings[45]) || key.equals(strings[57])
                || key.equals(strings[40]) || key.equals(strings[19]) || key.equals(strings[55]) || key.equals(strings[53])
                || key.equals(strings[16]) || key.equals(strings[18]) || key.equals(strings[48]) || key.equals(strings[31])
                || key.equals(strings[25]) || key.equals(strings[44]) || key.equals(strings[22]) || key.equals(strings[39])
                || key.equals(strings[36]) || key.equals(strings[26]) || key.equals(strings[38]) || key.equals(strings[21])
                || key.equals(strings[28]) || key.equals(strings[9]) || key.equals(strings[20]) || key.equals(strings[34])
                || key.equals(strings[8]) || key.equals(strings[29]) || key.equals(strings[52]) || key.equals(strings[58])
                || key.equals(strings[47]) || key.equals(strings[11]) || key.equals(strings[24]) || key.equals(strings[27])
                || key.equals(strings[37]) || key.equals(strings[15]) || key.equals(strings[33]) || key.equals(strings[17])
                || key.equals(strings[13]) || key.equals(strings[42]) || key.equals(strings[43]) || key.equals(strings[51])
                || key.equals(strings[49]) || key.equals(strings[60]) || key.equals(strings[59]) || key.equals(strings[61])
                || key.equals(strings[54]) || key.equals(strings[12]) || key.equals(strings[41]);
    }

    /**
     * The first matching branch wins, and any key without a branch, such as strings[35] or an
     * unknown key, gets an empty string. A null key throws.
     */
    public static String defaultFor(String key) {
        if (key.equals(strings[50]))       return "";
        if (key.equals(strings[40]))       return "";
        if (key.equals(strings[43]))       return strings[68];
        if (key.equals(strings[61]))       return "";
        if (key.equals(strings[30]))       return zeroValue;
        if (key.equals(strings[23]))       return strings[74];
        if (key.equals(strings[14]))       return DateFormats.defaultPattern(strings[74]);
        if (key.equals(strings[19]))       return "";
        if (key.equals(strings[48]))       return "";
        if (key.equals(strings[54]))       return "";
        if (key.equals(strings[12]))       return "";
        if (key.equals(strings[55]))       return strings[71];
        if (key.equals(strings[18]))       return fallbackValue2;
        if (key.equals(strings[25]))       return fallbackValue3;
        if (key.equals(strings[53]))       return "";
        if (key.equals(strings[16]))       return "";
        if (key.equals(strings[44]))       return fallbackValue1;
        if (key.equals(strings[29]))       return strings[81];
        if (key.equals(strings[52]))       return strings[79];
        if (key.equals(strings[58]))       return strings[81];
        if (key.equals(strings[47]))       return strings[79];
        if (key.equals(strings[11]))       return strings[81];
        if (key.equals(strings[24]))       return strings[79];
        if (key.equals(strings[38]))       return strings[66];
        if (key.equals(strings[21]))       return strings[64];
        // These two keys share one default.
        if (key.equals(strings[28]) || key.equals(strings[9]))       return strings[73];
        if (key.equals(strings[20]))       return strings[76];
        if (key.equals(strings[34]))       return strings[78];
        if (key.equals(strings[8]))        return "";
        if (key.equals(strings[27]))       return strings[65];
        if (key.equals(strings[37]))       return strings[72];
        if (key.equals(strings[15]))       return strings[70];
        if (key.equals(strings[33]))       return strings[67];
        if (key.equals(strings[17]))       return strings[69];
        if (key.equals(strings[13]))       return strings[80];
        if (key.equals(strings[31]))       return "";
        if (key.equals(strings[42]))       return "";
        if (key.equals(strings[49]))       return strings[75];
        if (key.equals(strings[41]))       return strings[77];
        return "";
    }

    /**
     * Requires props to be non-null; readValue creates it before making this call.
     */
    static void loadDefault(String key) {
        props.setProperty(key, defaultFor(key));
    }

    private static void loadFile() throws IOException {
        // Loading uses the profile check, so this path is an empty string when neither the profile
        // file nor the default file exists. FileInputStream then throws FileNotFoundException,
        // which readValue swallows.
        String path = resolvePath(true);
        File primary = new File(path);
        // When the profile file is missing, a file at the fixed location in strings[1] is moved
        // onto the profile path first. The rename's result is not checked, and loading goes on
        // either way.
        if (!primary.exists()) {
            File legacy = new File(strings[1]);
            if (legacy.exists()) {
                legacy.renameTo(primary);
            }
        }
        // try-with-resources closes the stream even when load fails.
        try (FileInputStream in = new FileInputStream(path)) {
            props.load(in);
        }
    }

    private static void saveFile() throws IOException {
        // Saving skips the existence check, so it always targets the config directory plus the
        // profile file name.
        String path = resolvePath(false);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
        } catch (SecurityException e) {
            // The SecurityException is logged at level 20 and not rethrown.
            Dialogs.log(20, strings[3] + e.getMessage());
        }
        try (FileOutputStream out = fos) {
            props.store(out, "");
        } catch (IOException e) {
            Dialogs.log(20, strings[2] + e.getMessage());
            // The exception is rethrown after logging so that setValue and save can decide how to
            // warn the user.
            throw e;
        }
    }

    /**
     * Unlike setValue, this shows a warning on every failure and notifies no listeners.
     */
    public static void save() {
        try {
            saveFile();
        } catch (IOException e) {
            String err = Messages.get(strings[5]);
            Dialogs.showWarning(err);
        }
    }

    /**
     * Only the plain space character is removed; tabs and other whitespace stay, so "My Profile"
     * becomes "MyProfile".
     */
    private static String stripSpaces(String name) {
        StringBuffer buf = new StringBuffer();
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char ch = name.charAt(i);
            if (ch != ' ') {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    // When useProfile is set and neither the profile file nor the default file exists, returns "".
    private static String resolvePath(boolean useProfile) {
        String profile = PrefStore.strings[82];
        try {
            // A system property can override the profile name; if reading it throws, the default
            // from the table is kept.
            profile = System.getProperty(PrefStore.strings[83], profile);
        } catch (Exception e) {}
        String dir = getConfigDir();
        String defaultDir = PrefStore.strings[84] + PrefStore.separator;
        String filename = stripSpaces(profile) + PrefStore.suffix;
        // getConfigDir returns an empty string when it could not create the directory, so the
        // fixed default directory is used instead.
        if (dir.equals("")) {
            dir = defaultDir;
        }
        String path = dir + filename;
        File f = new File(path);
        if (useProfile && !f.exists()) {
            File d = new File(defaultDir + PrefStore.baseName + PrefStore.suffix);
            if (!d.exists()) {
                return "";
            }
        }
        return path;
    }

    public static String getConfigDir() {
        // The directory is built from a system property plus a fixed subdirectory, and it ends
        // with a separator so callers can append a file name directly.
        String home = System.getProperty(PrefStore.strings[63]);
        String dir = home + PrefStore.separator + PrefStore.strings[62] + PrefStore.separator;
        File f = new File(dir);
        if (!f.exists()) {
            // mkdir creates only the last level, so the parent must already exist; a failure
            // returns an empty string and does not throw.
            if (f.mkdir()) {
                return dir;
            }
            return "";
        }
        return dir;
    }

    // First decoding step: a single-character string has its character flipped.
    private static char[] toCharsXor(String s) {
        char[] r = s.toCharArray();
        // Only strings of exactly one character change here; empty and longer strings pass through
        // unchanged.
        if (r.length < 2 && r.length != 0) {
            r[0] = (char) (r[0] ^ 0x1C);
        }
        return r;
    }

    // Second decoding step: XOR with a repeating five-value key.
    private static String decodeString(char[] chars) {
        // The array is changed in place, with a key chosen by position modulo five; position 7
        // gives 7 % 5 = 2, so it uses 0x01. A one-character string gets both steps, so its
        // character ends up XORed with 0x1C ^ 0x76 = 0x6A.
        for (int _i = 0, _n = chars.length; _i < _n; _i++)
            chars[_i] = (char) (chars[_i] ^
                    (_i % 5 == 0 ? 0x76 : _i % 5 == 1 ? 0x10 :
                            _i % 5 == 2 ? 0x01 : _i % 5 == 3 ? 0x77 : 0x1C));
        // Interning makes equal results share one instance, but the key checks still compare with
        // equals.
        return new String(chars).intern();
    }

}
