/*
 * Gives callers the device's API level for version-dependent branches.
 */
package com.navercorp.nelo2.android.errorreport;

import android.os.Build;

public class Compatibility {

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }
}
