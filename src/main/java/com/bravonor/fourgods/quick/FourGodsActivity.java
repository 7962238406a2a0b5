/*
 * Connects the Unity player activity to QuickSDK. Each lifecycle callback calls super first and
 * then passes the event to one FourGodsQuick helper. That helper is created in onCreate and
 * forwards each event to the SDK.
 */
package com.bravonor.fourgods.quick;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class FourGodsActivity extends UnityPlayerActivity {

    /**
     * This field is public and static, so the helper can be reached without an activity reference.
     * It is null until onCreate runs, and each new activity instance replaces it.
     */
    public static FourGodsQuick fourgodsQuick = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which sets up the inherited mUnityPlayer passed here.
        // Calling helper.onCreate right away registers the SDK notifiers before any later call.
        fourgodsQuick = new FourGodsQuick(mUnityPlayer, this);
        fourgodsQuick.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fourgodsQuick.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fourgodsQuick.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fourgodsQuick.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fourgodsQuick.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fourgodsQuick.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fourgodsQuick.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fourgodsQuick.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fourgodsQuick.onActivityResult(requestCode, resultCode, data);
    }
}
