/*
 * Keeps QuickSdkApplication's startup unchanged by calling only super.onCreate.
 */
package com.bravonor.fourgods.quick;

import com.quicksdk.QuickSdkApplication;

public class FourGodsApp extends QuickSdkApplication {

    @Override
    public void onCreate() {

        super.onCreate();
    }

}
