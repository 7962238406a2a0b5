/*
 * Launches the app the way a launcher would and follows it past the splash screen. The package
 * manager's launch intent names the first activity, which is built and taken through its
 * lifecycle. The paused main looper is then advanced by the splash duration, and the activity the
 * splash started is built the same way. Finally the game's start-up call is made, and every
 * message logged under the Unity tag is printed.
 */
package com.bravonor.fourgods.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as a launcher would, under Robolectric (not part of the default test run):
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName() + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");

        // The paused main looper's clock does not move on its own. Advancing it by SPLASH_MILLIS
        // runs work the splash posted with that delay, after which the splash is expected to have
        // started the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash ended (finishing: " + splash.isFinishing() + "), started " + next.getComponent().getShortClassName());
        Class<? extends Activity> game = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(game, next).setup();

        // What the game's script does at start.
        FourGodsActivity.fourgodsQuick.init();
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity received: " + item.msg);
        }
    }
}
