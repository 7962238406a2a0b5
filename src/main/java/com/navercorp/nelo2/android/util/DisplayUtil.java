/*
 * Builds a text summary of every display the DisplayManager knows, one line per display, for crash
 * reports.
 */
package com.navercorp.nelo2.android.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Describes the device's displays for the crash report.
 */
public class DisplayUtil {

    /**
     * One line per display: id, name, size in pixels, density and rotation.
     */
    public static String collectDisplays(Context context) {
        StringBuilder result = new StringBuilder();
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // getSystemService can return null; the report then carries a fixed placeholder line
        // instead.
        if (displayManager == null) {
            return "No Information\n";
        }
        // When there are no displays the result is an empty string, not the placeholder.
        for (Display display : displayManager.getDisplays()) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics give the full panel size, including the areas taken by system bars.
            display.getRealMetrics(metrics);
            result.append(display.getDisplayId()).append(' ').append(display.getName())
                    .append(": ").append(metrics.widthPixels).append('x').append(metrics.heightPixels)
                    .append(", density ").append(metrics.densityDpi)
                    .append(", rotation ").append(display.getRotation()).append('\n');
        }
        return result.toString();
    }
}
