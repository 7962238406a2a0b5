/*
 * Replaces SystemClock.sleep with a real Thread.sleep. The parent shadow keeps the paused clock's
 * other behaviour.
 */
package com.navercorp.nelo2.android;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * As on a device, SystemClock.sleep blocks the calling thread. Robolectric's own shadow only moves
 * its clock, which would turn LogSendThread's once-a-second poll into a busy loop that also drags
 * the main looper's clock forward. Set for every test in robolectric.properties.
 */
@Implements(SystemClock.class)
public class BlockingSleepShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so the sleeping caller can
            // still see it and stop.
            Thread.currentThread().interrupt();
        }
    }

    @Resetter
    public static void reset() {
        // Resetting through the parent clears its clock state between tests.
        ShadowPausedSystemClock.reset();
    }
}
