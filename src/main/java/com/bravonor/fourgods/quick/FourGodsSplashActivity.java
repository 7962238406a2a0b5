/*
 * Shows QuickSDK's splash screen on a white background. When the splash ends, it opens
 * FourGodsActivity and finishes itself.
 */
package com.bravonor.fourgods.quick;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class FourGodsSplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // 启动画面结束后进入游戏界面
        Intent intent = new Intent(this, FourGodsActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the game does not return
        // to it.
        this.finish();
    }
}
