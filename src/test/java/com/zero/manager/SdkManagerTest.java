package com.zero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;

import com.sy4399.xxcs.AppTestBase;
import com.zero.manager.sdk.SdkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SdkManagerTest extends AppTestBase {
    private static final String LOGIN = "NativeDefine.EVENT_SDK_MANAGER_LOGIN";
    private static final String PAY = "NativeDefine.EVENT_SDK_MANAGER_PAY";
    /**
     * A complete order with every field given as a string. Bad orders are made from it by replace,
     * either making rate non-numeric or removing uid, so the replaced text must stay exactly as
     * written here.
     */
    private static final String ORDER = "{\"uid\":\"u1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
            + "\"price\":\"6\",\"productCount\":\"60\",\"rate\":\"10\",\"productId\":\"p60\",\"coinName\":\"gem\","
            + "\"callbackInfo\":\"cb\",\"serverId\":\"s1\",\"roleName\":\"Ann\",\"roleId\":\"r1\",\"level\":\"5\"}";

    @Before
    public void start() {
        launch();
    }

    /**
     * Returns the SDK-tag messages starting with the prefix, in logged order; a prefix also
     * matches longer names that begin with it.
     */
    private static List<String> sdkLog(String prefix) {
        return ShadowLog.getLogsForTag("SsjjFNSDK").stream().map(item -> item.msg).filter(msg -> msg.startsWith(prefix)).toList();
    }

    @Test
    public void versionCheckPassesAtStart() {
        // The check made during launch has already passed, so both flags read true.
        assertEquals("true", call("SdkManager.isSDKInit", "{}"));
        assertEquals("true", call("SdkManager.isSDKEnabled", "{}"));
        assertEquals("0", call("SdkManager.getIsDowningApk", "{}"));
    }

    @Test
    public void loginSendsTheUserOnceAndLogoutClearsIt() throws Exception {
        assertEquals("", call("SdkManager.getLoginUser", "{}"));
        call("SdkManager.login", "{}");
        // A second login while a user is set sends no event, so only one LOGIN arrives. Its op
        // sits inside a nested json string, which is why the match uses backslash-escaped quotes.
        call("SdkManager.login", "{}");

        assertEquals(1, events(LOGIN).size());
        assertTrue(events(LOGIN).get(0).contains("\\\"op\\\":\\\"1\\\""));
        String uid = new JSONObject(call("SdkManager.getLoginUser", "{}")).getString("uid");
        // The user's uid equals the deviceId that getFnInfo reports; setOauth needs oauthData and
        // otherwise returns the !! error.
        assertEquals(uid, new JSONObject(call("SdkManager.getFnInfo", "{}")).getString("deviceId"));
        assertEquals("", call("SdkManager.setOauth", "{\"oauthData\":\"token\"}"));
        assertTrue(call("SdkManager.setOauth", "{}").startsWith("!!"));

        // Logout sends op 5 and clears the user, so the next login sends a fresh LOGIN event,
        // making two in all.
        call("SdkManager.logout", "{}");
        assertTrue(events("NativeDefine.EVENT_SDK_MANAGER_LOGOUT").get(0).contains("\\\"op\\\":\\\"5\\\""));
        assertEquals("", call("SdkManager.getLoginUser", "{}"));
        call("SdkManager.login", "{}");
        assertEquals(2, events(LOGIN).size());
    }

    @Test
    public void loginBeforeTheVersionCheckWaitsAndIsReplayedOnce() throws Exception {
        // A manager that has not run start holds the login without sending it. The first start
        // replays it and a second start does not send it again. Launch's own manager sends no
        // LOGIN, so both counts belong to this manager.
        SdkManager manager = new SdkManager();
        manager.login(new JSONObject());
        idle();
        assertEquals(0, events(LOGIN).size());

        manager.start(null);
        idle();
        assertEquals(1, events(LOGIN).size());
        manager.start(null);
        idle();
        assertEquals(1, events(LOGIN).size());
    }

    @Test
    public void switchUserAnswersWithTheUser() {
        assertEquals("true", call("SdkManager.checkSwitchUserApi", "{}"));
        call("SdkManager.switchUser", "{}");
        assertTrue(events("NativeDefine.EVENT_SDK_MANAGER_SWITCH_USER").get(0).contains("uid"));
        assertTrue(call("SdkManager.getLoginUser", "{}").contains("uid"));
    }

    @Test
    public void payFailsWhileUnpaidAndBadInputStopsBeforeTheSdk() {
        // A valid order returns an empty string, logs one pay line in the SDK and sends one PAY
        // event with op -1.
        assertEquals("", call("SdkManager.pay", ORDER));
        assertEquals(1, events(PAY).size());
        assertTrue(events(PAY).get(0).contains("\\\"op\\\":\\\"-1\\\""));

        // A non-numeric rate and a missing uid are both refused with !! before the SDK, so neither
        // the pay line count nor the event count grows.
        assertTrue(call("SdkManager.pay", ORDER.replace("\"rate\":\"10\"", "\"rate\":\"ten\"")).startsWith("!!"));
        assertTrue(call("SdkManager.pay", ORDER.replace("\"uid\":\"u1\",", "")).startsWith("!!"));
        assertEquals(1, sdkLog("pay").size());
        assertEquals(1, events(PAY).size());

        // logPayFinish follows the same rule: the good order is logged once and the bad rate is
        // refused before the SDK.
        assertEquals("", call("SdkManager.logPayFinish", ORDER));
        assertTrue(call("SdkManager.logPayFinish", ORDER.replace("\"rate\":\"10\"", "\"rate\":\"ten\"")).startsWith("!!"));
        assertEquals(1, sdkLog("logPayFinish").size());
    }

    @Test
    public void exitDialogExitsAndRestartSchedulesTheLaunch() {
        // restart asks first, and confirming schedules the new launch as an alarm. The exit dialog
        // is tried with the negative button first, because the positive one leaves the activity
        // finishing.
        call("SdkManager.restart", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        call("SdkManager.showExitDialog", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        call("SdkManager.showExitDialog", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoSupportAndScreenAnswers() throws Exception {
        JSONObject info = new JSONObject(call("SdkManager.getFnInfo", "{}"));
        // getFnInfo answers with json whose channelFN is empty. isSupportFunc reads the key field
        // and refuses a call that lacks it.
        assertEquals("", info.getString("channelFN"));
        assertEquals("true", call("SdkManager.isSupportFunc", "{\"key\":\"logout\"}"));
        assertEquals("false", call("SdkManager.isSupportFunc", "{\"key\":\"showPlatformExitDialog\"}"));
        assertTrue(call("SdkManager.isSupportFunc", "{}").startsWith("!!"));

        // These three answer only through events, not the return value, so each result is read
        // back by its own key.
        call("SdkManager.hasCutout", "{}");
        call("SdkManager.getCutoutSize", "{}");
        call("SdkManager.getStatusBarHeight", "{}");
        assertEquals("false", new JSONObject(events("NativeDefine.EVENT_SDK_MANAGER_HAS_CUTOUT").get(0)).getString("_dataStr_"));
        assertTrue(events("NativeDefine.EVENT_SDK_MANAGER_CUTOUT_SIZE").get(0).contains("height"));
        assertTrue(events("NativeDefine.EVENT_SDK_MANAGER_STATUSBAR_HEIGHT").get(0).contains("height"));
    }

    @Test
    public void requestPermissionAnswersFromTheGrantedPermissions() throws Exception {
        // Only INTERNET is granted, so its answer lists it with a trailing semicolon while the
        // CAMERA answer starts with false. The call without msg is refused and sends nothing,
        // leaving two answers in call order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        call("SdkManager.requestPermission", "{\"permissions\":\"android.permission.INTERNET\",\"msg\":\"m\"}");
        call("SdkManager.requestPermission", "{\"permissions\":\"android.permission.CAMERA\",\"msg\":\"m\"}");
        assertTrue(call("SdkManager.requestPermission", "{\"permissions\":\"android.permission.CAMERA\"}").startsWith("!!"));

        List<String> answers = events("NativeDefine.EVENT_SDK_MANAGER_REQUEST_PERMISSION");
        assertEquals(2, answers.size());
        assertEquals("android.permission.INTERNET;", new JSONObject(answers.get(0)).getString("_dataStr_"));
        assertTrue(new JSONObject(answers.get(1)).getString("_dataStr_").startsWith("false;"));
    }

    @Test
    public void platformPagesReachTheSdk() throws Exception {
        String webView = "{\"webUrl\":\"https://example.org\",\"orientation\":\"landscape\"}";
        // With no app able to open https, showWebView starts nothing and reports false. After a
        // browser is registered, it starts a view of the url and reports true.
        assertEquals("", call("SdkManager.showWebView", webView));
        assertNull(shadowOf(activity).getNextStartedActivity());
        registerBrowser();
        call("SdkManager.showWebView", webView);
        assertEquals("https://example.org", shadowOf(activity).getNextStartedActivity().getDataString());
        List<String> shown = events("NativeDefine.EVENT_SDK_MANAGER_SHOW_WEB_VIEW");
        assertEquals("false", new JSONObject(shown.get(0)).getString("_dataStr_"));
        assertEquals("true", new JSONObject(shown.get(1)).getString("_dataStr_"));

        // openQRScan shows a toast and reports failed through its event; showBBS is checked only
        // by its single SDK line.
        call("SdkManager.openQRScan", "{\"callbackInfo\":\"c\"}");
        assertEquals("the SDK stand-in has no QR scanner", ShadowToast.getTextOfLatestToast());
        assertEquals("failed", new JSONObject(events("NativeDefine.EVENT_SDK_MANAGER_QR_SCAN").get(0)).getString("_dataStr_"));

        call("SdkManager.showBBS", "{}");
        assertEquals(1, sdkLog("showBBS").size());
        call("SdkManager.isDefaultSelectUA", "{}");
        assertEquals("false", new JSONObject(events("NativeDefine.EVENT_SDK_MANAGER_IS_DEFAULT_SELECT_UA").get(0)).getString("_dataStr_"));
    }

    @Test
    public void bindPhoneIsUnknownAndRealNameHasNoAge() throws Exception {
        // Phone binding answers unknown through its event, while the real-name values come back
        // directly with code 0 and age -1.
        call("SdkManager.isBindPhone", "{}");
        assertEquals("unknown", new JSONObject(events("NativeDefine.EVENT_SDK_MANAGER_IS_BIND_PHONE").get(0)).getString("_dataStr_"));
        JSONObject realName = new JSONObject(call("SdkManager.getSDKRealNameValues", "{}"));
        assertEquals(0, realName.getInt("code"));
        assertEquals(-1, realName.getInt("age"));
    }

    @Test
    public void gameEventsReachTheSdkLog() {
        // Each LogManager call writes one SDK line: the method name, then the fields joined by
        // spaces in a fixed order. For example, roleLevel 3, userName Ann and serverId s1 give
        // logSelectServer 3 Ann s1.
        assertEquals("", call("LogManager.loginFinish", "{\"uid\":\"u1\"}"));
        call("LogManager.selectServer", "{\"roleLevel\":\"3\",\"userName\":\"Ann\",\"serverId\":\"s1\"}");
        call("LogManager.createRole", "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"s1\",\"serverName\":\"One\"}");
        call("LogManager.enterGame", "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"One\"}");
        call("LogManager.roleLevelUp", "{\"roleLevel\":\"4\",\"serverId\":\"s1\"}");
        call("LogManager.giftCodeActive", "{\"uid\":\"u1\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"4\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"giftCode\":\"GIFT\"}");
        // Calls missing required fields return !! and add no line, which the exact single-item
        // lists and the count below rely on.
        assertTrue(call("LogManager.loginFinish", "{}").startsWith("!!"));
        assertTrue(call("LogManager.giftCodeActive", "{\"uid\":\"u1\"}").startsWith("!!"));

        assertEquals(List.of("logLoginFinish u1"), sdkLog("logLoginFinish"));
        assertEquals(List.of("logSelectServer 3 Ann s1"), sdkLog("logSelectServer"));
        assertEquals(List.of("logCreateRole r1 Ann s1 One"), sdkLog("logCreateRole"));
        assertEquals(List.of("logEnterGame r1 Ann 3 s1 One"), sdkLog("logEnterGame"));
        assertEquals(List.of("logRoleLevel 4 s1"), sdkLog("logRoleLevel"));
        assertEquals(1, sdkLog("invoke logGiftCodeActive").size());
    }
}
