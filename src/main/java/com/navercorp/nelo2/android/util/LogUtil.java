package com.navercorp.nelo2.android.util;

import android.util.Log;

public class LogUtil {

    /**
     * Print Nelo Log when debug mode
     *
     * @param debug false => not printed
     */
    public static void printDebugLog(boolean debug, String tag, String msg) {
        // Nothing is written to logcat when debug is false.
        if (debug) {
            Log.d(tag, msg);
        }
    }

}
