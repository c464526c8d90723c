package com.sy4399.xxcs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sy7.UnityUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches MainActivity as Android does and reads what reaches the game through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent gives MainActivity the action and category of a
        // home-screen launch, so code that reads the starting intent sees what a device would
        // send.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives create, start, postCreate, resume and visible, so the activity is fully
        // shown before any test step.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The main looper is paused, so work that start-up posted runs only when it is idled here.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a manager as the game's Lua does and runs what the call posted. */
    protected String call(String method, String json) {
        // The result is taken before idling; callbacks the call posted reach unity() only after
        // the idle.
        String result = activity.callByJson(method, json);
        idle();
        return result;
    }

    /** Registers an app that opens https urls, as a browser would. */
    protected void registerBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Until an activity with this filter exists, nothing resolves a https view, so code that
        // checks for a handler starts nothing.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Every message sent to the game so far, as "gameObject.method(message)". */
    protected static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Messages to the game are read back from the log under the "Unity" tag, in the order they
        // were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The payloads of the Lua events with the given key, in the order they were sent. */
    protected static List<String> events(String key) {
        List<String> payloads = new ArrayList<>();
        String prefix = "Main Camera.HandleNativeCall(";
        for (String message : unity()) {
            if (message.startsWith(prefix) && message.contains("\"_key_\":\"" + key + "\"")) {
                // Drops the prefix and the closing parenthesis, leaving the JSON. The key is
                // matched with its closing quote, so a key never matches a longer one.
                payloads.add(message.substring(prefix.length(), message.length() - 1));
            }
        }
        return payloads;
    }

    /**
     * The callback object is static, so a test that changes it would otherwise send later tests'
     * callbacks elsewhere.
     */
    @After
    public void resetCallbackObject() {
        UnityUtils.setDefaultCallbackGameObj("Main Camera");
    }
}
