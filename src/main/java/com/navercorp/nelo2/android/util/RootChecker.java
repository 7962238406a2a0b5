/*
 * Reports root as available when any path in a fixed list of su paths exists; the first match
 * returns at once.
 */
package com.navercorp.nelo2.android.util;

import java.io.File;

/**
 * Tells whether an su binary is on the device.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    public boolean isRootAvailable() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
