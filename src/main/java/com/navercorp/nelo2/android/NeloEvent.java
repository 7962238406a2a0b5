/*
 * Carries one log event to a Nelo2Connector: a few fixed top-level values, an optional NDK dump,
 * and a single string map for both system and custom fields. Both put methods write to that same
 * map, so whichever put runs last for a key wins.
 */
package com.navercorp.nelo2.android;

import java.util.HashMap;

/**
 * One log event. System messages and custom messages share the fields map, so a custom key
 * equal to a system key would replace it; NeloLogInstance refuses the reserved keys.
 */
public class NeloEvent {

    private String projectName;
    private String projectVersion;
    private String logType;
    private String logSource;
    private String body;
    private String host;
    private String instanceName;
    /**
     * Zero until setSendTime is called.
     */
    private long sendTime;
    /**
     * Held by reference, not copied, so later changes to the caller's array show up in the event.
     */
    private byte[] ndkDump;
    /**
     * Starts empty, so getFields returns null only after setFields(null).
     */
    private HashMap<String, String> fields = new HashMap<String, String>();

    public void putSystemMessage(String key, String value) {
        fields.put(key, value);
    }

    public void putCustomMessage(String key, String value) {
        fields.put(key, value);
    }

    public HashMap<String, String> getFields() {
        // Returns the live map, so edits made by the caller change this event.
        return fields;
    }

    public void setFields(HashMap<String, String> fields) {
        // Replaces the map itself, dropping every message put so far.
        this.fields = fields;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public byte[] getNdkDump() {
        return ndkDump;
    }

    public void setNdkDump(byte[] ndkDump) {
        this.ndkDump = ndkDump;
    }

    @Override
    public String toString() {
        // Leaves out ndkDump, so a printed event shows no dump bytes.
        return "NeloEvent{projectName=" + projectName + ", projectVersion=" + projectVersion
                + ", logType=" + logType + ", logSource=" + logSource + ", body=" + body
                + ", host=" + host + ", instanceName=" + instanceName + ", sendTime=" + sendTime
                + ", fields=" + fields + "}";
    }
}
