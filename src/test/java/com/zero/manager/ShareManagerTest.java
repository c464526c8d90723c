/*
 * Checks ShareManager after the launch in @Before by reading the ACTION_SEND each share starts and
 * the SHARE events sent back. The four channel shares each report true by event, while nativeShare
 * reports nothing. Input missing the needed field is refused with !! before any activity starts.
 */
package com.zero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sy4399.xxcs.AppTestBase;

import org.junit.Before;
import org.junit.Test;

public class ShareManagerTest extends AppTestBase {
    private static final String SHARE = "NativeDefine.EVENT_SHARE";

    @Before
    public void start() {
        launch();
    }

    /** The ACTION_SEND that the last share started, out of its chooser where it has one. */
    private Intent sent() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reads the next start
        // in order; a chooser is unwrapped to the send it carries.
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void eachShareStartsASendAndReportsSuccess() {
        assertEquals("", call("ShareManager.nativeShare", "{\"text\":\"Come and play\"}"));
        assertEquals("Come and play", sent().getStringExtra(Intent.EXTRA_TEXT));
        // nativeShare starts a send but sends no SHARE event, so the count stays 0 until the
        // channel shares run.
        assertEquals(0, events(SHARE).size());

        call("ShareManager.shareText", "{\"text\":\"Level 10\",\"channel\":\"wechat\"}");
        assertEquals("Level 10", sent().getStringExtra(Intent.EXTRA_TEXT));
        call("ShareManager.shareImage", "{\"imagePath\":\"/sdcard/shot.png\",\"channel\":\"wechat\"}");
        assertEquals("image/*", sent().getType());
        // A link share puts the title in EXTRA_SUBJECT and includes the url within EXTRA_TEXT.
        call("ShareManager.shareLink", "{\"url\":\"https://example.org\",\"title\":\"Join\",\"text\":\"my guild\",\"channel\":\"qq\"}");
        Intent link = sent();
        assertEquals("Join", link.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.org"));
        call("ShareManager.shareImageAndText", "{\"imagePath\":\"/sdcard/shot.png\",\"text\":\"Boss\",\"channel\":\"qq\"}");
        assertEquals("Boss", sent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(4, events(SHARE).size());
        assertTrue(events(SHARE).stream().allMatch(e -> e.contains("\"_dataStr_\":\"true\"")));

        assertTrue(call("ShareManager.shareText", "{\"channel\":\"wechat\"}").startsWith("!!"));
        assertTrue(call("ShareManager.nativeShare", "{}").startsWith("!!"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4, events(SHARE).size());
    }

    @Test
    public void aChannelListGoesToEveryChannelAndOneChannelToItself() {
        call("ShareManager.shareText", "{\"text\":\"hi\",\"channels\":[\"wechat\",\"qq\"]}");
        // The started intent itself, not the unwrapped send, carries the channels joined by commas
        // as its title. A single channel gives just that name, and a call with neither field is
        // refused.
        assertEquals("wechat,qq", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        call("ShareManager.shareText", "{\"text\":\"hi\",\"channel\":\"wechat\"}");
        assertEquals("wechat", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(call("ShareManager.shareText", "{\"text\":\"hi\"}").startsWith("!!"));
        assertEquals(2, events(SHARE).size());
    }
}
