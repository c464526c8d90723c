// Stand-in for the game platform SDK's initialisation: it succeeds when the device has an active
// network and fails otherwise.
package com.ssjj.fnsdk.unity.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ssjj.fnsdk.lib.sdk.FNBack;
import com.ssjj.fnsdk.lib.sdk.FNParam;
import com.unity3d.player.UnityPlayer;

public class FNSDKUnity {
    public static void init(FNParam param, FNBack back) {
        ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            back.onBack(0, "", null);
        } else {
            back.onBack(1, "no network", null);
        }
    }
}
