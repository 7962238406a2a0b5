/*
 * Installs itself as the default uncaught-exception handler for all threads and handles each crash
 * by the CrashReportMode given at construction. NONE passes the crash straight to the replaced
 * handler, and SLIENT first sends crash logs in the background and then passes it on. DIALOG
 * starts a report dialog and kills the process. On API level 14 and above it tracks the most
 * recently created activity so that the dialog path can finish it before the process ends. The
 * silent path walks every registered NeloLogInstance, flushing initialised SESSION_BASE ones. It
 * sends the crash itself only through the instance named by NeloLog.getCrashInstanceName, and an
 * optional NeloCrashCallback can veto or observe each sending stage.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.ActivityLifecycleCallbacksCompat;
import com.navercorp.nelo2.android.errorreport.ApplicationHelper;
import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.errorreport.Compatibility;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static String TAG = "[NELO2] CrashHandler";
    private final Application application;
    private final CrashReportMode crashReportMode;
    private final boolean debug;
    private final String instanceName;
    /**
     * The handler installed before this one. When it is null, crashes in NONE, SLIENT and unknown
     * modes are only logged, and stopCrashHandler has nothing to restore.
     */
    private final Thread.UncaughtExceptionHandler defaultCrashHandler;
    private NeloCrashCallback neloCrashCallback;
    /**
     * Weak so that a tracked activity can still be garbage-collected. It is replaced for each
     * created activity other than CrashReportDialog, and endApplication reads it.
     */
    WeakReference<Activity> lastActivityCreated = new WeakReference<Activity>(null);

    /**
     * The previous default handler must be captured before this instance replaces it; in the
     * reverse order, defaultCrashHandler would point to this object, and forwarding would recurse.
     */
    public CrashHandler(Application application, CrashReportMode crashReportMode, String instanceName, boolean debug) {
        this.application = application;
        this.instanceName = instanceName;
        this.debug = debug;
        this.crashReportMode = crashReportMode;

        LogUtil.printDebugLog(debug, TAG, "[CrashHandler] crashReportMode : " + crashReportMode);

        if (Compatibility.getAPILevel() >= 14) {
            LogUtil.printDebugLog(debug, TAG, "Compatibility.getAPILevel() ?= 14");
            // Below API 14 no activity is tracked, so endApplication goes straight to killing the
            // process.
            ApplicationHelper.registerActivityLifecycleCallbacks(application, new ActivityLifecycleCallbacksCompat() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The dialog activity is skipped so that endApplication finishes the app's own
                    // activity rather than the report screen.
                    if (!(activity instanceof CrashReportDialog))
                        lastActivityCreated = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } else {
            LogUtil.printDebugLog(debug, TAG, "CrashReportDialog.getAPILevel() < 14");
        }

        defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Gives "package/LocalClassName" for an activity, or a fixed marker text for null.
     */
    private String activityPrintName(Activity activity) {
        if (activity == null) {
            return "[Activity is null]";
        } else {
            return activity.getPackageName() + '/' + activity.getLocalClassName();
        }
    }

    /**
     * Puts the previous default handler back and returns true. If there was none, it returns false
     * and this handler stays installed. The lifecycle callback registered in the constructor stays
     * registered either way.
     */
    public boolean stopCrashHandler() {
        if (defaultCrashHandler == null) {
            return false;
        }
        Thread.setDefaultUncaughtExceptionHandler(defaultCrashHandler);
        return true;
    }

    public NeloCrashCallback getNeloCrashCallback() {
        return neloCrashCallback;
    }

    public void setNeloCrashCallback(NeloCrashCallback neloCrashCallback) {
        this.neloCrashCallback = neloCrashCallback;
    }

    /**
     * Runs on the crashing thread. Every mode except DIALOG ends by forwarding to the previous
     * handler when one exists, while DIALOG leaves termination to CrashReportDialogAsyncTask. If
     * any step throws, the outer catch logs the original crash and forwards it, so the crash is
     * not swallowed.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        try {
            if (crashReportMode == CrashReportMode.NONE) {
                LogUtil.printDebugLog(debug, TAG, "[uncaughtException] CrashReportMode is None. Don't send any infomation");
                LogUtil.printDebugLog(debug, TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());
                if (defaultCrashHandler != null) {
                    defaultCrashHandler.uncaughtException(thread, ex);
                }
            } else if (crashReportMode == CrashReportMode.SLIENT) {
                LogUtil.printDebugLog(debug, TAG, "[uncaughtException] CrashReportMode is SLIENT. Don't ask for user");
                LogUtil.printDebugLog(debug, TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

                try {
                    // Blocks the crashing thread for at most two seconds while the send runs on a
                    // worker thread. On timeout or failure the exception is only logged and the
                    // crash still goes to the previous handler. The task is not cancelled, so
                    // whether it finishes depends on how long the process survives.
                    new CrashSilentTransport(this, thread, ex).execute().get(2L, TimeUnit.SECONDS);
                } catch (CancellationException canceledException) {
                    LogUtil.printDebugLog(debug, TAG, "CancellationException ex: " + canceledException.toString());
                } catch (ExecutionException executionException) {
                    LogUtil.printDebugLog(debug, TAG, "ExecutionException ex: " + executionException.toString());
                } catch (InterruptedException interruptedException) {
                    LogUtil.printDebugLog(debug, TAG, "InterruptedException ex: " + interruptedException.toString());
                } catch (TimeoutException timeoutException) {
                    LogUtil.printDebugLog(debug, TAG, "TimeoutException ex: " + timeoutException.toString());
                }

                if (defaultCrashHandler != null) {
                    defaultCrashHandler.uncaughtException(thread, ex);
                }
            } else if (crashReportMode == CrashReportMode.DIALOG) {
                LogUtil.printDebugLog(debug, TAG, "[uncaughtException] CrashReportMode is DIALOG.");
                LogUtil.printDebugLog(debug, TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

                // Returns at once without forwarding. The task starts the dialog from a background
                // thread and then kills the process.
                new CrashReportDialogAsyncTask().execute(ex);
            } else {
                Log.e(TAG, "[uncaughtException] CrashReportMode is unknown");
                Log.e(TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

                if (defaultCrashHandler != null) {
                    defaultCrashHandler.uncaughtException(thread, ex);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());
            if (defaultCrashHandler != null) {
                defaultCrashHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Runs on the CrashSilentTransport worker thread. Uninitialised instances are skipped.
     * Initialised SESSION_BASE instances are flushed, subject to the callback's approval for each
     * instance. Only the instance whose name matches NeloLog.getCrashInstanceName, ignoring case,
     * then has its transport switched to ALL and records the crash.
     */
    private void sendCrashLogSlient(Thread thread, Throwable brokenThrowable) {

        for (Map.Entry<String, NeloLogInstance> instanceSet : NeloLog.getInstanceList().entrySet()) {
            String targetInstanceName = instanceSet.getKey();
            NeloLogInstance neloInstance = instanceSet.getValue();
            if (neloInstance == null || !neloInstance.isInit()) {
                Log.e(TAG, "[Nelo2] Nelo need initialized.");
                continue;
            }

            if (neloCrashCallback != null) {
                // If the callback declines an instance, that instance is neither flushed nor
                // reported as finished, but it still sends the crash when it is the crash
                // instance.
                if (neloCrashCallback.beforeInstanceSendNeloCrash(targetInstanceName) == true) {
                    if (neloInstance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                        neloInstance.flush();
                    }
                    neloCrashCallback.finishInstanceSendNeloCrash(targetInstanceName);
                }
            } else {
                if (neloInstance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                    neloInstance.flush();
                }
            }

            // Flushing happens for every initialised instance before this filter, so only the
            // crash report itself is limited to one instance.
            if (targetInstanceName.equalsIgnoreCase(NeloLog.getCrashInstanceName()) == false) {
                continue;
            }
            if (brokenThrowable != null) {
                neloInstance.getTransport().setNeloSendMode(NeloSendMode.ALL);

                neloInstance.crash(
                        brokenThrowable,
                        StringUtils.defaultIsNull(brokenThrowable.getCause(),
                                brokenThrowable.getMessage()),
                        brokenThrowable.toString()
                        , null
                        , true
                );
            } else {
                // Without a throwable, a fixed text is used as both message arguments of the
                // three-argument crash overload.
                neloInstance.getTransport().setNeloSendMode(NeloSendMode.ALL);
                neloInstance.crash(
                        null,
                        "Nelo2 Crash Log",
                        "Nelo2 Crash Log"
                );
            }
        }

    }

    /**
     * Does nothing when application is null. Otherwise it copies the throwable and the current
     * NeloLog settings into a BrokenInfo under "BROKEN_INFO", adds the session id, and starts
     * CrashReportDialog. putExtra accepts BrokenInfo only because it is Serializable or
     * Parcelable.
     */
    public void notifyDialog(Throwable ex) {
        if (application != null) {
            Intent intent = new Intent(application, CrashReportDialog.class);
            try {
                BrokenInfo brokenInfo = new BrokenInfo();
                brokenInfo.setThrowable(ex);
                brokenInfo.setResDialogIcon(NeloLog.getConfig().resDialogIcon());
                brokenInfo.setResDialogTitle(NeloLog.getConfig().resDialogTitle());
                brokenInfo.setResDialogText(NeloLog.getConfig().resDialogText());
                brokenInfo.setCrashReportMode(NeloLog.getCrashMode());
                brokenInfo.setNeloSendMode(NeloLog.getNeloSendMode());
                brokenInfo.setNeloEnable(NeloLog.getNeloEnable());
                brokenInfo.setNeloDebug(NeloLog.getDebug());
                brokenInfo.setMaxFileSize(NeloLog.getMaxFileSize());
                brokenInfo.setSendInitLog(NeloLog.getSendInitLog());

                intent.putExtra("BROKEN_INFO", brokenInfo);
                intent.putExtra("SessionID", NeloLog.getSessionID());
                // Needed because startActivity is called on the Application context rather than an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "[notifyDialog] notifyDialog : " + e.toString() + " / message : " + e.getMessage());
            }
        }
    }

    /**
     * Finishes the last tracked activity if it is still reachable, then kills the current process.
     * System.exit(10) runs only if killProcess returns without ending the process.
     */
    private void endApplication() {
        Activity lastActivity = lastActivityCreated.get();
        if (lastActivity != null) {
            lastActivity.finish();
            lastActivityCreated.clear();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Static, and holds the handler only weakly, so the task does not keep the handler reachable;
     * if the handler has been collected, the task does nothing.
     */
    private static class CrashSilentTransport extends AsyncTask<Void, Void, Void> {
        private final WeakReference<CrashHandler> ref;
        private final Thread thread;
        private final Throwable ex;

        CrashSilentTransport(CrashHandler handler, Thread thread, Throwable ex) {
            this.ref = new WeakReference<CrashHandler>(handler);
            this.thread = thread;
            this.ex = ex;
        }

        /**
         * With a callback set, logs are sent only when beforeSendNeloCrash returns true, and
         * finishSendNeloCrash is called only after such a send.
         */
        @Override
        protected Void doInBackground(Void... params) {
            CrashHandler ehandler = ref.get();
            if (ehandler == null) return null;

            if (ehandler.neloCrashCallback != null) {

                if (ehandler.neloCrashCallback.beforeSendNeloCrash(ex) == true) {
                    ehandler.sendCrashLogSlient(thread, ex);
                    ehandler.neloCrashCallback.finishSendNeloCrash();
                }
            } else {
                ehandler.sendCrashLogSlient(thread, ex);
            }
            return null;
        }
    }

    /**
     * An inner class, so it calls notifyDialog and endApplication on its enclosing handler.
     * endApplication runs whether or not a dialog was started.
     */
    public class CrashReportDialogAsyncTask extends AsyncTask<Throwable, Void, Void> {

        @Override
        protected Void doInBackground(Throwable... errors) {
            // uncaughtException passes exactly one throwable, so this check fails only if the task
            // is run some other way.
            if (errors != null && errors.length == 1) {
                notifyDialog(errors[0]);
            } else {
                Log.e(TAG, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
            }
            endApplication();

            return null;
        }
    }
}
