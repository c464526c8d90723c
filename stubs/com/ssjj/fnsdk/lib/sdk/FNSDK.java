// Stand-in for the game platform SDK's activity hooks: each hook only logs that it arrived, and
// "release", the one function it carries out, calls straight back.
package com.ssjj.fnsdk.lib.sdk;

import android.content.Intent;
import android.util.Log;

public class FNSDK {
    private static final String TAG = "FNSDK";

    private static void hook(String name) {
        Log.d(TAG, name);
    }

    public static void onNewIntent(Intent intent) {
        hook("onNewIntent");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        hook("onActivityResult");
    }

    public static void onStart() {
        hook("onStart");
    }

    public static void onRestart() {
        hook("onRestart");
    }

    public static void onResume() {
        hook("onResume");
    }

    public static void onPause() {
        hook("onPause");
    }

    public static void onStop() {
        hook("onStop");
    }

    public static void onDestroy() {
        hook("onDestroy");
    }

    public static boolean isSupport(String name) {
        return "release".equals(name);
    }

    public static void invoke(String name) {
        invoke(name, null, null);
    }

    public static void invoke(String name, FNParam params) {
        invoke(name, params, null);
    }

    public static void invoke(String name, FNParam params, FNBack back) {
        hook("invoke " + name);
        if (back != null) {
            back.onBack(0, "", null);
        }
    }
}
