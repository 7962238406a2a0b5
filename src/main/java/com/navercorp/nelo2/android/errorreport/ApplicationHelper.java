/*
 * Registers the crash handler's lifecycle callbacks on the Application by direct delegation, with
 * no API-level check.
 */
package com.navercorp.nelo2.android.errorreport;

import android.app.Application;

public class ApplicationHelper {

    public static void registerActivityLifecycleCallbacks(Application application, ActivityLifecycleCallbacksCompat callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
