/*
 * A mutable bundle of the inputs for one NDK dump send: error code, message and location, the dump
 * file, whether to delete it afterwards, and the callback to notify. Every field starts as null or
 * false, and nothing here checks them.
 */
package com.navercorp.nelo2.android;

import java.io.File;

/**
 * What one NDK dump send needs, handed to the background task as one object.
 */
public class SendNDKDumpParams {

    private String errorCode;
    private String errorMessage;
    private String errorLocation;
    /**
     * Only the path is held; nothing here opens or checks the file.
     */
    private File dumpFile;
    /**
     * False by default, so the dump file is kept unless setDelete(true) is called.
     */
    private boolean delete;
    private NeloSendNDKDumpCallback neloSendNDKDumpCallback;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorLocation() {
        return errorLocation;
    }

    public void setErrorLocation(String errorLocation) {
        this.errorLocation = errorLocation;
    }

    public File getDumpFile() {
        return dumpFile;
    }

    public void setDumpFile(File dumpFile) {
        this.dumpFile = dumpFile;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public NeloSendNDKDumpCallback getNeloSendNDKDumpCallback() {
        return neloSendNDKDumpCallback;
    }

    public void setNeloSendNDKDumpCallback(NeloSendNDKDumpCallback neloSendNDKDumpCallback) {
        this.neloSendNDKDumpCallback = neloSendNDKDumpCallback;
    }
}
