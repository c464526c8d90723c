/*
 * Checks MainActivity end to end under Robolectric. Each test launches it through AppTestBase and
 * acts on it directly or through callByJson. It then reads the outcome from the game messages, the
 * FNSDK log tag, the latest dialog or the activity's finishing state. Network and SIM state are
 * set on the shadows before launch, because the start work runs during launch.
 */
package com.sy4399.xxcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startRunsTheManagersAndAnswersTheReadyCallback() {
        launch();

        // After launch isSDKInit answers true, and checkAppReady sends the named callback to the
        // default object straight away; the log is read with no idle in between.
        assertEquals("true", call("SdkManager.isSDKInit", "{}"));
        activity.checkAppReady("onReady");
        assertTrue(unity().contains("Main Camera.onReady()"));
    }

    @Test
    public void initFailureWithoutNetworkShowsTheExitOnlyDialogAndHoldsTheReadyCallback() {
        // With no active network the start fails and the ready callback is held back. The dialog
        // shows only its positive button, and that button finishes the activity.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();

        activity.checkAppReady("onReady");
        assertFalse(unity().contains("Main Camera.onReady()"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callByJsonDispatchesToTheManagerAndReportsErrorsWithBangs() {
        launch();

        // callByJson returns the manager's answer directly. An unknown manager, an unknown method
        // and unparsable json each come back as text starting with !! rather than as an exception.
        assertEquals("1.42.401", activity.callByJson("UtilsManager.getVersionName", "{}"));
        assertTrue(activity.callByJson("NoSuchManager.x", "{}").startsWith("!!"));
        assertTrue(activity.callByJson("UtilsManager.noSuchMethod", "{}").startsWith("!!"));
        assertTrue(activity.callByJson("UtilsManager.getVersionName", "{not json").startsWith("!!"));
    }

    @Test
    public void callbacksGoToTheObjectTheGameSets() {
        launch();

        // The callback object lives in static UnityUtils state, so AppTestBase's @After puts Main
        // Camera back. The idle runs anything the setter posted before the check.
        activity.setDefaultCallbackGameObj("GameRoot");
        idle();
        activity.checkAppReady("onReady");
        assertTrue(unity().contains("GameRoot.onReady()"));
    }

    @Test
    public void confirmSendsTheButtonPressed() {
        launch();

        // Each confirm is answered on the latest dialog: positive sends code 1 and negative sends
        // code -1, each with the id passed as the last argument.
        activity.showConfirm("Title", "Sure?", "OK", "Cancel", "cb1");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        activity.showConfirm("Title", "Sure?", "OK", "Cancel", "cb2");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(unity().contains("Main Camera.HandleShowConfirm({\"id\":\"cb1\",\"code\":\"1\"})"));
        assertTrue(unity().contains("Main Camera.HandleShowConfirm({\"id\":\"cb2\",\"code\":\"-1\"})"));
    }

    @Test
    public void versionsAndOperatorComeFromTheDevice() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM must be ready for getMno to read the operator name; once it is absent,
        // getMobileInfo answers unknown. Versions are read both directly and through UtilsManager.
        shadowOf(tm).setSimOperatorName("Carrier");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        launch();

        assertEquals("1420401", activity.getVersionCode());
        assertEquals("1.42.401", activity.getVersionName());
        assertEquals(Build.VERSION.RELEASE, activity.getOSVersion());
        assertEquals("Carrier", activity.getMno());
        assertEquals("1420401", activity.callByJson("UtilsManager.getVersionCode", "{}"));
        assertEquals(Build.VERSION.RELEASE, activity.callByJson("UtilsManager.getOSVersion", "{}"));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("unknown", activity.callByJson("UtilsManager.getMobileInfo", "{}"));
    }

    @Test
    public void exitReleasesTheSdkAndBackIsSentToTheGame() {
        launch();

        // The back key is consumed and forwarded as exactly one BACK event, so the activity stays
        // open; exit is what releases the SDK and finishes it.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, events("NativeDefine.EVENT_SDK_MANAGER_CODE_BACK").size());
        assertFalse(activity.isFinishing());

        activity.exit();
        idle();
        assertTrue(ShadowLog.getLogsForTag("FNSDK").stream().anyMatch(item -> item.msg.equals("invoke release")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityHooksReachTheSdkAndTheManagers() {
        launch();
        // Setup already logged onStart and onResume, so the expected list is those two followed by
        // the hooks of this cycle. The decor flags are cleared while stopped to show that resuming
        // sets them again.
        controller.pause().stop();
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.restart().resume();
        idle();

        List<String> hooks = ShadowLog.getLogsForTag("FNSDK").stream().map(item -> item.msg).toList();
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume"), hooks);
        List<String> changes = events("NativeDefine.EVENT_BACKGROUND_MANAGER_STATUS_CHANGED");
        assertEquals(2, changes.size());
        // The stop sends false and the restart sends true, each as the first item of the list in
        // its payload.
        assertTrue(changes.get(0).contains("[false,") && changes.get(1).contains("[true,"));
        assertTrue(activity.getWindow().getDecorView().getSystemUiVisibility() != 0);
    }
}
