package com.navercorp.nelo2.android.errorreport;

import android.app.Application;

/**
 * The activity lifecycle callbacks the crash handler registers through ApplicationHelper.
 */
public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
}
