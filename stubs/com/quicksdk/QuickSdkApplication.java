// Stand-in for the sign-in and payment SDK's Application base class (the SDK is not rebuilt
// here): it has no setup of its own.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
