/*
 * Answers device queries from the game (network type, Wi-Fi details, carrier, IMEI, auto-rotation,
 * app and OS versions, clipboard) and pushes connectivity changes as they happen. A broadcast
 * receiver is registered in start(); on each connectivity broadcast it recomputes getNetworkStatus
 * and sends the result both through UnityUtils.call and as a Lua event. getNetworkStatus takes a
 * NetworkCapabilities path on API 29 and later and a NetworkInfo path below it. Both paths yield
 * -1 for none, 0 for cellular and 1 for Wi-Fi, and cellular is turned into a generation label by
 * getNetworkCode. Clipboard reads are asynchronous: the method returns "true" at once and the text
 * arrives in a later Lua event.
 */
package com.zero.manager.utils;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sy7.ActivityUtils;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.define.NativeDefine;
import com.zero.main.BaseManager;
import com.zero.main.ConstData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network receiver is registered in start() and unregistered in onDestroy().
 */
public class UtilsManager extends BaseManager {
    /**
     * Shared by initNetworkReceiver and onDestroy, so the same instance must be used for
     * registering and unregistering.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only adds CONNECTIVITY_ACTION, so this check guards against any other
            // action reaching the receiver.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Any exception from the lookup or dispatch is swallowed, so a failed lookup sends
                // no update at all.
                try {
                    // Null is passed because getNetworkStatus never reads its argument.
                    final String status = getNetworkStatus(null);
                    // This call runs on the receiver's thread, while the Lua event below is posted
                    // to the UI thread, so the two may arrive in either order.
                    UnityUtils.call("HandleNetworkChange", status);
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityUtils.SendLuaEvent(NativeDefine.EVENT_UTILS_MANAGER_NETWORK_STATUS, status);
                        }
                    });

                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Nothing happens on start or stop; the receiver stays registered until onDestroy.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void start(Bundle bundle) {
        initNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        UnityPlayer.currentActivity.unregisterReceiver(mReceiver);
    }

    private void initNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        UnityPlayer.currentActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * @return ssid name : link speed : rssi
     */
    public String getWifiInfo(JSONObject obj) throws JSONException {
        // Example: "\"HomeNet\":72:-55" is SSID (as Android returns it, often quoted), link speed
        // in Mbps and RSSI in dBm, joined with colons.
        WifiManager wm = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        return wifiInfo.getSSID() + ":" + wifiInfo.getLinkSpeed() + ":" + wifiInfo.getRssi();
    }

    /**
     * mno
     */
    public String getMobileInfo(JSONObject obj) throws JSONException {
        return ActivityUtils.getMno();
    }

    /**
     * Maps a TelephonyManager network type to a ConstData label; any unlisted type, including 0
     * (unknown) and the -1 from getNetworkDataType, falls through and is returned as its decimal
     * string, e.g. "-1".
     */
    private String getNetworkCode(int n) {
        switch (n) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ConstData.NETWORK_2G;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return ConstData.NETWORK_3G;

            // Gives the same 3G result as the group above.
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return ConstData.NETWORK_3G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return ConstData.NETWORK_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return ConstData.NETWORK_4G;

            case TelephonyManager.NETWORK_TYPE_NR:
                return ConstData.NETWORK_5G;
        }
        return String.valueOf(n);
    }

    /**
     * Legacy path: -1 when there is no available active network or its type is neither mobile nor
     * Wi-Fi (e.g. Ethernet), which getNetworkStatus reports as no network.
     */
    private int getNetworkWifiStatus(ConnectivityManager connectivityManager) {
        int status = -1;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    status = 0;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    status = 1;
                    break;
            }
        }
        return status;
    }

    /**
     * Cellular is checked before Wi-Fi, so a network with both transports counts as cellular (0);
     * any other transport leaves -1.
     */
    private int getNetworkWifiStatusNew(ConnectivityManager connectivityManager) {
        int status = -1;
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return status;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            return status;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            status = 0;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            status = 1;
        }
        return status;
    }

    /**
     * Returns -1 when no network is available; getNetworkCode then turns that into "-1".
     */
    private int getNetworkDataType(ConnectivityManager connectivityManager) {
        int subType = -1;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            subType = networkInfo.getSubtype();
        }
        return subType;
    }

    /**
     * Reads the data network type from TelephonyManager rather than from the active network.
     */
    private int getNetworkDataTypeNew(ConnectivityManager connectivityManager) {
        TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDataNetworkType();
    }

    public String getNetworkStatus(JSONObject obj) throws JSONException {
        ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Q is API 29. Example: an API 30 phone on LTE gets status 0, then getDataNetworkType
        // gives LTE and getNetworkCode returns NETWORK_4G.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int status = getNetworkWifiStatusNew(connectivityManager);
            if (status == 0) {
                return getNetworkCode(getNetworkDataTypeNew(connectivityManager));
            } else if (status == 1) {
                return ConstData.NETWORK_WIFI;
            }
        } else {
            int status = getNetworkWifiStatus(connectivityManager);
            if (status == 0) {
                return getNetworkCode(getNetworkDataType(connectivityManager));
            } else if (status == 1) {
                return ConstData.NETWORK_WIFI;
            }
        }
        // Reached when either path reports -1.
        return ConstData.NETWORK_NO_NETWORK;
    }

    public String getImei(JSONObject obj) throws JSONException {
        TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 an ordinary app may not read the IMEI, so it answers "".
            return "";
        }
    }

    public String getRotationSetting(JSONObject obj) throws JSONException {
        // A missing setting defaults to 0 and reads as "false"; any nonzero value reads as "true".
        int value = Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (value == 0) {
            return "false";
        } else {
            return "true";
        }
    }

    public String getVersionCode(JSONObject obj) throws JSONException {
        return ActivityUtils.getVersionCode();
    }

    public String getVersionName(JSONObject obj) throws JSONException {
        return ActivityUtils.getVersionName();
    }

    public String getOSVersion(JSONObject obj) throws JSONException {
        return ActivityUtils.getOSVersion();
    }

    /**
     * Returns nothing, unlike the other queries, so the caller gets no result for this request.
     */
    public void openURL(JSONObject obj) throws JSONException {
        final String url = obj.getString("url");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // When no installed app can open the URI, nothing is started and nothing is
                // reported.
                if (intent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
                    UnityPlayer.currentActivity.startActivity(intent);
                }
            }
        });
    }

    public String copyTextToClipboard(JSONObject obj) throws JSONException {
        final String data = obj.getString("data");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", data);
                clipboard.setPrimaryClip(clip);
            }
        });
        // "true" is returned before the copy runs on the UI thread, so it only means the copy was
        // queued.
        return "true";
    }

    /**
     * The clipboard text is not the return value; it is sent later as
     * EVENT_UTILS_MANAGER_GET_TEXT_FROM_CLIPBOARD.
     */
    public String getTextFromClipboard(JSONObject obj) throws JSONException {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = clipboardManager.getPrimaryClip();
                String strData = "";
                // An empty or absent clip sends ""; coerceToText turns a first item that is not
                // plain text (such as a URI) into text.
                if (clipData != null && clipData.getItemCount() > 0) {
                    strData = clipData.getItemAt(0).coerceToText(UnityPlayer.currentActivity.getApplicationContext()).toString();
                }
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_UTILS_MANAGER_GET_TEXT_FROM_CLIPBOARD, strData);
            }
        });
        return "true";
    }
}
