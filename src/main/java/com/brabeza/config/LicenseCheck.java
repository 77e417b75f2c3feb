package com.brabeza.config;

/**
 * The licence state of this run, as the key check at start-up found it.
 */
public class LicenseCheck {

    private static final int REQUIRED_LEVEL = 1;

    private static boolean licensed = false;

    /**
     * Checks the key file, telling the user when it is refused.
     */
    static boolean verify() {
        licensed = AppUi.verifyKey(false, REQUIRED_LEVEL, true);
        return licensed;
    }

    public static boolean isLicensed() {
        return licensed;
    }
}
