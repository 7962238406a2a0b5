/*
 * Null-aware string checks, plus a version check that throws Nelo2Exception.
 */
package com.navercorp.nelo2.android.util;

import com.navercorp.nelo2.android.exception.Nelo2Exception;

public class StringUtils {

    public static boolean isEmpty(CharSequence value) {
        // Whitespace counts as not empty: " " has length 1.
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /**
     * The value's string form, or defaultValue when the value is null.
     */
    public static String defaultIsNull(Object value, String defaultValue) {
        // For example, defaultIsNull(5, "x") gives "5" and defaultIsNull(null, "x") gives "x".
        return value == null ? defaultValue : value.toString();
    }

    /**
     * A project version must not be empty.
     */
    public static void checkVersionStr(String version) throws Nelo2Exception {
        // Only null and the empty string fail; a blank version passes.
        if (isEmpty(version)) {
            throw new Nelo2Exception("Project version is invalid");
        }
    }
}
