/*
 * Checks UtilsManager and BackgroundManager against device state faked on Robolectric shadows.
 * That state covers network transport and data type, telephony, settings, clipboard, a registered
 * browser, the activity lifecycle and the decor view's system UI flags. The connectivity and
 * telephony managers are fetched before launch so each test can change their shadows afterwards.
 */
package com.zero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sy4399.xxcs.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

public class UtilsManagerTest extends AppTestBase {
    private static final String BACKGROUND = "NativeDefine.EVENT_BACKGROUND_MANAGER_STATUS_CHANGED";
    private ConnectivityManager cm;
    private TelephonyManager tm;

    @Before
    public void start() {
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        launch();
    }

    /**
     * Replaces the active network's capabilities with a fresh set holding only the given
     * transport, so each call undoes the one before.
     */
    private void transport(int type) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(type);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    @Test
    public void networkStatusGivesWifiMobileOrNone() {
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        // Wifi gives 3; cellular gives 6 for LTE and 4 for EDGE, read from the data network type;
        // once the default network is inactive, the answer is 1.
        assertEquals("3", call("UtilsManager.getNetworkStatus", "{}"));
        transport(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("6", call("UtilsManager.getNetworkStatus", "{}"));
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("4", call("UtilsManager.getNetworkStatus", "{}"));
        shadowOf(cm).setDefaultNetworkActive(false);
        assertEquals("1", call("UtilsManager.getNetworkStatus", "{}"));
    }

    @Test
    public void aConnectivityChangeIsSentToTheGame() {
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        // The broadcast is delivered only when the looper runs. The change then reaches the game
        // twice, as a HandleNetworkChange call and as a NETWORK_STATUS event, both carrying the
        // wifi code 3.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(unity().contains("Main Camera.HandleNetworkChange(3)"));
        assertTrue(events("NativeDefine.EVENT_UTILS_MANAGER_NETWORK_STATUS").get(0).contains("\"_dataStr_\":\"3\""));
    }

    @Test
    public void deviceAnswers() {
        // The wifi info splits into three parts on colons. The IMEI is the device id while phone
        // state may be read, and empty once that permission is off. Rotation follows
        // ACCELEROMETER_ROTATION.
        assertEquals(3, call("UtilsManager.getWifiInfo", "{}").split(":").length);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", call("UtilsManager.getImei", "{}"));
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("", call("UtilsManager.getImei", "{}"));
        assertEquals("false", call("UtilsManager.getRotationSetting", "{}"));
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals("true", call("UtilsManager.getRotationSetting", "{}"));
    }

    @Test
    public void openUrlStartsAViewOnlyWhenSomethingHandlesIt() {
        // With nothing able to open https the url is not started. Once a browser is registered,
        // openURL starts an ACTION_VIEW of it, and a missing url is refused.
        call("UtilsManager.openURL", "{\"url\":\"https://example.org\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        registerBrowser();
        call("UtilsManager.openURL", "{\"url\":\"https://example.org\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org", started.getDataString());
        assertTrue(call("UtilsManager.openURL", "{}").startsWith("!!"));
    }

    @Test
    public void clipboardTextComesBackAsAnEvent() {
        assertEquals("true", call("UtilsManager.copyTextToClipboard", "{\"data\":\"hello clip\"}"));
        // getTextFromClipboard returns only true; the text itself arrives in its event.
        assertEquals("true", call("UtilsManager.getTextFromClipboard", "{}"));
        assertTrue(events("NativeDefine.EVENT_UTILS_MANAGER_GET_TEXT_FROM_CLIPBOARD").get(0).contains("\"_dataStr_\":\"hello clip\""));
        assertTrue(call("UtilsManager.copyTextToClipboard", "{}").startsWith("!!"));
    }

    @Test
    public void backgroundStatusChangesOnlyOnARealTransition() {
        assertEquals("true", call("BackgroundManager.getApplicationStatus", "{}"));
        // Status turns false at stop and true again at start. A second stop and the repeated
        // starts are not transitions, so only two status events are sent.
        controller.pause().stop();
        assertEquals("false", call("BackgroundManager.getApplicationStatus", "{}"));
        controller.stop();
        controller.restart().start().start();
        assertEquals("true", call("BackgroundManager.getApplicationStatus", "{}"));
        assertEquals(2, events(BACKGROUND).size());
    }

    @Test
    public void navigationStaysHiddenByTheTimer() {
        View decor = activity.getWindow().getDecorView();
        int immersive = decor.getSystemUiVisibility();
        assertTrue((immersive & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertTrue((immersive & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // The flags are cleared by hand, and after three seconds of looper time the timer has
        // restored the exact immersive value set at launch.
        decor.setSystemUiVisibility(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(immersive, decor.getSystemUiVisibility());
    }
}
