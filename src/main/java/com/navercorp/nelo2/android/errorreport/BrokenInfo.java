/*
 * Carries a crash, and the settings in force when it happened, across an Intent as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel stores
 * no field names. CREATOR is what the framework uses to rebuild the object on the dialog side.
 */
package com.navercorp.nelo2.android.errorreport;

import android.os.Parcel;
import android.os.Parcelable;

import com.navercorp.nelo2.android.CrashReportMode;
import com.navercorp.nelo2.android.NeloSendMode;
import com.navercorp.nelo2.android.NeloSessionMode;

/**
 * The crash and the reporter's settings at crash time, handed to CrashReportDialog in its
 * intent. Null settings mean "keep the current one"; a resource id or size of 0 means unset.
 */
public class BrokenInfo implements Parcelable {

    /**
     * Sent whole through Java serialization, together with its cause chain and stack trace.
     */
    private Throwable throwable;
    private int resDialogIcon;
    private int resDialogTitle;
    private int resDialogText;
    private CrashReportMode crashReportMode;
    private NeloSendMode neloSendMode;
    private Boolean neloEnable;
    private Boolean neloDebug;
    private int maxFileSize;
    private NeloSessionMode sendInitLog;

    public BrokenInfo() {
    }

    protected BrokenInfo(Parcel in) {
        // Mirrors writeToParcel field for field: a Serializable throwable, three ints, two
        // Serializable enums, two Boolean values, an int and one more enum.
        throwable = (Throwable) in.readSerializable();
        resDialogIcon = in.readInt();
        resDialogTitle = in.readInt();
        resDialogText = in.readInt();
        // A null enum is written as a null Serializable and reads back as null, which keeps its
        // "keep the current one" meaning.
        crashReportMode = (CrashReportMode) in.readSerializable();
        neloSendMode = (NeloSendMode) in.readSerializable();
        // readValue restores null as well as true and false, which a readInt-based boolean could
        // not do.
        neloEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        neloDebug = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maxFileSize = in.readInt();
        sendInitLog = (NeloSessionMode) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel throws a RuntimeException here if anything reachable from the throwable is not
        // serializable.
        dest.writeSerializable(throwable);
        dest.writeInt(resDialogIcon);
        dest.writeInt(resDialogTitle);
        dest.writeInt(resDialogText);
        dest.writeSerializable(crashReportMode);
        dest.writeSerializable(neloSendMode);
        // writeValue rather than writeInt, so that a null Boolean survives the round trip.
        dest.writeValue(neloEnable);
        dest.writeValue(neloDebug);
        dest.writeInt(maxFileSize);
        dest.writeSerializable(sendInitLog);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel just runs the Parcel constructor.
     */
    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel in) {
            return new BrokenInfo(in);
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getResDialogIcon() {
        return resDialogIcon;
    }

    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    public int getResDialogTitle() {
        return resDialogTitle;
    }

    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    public int getResDialogText() {
        return resDialogText;
    }

    public void setResDialogText(int resDialogText) {
        this.resDialogText = resDialogText;
    }

    public CrashReportMode getCrashReportMode() {
        return crashReportMode;
    }

    public void setCrashReportMode(CrashReportMode crashReportMode) {
        this.crashReportMode = crashReportMode;
    }

    public NeloSendMode getNeloSendMode() {
        return neloSendMode;
    }

    public void setNeloSendMode(NeloSendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
    }

    public Boolean getNeloEnable() {
        return neloEnable;
    }

    public void setNeloEnable(Boolean neloEnable) {
        this.neloEnable = neloEnable;
    }

    public Boolean getNeloDebug() {
        return neloDebug;
    }

    public void setNeloDebug(Boolean neloDebug) {
        this.neloDebug = neloDebug;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public NeloSessionMode getSendInitLog() {
        return sendInitLog;
    }

    public void setSendInitLog(NeloSessionMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }
}
