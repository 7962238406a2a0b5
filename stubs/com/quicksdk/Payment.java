// Stand-in for the sign-in and payment SDK's payment call (the SDK is not rebuilt here). Every
// payment answers unpaid (PayNotifier.onFailed) unless a test's own call to setPays(true) lets it
// pay. The last order and role handed in are kept.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {

    private static final String TAG = "QuickSDK";
    private static final Payment instance = new Payment();

    private boolean pays = false;
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void setPays(boolean pays) {
        this.pays = pays;
    }

    /**
     * Answers at once on the calling thread and shows no payment screen, while the real SDK hands
     * the order to the channel's own payment screens and reports through PayNotifier later.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay " + orderInfo.getCpOrderID() + " " + orderInfo.getAmount());
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        if (QuickSDK.getInstance().getPayNotifier() == null) {
            return;
        }
        if (pays) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
