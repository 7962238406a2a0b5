/*
 * Sets up NeloLog against a Collector, then logs a custom field, an info, an error and a crash. It
 * flushes and prints each body the collector received.
 */
package com.navercorp.nelo2.android;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reporter against a local HTTPS collector, under Robolectric (not part of the default test
 * run): mvn -q test -Dtest=NeloExample
 */
@RunWith(RobolectricTestRunner.class)
public class NeloExample {

    @Test
    public void run() throws Exception {
        // try-with-resources stops the server when the example ends.
        try (Collector collector = new Collector()) {
            NeloLog.init(RuntimeEnvironment.getApplication(), collector.url(), new HTTPSFactory(), "fourgods", "1.1.1.26");
            NeloLog.putCustomMessage("stage", "castle-3");
            NeloLog.info("BOOT", "game started");
            NeloLog.error("NET", "login timed out");
            NeloLog.crash(new IllegalStateException("boss fight"), "CRASH", "caught at the boss");
            // The loop prints bodies until three seconds pass with none.
            NeloLog.flush();

            JSONObject body;
            while ((body = collector.next(3)) != null) {
                System.out.println(body.toString(2));
            }
        }
    }
}
