package com.navercorp.nelo2.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.util.StringUtils;
import com.navercorp.nelo2.annotation.NeloConf;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 간단한 사용법을 위한 클래스 NeloLog를 제공합니다.
 * 아래와 같은 방법으로 사용할 수 있습니다.<br>
 * <code>
 * NeloLog.debug("regex", "debug");<br>
 * NeloLog.info("this", "info");<br>
 * NeloLog.debug("linked", "debug");<br>
 * NeloLog.warn("google", "warn");<br>
 * NeloLog.error("daum", "error");<br>
 * NeloLog.fatal("naver", "fatal");<br>
 * NeloLog.crash(throwable, "something", "crash");<br>
 * </code>
 */
public class NeloLog {

    /**
     * Clears the main, radio and events logcat buffers away from the calling thread. It is a
     * non-static inner class, so it is created from the NeloLog object in clearLogcatInternal.
     */
    public class LogCatClearAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Each command is waited for, so true means all three commands have run. The first
            // failing command ends the task, and the buffers after it are not attempted.
            try {
                Runtime.getRuntime().exec("logcat -b main -c").waitFor();
                Runtime.getRuntime().exec("logcat -b radio -c").waitFor();
                Runtime.getRuntime().exec("logcat -b events -c").waitFor();
            } catch (IOException e) {
                Log.e(LOGTAG, "[NeloLog] LogCatClearAsyncTask : logcat clear failed IOException> " + e.getMessage());
                return false;
            } catch (Exception e){
                Log.e(LOGTAG, "[NeloLog] LogCatClearAsyncTask : logcat clear failed Exception> " + e.getMessage());
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    private static final String LOGTAG = "[NELO2] NeloLog";

    private static LogQueue logQueue = null;
    private static LogSendThread logSendThread = null;
    /**
     * Holds the option maps shared by all instance names. It is not itself registered under any
     * name.
     */
    private static final NeloLog defaultInstance = new NeloLog();
    private static CrashHandler crashHandler = null;

    private static Nelo2Configuration nelo2Configuration = null;
    private static Application androidApplication = null;
    // Used for packageManager and external files dir lookup
    static Context androidContext = null;

    private static String crashNeloName = "NELO_Default"; // DEFAULT
    /**
     * Keyed by instance name. "NELO_Default" is the name used by every overload that takes no
     * instance name. Read it through getInstanceList, which creates it on first use.
     */
    private static HashMap<String, NeloLogInstance> neloLoginstanceList = null;
    protected static String neloInstallId = "";

    protected static void cleanNeloLogOption() { getNeloInstance().cleanNeloLogOptionInternal(); }
    /**
     * Resets every stored option, the crash instance name, the instance registry, the crash
     * handler and the queued events. It expects init to have run, since neloLoginstanceList and
     * logQueue are used without null checks.
     */
    private void cleanNeloLogOptionInternal() {
        nelo2Enable.clear();
        debug.clear();
        enableLogcatMain.clear();
        enableLogcatRadio.clear();
        enableLogcatEvents.clear();
        sendInitLog.clear();
        logLevelFilter.clear();
        neloSendMode.clear();
        crashReportMode = null;
        neloMaxFileSizeList.clear();

        crashNeloName = "NELO_Default";
        neloLoginstanceList.clear();
        // stopCrashHandler keeps the handler when it is no longer the default uncaught-exception
        // handler or refuses to stop. In that case a later init will not create a new one.
        stopCrashHandler();

        // The loop ends only because get takes an event out of the queue. Events of every instance
        // name are taken out here, not sent.
        while (logQueue.size() > 0) {
            logQueue.get();
        }
    }

    /**
     * Created on first access and never set back to null here, so callers of this method get a
     * map.
     */
    public static HashMap<String, NeloLogInstance> getInstanceList() {
        if (neloLoginstanceList == null) {
            neloLoginstanceList = new HashMap<String, NeloLogInstance>();
        }
        return neloLoginstanceList;
    }

    /**
     * getConfig 에서 반환할 설정값을 지정합니다.
     * 사용자가 직접 config 를 설정한 경우에 사용하세요
     *
     * @param config 설정값을 포함하는 객체입니다.
     */
    protected static void setConfig(Nelo2Configuration config) {
        // Replaces the configuration returned by getConfig. The annotation init reads it through
        // getConfig, so it takes effect only if set before init(Application).
        nelo2Configuration = config;
    }

    /**
     * Retrieve global configuration; when none is set, a default one is created from the Application
     *
     * @return Configuration
     */
    protected static Nelo2Configuration getConfig() {
        if (nelo2Configuration == null) {
            if (NeloLog.androidApplication == null) {
                Log.i(LOGTAG, "[NeloLog] getConfig : empty nelo2Configuration");
            }
            nelo2Configuration = NeloLog.getNewDefaultConfig(NeloLog.androidApplication);
        }
        return nelo2Configuration;
    }

    /**
     * 초기화 됐는지 여부를 반환합니다.
     *
     * @return init을 했다면 true, 하지 않았다면 false
     */
    public static boolean isInit() {
        if (checkNeloLogInstance()) {
            return getInstance().isInit();
        } else {
            return false;
        }
    }

    /**
     * 초기화 됐는지 여부를 반환합니다.
     *
     * @return init을 했다면 true, 하지 않았다면 false
     */
    public static boolean isInit(String instanceName) {
        // Looks the name up directly, so an unknown name gives false without the error log that
        // isInit() writes through checkNeloLogInstance.
        NeloLogInstance instanceLog = getInstanceList().get(instanceName);
        if (instanceLog == null) {
            return false;
        }
        return instanceLog.isInit();
    }

    /**
     * Create new configuration based on @NeloConf Annotation of the Application class.
     * When application is null, a default configuration is created.
     *
     * @param application
     */
    protected static Nelo2Configuration getNewDefaultConfig(Application application) {
        // The annotation is looked up on the runtime class of the application. getAnnotation
        // returns null when that class has no @NeloConf, so both branches may pass null to the
        // configuration.
        if (application != null) {
            return new Nelo2Configuration(application.getClass().getAnnotation(NeloConf.class));
        } else {
            return new Nelo2Configuration(null);
        }
    }

    protected static CrashHandler getCrashHandler() {
        // Precondition: init, or a crash mode change, must have created the handler; otherwise
        // this throws IllegalStateException.
        if (NeloLog.crashHandler == null) {
            throw new IllegalStateException("Cannot access crashHandler before NELO2#init");
        }
        return NeloLog.crashHandler;
    }

    protected static LogSendThread getLogSendThread() {
        return NeloLog.logSendThread;
    }

    protected static LogQueue getLogQueue() {
        return NeloLog.logQueue;
    }

    /**
     * Replaces the queue shared by all instances. A send thread already running keeps the queue it
     * was created with.
     */
    protected void setLogQueue(LogQueue logQueue) {
        NeloLog.logQueue = logQueue;
    }

    protected static String getProjectName() {
        return getProjectName("NELO_Default");
    }

    protected static String getProjectName(String instanceName) {
        // An empty string when the instance name is not registered.
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }
        return getInstance(instanceName).getProjectName();
    }

    protected static String getProjectVersion() {
        return getProjectVersion("NELO_Default");
    }

    protected static String getProjectVersion(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            // "1.0" when the instance name is not registered.
            return "1.0";
        } else {
            return getInstance(instanceName).getProjectVersion();
        }
    }

    public static int getMaxFileSize() {
        return getMaxFileSize("NELO_Default");
    }

    public static void setMaxFileSize(int max_file_size) {
        setMaxFileSize("NELO_Default", max_file_size);
    }

    /**
     * 설정한 프로젝트의 로그 저장 용량을 가져옵니다.
     *
     *  @return local에 저장할 수 있는 파일의 총 크기
     */
    public static int getMaxFileSize(String instanceName) {
        try {
            return getNeloInstance().getMaxFileSizeInternal(instanceName);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getMaxFileSize > error occur : " + ex.getMessage());
            // The fallback is 1048576 bytes (1024 × 1024, one MiB), the same default that init
            // applies.
            return 1048576;
        }
    }

    /**
     * 설정한 프로젝트의 로그가 저장될 총 용량을 설정합니다.
     *
     *  @param max_file_size local에 저장할 수 있는 파일의 총 크기, byte
     */
    public static void setMaxFileSize(String instanceName, int max_file_size) {
        try {
            // Works before init too: the size is stored under the instance name and applied when
            // that instance is initialized.
            getNeloInstance().setMaxFileSizeInternal(instanceName, max_file_size);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setMaxFileSize > error occur : " + ex.getMessage());
        }
    }

    /**
     * 설정한 모든 프로젝트의 로컬에 저장된 전체 로그 사용량을 가져옵니다.<br>
     *
     *  @return 모든 프로젝트의 로컬 저장 로그 사용량입니다.
     */
    public static long getAllNeloSaveLogFileSize() {
        // Sums only registered instances whose init succeeded; all others count as 0.
        long all_file_size = 0;

        Iterator<Map.Entry<String, NeloLogInstance>> i2i = NeloLog.getInstanceList().entrySet().iterator();
        while(i2i.hasNext()){
            Map.Entry<String, NeloLogInstance> e = i2i.next();
            String key = e.getKey();
            NeloLogInstance value = e.getValue();
            if (value != null && value.isInit()) {
                all_file_size += value.getFileSize();
            }
        }

        return all_file_size;
    }

    /**
     * default 프로젝트의 로컬에 저장된 로그 사용량을 가져옵니다.
     *
     *  @return 로컬 저장 로그 사용량입니다.
     */
    public static long getNeloSaveLogFileSize() {
        return getNeloSaveLogFileSize("NELO_Default");
    }

    /**
     * 저장된 모든 Log 파일을 삭제합니다.<br>
     * 현재 사용 중인 instance의 로그 디렉터리는 건너뜁니다.<br>
     *
     *  @return 모든 저장된 로그 파일을 삭제할 수 있었으면 true, 그렇지 않으면 (일부 또는 전체) false
     */
     public static boolean clearSavedNeloLogFile() {
         // Equivalent to the overload with flushFile set to true, so each directory's logs go
         // through checkExistingLog before deletion.
         return clearSavedNeloLogFile(true);
     }
    /**
     * Deletes the per-project log directories under <files dir>/nelolog. Directories whose hashed
     * ID belongs to an instance with a file handler are skipped. Returns false when the files dir
     * is unknown or any directory could not be removed, and true when there is nothing to delete.
     */
    public static boolean clearSavedNeloLogFile(boolean flushFile) {
        boolean result = true;
        Set<String> usingProjects = new HashSet<String>();
        // getHashedIDFromPath maps a directory path back to the ID that getHashedID reports for a
        // file handler. That match is how in-use directories are recognised below.
        try {
            Iterator<Map.Entry<String, NeloLogInstance>> instanceListIterator = NeloLog.getInstanceList().entrySet().iterator();
            while(instanceListIterator.hasNext()){
                Map.Entry<String, NeloLogInstance> e = instanceListIterator.next();
                NeloLogInstance value = e.getValue();
                if (value.getFileHandler() != null) {
                    String usingProjectId = value.getFileHandler().getHashedID();
                    usingProjects.add(usingProjectId);
                }
            }

            final String path = NeloLog.getFilesDir();
            if (path == null) { return false; }
            File dataDir = new File(path + File.separator + "nelolog");
            File[] logDirs = dataDir.listFiles(new FileFilter() {
                @Override
                public boolean accept( final File file) {
                    return file.isDirectory();
                }
            });
            // listFiles returns null when nelolog does not exist or is not a directory. Nothing to
            // clear counts as success.
            if (logDirs == null) {
                return true;
            }

            for (final File logDir : logDirs) {
                String dirname = logDir.getAbsolutePath();
                String hashID = JSONLogFilesHandler.getHashedIDFromPath(dirname);
                // Checked before the try, so the finally block's delete never removes a directory
                // in use.
                if (usingProjects.contains(hashID)) { // using, pass
                    continue;
                }
                try {
                    // With flushFile set, existing logs in the directory go through
                    // checkExistingLog before any deletion is tried.
                    if (flushFile) {
                        new JSONLogFilesHandler(dirname).checkExistingLog(true, null);
                    }
                    File[] dirFiles = logDir.listFiles();
                    if (dirFiles == null) { continue; }
                    // After a flush, a directory that still holds more than one file is left in
                    // place and counts as a failure. Without flushFile, every file is deleted
                    // regardless of count.
                    if (dirFiles.length > 1 && flushFile) {
                        result = false;
                        Log.e(LOGTAG,"[NELOLOG] fail to delete log dir, not clean. / dirname : " + dirname);
                        continue;
                    }
                    // Individual file deletions are not checked. A file left behind makes
                    // logDir.delete fail below, and that failure is reported.
                    for(File f : dirFiles) {
                        f.delete();
                    }
                    if (!logDir.delete()) {
                        Log.w(LOGTAG,"[NELOLOG] fail to delete log dir : " + dirname);
                        result = false;
                    }
                } catch (Exception ex) {
                    Log.w(LOGTAG,"[NELOLOG] clearSavedNeloLogFile error occur delete file : " + ex.getMessage());
                    result = false;
                } finally {
                    try {
                        logDir.delete();
                    } catch (Exception ignored) {
                        result = false;
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(LOGTAG,"[NELOLOG] clearSavedNeloLogFile error occur : " + ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * 설정한 프로젝트의 로컬에 저장된 로그 사용량을 가져옵니다.<br>
     *
     *  @return 로컬 저장 로그 사용량입니다.
     */
    public static long getNeloSaveLogFileSize(String instanceName) {
        // 0 for an unknown instance name or an instance whose init did not succeed.
        long all_file_size = 0;
        NeloLogInstance value = getInstanceWithNull(instanceName);
        if ( value != null && value.isInit()) {
            all_file_size += value.getFileSize();
        }
        return all_file_size;
    }

    private static String getFilesDir() {
        return getFilesDir("NELO_Default");
    }

    /**
     * A registered instance supplies its own files dir; otherwise the device data directory is
     * used. Only an exception falls through to the external files path, which may be null.
     */
    static String getFilesDir(String instanceName) {
        try {
            String path = "";
            if (checkNeloLogInstance(instanceName)) {
                path = getInstance(instanceName).getFilesDir();
            } else {
               path = Environment.getDataDirectory().getAbsolutePath();
            }
            return path;
        } catch (Exception ignore) {
        }
        return getExternalFilePath();
    }

    /**
     * Returns null when no context has been set, when the package manager is unavailable, or when
     * this package lacks WRITE_EXTERNAL_STORAGE. Otherwise the result is <external files
     * dir>/nelo.
     */
    private static String getExternalFilePath() {
        if (androidContext == null) {
            return null;
        }
        String path = null;
        PackageManager pm = androidContext.getPackageManager();
        if (pm != null) {
            int writeExternalPermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, androidContext.getPackageName());
            if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
                return path;
            }
            File fileDir = androidContext.getExternalFilesDir(null);
            path = fileDir.getPath() + File.separator + "nelo";
        }
        return path;
    }

    /**
     * 특정 instance에서 crash가 발생했다면 해당 instance의 이름을 설정합니다.
     *
     *  @param name crash가 발생할 프로젝트 이름
     */
    public static void setCrashInstanceName(String name) {
        // Only stores the name. Nothing checks that an instance of that name exists.
        crashNeloName = name;
    }

    /**
     * 설정된 crash 발생 프로젝트 이름을 가져옵니다.
     *
     *  @return crash가 발생할 프로젝트 이름
     */
    public static String getCrashInstanceName() { return crashNeloName; }

    /**
     * The single object holding the per-instance option maps and the init lock. All static setters
     * and getters for options go through it.
     */
    protected static NeloLog getNeloInstance() {
        return defaultInstance;
    }
    protected static NeloLogInstance getInstance() {
        return getInstance("NELO_Default");
    }
    /**
     * Throws instead of returning null when no instance of that name is registered;
     * getInstanceWithNull is the non-throwing lookup. A registered instance is returned even if
     * its init failed.
     */
    protected static NeloLogInstance getInstance(String name) {
        NeloLogInstance value = null;
        try {
            value = getInstanceList().get(name);
            if (value != null) {
                return value;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2 > getInstance] Nelo need initialized ", ex);
        }
        throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
    }
    protected static NeloLogInstance getInstanceWithNull() {
        return getInstanceWithNull("NELO_Default");
    }
    protected static NeloLogInstance getInstanceWithNull(String name) {
        return getInstanceList().get(name);
    }

    /**
     * 설정값을 직접 넘겨 초기화를 진행합니다.
     *
     *  @param application 초기화에 사용할 Application 입니다.
     *  @param collectorURL 전송할 collector의 주소입니다.
     *  @param projectName 프로젝트 이름입니다.
     *  @param projectVersion 프로젝트 버전입니다.
     *  @param userID 사용자 ID입니다.
     *
     *  @return 초기화에 성공했다면 true, 아니면 false
     */
    public static boolean init(Application application, String collectorURL, ProtocolFactory protocolFactory, String projectName, String projectVersion, String userID) {
        return getNeloInstance().initInternal("NELO_Default", application, collectorURL, protocolFactory, projectName, projectVersion, userID);
    }

    public static boolean init(Application application, String collectorURL, ProtocolFactory protocolFactory, String projectName, String projectVersion) {
        return getNeloInstance().initInternal("NELO_Default", application, collectorURL, protocolFactory, projectName, projectVersion, "");
    }

    public static boolean initWithInstanceName(String instanceName, Application application, String collectorURL, ProtocolFactory protocolFactory, String projectName, String projectVersion, String userID) {
        return getNeloInstance().initInternal(instanceName, application, collectorURL, protocolFactory, projectName, projectVersion, userID);
    }

    public static boolean initWithInstanceName(String instanceName, Application application, String collectorURL, ProtocolFactory protocolFactory, String projectName, String projectVersion) {
        return getNeloInstance().initInternal(instanceName, application, collectorURL, protocolFactory, projectName, projectVersion, "");
    }

    /**
     * Annotation을 사용해 설정값을 넣은 경우 NELO2를 초기화 합니다.
     *
     *  @param application 초기화에 사용할 Application 입니다.
     *
     *  @return 초기화에 성공했다면 true, 아니면 false
     */
    public static boolean init(Application application) {
        return getNeloInstance().initInternal(application);
    }

    /**
     * Turns the throwing lookup into a boolean and logs an error when the instance is missing.
     * Every public logging call goes through it, so calls made before init are dropped with a log
     * line instead of an exception. Registration is checked, not successful initialization.
     */
    private static boolean checkNeloLogInstance(String instanceName) {
        try {
            NeloLogInstance neloLog = NeloLog.getInstance(instanceName);
            if (neloLog != null) {
                return true;
            }
            Log.e(LOGTAG,"[Nelo2] Nelo need initialized. ");
            return false;
        } catch (Exception ex) {
            Log.e(LOGTAG,"[Nelo2] Nelo need initialized. : " + ex.getMessage());
        }
        return false;
    }

    private static boolean checkNeloLogInstance() {
        return checkNeloLogInstance("NELO_Default");
    }

    protected static Transport getTransport() {
        return getTransport("NELO_Default");
    }

    protected static Transport getTransport(String instanceName) {
        try {
            if (!checkNeloLogInstance(instanceName)) {
                return null;
            }
            return getInstance(instanceName).getTransport();
        } catch (Exception ex) {
            Log.e(LOGTAG,"[Nelo2] Nelo need initialized. : " + ex.getMessage());
        }
        return null;
    }

    /**
     * 이전에 전송 대기중이던 로그들과 새로 생성된 로그데이터를 즉시 전송합니다.
     */
    public static void flush() {
        flush("NELO_Default");
    }

    /**
     * 이전에 전송 대기중이던 로그들과 새로 생성된 로그데이터를 즉시 전송합니다.
     */
    public static void flush(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            // Nothing is sent, and only an error is logged, when the instance name is not
            // registered.
            return;
        }
        getInstance(instanceName).flush();
    }

    /**
     * 사용자 ID를 설정합니다.
     *
     * 전송될 로그 데이터에 포함됩니다.
     *
     *  @param userID 사용자 ID입니다.
     */
    public static void setUserID(String userID) {
        // Only a registered instance keeps the user ID. Nothing is stored for a later init.
        if (!checkNeloLogInstance()) {
            return;
        }
        getInstance().setUserID(userID);
    }

    /**
     * 사용자 ID를 설정합니다.
     *
     * 전송될 로그 데이터에 포함됩니다.
     *
     *  @param userID 사용자 ID입니다.
     */
    public static void setUserID(String instanceName, String userID) {
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }
        getInstance(instanceName).setUserID(userID);
    }

    /**
     * 전송할 로그데이터의 로그 타입을 변경합니다.
     *
     *  @param logType 전송할 로그 데이터에 설정할 로그 타입
     */
    public static void setLogType(String logType) {
        setLogType("NELO_Default", logType);
    }
    /**
     * 전송할 로그데이터의 로그 타입을 변경합니다.
     *
     *  @param logType 전송할 로그 데이터에 설정할 로그 타입
     */
    public static void setLogType(String instanceName, String logType) {
        // Only a registered instance keeps the log type. Unlike the other options, nothing is
        // stored for a later init.
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }
        getInstance(instanceName).setLogType(logType);
    }

    /**
     * 전송할 로그데이터의 로그 타입을 가져옵니다.
     *
     *  @return 설정된 로그 타입을 반환합니다.
     */
    public static String getLogType() {
        return getLogType("NELO_Default");
    }
    /**
     * 전송할 로그데이터의 로그 타입을 가져옵니다.
     *
     *  @return 설정된 로그 타입을 반환합니다.
     */
    public static String getLogType(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }
        return getInstance(instanceName).getLogType();
    }

    /**
     * 전송할 로그데이터의 로그 출처를 변경합니다.
     *  @param logSource 전송할 로그 데이터에 설정할 로그 출처
     */
    public static void setLogSource(String logSource) {
        setLogSource("NELO_Default", logSource);
    }
    /**
     * 전송할 로그데이터의 로그 출처를 변경합니다.
     *  @param logSource 전송할 로그 데이터에 설정할 로그 출처
     */
    public static void setLogSource(String instanceName, String logSource) {
        // Only a registered instance keeps the log source. Nothing is stored for a later init.
        if (!checkNeloLogInstance(instanceName)) {
            return;
        }
        getInstance(instanceName).setLogSource(logSource);
    }

    /**
     * 전송할 로그데이터의 로그 출처를 가져옵니다.
     *  @return 설정된 로그 출처
     */
    public static String getLogSource() {
        return getLogSource("NELO_Default");
    }
    /**
     * 전송할 로그데이터의 로그 출처를 가져옵니다.
     *  @return 설정된 로그 출처
     */
    public static String getLogSource(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) {
            return "";
        }
        return getInstance(instanceName).getLogSource();
    }

    /**
     * 전송할 로그데이터에 사용자 지정 데이터를 추가합니다.
     * 키 값이 중복됐을시에 기존의 값을 대체합니다.
     *
     *  @param key 사용자 지정 데이터의 키입니다.
     *  @param value 사용자 지정 데이터의 값입니다.
     *
     */
    public static void putCustomMessage(String key, String value) {
        // Applies to the default instance only; the overload with an instance name targets the
        // others.
        if (!checkNeloLogInstance()) { return; }
        getInstance().putCustomMessage(key, value);
    }

    /**
     * 전송할 로그데이터에 추가한 사용자 지정 데이터를 모두 제거합니다.
     *
     */
    public static void clearCustomMessage() {
        if (!checkNeloLogInstance()) { return; }
        getInstance().clearCustomMessage();
    }

    /**
     * 전송할 로그데이터에 추가한 사용자 지정 데이터를 특정 키값으로 제거합니다.
     *
     */
    public static void removeCustomMessage(String key) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().removeCustomMessage(key);
    }

    /**
     * 전송할 로그데이터에 사용자 지정 데이터를 추가합니다.
     * 키 값이 중복됐을시에 기존의 값을 대체합니다.
     *
     *  @param key 사용자 지정 데이터의 키입니다.
     *  @param value 사용자 지정 데이터의 값입니다.
     *
     */
    public static void putCustomMessage(String instanceName, String key, String value) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).putCustomMessage(key, value);
    }

    /**
     * 전송할 로그데이터에 추가한 사용자 지정 데이터를 모두 제거합니다.
     *
     */
    public static void clearCustomMessage(String instanceName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).clearCustomMessage();
    }

    /**
     * 전송할 로그데이터에 추가한 사용자 지정 데이터를 특정 키값으로 제거합니다.
     *
     */
    public static void removeCustomMessage(String instanceName, String key) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).removeCustomMessage(key);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void debug(Throwable t, String errorLabel, String message, String appName) {
        // Like every logging call here, this is dropped with an error log when the default
        // instance is not registered.
        if (!checkNeloLogInstance()) { return; }
        getInstance().debug(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void debug(Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().debug(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void debug(String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().debug(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void debug(String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().debug(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void info(Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().info(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void info(Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().info(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void info(String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().info(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void info(String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().info(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void warn(Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().warn(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void warn(Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().warn(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void warn(String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().warn(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void warn(String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().warn(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void error(Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().error(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void error(Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().error(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void error(String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().error(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void error(String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().error(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void fatal(Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().fatal(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void fatal(Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().fatal(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void fatal(String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().fatal(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void fatal(String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().fatal(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 고칠 수 없는 로그를 등록합니다.
     * 고칠 수 없는 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void crash(Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().crash(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 고칠 수 없는 로그를 등록합니다.
     * 고칠 수 없는 로그를 전송하려 할 때 사용합니다.
     *
     *  @param t Throwable 객체입니다.
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void crash(Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance()) { return; }
        getInstance().crash(t, errorLabel, message);
    }

    /**
     * BrokenInfo 기반의 crash 로그를 등록합니다.
     */
    protected static void crash(BrokenInfo brokenInfo, String errorLabel, String message, String appName, String sessionID) {
        if (!checkNeloLogInstance()) { return; }
        // Used for crash records built from BrokenInfo. It goes to the default instance, not to
        // crashNeloName.
        getInstance().crash(brokenInfo, errorLabel, message, appName, sessionID);
    }

    /**
     * 전송할 로그데이터에 현재의 logcat 로그를 포함시킵니다.
     * logcat 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     *  @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void sendLogcat(String errorLabel, String message, String appName) {
        // Uses getInstanceWithNull, so before init this does nothing and logs nothing, unlike the
        // other default-instance calls.
        NeloLogInstance logInstance = getInstanceWithNull();
        if (logInstance != null) {
            logInstance.sendLogcat(errorLabel, message, appName);
        }
    }

    /**
     * 전송할 로그데이터에 현재의 logcat 로그를 포함시킵니다.
     * logcat 로그를 전송하려 할 때 사용합니다.
     *
     *  @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     *  @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void sendLogcat(String errorLabel, String message) {
        // The app name is passed on as null.
        sendLogcat(errorLabel, message, null);
    }

    /**
     * 현재의 logcat 로그를 초기화 합니다.
     *
     */
    public static boolean clearLogcat() {
        return getNeloInstance().clearLogcatInternal();
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void debugWithInstanceName(String instanceName, Throwable t, String errorLabel, String message, String appName) {
        // Same as debug, for a named instance. An unregistered name drops the call with an error
        // log.
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).debug(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void debugWithInstanceName(String instanceName, Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).debug(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void debugWithInstanceName(String instanceName, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).debug(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 단순한 디버깅 로그를 등록합니다.
     * 디버깅 용도로서만 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다
     */
    public static void debugWithInstanceName(String instanceName, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).debug(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void infoWithInstanceName(String instanceName, Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).info(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void infoWithInstanceName(String instanceName, Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).info(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void infoWithInstanceName(String instanceName, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).info(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 일반적인 로그를 등록합니다.
     * 일반적인 정보 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void infoWithInstanceName(String instanceName, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).info(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void warnWithInstanceName(String instanceName, Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).warn(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void warnWithInstanceName(String instanceName, Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).warn(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void warnWithInstanceName(String instanceName, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).warn(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 경고 수준의 로그를 등록합니다.
     * 경고 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다
     */
    public static void warnWithInstanceName(String instanceName, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).warn(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void errorWithInstanceName(String instanceName, Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).error(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void errorWithInstanceName(String instanceName, Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).error(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void errorWithInstanceName(String instanceName, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).error(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 오류 수준의 로그를 등록합니다.
     * 오류 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void errorWithInstanceName(String instanceName, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).error(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void fatalWithInstanceName(String instanceName, Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).fatal(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void fatalWithInstanceName(String instanceName, Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).fatal(t, errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void fatalWithInstanceName(String instanceName, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).fatal(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 나쁜 수준의 로그를 등록합니다.
     * 나쁜 수준의 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void fatalWithInstanceName(String instanceName, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).fatal(errorLabel, message);
    }

    /**
     * 전송할 로그데이터에 고칠 수 없는 로그를 등록합니다.
     * 고칠 수 없는 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void crashWithInstanceName(String instanceName, Throwable t, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).crash(t, errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 고칠 수 없는 로그를 등록합니다.
     * 고칠 수 없는 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param t Throwable 객체입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void crashWithInstanceName(String instanceName, Throwable t, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).crash(t, errorLabel, message);
    }

    /**
     * BrokenInfo 기반의 crash 로그를 특정 instance에 등록합니다.
     */
    protected static void crashWithInstanceName(String instanceName, BrokenInfo brokenInfo, String errorLabel, String message, String appName, String SessionID) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        // Same as the BrokenInfo crash call, for a named instance.
        getInstance(instanceName).crash(brokenInfo, errorLabel, message, appName, SessionID);
    }

    /**
     * 전송할 로그데이터에 현재의 logcat 로그를 포함시킵니다.
     * logcat 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     * @param appName 에러 데이터에 기록될 에러 앱 이름입니다.
     */
    public static void sendLogcatWithInstanceName(String instanceName, String errorLabel, String message, String appName) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        // Unlike sendLogcat, an unregistered name is reported through an error log.
        getInstance(instanceName).sendLogcat(errorLabel, message, appName);
    }

    /**
     * 전송할 로그데이터에 현재의 logcat 로그를 포함시킵니다.
     * logcat 로그를 전송하려 할 때 사용합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param errorLabel 에러 데이터에 기록될 에러 라벨입니다.
     * @param message 에러 데이터에 기록될 에러 메시지입니다.
     */
    public static void sendLogcatWithInstanceName(String instanceName, String errorLabel, String message) {
        if (!checkNeloLogInstance(instanceName)) { return; }
        getInstance(instanceName).sendLogcat(errorLabel, message, null);
    }

    protected static String getSessionID() {
        // An empty string when the default instance is not registered.
        if (!checkNeloLogInstance()) { return ""; }
        return NeloLog.getInstance().getSessionID();
    }

    protected static String getSessionID(String instanceName) {
        // An empty string when the named instance is not registered.
        if (!checkNeloLogInstance(instanceName)) { return ""; }
        return NeloLog.getInstance(instanceName).getSessionID();
    }

    /**
     * 현재 logcat main 로그 전송 여부를 설정합니다.
     *
     *  @param enable logcat main log 전송 여부
     */
    public static void setEnableLogcatMain(boolean enable) {
        setEnableLogcatMain("NELO_Default", enable);
    }

    /**
     * radio logcat log 전송 여부를 설정합니다.
     *
     *  @param enable logcat radio log 전송 여부
     */
    public static void setEnableLogcatRadio(boolean enable) {
        setEnableLogcatRadio("NELO_Default", enable);
    }

    /**
     * events logcat log 전송 여부를 설정합니다.
     *
     *  @param enable logcat events log 전송 여부
     */
    public static void setEnableLogcatEvents(boolean enable) {
        setEnableLogcatEvents("NELO_Default", enable);
    }

    /**
     * 현재 logcat main 로그 전송 여부를 설정합니다.
     *
     * @param instanceName 설정할 instance의 이름입니다.
     *
     *  @param enable logcat log 전송 여부
     */
    public static void setEnableLogcatMain(String instanceName, boolean enable) {
        try {
            getNeloInstance().setEnableLogcatMainInternal(instanceName, enable);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatMain > error occur : " + ex.getMessage());
        }
    }

    /**
     * radio logcat log 전송 여부를 설정합니다.
     *
     * @param instanceName 설정할 instance의 이름입니다.
     *
     *  @param enable logcat log 전송 여부
     */
    public static void setEnableLogcatRadio(String instanceName, boolean enable) {
        try {
            getNeloInstance().setEnableLogcatRadioInternal(instanceName, enable);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatRadio > error occur : " + ex.getMessage());
        }
    }

    /**
     * events logcat log 전송 여부를 설정합니다.
     *
     * @param instanceName 설정할 instance의 이름입니다.
     *
     *  @param enable logcat log 전송 여부
     */
    public static void setEnableLogcatEvents(String instanceName, boolean enable) {
        try {
            getNeloInstance().setEnableLogcatEventsInternal(instanceName, enable);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatEvents > error occur : " + ex.getMessage());
        }
    }

    /**
     * 현재 logcat main 로그 전송 여부를 가져옵니다.
     *
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatMain() {
        return getEnableLogcatMain("NELO_Default");
    }

    /**
     * radio logcat log 전송 여부를 가져옵니다.
     *
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatRadio() {
        return getEnableLogcatRadio("NELO_Default");
    }

    /**
     * events logcat log 전송 여부를 가져옵니다.
     *
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatEvents() {
        return getEnableLogcatEvents("NELO_Default");
    }


    /**
     * 현재 logcat main 로그 전송 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatMain(String instanceName, boolean defaultValue) {
        // defaultValue is returned only when no instance is registered and no value was stored for
        // the name.
        try {
            return getNeloInstance().getEnableLogcatMainInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatMain > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * 현재 logcat main 로그 전송 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatMain(String instanceName) {
        try {
            return getNeloInstance().getEnableLogcatMainInternal(instanceName, Nelo2Constants.defaultNelo2EnableLogcat);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatMain > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * radio logcat log 전송 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatRadio(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getEnableLogcatRadioInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatRadio > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * radio logcat log 전송 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatRadio(String instanceName) {
        try {
            return getNeloInstance().getEnableLogcatRadioInternal(instanceName, Nelo2Constants.defaultNelo2EnableLogcat);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatRadio > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * events logcat log 전송 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatEvents(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getEnableLogcatEventsInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatEvents > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }
    /**
     * events logcat log 전송 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *  @return logcat log 전송 여부
     */
    public static boolean getEnableLogcatEvents(String instanceName) {
        try {
            return getNeloInstance().getEnableLogcatEventsInternal(instanceName, Nelo2Constants.defaultNelo2EnableLogcat);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setEnableLogcatEvents > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2EnableLogcat;
    }

    /**
     * default instance 의 debug 모드 여부를 설정합니다.
     *
     *  @param debug debug 모드 여부
     */
    public static void setDebug(boolean debug) {
        setDebug("NELO_Default", debug);
    }

    /**
     * default instance 의 debug 모드 여부를 가져옵니다.
     *
     *  @return debug 모드 여부
     */
    public static boolean getDebug() {
        return getDebug("NELO_Default");
    }

    /**
     * instance 의 debug 모드 여부를 가져옵니다.
     *
     *  @return debug 모드 여부
     */
    private static boolean getDebug(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getDebugInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getDebug > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2Debug;
    }

    /**
     * instance 의 debug 모드 여부를 설정합니다.
     *
     * @param instanceName 설정할 instance의 이름입니다.
     *  @param debug debug 모드 여부
     */
    public static void setDebug(String instanceName, boolean debug) {
        try {
            // Updates a registered instance and the stored value. The shared queue and send thread
            // keep the flag they were given at creation.
            getNeloInstance().setDebugInternal(instanceName, debug);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setDebug > error occur : " + ex.getMessage());
        }
    }

    /**
     * instance 의 debug 모드 여부를 가져옵니다.
     *
     * @param instanceName 조회할 instance의 이름입니다.
     *
     * @return debug 모드 여부
     */
    public static boolean getDebug(String instanceName) {
        try {
            return getNeloInstance().getDebugInternal(instanceName, Nelo2Constants.defaultNelo2Debug);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getDebug > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2Debug;
    }

    /**
     * 현재 instance의 초기화 로그(NeloInitLog) 전송 설정을 설정합니다.
     *
     *  @param sendInitLog 고급 설정 - 초기화 로그를 전송할 것인지 여부
     */
    public static void setSendInitLog(NeloSessionMode sendInitLog) {
        setSendInitLog("NELO_Default", sendInitLog);
    }

    /**
     * 현재 instance의 초기화 로그(NeloInitLog) 전송 설정을 가져옵니다.
     *
     *  @return 초기화 로그를 전송할 것인지 여부
     */
    public static NeloSessionMode getSendInitLog() {
        return getSendInitLog("NELO_Default");
    }

    /**
     * 특정 instance의 초기화 로그(NeloInitLog) 전송 설정을 설정합니다.
     *
     * @param instanceName 설정할 instance의 이름입니다.
     *  @param sendInitLog 고급 설정 - 초기화 로그를 전송할 것인지 여부
     */
    public static void setSendInitLog(String instanceName, NeloSessionMode sendInitLog) {
        try {
            // Stored per instance name. When set before init, it is applied as that instance
            // initializes.
            getNeloInstance().setSendInitLogInternal(instanceName, sendInitLog);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setSendInitLog > error occur : " + ex.getMessage());
        }
    }

    /**
     * 특정 instance의 초기화 로그(NeloInitLog) 전송 설정을 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 sendInitLog 값을 가져올 것인지 선택합니다.
     *
     *  @return 고급 설정 - 초기화 로그를 전송할 것인지 여부
     */
    public static NeloSessionMode getSendInitLog(String instanceName) {
        try {
            return getNeloInstance().getSendInitLogInternal(instanceName, Nelo2Constants.defaultNelo2SendInitLog);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getSendInitLog > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2SendInitLog;
    }

    /**
     * 특정 instance의 초기화 로그(NeloInitLog) 전송 설정을 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 sendInitLog 값을 가져올 것인지 선택합니다.
     * @param defaultValue 만약 sendInitLog에 대한 값이 없다면, 기본적으로 돌려주어야 하는 값
     *
     *  @return 고급 설정 - 초기화 로그를 전송할 것인지 여부
     */
    private static NeloSessionMode getSendInitLog(String instanceName, NeloSessionMode defaultValue) {
        try {
            return getNeloInstance().getSendInitLogInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getSendInitLog > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2SendInitLog;
    }

    /**
     * 현재 instance의 로그 전송 여부를 설정합니다.
     *
     *  @param nelo2Enable 로그 전송 여부
     */
    public static void setNeloEnable(boolean nelo2Enable) {
        setNeloEnable("NELO_Default", nelo2Enable);
    }

    /**
     * 현재의 instance의 전송 여부를 가져옵니다.
     *
     *  @return 로그 전송 여부
     */
    public static boolean getNeloEnable() {
        return getNeloEnable("NELO_Default");
    }

    /**
     * instance의 로그 전송 여부를 설정합니다.
     *
     * @param instanceName 설정할 instance의 이름입니다.
     *  @param nelo2Enable 로그 전송 여부
     */
    public static void setNeloEnable(String instanceName, boolean nelo2Enable) {
        try {
            // Takes effect at once on a registered instance, and is kept for the next init of that
            // name.
            getNeloInstance().setNeloEnableInternal(instanceName, nelo2Enable);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setNeloEnable > error occur : " + ex.getMessage());
        }
    }

    /**
     * instance의 로그 전송 여부를 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 전송여부를 가져올 것인지 선택합니다.
     *
     *  @return 로그 전송 여부
     */
    public static boolean getNeloEnable(String instanceName) {
        try {
            return getNeloInstance().getNeloEnableInternal(instanceName, Nelo2Constants.defaultNelo2Enable);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getNeloEnable > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2Enable;
    }

    /**
     * instance의 로그 전송 여부를 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 전송여부를 가져올 것인지 선택합니다.
     * @param defaultValue 만약 instanceName에 대한 값이 없다면, 기본으로 돌려줄 값
     *  @return 로그 전송 여부
     */
    private static boolean getNeloEnable(String instanceName, boolean defaultValue) {
        try {
            return getNeloInstance().getNeloEnableInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getNeloEnable > error occur : " + ex.getMessage());
        }
        return  Nelo2Constants.defaultNelo2Enable;
    }

    /**
     * 현재 instance의 전송 방식을 설정합니다.
     *
     *  @param mode 전송방식
     */
    public static void setNeloSendMode(NeloSendMode mode) {
        setNeloSendMode("NELO_Default", mode);
    }

    /**
     * 현재 instance의 전송 방식을 가져옵니다.
     *
     *  @return mode 전송방식
     */
    public static NeloSendMode getNeloSendMode() {
        return getNeloSendMode("NELO_Default");
    }

    /**
     * instance의 전송 방식을 설정합니다.
     *
     * @param instanceName 어떤 프로젝트의 전송 방식을 설정할 것인지 선택합니다.
     *  @param mode 전송방식
     */
    public static void setNeloSendMode(String instanceName, NeloSendMode mode) {
        try {
            // Takes effect at once on a registered instance, and is kept for the next init of that
            // name.
            getNeloInstance().setNeloSendModeInternal(instanceName, mode);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setNeloSendMode > error occur : " + ex.getMessage());
        }
    }

    /**
     * instance 의 전송 방식을 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 전송 방식을 가져올것인지 선택합니다.
     *
     *  @return mode 전송방식
     */
    public static NeloSendMode getNeloSendMode(String instanceName) {
        try {
            return getNeloInstance().getNeloSendModeInternal(instanceName, Nelo2Constants.defaultNelo2SendMode);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getNeloSendMode > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2SendMode;
    }

    /**
     * instance의 전송 방식을 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 전송 방식을 가져올것인지 선택합니다.
     *  @param defaultValue instanceName에 대한 전송방식의 값이 없다면 기본으로 돌려줄 값
     *
     *  @return mode 전송방식
     */
    public static NeloSendMode getNeloSendMode(String instanceName, NeloSendMode defaultValue) {
        try {
            return getNeloInstance().getNeloSendModeInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getNeloSendMode > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultNelo2SendMode;
    }

    /**
     * crash 전송 방식을 설정합니다. 전체 instance에 적용됩니다.
     *
     *  @param mode 전송방식
     */
    public static void setCrashMode(CrashReportMode mode) {
        // Takes effect immediately by restarting the crash handler, and applies to every instance.
        // Before the first init there is no Application to restart it with; the mode is still
        // stored and init starts the handler with it.
        try {
            getNeloInstance().setCrashModeInternal(mode);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setCrashMode > error occur : " + ex.getMessage());
        }
    }

    /**
     * crash 전송 방식을 가져옵니다.
     *
     *  @return mode 전송방식
     */
    public static CrashReportMode getCrashMode() { return getNeloInstance().getCrashModeInternal(); }

    /**
     * 현재 instance 전송할 로그의 수준입니다.
     *
     *  @param loglevel 전송할 로그의 수준
     */
    public static void setLogLevelFilter(Nelo2LogLevel loglevel) {
        setLogLevelFilter("NELO_Default", loglevel);
    }

    /**
     * 현재 instance 전송할 로그의 수준을 가져옵니다.
     *
     *  @return loglevel 전송할 로그의 수준
     */
    public static Nelo2LogLevel getLogLevelFilter() {
        return getLogLevelFilter("NELO_Default");
    }

    /**
     * instance 전송할 로그의 수준을 설정합니다.
     *
     * @param instanceName 어떤 프로젝트의 로그 수준을 설정할 것인지 선택합니다
     *  @param loglevel 전송할 로그의 수준
     */
    public static void setLogLevelFilter(String instanceName, Nelo2LogLevel loglevel) {
        try {
            // Takes effect at once on a registered instance, and is kept for the next init of that
            // name.
            getNeloInstance().setLogLevelFilterInternal(instanceName, loglevel);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] setLogLevelFilter > error occur : " + ex.getMessage());
        }
    }

    /**
     * instance 전송할 로그의 수준을 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 로그 수준을 가져올것인지 선택합니다
     *  @return loglevel 전송할 로그의 수준
     */
    public static Nelo2LogLevel getLogLevelFilter(String instanceName) {
        try {
            return getNeloInstance().getLogLevelFilterInternal(instanceName, Nelo2Constants.defaultLogLevelFilter);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getLogLevelFilter > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultLogLevelFilter;
    }

    /**
     * instance 전송할 로그의 수준을 가져옵니다.
     *
     * @param instanceName 어떤 프로젝트의 로그 수준을 가져올것인지 선택합니다
     *  @param defaultValue instanceName에 대한 값이 없는 경우 기본으로 돌려줄 값
     *  @return loglevel 전송할 로그의 수준
     */
    public static Nelo2LogLevel getLogLevelFilter(String instanceName, Nelo2LogLevel defaultValue) {
        try {
            return getNeloInstance().getLogLevelFilterInternal(instanceName, defaultValue);
        } catch (Exception ex) {
            Log.e(LOGTAG, "[NELO2] getLogLevelFilter > error occur : " + ex.getMessage());
        }
        return Nelo2Constants.defaultLogLevelFilter;
    }

    /**
     * Creates the crash handler at most once. Returns false when one is already held, or when a
     * CrashHandler is already the default uncaught-exception handler. The debug flag is taken from
     * the named instance at the moment of the call.
     */
    public boolean startCrashHandler(Application application, CrashReportMode mode, String instanceName) {

        if (crashHandler != null) {
            Log.w(LOGTAG,"[startCrashHandler] crashHandler already inited.");

            return false;
        }

        Thread.UncaughtExceptionHandler currentExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (currentExceptionHandler instanceof CrashHandler) {
            return false;
        }

        crashHandler = new CrashHandler(application, mode, instanceName, getDebug(instanceName));

        return true;
    }

    /**
     * Must be called after init has created the crash handler. Earlier calls are logged and
     * dropped, not kept for later.
     */
    public static void setNeloCrashCallback(NeloCrashCallback neloCrashCallback) {
        if (NeloLog.crashHandler == null) {
            Log.e(LOGTAG,"[NeloLog] crashHandler is null. It need to NeloLog.init().");
            return;
        }
        NeloLog.crashHandler.setNeloCrashCallback(neloCrashCallback);
    }

    /**
     * A handler is released only when it is still the default uncaught-exception handler and stops
     * itself successfully. Otherwise the field keeps it and false is returned.
     */
    private boolean stopCrashHandler() {
        if (NeloLog.crashHandler == null) {
            return false;
        }

        if (NeloLog.crashHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            return false;
        }

        if (!NeloLog.crashHandler.stopCrashHandler()) {
            return false;
        }

        NeloLog.crashHandler = null;

        return true;
    }

    /**
     * Drains the shared queue through the default instance's transport, whichever instance queued
     * each event. Synchronized on the single NeloLog object. Failures, including an uninitialized
     * default instance, are only logged.
     */
    synchronized private void flushInternal() {
        try {
            NeloLogInstance neloLog = getInstance();
            if (neloLog != null) {
                if (!neloLog.isInit()) {
                    throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
                }
                while (NeloLog.logQueue.size() > 0) {
                    NeloEvent log = NeloLog.logQueue.get();
                    getInstance().getTransport().sendNeloEvent(log);
                }
            }
        } catch (Exception ex) {
            Log.e(LOGTAG,"[flushInternal] : " + ex.getMessage());
        }
    }

    /**
     * A missing key, a stored null or a failing lookup all yield defaultValue, so a null in a map
     * never overrides a default.
     */
    private <T> T checkInitValue(Map<String, T> list, String instanceName, T defaultValue) {
        T value = null;
        try {
            value = list.get(instanceName);
        } catch (Exception ex) {
            Log.e(LOGTAG,"[checkInitValue] error occur : " + ex.getMessage() + " / default : " + defaultValue);
            return defaultValue;
        }

        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Serializes both init paths. The static option setters and getters do not take this lock.
     */
    private final Lock initLock = new ReentrantLock();
    /**
     * Options per instance name, kept apart from the NeloLogInstance objects so they can be set
     * before init and survive a re-init. cleanNeloLogOption clears them all.
     */
    private HashMap<String, Boolean> nelo2Enable = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> debug = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> enableLogcatMain = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> enableLogcatRadio = new HashMap<String, Boolean>();
    private HashMap<String, Boolean> enableLogcatEvents = new HashMap<String, Boolean>();
    private HashMap<String, NeloSessionMode> sendInitLog = new HashMap<String, NeloSessionMode>();
    private HashMap<String, Nelo2LogLevel> logLevelFilter = new HashMap<String, Nelo2LogLevel>();

    private HashMap<String, NeloSendMode> neloSendMode = new HashMap<String, NeloSendMode>();
    /**
     * One crash mode for all instances. Null means none has been chosen yet.
     */
    private CrashReportMode crashReportMode = null;

    /**
     * Maximum local log size in bytes per instance name.
     */
    private HashMap<String, Integer> neloMaxFileSizeList = new HashMap<String, Integer>();

    private boolean initInternal(String instanceName, Application application, String collectorURL, ProtocolFactory protocolFactory, String projectName, String projectVersion, String userID) {
        initLock.lock();

        try {

            NeloLogInstance instanceLog = getInstanceList().get(instanceName);
            // A missing entry, or one that is not yet initialized, is replaced by a fresh
            // NeloLogInstance. An initialized one is kept, and the settings and init below are
            // still applied to it again.
            if (instanceLog == null || (!instanceLog.isInit())) {
                getInstanceList().remove(instanceName);
                instanceLog = new NeloLogInstance();
                // The debug flag is read before the new instance is registered. Once the instance
                // is in the list, getDebugInternal answers from the instance instead of the map,
                // so reading it afterwards would lose a value set before init. setDebug then
                // writes the saved value back onto the new instance and the map.
                boolean debug = getDebug(instanceName);
                getInstanceList().put(instanceName, instanceLog);
                setDebug(instanceName, debug);
            } else {
                Log.w(LOGTAG,"[NeloLog] Already NeloLog inited");
            }

            // These statics serve every instance name. The most recent init decides which
            // Application and context they hold.
            NeloLog.androidApplication = application;
            // A null application throws here, and the catch below turns it into a false return.
            androidContext = application.getApplicationContext();

            // The queue and the sending thread are shared by every instance name and are created
            // only by the first init. Later inits reuse them, so their debug flag comes from
            // whichever instance was initialized first.
            if (logQueue == null) {
                logQueue = new LogQueue();
                logQueue.setDebug(getDebug(instanceName));
            }

            // This must come after the queue exists, because the thread is built around that queue
            // and started right away.
            if (logSendThread == null) {
                logSendThread = new LogSendThread(logQueue);
                logSendThread.setDebug(getDebug(instanceName));
                logSendThread.start();
            }

            // Only the first init creates a crash handler. startCrashHandler returns false once
            // one is held, and that result is not used here. The handler stays bound to the
            // instance name of that first init.
            startCrashHandler(NeloLog.androidApplication, getCrashMode(), instanceName);

            // Values set through the static setters before init live only in the option maps.
            // checkInitValue applies them here and falls back to the built-in defaults where none
            // was set. 1048576 bytes is 1024 × 1024, one MiB.
            instanceLog.setDebug(checkInitValue(debug, instanceName, Nelo2Constants.defaultNelo2Debug));
            instanceLog.setNeloEnable(checkInitValue(nelo2Enable, instanceName, Nelo2Constants.defaultNelo2Enable));
            instanceLog.setSendInitLog(checkInitValue(sendInitLog, instanceName, Nelo2Constants.defaultNelo2SendInitLog));
            instanceLog.setNeloSendMode(checkInitValue(neloSendMode, instanceName, Nelo2Constants.defaultNelo2SendMode));
            instanceLog.setMaxFileSize(checkInitValue(neloMaxFileSizeList, instanceName, 1048576));
            instanceLog.setLogLevelFilter(checkInitValue(logLevelFilter, instanceName, Nelo2Constants.defaultLogLevelFilter));

            instanceLog.setEnableLogcatMain(checkInitValue(enableLogcatMain, instanceName, Nelo2Constants.defaultNelo2EnableLogcat));
            instanceLog.setEnableLogcatRadio(checkInitValue(enableLogcatRadio, instanceName, Nelo2Constants.defaultNelo2EnableLogcat));
            instanceLog.setEnableLogcatEvents(checkInitValue(enableLogcatEvents, instanceName, Nelo2Constants.defaultNelo2EnableLogcat));

            // Only this result decides the return value. The settings applied above stay on the
            // instance, and the instance stays registered, even when init fails.
            boolean isInit = instanceLog.init(instanceName, application, collectorURL, protocolFactory, projectName, projectVersion, userID);

            if (!isInit) {
                return false;
            } else {
                instanceLog.setLogType(getLogType(instanceName));
                instanceLog.setLogSource(getLogSource(instanceName));
            }
        } catch (Exception ex) {
            Log.e(LOGTAG,"[Init] error occur : " + ex.getMessage());

            return false;
        } finally {
            initLock.unlock();
        }

        return true;
    }

    private boolean initInternal(Application application) {
        initLock.lock();

        try {

            NeloLogInstance instanceLog = getInstanceList().get("NELO_Default");
            if (instanceLog == null || (!instanceLog.isInit())) {
                getInstanceList().remove("NELO_Default");
                instanceLog = new NeloLogInstance();
                boolean debug = getDebug("NELO_Default");
                getInstanceList().put("NELO_Default", instanceLog);
                setDebug("NELO_Default", debug);
            } else {
                Log.w(LOGTAG,"[NeloLog] Already NeloLog inited");
            }

            NeloLog.androidApplication = application;
            androidContext = application.getApplicationContext();

            // A configuration given through setConfig is used as is; otherwise one is built from
            // the Application's @NeloConf annotation. androidApplication is assigned just above so
            // that getConfig can read it.
            nelo2Configuration = NeloLog.getConfig();
            // A crash mode chosen through setCrashMode before init takes precedence over the
            // configured one. The chosen mode is stored, so getCrashMode reports it afterwards.
            if (crashReportMode == null) {
                crashReportMode = nelo2Configuration.mode();
            }

            // The crash handler is bound to the default instance name and is only created if no
            // handler is held yet.
            startCrashHandler(NeloLog.androidApplication, crashReportMode, "NELO_Default");

            if (logQueue == null) {
                logQueue = new LogQueue();
                logQueue.setDebug(getDebug());
            }

            if (logSendThread == null) {
                logSendThread = new LogSendThread(logQueue);
                logSendThread.setDebug(getDebug());
                logSendThread.start();
            }

            // The precedence is the same as in the explicit init: a value from the option maps
            // wins, otherwise the annotation configuration supplies it. Enable and max file size
            // fall back to fixed defaults instead of the configuration.
            instanceLog.setDebug(checkInitValue(debug, "NELO_Default", nelo2Configuration.debug()));
            instanceLog.setNeloEnable(checkInitValue(nelo2Enable, "NELO_Default", Nelo2Constants.defaultNelo2Enable));
            instanceLog.setSendInitLog(checkInitValue(sendInitLog, "NELO_Default", nelo2Configuration.sendInitLog()));
            instanceLog.setNeloSendMode(checkInitValue(neloSendMode, "NELO_Default", nelo2Configuration.sendMode()));
            instanceLog.setMaxFileSize(checkInitValue(neloMaxFileSizeList, "NELO_Default", 1048576));
            instanceLog.setLogLevelFilter(checkInitValue(logLevelFilter, "NELO_Default", nelo2Configuration.logLevel()));

            instanceLog.setEnableLogcatMain(checkInitValue(enableLogcatMain, "NELO_Default", nelo2Configuration.enableSendLogCatMain()));
            instanceLog.setEnableLogcatRadio(checkInitValue(enableLogcatRadio, "NELO_Default", nelo2Configuration.enableSendLogCatRadio()));
            instanceLog.setEnableLogcatEvents(checkInitValue(enableLogcatEvents, "NELO_Default", nelo2Configuration.enableSendLogCatEvents()));

            // This init call takes no user ID. Its result decides the return value, as in the
            // explicit init.
            if (!instanceLog.init("NELO_Default", application, nelo2Configuration.collectorUrl(), nelo2Configuration.protocolFactory(), nelo2Configuration.projectName(), nelo2Configuration.projectVersion())) {
                return false;
            }
            instanceLog.setLogType(nelo2Configuration.logType());
            instanceLog.setLogSource(nelo2Configuration.logSource());

        } catch (Exception ex) {
            Log.e(LOGTAG,"[Init] : " + ex.getMessage());
            return false;
        } finally {
            initLock.unlock();
        }

        return true;
    }

    /**
     * Writes to the live instance when one is registered, and always to the map. The value is
     * therefore still present when init replaces the instance or reapplies settings. The other
     * Internal setters below follow the same pattern.
     */
    private void setDebugInternal(String instanceName, boolean debug) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setDebug(debug);
        }
        this.debug.put(instanceName, debug);
    }

    /**
     * A registered instance answers for itself even before its init succeeds. The map answers only
     * while no instance of that name is registered, and defaultValue after that. The other
     * Internal getters below follow the same order.
     */
    private boolean getDebugInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getDebug();
        } else {
            if (debug.get(instanceName) != null) {
                return debug.get(instanceName);
            }
        }
        return defaultValue;
    }

    private void setSendInitLogInternal(String instanceName, NeloSessionMode sendInitLog) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setSendInitLog(sendInitLog);
        }
        this.sendInitLog.put(instanceName, sendInitLog);
    }

    private NeloSessionMode getSendInitLogInternal(String instanceName, NeloSessionMode defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getSendInitLog();
        } else {
            if (sendInitLog.get(instanceName) != null) {
                return sendInitLog.get(instanceName);
            }
        }
        return defaultValue;
    }

    private void setNeloEnableInternal(String instanceName, boolean nelo2Enable) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setNeloEnable(nelo2Enable);
        }
        this.nelo2Enable.put(instanceName, nelo2Enable);
    }

    private boolean getNeloEnableInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getNeloEnable();
        } else {
            if (nelo2Enable.get(instanceName) != null) {
                return nelo2Enable.get(instanceName);
            }
        }
        return defaultValue;
    }

    private void setNeloSendModeInternal(String instanceName, NeloSendMode mode) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setNeloSendMode(mode);
        }

        this.neloSendMode.put(instanceName, mode);
    }

    private NeloSendMode getNeloSendModeInternal(String instanceName, NeloSendMode defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getNeloSendMode();
        } else {
            if (neloSendMode.get(instanceName) != null) {
                return neloSendMode.get(instanceName);
            }
        }
        return defaultValue;
    }

    /**
     * Applies to all instances. The handler is stopped and started again so that the new mode
     * reaches it, and the new handler is bound to the default instance and the stored application.
     * If stopCrashHandler fails, startCrashHandler still sees the old handler and returns false,
     * so only crashReportMode changes.
     */
    private void setCrashModeInternal(CrashReportMode mode) {
        stopCrashHandler();
        crashReportMode = mode;
        startCrashHandler(NeloLog.androidApplication, mode, "NELO_Default");
    }

    private CrashReportMode getCrashModeInternal() {
        // Null until set through setCrashMode or the annotation init. In that case the constant
        // default is reported instead.
        if (crashReportMode != null) {
            return crashReportMode;
        }
        return Nelo2Constants.defaultNelo2CrashReportMode;
    }

    private void setLogLevelFilterInternal(String instanceName, Nelo2LogLevel loglevel) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setLogLevelFilter(loglevel);
        }
        this.logLevelFilter.put(instanceName, loglevel);
    }

    private Nelo2LogLevel getLogLevelFilterInternal(String instanceName, Nelo2LogLevel defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getLogLevelFilter();
        } else {
            if (logLevelFilter.get(instanceName) != null) {
                return logLevelFilter.get(instanceName);
            }
        }
        return defaultValue;
    }

    /**
     * Same lookup order as the other getters. 1048576 bytes, one MiB, is the default when nothing
     * was set.
     */
    private int getMaxFileSizeInternal(String instanceName) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getMaxFileSize();
        } else {
            if (neloMaxFileSizeList.get(instanceName) != null) {
                return neloMaxFileSizeList.get(instanceName);
            }
        }
        return 1048576;
    }

    private void setMaxFileSizeInternal(String instanceName, int max_file_size) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setMaxFileSize(max_file_size);
        }

        this.neloMaxFileSizeList.put(instanceName, max_file_size);
    }

    /**
     * Blocks the calling thread on get() until the task finishes. An interruption, or an exception
     * inside the task, yields false.
     */
    private Boolean clearLogcatInternal() {
        LogCatClearAsyncTask asyncTask = new LogCatClearAsyncTask();
        Boolean ret;
        try {
            ret = asyncTask.execute().get();
        } catch (InterruptedException e) {
            return false;
        } catch (ExecutionException e) {
            return false;
        }
        return ret;
    }

    /**
     * Besides the instance, the instance's Transport holds its own logcat flag, so it is updated
     * as well when a transport exists. The radio and events setters below do the same.
     */
    private void setEnableLogcatMainInternal(String instanceName, boolean enableLogcatMain) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setEnableLogcatMain(enableLogcatMain);
            Transport transport = instanceLog.getTransport();
            if (transport != null) {
                transport.setEnableLogcatMain(enableLogcatMain);
            }
        }
        this.enableLogcatMain.put(instanceName, enableLogcatMain);
    }

    private Boolean getEnableLogcatMainInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getEnableLogcatMainInternal();
        } else {
            if (enableLogcatMain.get(instanceName) != null) {
                return enableLogcatMain.get(instanceName);
            }
        }
        return defaultValue;
    }

    private void setEnableLogcatRadioInternal(String instanceName, boolean enableLogcatRadio) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setEnableLogcatRadio(enableLogcatRadio);
            Transport transport = instanceLog.getTransport();
            if (transport != null) {
                transport.setEnableLogcatRadio(enableLogcatRadio);
            }
        }
        this.enableLogcatRadio.put(instanceName, enableLogcatRadio);
    }

    private Boolean getEnableLogcatRadioInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getEnableLogcatRadioInternal();
        } else {
            if (enableLogcatRadio.get(instanceName) != null) {
                return enableLogcatRadio.get(instanceName);
            }
        }
        return defaultValue;
    }

    private void setEnableLogcatEventsInternal(String instanceName, boolean enableLogcatEvents) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            instanceLog.setEnableLogcatEvents(enableLogcatEvents);
            Transport transport = instanceLog.getTransport();
            if (transport != null) {
                transport.setEnableLogcatEvents(enableLogcatEvents);
            }
        }
        this.enableLogcatEvents.put(instanceName, enableLogcatEvents);
    }

    private Boolean getEnableLogcatEventsInternal(String instanceName, boolean defaultValue) {
        NeloLogInstance instanceLog = getInstanceWithNull(instanceName);
        if (instanceLog != null) {
            return instanceLog.getEnableLogcatEventsInternal();
        } else {
            if (enableLogcatEvents.get(instanceName) != null) {
                return enableLogcatEvents.get(instanceName);
            }
        }
        return defaultValue;
    }

    /**
     * 현재 Application의 unique ID를 가져옵니다. <br>
     * 값이 없다면 빈 문자열을 반환합니다.
     *
     * @return install ID
     * @see #init
     */
    public static String getNeloInstallId() {
        // Returns an empty string and logs an error while neloInstallId is empty.
        if (StringUtils.isNotEmpty(neloInstallId)) {
            return neloInstallId;
        } else {
            Log.e(LOGTAG, "[NeloLog] neloInstallID is null. It need to NeloLog.init(). ");
        }
        return "";
    }

    /**
     * Android NDK로 생성된 dmp 파일을 default instance로 NELO2에 전송합니다.
     *
     * @param logMsg  전송할 내용
     * @param file_path ndk dmp 파일이 위치한 full path (file.getAbsolutePath())
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String logMsg, String file_path, boolean is_remove_file, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump("NELO_Default", logMsg, "Android NDK Dump", "Native", file_path, is_remove_file, callback);
    }
    /**
     * Android NDK로 생성된 dmp 파일을 default instance로 NELO2에 전송합니다.
     *
     * @param logMsg  전송할 내용
     * @param file ndk dmp 파일 자체
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String logMsg, File file, boolean is_remove_file, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump("NELO_Default", logMsg, "Android NDK Dump", "Native", file, is_remove_file, callback);
    }
    /**
     * Android NDK로 생성된 dmp 파일을 default instance로 NELO2에 전송합니다.
     *
     * @param logMsg  전송할 내용
     * @param errorlabel 전송할 에러의 레이블 이름 (기본값: Android NDK Dump)
     * @param appName 전송할 에러의 어플리케이션 이름 (기본값: Native)
     * @param file_path ndk dmp 파일이 위치한 full path (file.getAbsolutePath())
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String logMsg, String errorlabel, String appName, String file_path, boolean is_remove_file, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump("NELO_Default", logMsg, errorlabel, appName, file_path, is_remove_file, callback);
    }
    /**
     * Android NDK로 생성된 dmp 파일을 default instance로 NELO2에 전송합니다.
     *
     * @param logMsg  전송할 내용
     * @param errorlabel 전송할 에러의 레이블 이름 (기본값: Android NDK Dump)
     * @param appName 전송할 에러의 어플리케이션 이름 (기본값: Native)
     * @param file ndk dmp 파일 자체
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String logMsg, String errorlabel, String appName, File file, boolean is_remove_file, NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump("NELO_Default", logMsg, errorlabel, appName, file, is_remove_file, callback);
    }

    /**
     * Android NDK로 생성된 dmp 파일을 NELO2에 전송합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param logMsg  전송할 내용
     * @param file_path ndk dmp 파일이 위치한 full path (file.getAbsolutePath())
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String instanceName, final String logMsg, final String file_path, final boolean is_remove_file, final NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(instanceName, logMsg, "Android NDK Dump", "Native", file_path, is_remove_file, callback);
    }
    /**
     * Android NDK로 생성된 dmp 파일을 NELO2에 전송합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param logMsg  전송할 내용
     * @param file ndk dmp 파일 자체
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String instanceName, final String logMsg, final File file, final boolean is_remove_file, final NeloSendNDKDumpCallback callback) {
        sendAndroidNDKDump(instanceName, logMsg, "Android NDK Dump", "Native", file, is_remove_file, callback);
    }
    /**
     * Android NDK로 생성된 dmp 파일을 NELO2에 전송합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param logMsg  전송할 내용
     * @param errorlabel 전송할 에러의 레이블 이름 (기본값: Android NDK Dump)
     * @param appName 전송할 에러의 어플리케이션 이름 (기본값: Native)
     * @param file_path ndk dmp 파일이 위치한 full path (file.getAbsolutePath())
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String instanceName, final String logMsg, final String errorlabel, final String appName, final String file_path, final boolean is_remove_file, final NeloSendNDKDumpCallback callback) {

        // A missing path or a directory is logged and skipped, and the callback is not called from
        // here in either case.
        File dump_file = new File(file_path);

        if (!dump_file.exists()) {
            Log.e(LOGTAG, "[NeloLog] NDK Dump file not exist : " + file_path);
            return;
        }

        if (dump_file.isFile()) {
            sendAndroidNDKDump(instanceName, logMsg, errorlabel, appName, dump_file, is_remove_file, callback);
        } else {
            Log.e(LOGTAG, "[NeloLog] NDK Dump file path exist  but it's not a file : " + file_path);
        }

    }
    /**
     * Android NDK로 생성된 dmp 파일을 NELO2에 전송합니다.
     *
     * @param instanceName 전송할 instance의 이름입니다.
     * @param logMsg  전송할 내용
     * @param errorlabel 전송할 에러의 레이블 이름 (기본값: Android NDK Dump)
     * @param appName 전송할 에러의 어플리케이션 이름 (기본값: Native)
     * @param file ndk dmp 파일 자체
     * @param is_remove_file 파일 전송 후 삭제 여부 true 삭제, false 미삭제
     * @param callback 파일 전송을 위한 NeloSendNDKDumpCallback 콜백 <br>
     */
    public static void sendAndroidNDKDump(String instanceName, final String logMsg, final String errorlabel, final String appName, final File file, final boolean is_remove_file, final NeloSendNDKDumpCallback callback) {

        // An unknown instance name is ignored silently, and the callback is not called.
        NeloLogInstance neloLogInstance = NeloLog.getInstanceWithNull(instanceName);
        if (neloLogInstance != null) {
            neloLogInstance.sendAndroidNDKDump(logMsg, errorlabel, appName, file, is_remove_file, callback);
        }

    }

    /**
     * Null until an init has run. It holds the application of the most recent init.
     */
    public static final Application getAndroidApplication() {
        return androidApplication;
    }

}
