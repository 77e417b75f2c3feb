package com.brabeza.config;

/**
 * What this run is permitted, as the licence grants it.
 */
public class Permissions {

    public static boolean isAllowed() {
        return LicenseCheck.isLicensed();
    }
}
