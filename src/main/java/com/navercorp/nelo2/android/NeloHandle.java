/*
 * A plain holder of the values one Transport stamps on each event; all fields are public and
 * mutable, and nothing here checks them.
 */
package com.navercorp.nelo2.android;

import android.content.Context;

import java.util.HashMap;

/**
 * The settings one Transport stamps on every event it builds.
 */
public class NeloHandle {

    public String projectName;
    public String projectVersion;
    public String reportServer;
    public String userId;
    /**
     * toString prints this field under the label sessionID.
     */
    public String sessiodID;
    public String neloInstallId;
    public String logType;
    public String logSource;
    public NeloSendMode neloSendMode;
    public int timeOut;
    public Context androidContext;
    /**
     * May stay null; toString then prints null for it.
     */
    public HashMap<String, String> customMessage;

    @Override
    public String toString() {
        return "NeloHandle{projectName=" + projectName + ", projectVersion=" + projectVersion
                + ", reportServer=" + reportServer + ", userId=" + userId + ", sessionID=" + sessiodID
                + ", neloInstallId=" + neloInstallId + ", logType=" + logType + ", logSource=" + logSource
                + ", neloSendMode=" + neloSendMode + ", timeOut=" + timeOut + ", customMessage=" + customMessage + "}";
    }
}
