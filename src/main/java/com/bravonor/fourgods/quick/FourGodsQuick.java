/*
 * Bridges a Unity game to QuickSDK. It forwards activity lifecycle events to the Sdk singleton. It
 * turns comma-separated strings from the game into GameRoleInfo and OrderInfo objects for role
 * upload and payment. It reports SDK outcomes back through UnitySendMessage to the "GameOption"
 * object, as plain or JSON strings. onCreate must run first: it sets the orientation, registers
 * the notifiers and calls Sdk.onCreate, and only then can init, login, pay and exit report
 * results. Each call that reaches SDK UI is posted with runOnUiThread, so it runs on the UI thread
 * whatever thread invokes it.
 */
package com.bravonor.fourgods.quick;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FourGodsQuick {

    // 是否为横屏游戏,将影响SDK界面弹出的方向
    boolean isLandscape = true;

    UnityPlayer mUnityPlayer;
    /**
     * This activity is passed to every SDK call and posts every runOnUiThread action. It belongs
     * to the activity that built this helper.
     */
    UnityPlayerActivity mUnityPlayerActivity;

    public FourGodsQuick(UnityPlayer unityPlayer, UnityPlayerActivity unityPlayerActivity) {
        mUnityPlayer = unityPlayer;
        mUnityPlayerActivity = unityPlayerActivity;
    }

    /**
     * Order matters here. Orientation is set before any SDK screen appears. onCreate runs on the
     * UI thread, so runOnUiThread inside initQkNotifiers runs at once, which registers the
     * notifiers before Sdk.onCreate. The init result then has a notifier to land in.
     */
    public void onCreate(Bundle savedInstanceState) {
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        initQkNotifiers();
        Sdk.getInstance().onCreate(mUnityPlayerActivity);
    }

    /**
     * Each lifecycle method below logs the event and hands it to the SDK with the activity. The
     * activity has already called super, so the SDK sees each event after the platform does.
     */
    public void onStart() {
        ShowLog("onStart", "java onStart func call");
        Sdk.getInstance().onStart(mUnityPlayerActivity);
    }

    public void onRestart() {
        ShowLog("onRestart", "java onRestart func call");
        Sdk.getInstance().onRestart(mUnityPlayerActivity);
    }

    public void onPause() {
        ShowLog("onPause", "java onPause func call");
        Sdk.getInstance().onPause(mUnityPlayerActivity);
    }

    public void onResume() {
        ShowLog("onResume", "java onResume func call");
        Sdk.getInstance().onResume(mUnityPlayerActivity);
    }

    public void onStop() {
        ShowLog("onStop", "java onStop func call");
        Sdk.getInstance().onStop(mUnityPlayerActivity);
    }

    public void onDestroy() {
        ShowLog("onDestroy", "java onDestroy func call");
        Sdk.getInstance().onDestroy(mUnityPlayerActivity);
    }

    public void onNewIntent(Intent intent) {
        ShowLog("onNewIntent", "java onNewIntent func call");
        // Unlike the other forwards, the SDK gets only the intent here, not the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShowLog("onActivityResult", "java onNewIntent func call requestCode : " + String.valueOf(requestCode) + " , resultCode : " + String.valueOf(resultCode));
        Sdk.getInstance().onActivityResult(mUnityPlayerActivity, requestCode, resultCode, data);
    }

    /*
     * 上传角色信息
     */
    public void setGameRoleInfo(String ri,final boolean IsFirstAccess) {

        // ri holds fields in this fixed order, indexes 0 to 16: server name, server ID, role name,
        // role ID, balance, VIP level, role level, party name, create time, gender, power, party
        // ID, profession ID, profession name, party role ID, party role name, friend list.
        ShowLog("roleInfo", "java roleInfo func call");

        // String.split drops trailing empty strings. For example, "s1,1,Hero,,," yields three
        // elements, not six. A null ri throws NullPointerException here.
        String[] riList = ri.split(",");

        // Copying into a 20-slot array lets short input through, because missing fields stay null.
        // With three fields, indexes 3 to 16 reach the setters as null. More than 20 fields makes
        // arraycopy throw ArrayIndexOutOfBoundsException. Indexes 17 to 19 are read by nothing.
        String[] riarray = new String[20];
        System.arraycopy(riList, 0, riarray, 0, riList.length);

        final GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerName(riarray[0]);// 服务器名称
        roleInfo.setServerID(riarray[1]);// 服务器ID
        roleInfo.setGameRoleName(riarray[2]);// 角色名称
        roleInfo.setGameRoleID(riarray[3]);// 角色ID
        roleInfo.setGameBalance(riarray[4]);// 游戏余额
        roleInfo.setVipLevel(riarray[5]); // 玩家VIP等级
        roleInfo.setGameUserLevel(riarray[6]);// 角色等级
        roleInfo.setPartyName(riarray[7]); // 公会
        roleInfo.setRoleCreateTime(riarray[8]); // 角色创建时间
        roleInfo.setGameRoleGender(riarray[9]); // 角色性别
        roleInfo.setGameRolePower(riarray[10]); // 角色战力
        roleInfo.setPartyId(riarray[11]); // 帮派ID
        roleInfo.setProfessionId(riarray[12]); // 职业ID
        roleInfo.setProfession(riarray[13]); // 职业名称
        roleInfo.setPartyRoleId(riarray[14]); // 帮派角色ID
        roleInfo.setPartyRoleName(riarray[15]); // 帮派角色名称
        roleInfo.setFriendlist(riarray[16]); // 好友关系


        ShowLog("roleInfo", "ServerName : " + roleInfo.getServerName() +
                ", ServerID : " + roleInfo.getServerID() +
                ", GameRoleName : " + roleInfo.getGameRoleName() +
                ", GameRoleID : " + roleInfo.getGameRoleID() +
                ", GameUserLevel : " + roleInfo.getGameRoleLevel() +
                ", GameBalance : " + roleInfo.getGameBalance() +
                ", VipLevel : " + roleInfo.getVipLevel() +
                ", PartyName :" + roleInfo.getPartyName() +
                ", RoleCreateTime : " + roleInfo.getRoleCreateTime() +
                ", RoleGender : " + roleInfo.getGameRoleGender() +
                "RolePower : " + roleInfo.getGameRolePower() +
                ", PartyID : " + roleInfo.getPartyId() +
                ", ProfessionID : " + roleInfo.getProfessionId() +
                ", Profession : " + roleInfo.getProfession() +
                ", PartyRoleID : " + roleInfo.getPartyRoleId() +
                ", PartyRoleName : " + roleInfo.getPartyRoleName() +
                ", Friendlist : " + roleInfo.getFriendlist());


        // The role is built on the calling thread and uploaded on the UI thread. roleInfo and
        // IsFirstAccess are final so the Runnable can capture them.
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            public void run() {
                // 调用SDK上传角色信息方法
                User.getInstance().setGameRoleInfo(mUnityPlayerActivity,roleInfo,IsFirstAccess);
            }
        });
    }


    /*
     * 调用sdk初始化
     */
    public void init() {
        // Init runs on the UI thread with the fixed product code and key. Its outcome arrives
        // through the InitNotifier set in onCreate. On success that notifier sends the channel
        // type to Unity; on failure it only logs.
        ShowLog("init", "java init func call");
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            public void run() {

                Sdk.getInstance().init(mUnityPlayerActivity, "YOUR_PRODUCT_CODE",
                        "YOUR_PRODUCT_KEY");
            }
        });
    }

    public void initTicTok() {}

    /*
     * 登录
     */
    public void logIn() {
        // The device ID is read and logged on the calling thread before login is posted. The
        // result comes back as onLoginSuccess or onLoginFailed from the LoginNotifier.
        ShowLog("QuickSdk DeviceID", Extend.getInstance().getDeviceID(mUnityPlayerActivity));

        ShowLog("logIn", "java logIn func call");
        mUnityPlayerActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
               User.getInstance().login(mUnityPlayerActivity);
            }
        });
    }

    /*
     * 登出
     */
    public void logOut() {
        // On success, logout sends onLogoutSuccess with an empty payload. On failure it only logs,
        // so Unity hears nothing.
        ShowLog("logOut", "java logOut func call");
        mUnityPlayerActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().logout(mUnityPlayerActivity);
            }
        });
    }

    /*
     * 支付，orderInfo 与 roleInfo 均为逗号分隔的字段列表
     */
    public void pay(String orderInfo,String roleInfo) {

        ShowLog("pay", "java pay func call");
        // roleInfo must have at least 9 fields, indexes 0 to 8, in the same order as in
        // setGameRoleInfo. No padding array is used here, so fewer fields throw
        // ArrayIndexOutOfBoundsException on the calling thread before anything reaches the SDK.
        // Extra fields are ignored.
        String[] riList = roleInfo.split(",");


        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerName(riList[0]);// 服务器名称
        gameRoleInfo.setServerID(riList[1]);// 服务器ID
        gameRoleInfo.setGameRoleName(riList[2]);// 角色名称
        gameRoleInfo.setGameRoleID(riList[3]);// 角色ID
        gameRoleInfo.setGameBalance(riList[4]);// 游戏余额
        gameRoleInfo.setVipLevel(riList[5]); // 玩家VIP等级
        gameRoleInfo.setGameUserLevel(riList[6]);// 角色等级
        gameRoleInfo.setPartyName(riList[7]); // 公会
        gameRoleInfo.setRoleCreateTime(riList[8]); // 角色创建时间

        ShowLog("pay GameRoleInfo = ", "ServerName : " + gameRoleInfo.getServerName() +
                ", ServerID : " + gameRoleInfo.getServerID() +
                ", GameRoleName : " + gameRoleInfo.getGameRoleName() +
                ", GameRoleID : " + gameRoleInfo.getGameRoleID() +
                ", GameUserLevel : " + gameRoleInfo.getGameRoleLevel() +
                ", GameBalance : " + gameRoleInfo.getGameBalance() +
                ", VipLevel : " + gameRoleInfo.getVipLevel() +
                ", PartyName :" + gameRoleInfo.getPartyName() +
                ", RoleCreateTime : " + gameRoleInfo.getRoleCreateTime());

        // orderInfo needs at least 10 fields: goods ID, name, description, quantifier, CP order
        // ID, callback URL, extras, price, amount and count. For example,
        // "g1,Gems,desc,1,cp42,cb,ex,6.0,6.0,1" gives price 6.0, amount 6.0 and count 1. A field
        // that contains a comma shifts every later field by one.
        final String[] oiList = orderInfo.split(",");

        final OrderInfo payMent = new OrderInfo();
        payMent.setGoodsID(oiList[0]);// 商品ID
        payMent.setGoodsName(oiList[1]);// 商品名称
        payMent.setGoodsDesc(oiList[2]);

        payMent.setQuantifier(oiList[3]);// 兑换比例
        payMent.setCpOrderID(oiList[4]);// CP自己的订单号
        payMent.setCallbackUrl(oiList[5]);// 支付回调地址
        payMent.setExtrasParams(oiList[6]);// 额外参数

        // A non-numeric value throws NumberFormatException before payment starts. So does a
        // decimal count, such as "1.5" passed to Integer.valueOf.
        payMent.setPrice(Double.valueOf(oiList[7]));
        payMent.setAmount(Double.valueOf(oiList[8]));
        payMent.setCount(Integer.valueOf(oiList[9]));

        ShowLog("pay OrderInfo = ", "goodsID : " + payMent.getGoodsID() +
                ", goodsName : " + payMent.getGoodsName() +
                ", cpOrderID : " + payMent.getCpOrderID() +
                ", extrasParams : " + payMent.getExtrasParams() +
                ", count : " + payMent.getCount() +
                ", amount : " + payMent.getAmount() +
                ", callbackUrl : " + payMent.getCallbackUrl() +
                ", price :" + payMent.getPrice() +
                ", quantifier : " + payMent.getQuantifier());

        // The result arrives through the PayNotifier as onPaySuccess, onPayCancel or onPayFailed.
        // Each carries JSON with the keys orderId, cpOrderId and extraParam.
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            public void run() {
                // 调用SDK支付方法
                Payment.getInstance().pay(mUnityPlayerActivity, payMent, gameRoleInfo);
            }
        });

    }
    /*
     * 退出
     */
    public void exit() {
        // The SDK's exit flow reports back through the ExitNotifier. Success sends onExitSuccess
        // with an empty payload; failure is only logged.
        ShowLog("exit", "java exit func call");
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            public void run() {
                // 调用SDK退出方法
                Sdk.getInstance().exit(mUnityPlayerActivity);
            }
        });
    }

    /**
     * Registers one notifier per SDK event through QuickSDK's chained setters. Each notifier turns
     * an SDK result into a UnitySendMessage call on "GameOption" with a method name and a string
     * payload, or only logs. When called from onCreate, the action runs immediately on the UI
     * thread.
     */
    private void initQkNotifiers() {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            public void run() {
                // SDK各事件回调接口
                QuickSDK.getInstance()
                        // 初始化回调
                        .setInitNotifier(new InitNotifier() {

                            @Override
                            public void onSuccess() {

                                ShowLog("setInitNotifier(초기화 알림)", "onSuccess ChannelType : " + Extend.getInstance().getChannelType());


                                // The channel type is sent as its decimal string, so Unity
                                // receives text such as "12" rather than a number.
                                UnityPlayer.UnitySendMessage("GameOption", "onInitSuccess", String.valueOf(Extend.getInstance().getChannelType()));

                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                ShowLog("setInitNotifier(초기화 알림)", "onFailed : " + message);
                            }
                        })
                        // 登录回调
                        .setLoginNotifier(new LoginNotifier() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // A null userInfo sends nothing to Unity, so the game gets neither
                                // a success nor a failure message.
                                if (userInfo != null) {
                                    // 获取用户相关信息
                                    ShowLog("setLoginNotifier(로그인 알림)", "onSuccess UserID: " + userInfo.getUID() + " UserName: "
                                            + userInfo.getUserName());

                                    // The payload looks like {"uid":..,"userName":..,"token":..}.
                                    // org.json's put removes the key when the value is null, so a
                                    // null token leaves out "token". If put throws, the stack
                                    // trace is printed and no message is sent.
                                    JSONObject jsonData = new JSONObject();
                                    try {
                                        jsonData.put("uid", userInfo.getUID());
                                        jsonData.put("userName", userInfo.getUserName());
                                        jsonData.put("token", userInfo.getToken());
                                        UnityPlayer.UnitySendMessage("GameOption", "onLoginSuccess", jsonData.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                            @Override
                            public void onCancel() {
                                ShowLog("setLoginNotifier(로그인 알림)", "onCancel");
                                // Cancel and failure share onLoginFailed. Cancel sends the literal
                                // "cancel", so Unity tells the two apart only by that text.
                                UnityPlayer.UnitySendMessage("GameOption", "onLoginFailed", "cancel");
                            }

                            @Override
                            public void onFailed(final String message, String trace) {
                                ShowLog("setLoginNotifier(로그인 알림)", "onFailed : " + message);
                                UnityPlayer.UnitySendMessage("GameOption", "onLoginFailed", message);
                            }
                        })
                        // 登出回调
                        .setLogoutNotifier(new LogoutNotifier() {
                            @Override
                            public void onSuccess() {
                                ShowLog("setLogoutNotifier(로그아웃 알림)", "onSuccess");
                                UnityPlayer.UnitySendMessage("GameOption", "onLogoutSuccess", "");

                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                // Logout failure is logged but not forwarded, so Unity is not
                                // told.
                                ShowLog("setLogoutNotifier(로그아웃 알림)", "onFailed : " + message);
                            }

                        })
                        // 切换账号回调
                        .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // Account switches are only logged. No Unity message is sent for
                                // success, failure or cancel.
                                if (userInfo != null) {

                                    // 获取用户相关信息
                                    ShowLog("setSwitchAccountNotifier(계정 전환 알림)", "onSuccess UserID: " + userInfo.getUID() + " UserName: "
                                            + userInfo.getUserName());
                                }
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                ShowLog("setSwitchAccountNotifier(계정 전환 알림)", "onFailed : " + message);
                            }

                            @Override
                            public void onCancel() {
                                ShowLog("setSwitchAccountNotifier(계정 전환 알림)", "onCancel");
                            }
                        })
                        // 支付回调
                        .setPayNotifier(new PayNotifier() {
                            @Override
                            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                                // sdkOrderID quick服务器返回的SDK订单号
                                // cpOrderID 发起支付时传入SDK的cpOrderID，即CP方自己的订单号
                                // extrasParams 发起支付时传入SDK的extrasParams游戏额外数据
                                ShowLog("setPayNotifier(결제 알림)", "onSuccess sdkOrderID : " + sdkOrderID
                                        + ", cpOrderID:" + cpOrderID
                                        + ", extrasParams : " + extrasParams);

                                // On success, the SDK order ID goes into orderId. The cancel and
                                // failure paths below send empty orderId and extraParam, so Unity
                                // always parses the same three keys.
                                JSONObject jsonData = new JSONObject();
                                try {
                                    jsonData.put("orderId", sdkOrderID);
                                    jsonData.put("cpOrderId", cpOrderID);
                                    jsonData.put("extraParam", extrasParams);

                                    UnityPlayer.UnitySendMessage("GameOption", "onPaySuccess", jsonData.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(String cpOrderID) {
                                ShowLog("setPayNotifier(결제 알림)", "onCancel cpOrderID:" + cpOrderID);
                                // On cancel, only the CP order ID is available, so the other two
                                // keys are sent as empty strings.
                                JSONObject jsonData = new JSONObject();
                                try {
                                    jsonData.put("orderId", "");
                                    jsonData.put("cpOrderId", cpOrderID);
                                    jsonData.put("extraParam", "");

                                    UnityPlayer.UnitySendMessage("GameOption", "onPayCancel", jsonData.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String cpOrderID, String message, String trace) {
                                ShowLog("setPayNotifier(결제 알림)", "onFailed cpOrderID : "
                                        + cpOrderID + ", " + message);
                                // The failure message and trace are only logged. Unity gets just
                                // the CP order ID with the other keys empty.
                                JSONObject jsonData = new JSONObject();
                                try {
                                    jsonData.put("orderId", "");
                                    jsonData.put("cpOrderId", cpOrderID);
                                    jsonData.put("extraParam", "");

                                    UnityPlayer.UnitySendMessage("GameOption", "onPayFailed", jsonData.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        // 退出游戏回调
                        .setExitNotifier(new ExitNotifier() {
                            @Override
                            public void onSuccess() {
                                ShowLog("setExitNotifier(게임 종료 알림)", "onSuccess");
                                UnityPlayer.UnitySendMessage("GameOption", "onExitSuccess", "");
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                // Exit failure is only logged. Unity is told only when exit
                                // succeeds.
                                ShowLog("setExitNotifier(게임 종료 알림)", "onFailed : " + message);
                            }
                        });
            }
        });


    }

    public void ShowLog(String type, String log) {
        // The event type is wrapped in the tag. For example, type "pay" gives the tag "[Quick Sdk]
        // (pay)", and the message is written at debug level.
        String tag = "[Quick Sdk] (" + type + ")";
        Log.d(tag, log);
    }
}
