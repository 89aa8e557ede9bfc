/*
 * Robolectric tests that drive MainActivity against the Vivo stub and a local StandInServer. Each
 * test starts the server, resets the stub's paid flag and builds the activity, which checks the
 * account and then creates the Egret engine. The tests play the page by calling the handlers
 * registered on engine.externalInterfaces. They play Vivo through the stub's static callbacks,
 * then read the stub's static fields, the started services, dialogs, toasts and logs to see what
 * the activity did.
 */
package com.lt.dhz.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.unionsdk.open.VivoUnionSDK;

import fly.fish.asdk.SkipActivity;
import host.AppHost;
import host.StandInServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page's role JSON. The role test checks how each field is renamed for the channel: rid
     * becomes playerId, partyName becomes factionName, svrId becomes serverId and rechargeMoney
     * becomes payment.
     */
    private static final String ROLE = "{\"ingot\":\"50\",\"rid\":\"r7\",\"partyName\":\"p\",\"vipLevel\":\"3\","
            + "\"level\":\"12\",\"svrId\":\"s1\",\"name\":\"hero\",\"sex\":\"1\",\"job\":\"2\",\"exp\":\"900\","
            + "\"coin\":\"70\",\"rechargeMoney\":\"6\",\"createTime\":\"1700000000\"}";

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The server is started before the activity is built, because setup() already makes the
        // account request that the login test finds as the server's first request.
        server = AppHost.startServer();
        // paid is static on the stub, so a test that set it true would otherwise make the next
        // test's pays succeed.
        VivoUnionSDK.paid = false;
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Each test gets a new server from startServer, so this one is stopped.
        server.stop();
    }

    private EgretNativeAndroid enterGame() throws Exception {
        // The engine appears only after the asynchronous account check. Asserting runUntil's
        // result makes a login that never gets there fail here, not later with a null engine.
        assertTrue(AppHost.runUntil(() -> activity.getNativeAndroid() != null));
        return activity.getNativeAndroid();
    }

    private static void page(EgretNativeAndroid engine, String name, String message) {
        // Calls the handler the activity registered under that name, on the calling thread, as the
        // page would.
        engine.externalInterfaces.get(name).callback(message);
    }

    /**
     * Handlers run on the engine's own thread in real use. join waits for the handler to finish,
     * and idling the main looper then runs whatever it posted there before the test asserts.
     */
    private static void pageFromEngineThread(EgretNativeAndroid engine, String name, String message) throws Exception {
        Thread engineThread = new Thread(() -> page(engine, name, message));
        engineThread.start();
        engineThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was shown or the latest one is dismissed, so runUntil can
        // wait for a dialog to appear.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private String nextServiceFlag() {
        // The peek leaves the intent in the queue; the result is null when no service start is
        // queued.
        Intent next = shadowOf(activity.getApplication()).peekNextStartedService();
        return next == null ? null : next.getStringExtra("flag");
    }

    @Test
    public void loginStartsTheEngineAtTheGameUrlAndReportsArrival() throws Exception {
        EgretNativeAndroid engine = enterGame();
        String uid = activity.getSharedPreferences("vivo_account", 0).getString("openId", null);
        String cdnUrl = server.url("/cdn/zhishang/YOUR_GAME_ID/");
        // With cdnUrl C, the engine loads C + "index.html?index_version=1&cdnUrl=" + C.
        assertEquals(cdnUrl + "index.html?index_version=1&cdnUrl=" + cdnUrl, engine.url);
        ViewGroup content = (ViewGroup) shadowOf(activity).getContentView();
        assertSame(engine.getRootFrameLayout(), content);
        // A cover ImageView sits at index 0 of the engine's root until the page reports the
        // enterGame state.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // The arrival report goes out asynchronously, hence the wait. It carries the Vivo openId
        // as uid, svr_id=0 and arrive=1.
        assertTrue(AppHost.runUntil(() -> server.requests.contains("/point?uid=" + uid
                + "&svr_id=0&arrive=1&clienttype=0&platform=zhishang")));
        // The account check sends the Vivo openId as the username.
        assertTrue(server.requests.get(0).startsWith("/account?gameparam=othersdkloginvalid&username=" + uid));
    }

    @Test
    public void failedLoginsOfferARetryThatLogsInAgain() throws Exception {
        // Clearing the queue leaves only the intents that the retry starts.
        shadowOf(activity.getApplication()).clearStartedServices();
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        // The dialog asks "Login failed, log in again?".
        assertTrue(AppHost.runUntil(() -> "登陆失败，是否重新登陆？".equals(dialogMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button logs in again, which shows up as a "gamelogin" service
        // start.
        assertEquals("gamelogin", nextServiceFlag());

        shadowOf(activity.getApplication()).clearStartedServices();
        ShadowAlertDialog.reset();
        // A Vivo login with an empty openId is also treated as a failure, and no engine is
        // created.
        VivoUnionSDK.accountCallback.onVivoAccountLogin("", "", "token");
        assertTrue(AppHost.runUntil(() -> "登陆失败，是否重新登陆？".equals(dialogMessage())));
        assertNull(activity.getNativeAndroid());
    }

    @Test
    public void refusedAuthStartsNoEngine() throws Exception {
        shadowOf(activity.getApplication()).clearStartedServices();
        // An empty uid makes the auth step fail; the activity logs "授权接口错误" and starts no engine.
        activity.SDKLoginSuccess("session", "", "token");
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("授权接口错误"))));
        assertNull(activity.getNativeAndroid());

        ShadowLog.clear();
        // The auth server comes from the user_info preferences. Here it points at a server path
        // that gives no usable answer, so even a full login is refused.
        activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("authserver", server.url("/none?")).commit();
        activity.SDKLoginSuccess("session", "uid", "token");
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("授权接口错误"))));
        assertNull(activity.getNativeAndroid());
    }

    @Test
    public void vivoLogoutDropsTheEngineAndLogsInAgain() throws Exception {
        EgretNativeAndroid engine = enterGame();
        // A Vivo logout exits the engine, drops it, replaces the content view and starts a new
        // login, which in turn creates a new engine.
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        assertTrue(AppHost.runUntil(() -> engine.exited));
        assertNull(activity.getNativeAndroid());
        assertNotSame(engine.getRootFrameLayout(), shadowOf(activity).getContentView());
        assertEquals("gamelogin", nextServiceFlag());
        assertNotSame(engine, enterGame());
    }

    @Test
    public void pageLogoutDropsTheEngineAndLogsInAgain() throws Exception {
        EgretNativeAndroid engine = enterGame();
        // The same logout from the page arrives on the engine thread.
        pageFromEngineThread(engine, "SDKLoginout", "");
        assertTrue(engine.exited);
        assertNull(activity.getNativeAndroid());
        assertEquals("gamelogin", nextServiceFlag());
    }

    @Test
    public void checkUpdateWaitsForTheNetworkThenTellsThePage() throws Exception {
        EgretNativeAndroid engine = enterGame();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Without an active network, checkUpdate shows the "请保持网络畅通" dialog and sends nothing to
        // the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pageFromEngineThread(engine, "checkUpdate", "");
        assertEquals(0, engine.getRootFrameLayout().getChildCount());
        assertEquals("请保持网络畅通", dialogMessage());
        assertTrue(engine.sentToPage.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, pressing the dialog's button retries, and the page gets
        // "updateFinish:0".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> engine.sentToPage.contains("updateFinish:0")));
    }

    @Test
    public void pageGetsServerDataAndReportsStateAndErrors() throws Exception {
        EgretNativeAndroid engine = enterGame();
        page(engine, "getServerData", "");
        // The reply has the form "onGetServerData:" followed by JSON, whose cdnUrl matches the URL
        // the engine loaded.
        JSONObject data = new JSONObject(engine.sentToPage.get(0).substring("onGetServerData:".length()));
        assertEquals(server.url("/cdn/zhishang/YOUR_GAME_ID/"), data.getString("cdnUrl"));

        // The enterGame state removes the cover image.
        page(engine, "@onState", "{\"state\":\"enterGame\"}");
        assertEquals(0, engine.getRootFrameLayout().getChildCount());

        // An onError with error "load" is logged as errorIndexLoadFailed.
        page(engine, "@onError", "{\"error\":\"load\"}");
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("errorIndexLoadFailed")));
    }

    @Test
    public void roleReportsReachTheChannelWithTheirScene() throws Exception {
        EgretNativeAndroid engine = enterGame();
        // The server name from SDKEnterServer is reused as serverName in later role reports.
        page(engine, "SDKEnterServer", "{\"svrName\":\"Server 1\"}");
        VivoUnionSDK.roleInfo = null;
        page(engine, "SDKEnterGame", ROLE);
        JSONObject report = new JSONObject(SkipActivity.userInfo);
        // campId is empty because ROLE has no field for it; sceneValue 0 marks entering the game.
        String[] keys = {"ingot", "playerId", "factionName", "vipLevel", "serverName", "playerLevel", "serverId",
                "playerName", "campId", "roleSex", "careerId", "experience", "coin", "payment", "roleCTime", "sceneValue"};
        String[] values = {"50", "r7", "p", "3", "Server 1", "12", "s1", "hero", "", "1", "2", "900", "70", "6", "1700000000", "0"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], report.getString(keys[i]));
        }
        assertEquals("r7", VivoUnionSDK.roleInfo.roleId);
        assertEquals("Server 1", VivoUnionSDK.roleInfo.serviceAreaName);

        VivoUnionSDK.roleInfo = null;
        // After SDKRegister, the next SDKEnterGame reports sceneValue 1 and a level-up reports 2.
        // None of these three calls reaches reportRoleInfo, which stays null.
        page(engine, "SDKRegister", "{\"rid\":\"r8\",\"name\":\"new\",\"level\":\"1\"}");
        page(engine, "SDKEnterGame", ROLE);
        assertEquals("1", new JSONObject(SkipActivity.userInfo).getString("sceneValue"));
        page(engine, "SDKRoleLevelUp", ROLE);
        assertEquals("2", new JSONObject(SkipActivity.userInfo).getString("sceneValue"));
        assertNull(VivoUnionSDK.roleInfo);
    }

    @Test
    public void payGoesToVivoSignedAndOnlyAPaidOrderIsConfirmed() throws Exception {
        EgretNativeAndroid engine = enterGame();
        page(engine, "SDKEnterGame", ROLE);
        String pay = "{\"subject\":\"60 ingots\",\"price\":125,\"userdata\":\"u1\"}";
        page(engine, "gamepay", pay);
        // The asserted amount pins how the activity turns the page's price 125 into Vivo's
        // orderAmount "1200".
        assertEquals("1200", VivoUnionSDK.payInfo.params.get("orderAmount"));
        // The signature is 32 lowercase hex digits, as VivoSignUtils produces.
        assertTrue(VivoUnionSDK.payInfo.params.get("signature").matches("[0-9a-f]{32}"));
        // The unpaid answer still starts a "pay" service, but no toast is shown.
        assertEquals("pay", nextServiceFlag());
        AppHost.runUntil(() -> nextServiceFlag() == null);
        assertNull(ShadowToast.getTextOfLatestToast());

        VivoUnionSDK.paid = true;
        VivoUnionSDK.completedOrder = null;
        // A second gamepay right after the first is ignored, so no order gets completed.
        page(engine, "gamepay", pay);
        assertNull(VivoUnionSDK.completedOrder);

        // Zeroing lastClickTime lets the next gamepay through. The paid order is then completed
        // under its own cpOrderNumber, confirmed with "sec_confirmation" and toasted as "支付成功".
        activity.lastClickTime = 0;
        page(engine, "gamepay", pay);
        assertEquals(VivoUnionSDK.payInfo.params.get("cpOrderNumber"), VivoUnionSDK.completedOrder.getCpOrderNumber());
        assertEquals("sec_confirmation", nextServiceFlag());
        assertTrue(AppHost.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void payBeforeInitStartsInit() throws Exception {
        EgretNativeAndroid engine = enterGame();
        shadowOf(activity.getApplication()).clearStartedServices();
        VivoUnionSDK.payInfo = null;
        // Before init, gamepay starts init instead of paying, so nothing reaches payV2.
        activity.isinit = false;
        page(engine, "gamepay", "{\"subject\":\"60 ingots\",\"price\":60,\"userdata\":\"u1\"}");
        assertNull(VivoUnionSDK.payInfo);
        assertTrue(activity.isinit);
    }

    @Test
    public void backKeyAsksVivoOrTheAppToConfirmExit() throws Exception {
        // With hasExitBox set, back opens Vivo's exit dialog, and a role report with sceneValue
        // "4" is stored.
        activity.onBackPressed();
        assertEquals("确定退出游戏吗？", dialogMessage());
        assertEquals("4", new JSONObject(SkipActivity.userInfo).getString("sceneValue"));

        // Without hasExitBox, the app shows its own "确定退出吗" dialog.
        activity.hasExitBox = false;
        activity.onBackPressed();
        assertEquals("确定退出吗", dialogMessage());
    }

    @Test
    public void pauseAndResumeReachTheEngine() throws Exception {
        EgretNativeAndroid engine = enterGame();
        // Pause and resume on the activity reach the engine.
        controller.pause();
        assertTrue(engine.paused);
        controller.resume();
        assertFalse(engine.paused);
    }
}
