/*
 * Covers the static helpers and small entry points around the activity. These are ActivityUtils'
 * hashing, file and asset access, game messages, toast and restart, plus MsgHandleWrapper's
 * routing of native messages. It also covers two entry activities that finish as soon as they are
 * set up.
 */
package com.sy7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import com.alipay.mobile.paladin.paladinapplication.unitySDK.MsgHandleWrapper;
import com.fx.xxdzz_hykb.wxapi.WXEntryActivity;
import com.fx.xxdzz_hykb.wxapi.WXPayEntryActivity;
import com.sy4399.xxcs.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HelpersTest extends AppTestBase {

    @Test
    public void activityUtilsHashReadWriteReportAndRestart() {
        launch();

        // The hash of the bytes must match the hash of a file holding the same bytes. A missing
        // file reads as null and hashes to an empty string, and writeFile returns false when the
        // parent directory does not exist.
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", ActivityUtils.getMd5("168".getBytes(StandardCharsets.UTF_8)));
        File file = new File(activity.getFilesDir(), "save.dat");
        assertTrue(ActivityUtils.writeFile(file, "168".getBytes(StandardCharsets.UTF_8)));
        assertArrayEquals("168".getBytes(StandardCharsets.UTF_8), ActivityUtils.getFile(file));
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", ActivityUtils.getMd5(file));
        assertNull(ActivityUtils.getFile(new File(activity.getFilesDir(), "missing")));
        assertEquals("", ActivityUtils.getMd5(new File(activity.getFilesDir(), "missing")));
        assertFalse(ActivityUtils.writeFile(new File(activity.getFilesDir(), "no/such/dir"), new byte[1]));
        assertEquals("hello asset\n", new String(ActivityUtils.getAssetsFile("hello.txt"), StandardCharsets.UTF_8));
        assertNull(ActivityUtils.getAssetsFile("missing.txt"));

        // sendApm joins its four arguments with ^ into one CallApmSystem message. The toast shows
        // only after the looper runs, and even a zero delay restart is scheduled as an
        // AlarmManager alarm.
        ActivityUtils.sendApm(1, 2, 3, "x");
        assertTrue(unity().contains("Main Camera.CallApmSystem(1^2^3^x)"));
        ActivityUtils.toast("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        ActivityUtils.restartActivityDelay(0);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void nativeMessagesGoToAlipayBridgeOrToTheListener() {
        List<String> heard = new ArrayList<>();
        MsgHandleWrapper wrapper = new MsgHandleWrapper();
        // The wrapper works without a launch. A message with an id goes to the bridge object as
        // messageId and result json, while a null id goes to the listener instead, so the listener
        // hears only the second call.
        wrapper.setMsgHandleListener((id, msg) -> heard.add(id + ":" + msg));

        wrapper.HandleMsgFromNative("m1", "done");
        assertTrue(unity().contains("AlipayBridge.ReceiveMessageFromNative({\"messageId\":\"m1\",\"result\":\"done\"})"));
        wrapper.HandleMsgFromNative(null, "lost");
        assertEquals(List.of("null:lost"), heard);
    }

    @Test
    public void weChatEntriesCloseAtOnce() {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());
    }
}
