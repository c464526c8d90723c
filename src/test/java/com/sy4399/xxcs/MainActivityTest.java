package com.sy4399.xxcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startRunsTheManagersAndAnswersTheReadyCallback() {
        launch();

        assertEquals("true", call("SdkManager.isSDKInit", "{}"));
        activity.checkAppReady("onReady");
        assertTrue(unity().contains("Main Camera.onReady()"));
    }

    @Test
    public void initFailureWithoutNetworkShowsTheExitOnlyDialogAndHoldsTheReadyCallback() {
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

        assertEquals("1.42.401", activity.callByJson("UtilsManager.getVersionName", "{}"));
        assertTrue(activity.callByJson("NoSuchManager.x", "{}").startsWith("!!"));
        assertTrue(activity.callByJson("UtilsManager.noSuchMethod", "{}").startsWith("!!"));
        assertTrue(activity.callByJson("UtilsManager.getVersionName", "{not json").startsWith("!!"));
    }
}
