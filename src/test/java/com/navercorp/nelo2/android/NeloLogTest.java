/*
 * Robolectric tests that drive NeloLog's static API against a local Collector and check either the
 * JSON bodies it receives or the files left under files/nelolog. Each test inits the default or a
 * named instance, logs, then calls await or assertNotReceived; both share the seen list, so a body
 * taken by one is still found by the other. setUp installs a default uncaught-exception handler
 * before any init, and tearDown clears NeloLog's options and config so static state does not reach
 * the next test. Network state is faked through the connectivity shadow.
 */
package com.navercorp.nelo2.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.util.JSONUtil;
import com.navercorp.nelo2.android.util.NetworkUtil;
import com.navercorp.nelo2.annotation.NeloConf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NeloLogTest {

    private Collector collector;
    private Application application;
    /** Every body taken from the collector so far. */
    private final List<JSONObject> seen = new ArrayList<>();
    /** Stands for the handler the app had before NeloLog's crash handler. */
    private final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
    private volatile int receivedWhenPassedOn = -1;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new collector, whose constructor also points the JVM's default HTTPS
        // trust at its fresh certificate.
        collector = new Collector();
        application = RuntimeEnvironment.getApplication();
        // Set before init, so it is the handler in place when NeloLog installs its own. The
        // uncaught-exception tests expect crashes to be handed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            receivedWhenPassedOn = collector.received();
            passedOn.add(ex);
        });
    }

    @After
    public void tearDown() {
        // Clears the options and config NeloLog keeps between inits, so one test's settings do not
        // reach the next. The collector is closed after that.
        NeloLog.cleanNeloLogOption();
        NeloLog.setConfig(null);
        collector.close();
    }

    /**
     * Inits the default instance against this test's collector under project fourgods and returns
     * init's result.
     */
    private boolean init(String projectVersion) {
        return NeloLog.init(application, collector.url(), new HTTPSFactory(), "fourgods", projectVersion);
    }

    /** The first body received with this text, waiting up to ten seconds. */
    private JSONObject await(String body) throws Exception {
        // Looks in seen first, because an earlier await or assertNotReceived may already have
        // taken this body from the collector.
        for (JSONObject each : seen) {
            if (body.equals(each.optString("body"))) {
                return each;
            }
        }
        // Then polls one second at a time for up to ten seconds, keeping every body taken in seen,
        // so a body that arrives while another is awaited is not lost. A poll started just before
        // the deadline can stretch the wait to about eleven seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JSONObject next = collector.next(1);
            if (next != null) {
                seen.add(next);
                if (body.equals(next.optString("body"))) {
                    return next;
                }
            }
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("the collector did not receive \"" + body + "\"; it had " + seen);
        return null;
    }

    /** Fails when anything with this text reached the collector, waiting a second for stragglers. */
    private void assertNotReceived(String body) throws Exception {
        JSONObject next;
        // Drains until a full second passes with no request, so this always takes at least a
        // second. It then checks every body seen in the test, including those taken by earlier
        // awaits.
        while ((next = collector.next(1)) != null) {
            seen.add(next);
        }
        for (JSONObject each : seen) {
            assertFalse(body + " was sent", body.equals(each.optString("body")));
        }
    }

    /**
     * Sets the state of one network type. A connected type becomes the active network. A
     * disconnected type clears the active network only when it was that type: with Wi-Fi connected
     * and active, disconnecting mobile leaves Wi-Fi active.
     */
    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
        shadowOf(cm).setNetworkInfo(type, info);
        if (connected) {
            shadowOf(cm).setActiveNetworkInfo(info);
        } else if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType() == type) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /**
     * Disconnecting both types leaves no active network, whichever one was active before.
     */
    private void offline() {
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, false);
    }

    /**
     * Each round idles the main looper so posted work such as broadcast receivers runs, then
     * sleeps 50 ms to give background threads time. The condition is checked first, so one that is
     * already true returns at once; after ten seconds the test fails.
     */
    private void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Inits the default instance offline and without its session log, and logs one info. Offline,
     * init starts no resend that could race with the save.
     */
    private void saveOffline(String body) throws Exception {
        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        offline();
        init("1.0");
        NeloLog.info("O", body);
        // The save has not finished when info returns, so the size is polled until the event is on
        // disk.
        waitFor("the saved event", () -> NeloLog.getNeloSaveLogFileSize() > 0);
    }

    /**
     * Each instance's stored events live in files/nelolog/<instanceName>_<projectName>.
     */
    private File savedLogDir(String instanceName, String projectName) {
        return new File(application.getFilesDir(), "nelolog/" + instanceName + "_" + projectName);
    }

    // Init and its session log

    @Test
    public void initReportsInstallThenSessionThenUpdateWithEncryptedIds() throws Exception {
        // A fresh files directory makes this the first init, which is reported as an install.
        assertTrue(init("1.0"));
        JSONObject installed = await("SessionCreated > App Installed");
        assertEquals("AppInstalled", installed.getString("NeloEvent"));
        assertEquals("NeloInit", installed.getString("logType"));
        assertEquals("fourgods", installed.getString("projectName"));
        String installId = installed.getString("NeloInstallID");
        File idFile = new File(application.getFilesDir(), "nelo2_install.id_v2");
        // Reading the id file as ISO-8859-1 maps each byte to one char, so the check shows the
        // install id is not stored as plain text.
        assertFalse(new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.ISO_8859_1).contains(installId));

        // The id file survives the reset, so the second init reports a plain session carrying the
        // same install id.
        NeloLog.cleanNeloLogOption();   // a new process
        assertTrue(init("1.0"));
        JSONObject session = await("SessionCreated");
        assertEquals("SessionCreated", session.getString("NeloEvent"));
        assertEquals(installId, session.getString("NeloInstallID"));
        assertEquals(installId, NeloLog.getNeloInstallId());

        NeloLog.cleanNeloLogOption();
        // Changing only the project version turns the session log into an update report naming
        // both versions, 1.0 -> 1.1.
        assertTrue(init("1.1"));
        JSONObject updated = await("SessionCreated > App Updated : 1.0 -> 1.1");
        assertEquals("AppUpdated", updated.getString("NeloEvent"));
        assertEquals("1.1", updated.getString("projectVersion"));
    }

    @Test
    public void namedInstanceSendsUnderItsOwnProject() throws Exception {
        // The session log is switched off for the named instance only. The default instance stays
        // uninitialised, as isInit() shows.
        NeloLog.setSendInitLog("second", NeloSessionMode.NONE);
        assertTrue(NeloLog.initWithInstanceName("second", application, collector.url(), new HTTPSFactory(), "other", "3.0", "player-1"));
        assertTrue(NeloLog.isInit("second"));
        assertFalse(NeloLog.isInit());

        NeloLog.warnWithInstanceName("second", "W1", "from the second instance");
        JSONObject event = await("from the second instance");
        assertEquals("other", event.getString("projectName"));
        assertEquals("3.0", event.getString("projectVersion"));
        // The seventh init argument comes back as the event's UserId.
        assertEquals("player-1", event.getString("UserId"));
        assertEquals("WARN", event.getString("logLevel"));
    }

    /** Sends through the local collector, whose port is only known at run time. */
    public static class LocalCollectorFactory implements ProtocolFactory {
        static String url;

        @Override
        public Nelo2Connector connector(Nelo2ConnectorFactory factory) throws Exception {
            return new HttpsConnector(url);
        }

        @Override
        public int getServerPort() {
            return 443;
        }
    }

    /**
     * init(Context) is expected to read these settings from the application class. The tests check
     * the project, level filter, crash mode, log type and source, and that the session log is
     * marked as saved.
     */
    @NeloConf(collectorUrl = "https://localhost/_store", protocolFactory = LocalCollectorFactory.class,
            projectName = "annotated", projectVersion = "2.0", logType = "game-log", logSource = "client",
            mode = CrashReportMode.NONE, sendInitLog = NeloSessionMode.SEND_SESSION_WITH_SAVE,
            logLevel = Nelo2LogLevel.INFO)
    public static class AnnotatedApp extends Application {
    }

    @Test
    @Config(application = AnnotatedApp.class)
    public void initFromAnnotationUsesItsSettings() throws Exception {
        LocalCollectorFactory.url = collector.url();
        assertTrue(NeloLog.init(application));

        JSONObject installed = await("SessionCreated > App Installed");
        assertEquals("annotated", installed.getString("projectName"));
        assertEquals("2.0", installed.getString("projectVersion"));
        assertEquals("true", installed.getString("SessionSaved"));
        assertEquals(CrashReportMode.NONE, NeloLog.getCrashMode());

        // DEBUG is below the annotation's INFO filter, so this event must never arrive. That is
        // checked last, after the info has been awaited.
        NeloLog.debug("D", "below the annotation's level");
        NeloLog.info("I", "annotated info");
        JSONObject info = await("annotated info");
        assertEquals("game-log", info.getString("logType"));
        assertEquals("client", info.getString("logSource"));
        // SessionSaved appears only on the session log, not on ordinary events.
        assertFalse(info.has("SessionSaved"));
        assertNotReceived("below the annotation's level");
    }

    @Test
    public void initWithoutAnnotationTakesTheDefaults() {
        // The default test application carries no annotation, so every setting is the library
        // default and the project name is empty.
        NeloLog.init(application);
        assertEquals(Nelo2Constants.defaultNelo2CrashReportMode, NeloLog.getCrashMode());
        assertEquals(Nelo2Constants.defaultNelo2SendMode, NeloLog.getNeloSendMode());
        assertEquals(Nelo2Constants.defaultLogLevelFilter, NeloLog.getLogLevelFilter());
        assertEquals(Nelo2Constants.defaultLogType, NeloLog.getLogType());
        assertEquals("", NeloLog.getProjectName());
    }

    // Levels

    @Test
    public void everyLevelReachesTheCollectorAsJson() throws Exception {
        init("1.0");
        NeloLog.debug("C1", "a debug");
        NeloLog.info("C2", "an info");
        NeloLog.warn("C3", "a warn");
        // With a throwable, error sends the throwable's message as Cause and puts its string form
        // at the start of Exception. The first argument becomes errorCode.
        NeloLog.error(new IllegalArgumentException("bad arg"), "C4", "an error");
        // fatal's third argument is sent as Location.
        NeloLog.fatal("C5", "a fatal", "Boss");

        assertEquals("DEBUG", await("a debug").getString("logLevel"));
        assertEquals("INFO", await("an info").getString("logLevel"));
        assertEquals("WARN", await("a warn").getString("logLevel"));
        JSONObject error = await("an error");
        assertEquals("ERROR", error.getString("logLevel"));
        assertEquals("C4", error.getString("errorCode"));
        assertEquals("bad arg", error.getString("Cause"));
        assertTrue(error.getString("Exception").startsWith("java.lang.IllegalArgumentException: bad arg"));
        JSONObject fatal = await("a fatal");
        assertEquals("FATAL", fatal.getString("logLevel"));
        assertEquals("Boss", fatal.getString("Location"));
        assertEquals("fourgods", fatal.getString("projectName"));
        assertEquals("1.0", fatal.getString("projectVersion"));
    }

    @Test
    public void levelFilterAndEnableSwitchHoldEventsBack() throws Exception {
        init("1.0");
        // WARN lets warn and above through. The fatal logged while disabled is dropped even though
        // it passes the filter, and sending resumes once enabled.
        NeloLog.setLogLevelFilter(Nelo2LogLevel.WARN);
        NeloLog.info("F", "filtered info");
        NeloLog.warn("F", "warn at the filter");

        NeloLog.setNeloEnable(false);
        NeloLog.fatal("F", "fatal while disabled");
        NeloLog.setNeloEnable(true);
        NeloLog.error("F", "error after enabling");

        await("warn at the filter");
        await("error after enabling");
        // These are checked after the awaits, so events logged before the awaited ones have had
        // their chance to arrive.
        assertNotReceived("filtered info");
        assertNotReceived("fatal while disabled");
    }

    @Test
    public void sendsGoToTheAddressSetLastAndAFailedSendIsTriedOnceMore() throws Exception {
        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        init("1.0");
        // The server address is changed after init, so both tries must go to /moved. With failures
        // at 1, the first try is answered 500 and the second 200.
        NeloLog.getTransport().setReportServerAddress(collector.url().replace("_store", "moved"));
        collector.failures.set(1);
        NeloLog.info("T", "answered 500 once");
        // The collector records a body whatever it answers, so this returns the failed first try;
        // the retry is counted next.
        await("answered 500 once");
        waitFor("the second try", () -> collector.received() == 2);
        assertEquals(List.of("/moved", "/moved"), collector.paths);
    }

    // User id, log type and source, custom messages

    @Test
    public void userIdTypeSourceAndCustomMessagesAppearInEvents() throws Exception {
        init("1.0");
        NeloLog.setUserID("player-9");
        NeloLog.setLogType("game");
        NeloLog.setLogSource("client");
        // gold is added and then removed, so only stage should reach the event.
        NeloLog.putCustomMessage("stage", "castle-3");
        NeloLog.putCustomMessage("gold", "120");
        NeloLog.removeCustomMessage("gold");
        NeloLog.info("U", "with extras");
        JSONObject event = await("with extras");
        assertEquals("player-9", event.getString("UserId"));
        assertEquals("game", event.getString("logType"));
        assertEquals("client", event.getString("logSource"));
        assertEquals("castle-3", event.getString("stage"));
        assertFalse(event.has("gold"));

        // clearCustomMessage drops every custom key for later events.
        NeloLog.clearCustomMessage();
        NeloLog.info("U", "without extras");
        assertFalse(await("without extras").has("stage"));
    }

    @Test
    public void badOrReservedCustomKeysAreRefused() throws Exception {
        init("1.0");
        // Four kinds of key are refused: the empty key, a reserved field name in any letter case,
        // a key starting with a digit, and a key holding a dot. A key of letters, digits,
        // underscore and hyphen after a leading letter is kept.
        NeloLog.putCustomMessage("", "empty");
        NeloLog.putCustomMessage("logLevel", "reserved");
        NeloLog.putCustomMessage("sessionid", "reserved in another case");
        NeloLog.putCustomMessage("1abc", "starts with a digit");
        NeloLog.putCustomMessage("a.b", "has a dot");
        NeloLog.putCustomMessage("user_id-2", "fits the pattern");
        NeloLog.info("K", "keys checked");

        JSONObject event = await("keys checked");
        assertEquals("INFO", event.getString("logLevel"));
        // Every refused reserved value contains the word reserved, so searching the whole JSON
        // text catches it under any key, including one that would overwrite logLevel.
        assertFalse(event.toString().contains("reserved"));
        assertFalse(event.has("1abc"));
        assertFalse(event.has("a.b"));
        assertFalse(event.has(""));
        assertEquals("fits the pattern", event.getString("user_id-2"));
    }

    // Crash

    @Test
    public void crashSendsDeviceInfoAndStackTrace() throws Exception {
        init("1.0");
        // crash sends at FATAL with logSource CrashDump. DmpData carries device details and the
        // stack trace, and Exception holds frames down to this test method.
        NeloLog.crash(new IllegalStateException("boss fight"), "CRASH", "caught at the boss");
        JSONObject crash = await("caught at the boss");
        assertEquals("FATAL", crash.getString("logLevel"));
        assertEquals("CrashDump", crash.getString("logSource"));
        assertTrue(crash.getString("DmpData").contains("MODEL: "));
        assertTrue(crash.getString("DmpData").contains("java.lang.IllegalStateException: boss fight"));
        assertTrue(crash.getString("Exception").contains("NeloLogTest.crashSendsDeviceInfoAndStackTrace"));
    }

    // Uncaught exceptions

    @Test
    public void silentModeSendsTheCrashBeforeThePreviousHandlerAndAsksTheCallback() throws Exception {
        // Under the crash mode init leaves in place, NeloLog's handler is expected to send the
        // crash before passing it to the previous handler. It asks the callback around both the
        // global and the per-instance send.
        init("1.0");
        List<String> asked = new CopyOnWriteArrayList<>();
        NeloLog.setNeloCrashCallback(new NeloCrashCallback() {
            public boolean beforeSendNeloCrash(Throwable throwable) {
                asked.add("before " + throwable.getMessage());
                return true;
            }

            public void finishSendNeloCrash() {
                asked.add("finish");
            }

            public boolean beforeInstanceSendNeloCrash(String instanceName) {
                asked.add("before " + instanceName);
                return true;
            }

            public void finishInstanceSendNeloCrash(String instanceName) {
                asked.add("finish " + instanceName);
            }
        });
        // Waiting for the session log fixes the request count at one. The two requests counted
        // when the crash is passed on are therefore that log and the crash.
        await("SessionCreated > App Installed");
        RuntimeException crash = new RuntimeException("uncaught");

        // The handler is called directly on the test thread instead of throwing, so the test keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(List.of(crash), passedOn);
        assertEquals(2, receivedWhenPassedOn);
        assertEquals("CrashDump", await("java.lang.RuntimeException: uncaught").getString("logSource"));
        // The expected order is global before, then before and finish for the default instance
        // NELO_Default, then global finish.
        assertEquals(List.of("before uncaught", "before NELO_Default", "finish NELO_Default", "finish"), asked);
    }

    @Test
    public void crashCallbackCanStopTheSendAndNoneModeSendsNothing() throws Exception {
        init("1.0");
        NeloLog.setNeloCrashCallback(new NeloCrashCallback() {
            // Returning false holds the crash back, so finishSendNeloCrash must never be called.
            public boolean beforeSendNeloCrash(Throwable throwable) {
                return false;
            }

            public void finishSendNeloCrash() {
                fail("no send was finished");
            }

            public boolean beforeInstanceSendNeloCrash(String instanceName) {
                return true;
            }

            public void finishInstanceSendNeloCrash(String instanceName) {
            }
        });
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("held back"));

        // In NONE mode nothing is sent, yet both crashes are still passed to the previous handler.
        NeloLog.setCrashMode(CrashReportMode.NONE);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("not reported"));

        assertEquals(2, passedOn.size());
        assertNotReceived("java.lang.RuntimeException: held back");
        assertNotReceived("java.lang.RuntimeException: not reported");
    }

    @Test
    public void dialogModeAsksTheUserAndOnlyOkSends() throws Exception {
        init("1.0");
        NeloLog.setCrashMode(CrashReportMode.DIALOG);
        List<Thread> workers = new CopyOnWriteArrayList<>();
        // The crash task runs as an AsyncTask. Routing it to a real thread with a silent handler
        // lets it end by exception without failing the test, and workers lets the test wait for
        // it.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.setUncaughtExceptionHandler((thread, ex) -> { });
            workers.add(worker);
            worker.start();
        });
        List<Integer> exits = new CopyOnWriteArrayList<>();
        // Allows every permission but turns System.exit into a recorded status and a
        // SecurityException, so the JVM running the tests does not stop. That exception ends the
        // worker thread.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("the test JVM stays");
            }
        });
        IllegalStateException crash = new IllegalStateException("dialog crash");
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            waitFor("the crash task", () -> !workers.isEmpty() && !workers.get(0).isAlive());
        } finally {
            // Removed even when the wait fails, so no later code runs under it.
            System.setSecurityManager(null);
        }
        // Dialog mode exits with status 10 and does not hand the crash to the previous handler.
        assertEquals(List.of(10), exits);
        assertTrue(passedOn.isEmpty());

        // The crash task starts CrashReportDialog with a BROKEN_INFO extra holding the same
        // Throwable and the mode.
        Intent dialogIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(CrashReportDialog.class.getName(), dialogIntent.getComponent().getClassName());
        BrokenInfo brokenInfo = dialogIntent.getParcelableExtra("BROKEN_INFO");
        assertSame(crash, brokenInfo.getThrowable());
        assertEquals(CrashReportMode.DIALOG, brokenInfo.getCrashReportMode());

        CrashReportDialog cancelled = Robolectric.buildActivity(CrashReportDialog.class, dialogIntent).setup().get();
        // Cancel closes the dialog without sending. Idling the main looper lets the click's
        // effects run before isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());

        CrashReportDialog confirmed = Robolectric.buildActivity(CrashReportDialog.class, dialogIntent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.isFinishing());

        JSONObject sent = await("java.lang.IllegalStateException: dialog crash");
        assertEquals("CrashDump", sent.getString("logSource"));
        assertEquals(dialogIntent.getStringExtra("SessionID"), sent.getString("SessionID"));
        // Counting CrashDump bodies in seen shows that only the OK click sent a crash.
        int crashes = 0;
        for (JSONObject each : seen) {
            crashes += "CrashDump".equals(each.getString("logSource")) ? 1 : 0;
        }
        assertEquals("Cancel sent nothing, OK sent once", 1, crashes);
    }

    // Saving what may not be sent, and sending it later

    @Test
    public void offlineEventsAreSavedEncryptedAndSentOnReconnect() throws Exception {
        saveOffline("written offline");

        // NONE keeps the session log out of the store, so the one info lands in the first slot
        // file, 1_0.0. Both size getters equal its length.
        File saved = new File(savedLogDir("NELO_Default", "fourgods"), "1_0.0");
        assertEquals(saved.length(), NeloLog.getNeloSaveLogFileSize());
        assertEquals(saved.length(), NeloLog.getAllNeloSaveLogFileSize());
        // Read byte per char, the file must not contain the body as plain text.
        assertFalse(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).contains("written offline"));
        assertEquals(0, collector.received());

        network(ConnectivityManager.TYPE_WIFI, true);
        // The connectivity broadcast is delivered on the main looper. Idling it runs the receiver,
        // which sends the stored event and deletes its file.
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("O", await("written offline").getString("errorCode"));
        assertEquals(0, NeloLog.getNeloSaveLogFileSize());
        assertFalse(saved.exists());
    }

    @Test
    public void savedEventsAreSentAtTheNextInit() throws Exception {
        saveOffline("sent at the next init");

        // After the reset, init runs online over mobile and sends what the last run stored. The
        // store empties once that send completes.
        NeloLog.cleanNeloLogOption();
        network(ConnectivityManager.TYPE_MOBILE, true);
        init("1.0");
        await("sent at the next init");
        waitFor("the emptied store", () -> NeloLog.getNeloSaveLogFileSize() == 0);
    }

    @Test
    public void sessionBaseClearsOldFilesAndWifiOnlyWithoutSaveDrops() throws Exception {
        saveOffline("from the last session");

        NeloLog.cleanNeloLogOption();
        network(ConnectivityManager.TYPE_WIFI, true);
        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        // SESSION_BASE at init clears files left by the last session, so the store is empty
        // straight after init and that event is never sent.
        NeloLog.setNeloSendMode(NeloSendMode.SESSION_BASE);
        init("1.0");
        assertEquals(0, NeloLog.getNeloSaveLogFileSize());

        // ONLY_WIFI_WITHOUT_FILE_SAVE on mobile drops the event. An empty queue means the send
        // thread took it, and nothing is sent or saved.
        NeloLog.setNeloSendMode(NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE);
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        NeloLog.info("O", "dropped on mobile");
        waitFor("the send thread", () -> NeloLog.getLogQueue().size() == 0);
        assertNotReceived("dropped on mobile");
        assertEquals(0, NeloLog.getNeloSaveLogFileSize());

        network(ConnectivityManager.TYPE_WIFI, true);
        NeloLog.info("O", "sent over Wi-Fi");
        await("sent over Wi-Fi");
        assertNotReceived("from the last session");
    }

    @Test
    public void maxSizeAndClearSavedFilesReportWhatIsOnDisk() throws Exception {
        NeloLog.setSendInitLog("old", NeloSessionMode.NONE);
        offline();
        NeloLog.initWithInstanceName("old", application, collector.url(), new HTTPSFactory(), "game", "1.0");
        NeloLog.infoWithInstanceName("old", "O", "left by an old instance");
        waitFor("the saved event", () -> NeloLog.getNeloSaveLogFileSize("old") > 0);
        NeloLog.cleanNeloLogOption();

        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        // Set before init, 10 MiB is capped to 5 MiB at init; set after init, 400 bytes is taken
        // as given.
        NeloLog.setMaxFileSize(10 * 1024 * 1024);
        init("1.0");
        assertEquals("capped at 5 MiB", 5 * 1024 * 1024, NeloLog.getMaxFileSize());
        NeloLog.setMaxFileSize(400);
        assertEquals(400, NeloLog.getMaxFileSize());
        // Still offline, so this 1000-character event would be saved, but it is larger than 400
        // bytes and is refused.
        NeloLog.info("O", "x".repeat(1000));
        NeloLog.flush();
        assertEquals("an event over the limit is not saved", 0, NeloLog.getNeloSaveLogFileSize());

        assertTrue(savedLogDir("old", "game").exists());
        // clearSavedNeloLogFile also removes the old instance's store, not only the one in use,
        // which keeps saving afterwards.
        assertTrue(NeloLog.clearSavedNeloLogFile());
        assertFalse(savedLogDir("old", "game").exists());
        NeloLog.setMaxFileSize(4096);
        NeloLog.info("O", "saved after the clear");
        waitFor("the instance in use to keep saving", () -> NeloLog.getNeloSaveLogFileSize() > 0);
    }

    // Flush

    @Test
    public void flushSendsQueuedAndSavedEventsAtOnce() throws Exception {
        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        // SESSION_BASE holds events back from sending, so the error goes to the store while the
        // info waits in the queue.
        NeloLog.setNeloSendMode(NeloSendMode.SESSION_BASE);
        init("1.0");
        NeloLog.error("S", "kept for the session");
        waitFor("the saved event", () -> NeloLog.getNeloSaveLogFileSize() > 0);
        NeloLog.info("S", "still queued");

        // flush is expected to have emptied both the queue and the store by the time it returns.
        NeloLog.flush();
        assertEquals(0, NeloLog.getLogQueue().size());
        assertEquals(0, NeloLog.getNeloSaveLogFileSize());
        await("kept for the session");
        await("still queued");
    }

    // Logcat

    @Test
    public void sendLogcatSendsDashesWhereNoLogcatExistsAndClearReportsFailure() throws Exception {
        init("1.0");
        // sendLogcat sends at INFO although the filter is FATAL, with a dash for each logcat
        // buffer. It leaves the filter as it was, so the later info is filtered out.
        NeloLog.setLogLevelFilter(Nelo2LogLevel.FATAL);
        NeloLog.sendLogcat("L", "with logcat");
        JSONObject event = await("with logcat");
        assertEquals("INFO", event.getString("logLevel"));
        assertEquals("-", event.getString("LogcatMain"));
        assertEquals("-", event.getString("LogcatRadio"));
        assertEquals("-", event.getString("LogcatEvents"));
        assertEquals(Nelo2LogLevel.FATAL, NeloLog.getLogLevelFilter());

        NeloLog.info("L", "after logcat");
        assertNotReceived("after logcat");
        // clearLogcat is expected to report failure under Robolectric.
        assertFalse(NeloLog.clearLogcat());
    }

    // NDK dump

    @Test
    public void ndkDumpIsStrippedToTheMdmpLineSentDeletedAndReported() throws Exception {
        init("1.0");
        File dump = new File(application.getFilesDir(), "crash.dmp");
        byte[] minidump = "MDMP\u0093\u00a7 binary part\nsecond line\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] prefix = "written by the crash hook\nanother line\n".getBytes(StandardCharsets.ISO_8859_1);
        // The lines before the MDMP line must be cut off: DmpData is expected to decode to exactly
        // the bytes from MDMP to the end.
        byte[] file = new byte[prefix.length + minidump.length];
        System.arraycopy(prefix, 0, file, 0, prefix.length);
        System.arraycopy(minidump, 0, file, prefix.length, minidump.length);
        Files.write(dump.toPath(), file);
        List<Boolean> results = new CopyOnWriteArrayList<>();

        // In this call the file is deleted after a successful send, and the callback receives
        // true.
        NeloLog.sendAndroidNDKDump("native crash", dump.getAbsolutePath(), true, results::add);
        waitFor("the callback", () -> !results.isEmpty());

        assertEquals(List.of(true), results);
        assertFalse(dump.exists());
        JSONObject event = await("native crash");
        assertEquals("Android NDK Dump", event.getString("errorCode"));
        assertEquals("Native", event.getString("Location"));
        assertTrue(event.getString("Platform").startsWith("AndroidNDK "));
        assertArrayEquals(minidump, Base64.decode(event.getString("DmpData"), Base64.NO_WRAP));

        // A file that does not exist reaches the callback as false.
        NeloLog.sendAndroidNDKDump("not sent", new File(application.getFilesDir(), "missing.dmp"), false, results::add);
        waitFor("the second callback", () -> results.size() == 2);
        assertEquals(List.of(true, false), results);
    }

    // Options before and after init

    @Test
    public void optionsSetBeforeInitApplyAtInitAndLaterOnesAtOnce() throws Exception {
        // All of these are set before init and must be in effect once init returns. The level
        // filter is lowered after init and applies to the very next event.
        NeloLog.setLogLevelFilter(Nelo2LogLevel.ERROR);
        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        NeloLog.setMaxFileSize(2048);
        NeloLog.setDebug(true);
        NeloLog.setCrashMode(CrashReportMode.NONE);
        init("1.0");
        assertEquals(CrashReportMode.NONE, NeloLog.getCrashMode());
        assertEquals(2048, NeloLog.getMaxFileSize());
        assertTrue(NeloLog.getDebug());
        assertEquals(NeloSessionMode.NONE, NeloLog.getSendInitLog());

        NeloLog.warn("B", "warn under an error filter");
        NeloLog.error("B", "error under an error filter");
        await("error under an error filter");

        NeloLog.setLogLevelFilter(Nelo2LogLevel.DEBUG);
        NeloLog.debug("B", "debug after lowering the filter");
        await("debug after lowering the filter");
        assertNotReceived("warn under an error filter");
        // Under NONE no session log was sent at all.
        assertNotReceived("SessionCreated > App Installed");
    }

    // File store and send-mode rules

    private static NeloEvent event(String body) {
        NeloEvent event = new NeloEvent();
        event.setProjectName("fourgods");
        event.setProjectVersion("1.0");
        event.setLogType("nelo2-log");
        event.setLogSource("nelo2-android");
        event.setInstanceName("NELO_Default");
        event.setHost("vm");
        event.setSendTime(1700000000123L);
        event.setBody(body);
        event.putSystemMessage("logLevel", "INFO");
        event.putCustomMessage("stage", "castle-3");
        return event;
    }

    /**
     * The default instance's file store. Init is offline, so it starts no resend of stored events
     * that would race with the test's own reads.
     */
    private JSONLogFilesHandler offlineStore() {
        NeloLog.setSendInitLog(NeloSessionMode.NONE);
        offline();
        init("1.0");
        return NeloLog.getInstance().getFileHandler();
    }

    @Test
    public void storedEventComesBackWhole() throws Exception {
        JSONLogFilesHandler store = offlineStore();
        NeloEvent saved = event("round trip");
        // The dump includes bytes outside ASCII and a zero byte, so it must come back as raw
        // bytes, not through text.
        byte[] dump = {'M', 'D', 'M', 'P', (byte) 0x93, (byte) 0xa7, (byte) 0xff, 0, 0x7f};
        saved.setNdkDump(dump);
        store.saveNeloEventToDevice(saved);

        NeloEvent back = store.pollNeloEventFromDevice();
        assertEquals("round trip", back.getBody());
        assertEquals("fourgods", back.getProjectName());
        assertEquals("1.0", back.getProjectVersion());
        assertEquals("nelo2-log", back.getLogType());
        assertEquals("nelo2-android", back.getLogSource());
        assertEquals("NELO_Default", back.getInstanceName());
        assertEquals("vm", back.getHost());
        assertEquals(1700000000123L, back.getSendTime());
        assertEquals(event("round trip").getFields(), back.getFields());
        assertArrayEquals(dump, back.getNdkDump());
        // poll removes what it returns, so a second poll finds the store empty.
        assertNull(store.pollNeloEventFromDevice());
    }

    @Test
    public void fileStoreKeepsTheNewest1024AcrossTheWrapAround() throws Exception {
        JSONLogFilesHandler store = offlineStore();
        // Makes 1025 saves, e0 to e1024. The slot index runs to 1024, but the store holds at most
        // 1024 events, so the newest takes slot 1024 and the oldest, in slot 0, is deleted.
        for (int i = 0; i <= 1024; i++) {
            store.saveNeloEventToDevice(event("e" + i));
        }
        File dir = savedLogDir("NELO_Default", "fourgods");
        assertEquals("1 meta file and 1024 events", 1025, dir.listFiles().length);
        assertTrue("the 1025th event took slot 1024", new File(dir, "1_0.1024").exists());
        assertFalse("the oldest event made room", new File(dir, "1_0.0").exists());

        // The 1026th save wraps to slot 0 and pushes out e1, leaving e2 through e1025, which is
        // 1024 events.
        store.saveNeloEventToDevice(event("e1025"));
        assertTrue("the index wrapped to slot 0", new File(dir, "1_0.0").exists());

        // getExistingLog returns the events oldest first and empties the store, so its size is 0
        // afterwards.
        List<NeloEvent> kept = store.getExistingLog();
        assertEquals(1024, kept.size());
        assertEquals("e2", kept.get(0).getBody());
        assertEquals("e1025", kept.get(1023).getBody());
        assertEquals(0, store.getFileSize());
    }

    @Test
    public void eventsOverTheSizeLimitAreNotSaved() throws Exception {
        JSONLogFilesHandler store = offlineStore();
        // The limit is compared with the event's UTF-8 JSON length. One byte under refuses the
        // event; exactly equal accepts it.
        int length = JSONUtil.neloEvent2Json(event("sized")).getBytes(StandardCharsets.UTF_8).length;

        store.setMaxFileSize(length - 1);
        store.saveNeloEventToDevice(event("sized"));
        assertEquals(0, store.getFileSize());

        store.setMaxFileSize(length);
        store.saveNeloEventToDevice(event("sized"));
        assertTrue(store.getFileSize() > 0);
        // The reported size is the length of slot file 1_0.0.
        assertEquals(store.getFileSize(), new File(savedLogDir("NELO_Default", "fourgods"), "1_0.0").length());
    }

    @Test
    public void sendModeDecidesByNetwork() {
        Context context = application;
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, true);
        // ALL sends on any connection, ONLY_WIFI_WITHOUT_FILE_SAVE only on Wi-Fi, and SESSION_BASE
        // never, even on Wi-Fi. Offline, no mode may send.
        assertTrue(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.ALL));
        assertTrue(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE));
        assertFalse(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.SESSION_BASE));

        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.ALL));
        assertFalse(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE));
        assertFalse(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.SESSION_BASE));

        offline();
        assertFalse(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.ALL));
        assertFalse(NetworkUtil.checkNeloCanSendLog(context, NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE));
    }
}
