/*
 * Robolectric tests of the game's bridge to the QuickSDK classes. The tests drive the splash and
 * game activities, call FourGodsQuick's entry points and fire the SDK notifiers, then read back
 * what was sent. Unity messages and SDK lifecycle calls are both observed through ShadowLog, under
 * the tags Unity and QuickSDK. Each test starts from the @Before state: no signed-in user,
 * payments that do not succeed, and a freshly set-up game activity whose static fourgodsQuick is
 * the object under test.
 */
package com.bravonor.fourgods.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FourGodsQuickTest {

    /**
     * Seventeen comma-separated role fields, in the order the GameRoleInfo getters are compared
     * below; the last field keeps its pipe because only commas separate fields.
     */
    private static final String ROLE = "S1,101,Hero,r9,500,3,42,Guild,1700000000,m,9000,p7,c2,Mage,pr1,Elder,f1|f2";
    /**
     * Ten order fields: goods id, name and description, quantifier, cp order id, callback URL,
     * extras, price, amount and an integer count.
     */
    private static final String ORDER = "g1,Gems,60 gems,1,cp001,url,x,6.0,6.0,60";

    private FourGodsQuick quick;

    @Before
    public void startGame() {
        // Resets the SDK singletons so that a user or a paying state set by an earlier test does
        // not carry over.
        User.getInstance().setSignedInUser(null);
        Payment.getInstance().setPays(false);
        Robolectric.buildActivity(FourGodsActivity.class).setup();
        // Taken from the activity just built; every test method acts on this instance.
        quick = FourGodsActivity.fourgodsQuick;
    }

    /** "object.method(text)" of each UnitySendMessage so far. */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastUnityMessage() {
        List<String> messages = unityMessages();
        // Throws IndexOutOfBoundsException when nothing has been sent, which fails the test.
        return messages.get(messages.size() - 1);
    }

    private static JSONObject lastUnityJson(String method) throws Exception {
        String last = lastUnityMessage();
        String prefix = "GameOption." + method + "(";
        // The full message serves as the failure text, so a wrong method name shows what was
        // actually sent.
        assertTrue(last, last.startsWith(prefix));
        // Strips the prefix and the closing parenthesis: GameOption.onPayFailed({"orderId":""})
        // leaves {"orderId":""} for JSONObject.
        return new JSONObject(last.substring(prefix.length(), last.length() - 1));
    }

    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void launcherShowsWhiteSplashThenStartsGameAndFinishesSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must be the splash activity, not the game activity.
        assertEquals(FourGodsSplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof FourGodsApp);

        Activity splash = Robolectric.buildActivity(FourGodsSplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of the content frame must carry a plain white ColorDrawable; any other
        // background type fails the cast.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Nothing starts before the splash time has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advances the main looper clock by the splash duration so that the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        assertEquals(FourGodsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameActivityRegistersNotifiersAndHandsOnEveryLifecycleCall() {
        // Drops the log lines of the activity built in @Before, so only this controller's calls
        // are counted.
        ShadowLog.clear();
        ActivityController<FourGodsActivity> controller = Robolectric.buildActivity(FourGodsActivity.class).setup();
        assertNotNull(QuickSDK.getInstance().getInitNotifier());
        assertNotNull(QuickSDK.getInstance().getPayNotifier());
        assertTrue(QuickSDK.getInstance().isLandScape());

        // Walks the activity through every callback the SDK must see, including a restart and a
        // new intent.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Intent request = new Intent(Intent.ACTION_VIEW);
        // Request code 7 and RESULT_OK give onActivityResult something to hand on.
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();

        List<String> calls = sdkCalls();
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onDestroy"}) {
            assertTrue(call + " in " + calls, calls.contains(call));
        }
        // Matched by prefix, so anything logged after the method name does not matter.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("onActivityResult")));
    }

    @Test
    public void initReportsChannelType() {
        quick.init();
        // The channel type arrives as plain text inside the parentheses, 1 here.
        assertEquals("GameOption.onInitSuccess(1)", lastUnityMessage());
    }

    @Test
    public void loginReportsSignedInUserAsJson() throws Exception {
        UserInfo user = new UserInfo();
        user.setUID("u42");
        user.setUserName("kim");
        user.setToken("t0k");
        // Login reports whoever the SDK already holds as the signed-in user.
        User.getInstance().setSignedInUser(user);

        quick.logIn();

        JSONObject json = lastUnityJson("onLoginSuccess");
        assertEquals("u42", json.getString("uid"));
        assertEquals("kim", json.getString("userName"));
        assertEquals("t0k", json.getString("token"));
    }

    @Test
    public void loginWithoutUserFailsAndCancelSendsCancel() {
        quick.logIn();
        // With no user set, as @Before leaves it, login fails with this exact text.
        assertEquals("GameOption.onLoginFailed(no user signed in)", lastUnityMessage());

        // A cancel is reported through onLoginFailed with the text cancel, not through a separate
        // method.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("GameOption.onLoginFailed(cancel)", lastUnityMessage());

        // A null user is ignored: neither success nor failure reaches Unity.
        int before = unityMessages().size();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        assertEquals(before, unityMessages().size());
    }

    @Test
    public void logoutReportsSuccess() {
        quick.logOut();
        assertEquals("GameOption.onLogoutSuccess()", lastUnityMessage());
    }

    @Test
    public void roleInfoReachesSdkFieldByField() {
        quick.setGameRoleInfo(ROLE, true);

        // setGameRoleInfo stores the parsed role in the User singleton, where it is read back
        // here.
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        String[] expected = ROLE.split(",");
        // The getter order matches the field order of ROLE, so index i compares field i.
        String[] actual = {role.getServerName(), role.getServerID(), role.getGameRoleName(), role.getGameRoleID(),
                role.getGameBalance(), role.getVipLevel(), role.getGameRoleLevel(), role.getPartyName(),
                role.getRoleCreateTime(), role.getGameRoleGender(), role.getGameRolePower(), role.getPartyId(),
                role.getProfessionId(), role.getProfession(), role.getPartyRoleId(), role.getPartyRoleName(),
                role.getFriendlist()};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("field " + i, expected[i], actual[i]);
        }
    }

    @Test
    public void roleInfoWithFewerFieldsLeavesTheRestNullAndTooManyThrow() {
        // "S1,,Hero" gives three fields: the empty middle one becomes an empty string, while every
        // field past the third stays null.
        quick.setGameRoleInfo("S1,,Hero", false);
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("S1", role.getServerName());
        assertEquals("", role.getServerID());
        assertEquals("Hero", role.getGameRoleName());
        assertNull(role.getGameRoleID());
        assertNull(role.getFriendlist());

        try {
            // Twenty-one fields, one more than the 20 slots named in the failure text.
            quick.setGameRoleInfo(ROLE + ",a,b,c,d", false);
            fail("21 fields do not fit the 20 slots");
        } catch (ArrayIndexOutOfBoundsException expectedFault) {
            // The role stored from "S1,,Hero" is still the one held, so the exception is thrown
            // before anything is stored.
            assertEquals(role, User.getInstance().getGameRoleInfo());
        }
    }

    @Test
    public void payHandsOrderAndRoleToSdkAndReportsUnpaid() throws Exception {
        // pay parses both strings and hands them to the Payment singleton, which @Before set not
        // to succeed.
        quick.pay(ORDER, ROLE);

        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("g1", order.getGoodsID());
        assertEquals("Gems", order.getGoodsName());
        assertEquals("60 gems", order.getGoodsDesc());
        assertEquals("1", order.getQuantifier());
        assertEquals("cp001", order.getCpOrderID());
        assertEquals("url", order.getCallbackUrl());
        assertEquals("x", order.getExtrasParams());
        // Price and amount are parsed as doubles and compared with zero tolerance.
        assertEquals(6.0, order.getPrice(), 0);
        assertEquals(6.0, order.getAmount(), 0);
        // count is an int, so "60" parses; the NumberFormatException case below covers "60.0".
        assertEquals(60, order.getCount());
        GameRoleInfo role = Payment.getInstance().getGameRoleInfo();
        assertEquals("S1", role.getServerName());
        assertEquals("42", role.getGameRoleLevel());
        assertEquals("1700000000", role.getRoleCreateTime());

        // An unpaid order reports only its cp order id; orderId and extraParam are present as
        // empty strings, since getString would throw on a missing key.
        JSONObject failed = lastUnityJson("onPayFailed");
        assertEquals("", failed.getString("orderId"));
        assertEquals("cp001", failed.getString("cpOrderId"));
        assertEquals("", failed.getString("extraParam"));
    }

    @Test
    public void paidAndCancelledPaymentsReportTheirJson() throws Exception {
        // Lets payments succeed for the rest of this test.
        Payment.getInstance().setPays(true);
        quick.pay(ORDER, ROLE);
        JSONObject paid = lastUnityJson("onPaySuccess");
        // The SDK supplies a non-empty order id; its value is not checked.
        assertTrue(paid.getString("orderId").length() > 0);
        assertEquals("cp001", paid.getString("cpOrderId"));
        assertEquals("x", paid.getString("extraParam"));

        // A cancel from the notifier carries only a cp order id, which is reported as cpOrderId.
        QuickSDK.getInstance().getPayNotifier().onCancel("cp002");
        JSONObject cancelled = lastUnityJson("onPayCancel");
        assertEquals("", cancelled.getString("orderId"));
        assertEquals("cp002", cancelled.getString("cpOrderId"));
        assertEquals("", cancelled.getString("extraParam"));
    }

    @Test
    public void payWithTooFewFieldsOrNonIntegerCountThrowsBeforeSdk() {
        int before = unityMessages().size();
        try {
            // Only 3 role fields: reading a later field throws before the SDK is called.
            quick.pay(ORDER, "S1,101,Hero");
            fail("a role with 3 fields");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            // Only 3 order fields, which fail the same way.
            quick.pay("g1,Gems,desc", ROLE);
            fail("an order with 3 fields");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            // Count "60.0" is not an integer string, so integer parsing throws
            // NumberFormatException.
            quick.pay("g1,Gems,desc,1,cp001,url,x,6.0,6.0,60.0", ROLE);
            fail("count 60.0");
        } catch (NumberFormatException expected) {
        }
        // No payment reached the SDK, so no result reached Unity.
        assertEquals(before, unityMessages().size());
    }

    @Test
    public void exitReportsSuccess() {
        quick.exit();
        assertEquals("GameOption.onExitSuccess()", lastUnityMessage());
    }

    @Test
    public void switchAccountResultsAreOnlyLogged() {
        // Counted before the notifier fires, to show that none of its results reach Unity.
        int before = unityMessages().size();
        UserInfo user = new UserInfo();
        user.setUID("u7");
        user.setUserName("lee");
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
        // The second argument does not appear in the logged failure text.
        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("denied", "");
        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();

        List<String> logged = new ArrayList<>();
        // Results are read back from this notifier's own log tag, which must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[Quick Sdk] (setSwitchAccountNotifier(계정 전환 알림))")) {
            logged.add(item.msg);
        }
        // Order matters: success, failure and cancel appear in the order they were fired.
        assertEquals(List.of("onSuccess UserID: u7 UserName: lee", "onFailed : denied", "onCancel"), logged);
        assertEquals(before, unityMessages().size());
    }
}
