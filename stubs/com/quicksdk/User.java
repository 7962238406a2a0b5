// Stand-in for the sign-in and payment SDK's user calls (the SDK is not rebuilt here). No user is
// signed in unless a test's own call gives one through setSignedInUser: login then reports
// failure. Logout always succeeds. The last role info handed in is kept.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {

    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    private UserInfo signedInUser;
    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return instance;
    }

    public void setSignedInUser(UserInfo userInfo) {
        signedInUser = userInfo;
    }

    /**
     * Answers at once and shows no sign-in screen, while the real SDK opens the channel's login
     * screen and reports through LoginNotifier afterwards.
     */
    public void login(Activity activity) {
        Log.d(TAG, "login");
        if (QuickSDK.getInstance().getLoginNotifier() == null) {
            return;
        }
        if (signedInUser == null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed("no user signed in", "");
        } else {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(signedInUser);
        }
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        signedInUser = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d(TAG, "setGameRoleInfo " + roleInfo.getGameRoleName() + " create=" + isCreateRole);
        gameRoleInfo = roleInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
