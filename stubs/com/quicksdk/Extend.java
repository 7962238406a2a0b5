// Stand-in for the sign-in and payment SDK's device and channel queries (the SDK is not rebuilt
// here): the device id is the system's ANDROID_ID, and the channel type is fixed.
package com.quicksdk;

import android.content.Context;
import android.provider.Settings;

public class Extend {

    /** The channel this build stands for; a real SDK reads it from its channel package. */
    public static final int CHANNEL_TYPE = 1;

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public String getDeviceID(Context context) {
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
