// Stand-in for the game platform SDK's device and channel info: device answers come from the
// device, and channel values are empty.
package com.ssjj.fnsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class FNInfo {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            // A device without an Android id gets one made once and kept for the app.
            SharedPreferences prefs = context.getSharedPreferences("fninfo", Context.MODE_PRIVATE);
            id = prefs.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER;
    }

    public static String getFNChannel() {
        return "";
    }

    public static String getFNGid() {
        return "";
    }

    public static String getFNPid() {
        return "";
    }

    public static String getFNPTag() {
        return "";
    }

    public static String getRawFNPid() {
        return "";
    }

    public static String getRawFNPTag() {
        return "";
    }

    public static String getSYChannel() {
        return "";
    }

    public static String getValue(String key) {
        return "";
    }
}
