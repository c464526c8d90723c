// Stand-in for the game platform SDK (sign-in, billing, analytics, platform pages). Sign-in gives
// a local user built from the device id while there is a network; pay always answers unpaid; log
// calls log what they were given; device answers come from the window and the permissions
// granted. Platform pages log that they were asked for; the web view opens its url in whatever
// handles a view intent; there is no QR scanner; the platform exit dialog is not carried out.
package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Arrays;
import java.util.List;

public class SsjjFNSDK {
    private static final String TAG = "SsjjFNSDK";
    private static final SsjjFNSDK instance = new SsjjFNSDK();
    private static final List<String> supported = Arrays.asList(SsjjFNTag.FUNC_switchUser, SsjjFNTag.FUNC_logout,
            "checkUpdate", "hasCutout", "getCutoutSize", "getStatusBarHeight", "checkPermissions",
            "func_logPayFinish", "logGiftCodeActive", SsjjFNTag.FUNC_showFloatBar, SsjjFNTag.FUNC_hideFloatBar,
            SsjjFNTag.FUNC_showBBS, SsjjFNTag.FUNC_showGameCenter, SsjjFNTag.FUNC_showUserCenter, "showWebView", "openQRScan");

    private SsjjFNUserListener userListener;

    public static SsjjFNSDK getInstance() {
        return instance;
    }

    public boolean isSurportFunc(String funcName) {
        return supported.contains(funcName);
    }

    public void setUserListener(SsjjFNUserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            userListener.onLoginSucceed(localUser(activity));
        } else {
            userListener.onLoginFailed("no network");
        }
    }

    private SsjjFNUser localUser(Activity activity) {
        SsjjFNUser user = new SsjjFNUser();
        user.uid = FNInfo.getDeviceId(activity);
        user.name = "player_" + user.uid;
        user.ext = "";
        return user;
    }

    public void setOauthData(Activity activity, String oauthData) {
        Log.i(TAG, "setOauthData " + oauthData);
    }

    public void switchUser(Activity activity) {
        userListener.onSwitchUser(localUser(activity));
    }

    public void logout(Activity activity) {
        userListener.onLogout();
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        Log.i(TAG, "pay " + product.productId + " x" + product.productCount + " for " + product.price);
        listener.onFailed("unpaid");
    }

    public void exit(SsjjFNExitListener listener) {
        listener.onCompleted();
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        listener.onCancel();
    }

    public void showFloatBar(Activity activity) {
        Log.i(TAG, "showFloatBar asked for");
    }

    public void hideFloatBar(Activity activity) {
        Log.i(TAG, "hideFloatBar asked for");
    }

    public void showBBS(Activity activity) {
        Log.i(TAG, "showBBS asked for");
    }

    public void showGameCenter(Activity activity) {
        Log.i(TAG, "showGameCenter asked for");
    }

    public void showUserCenter(Activity activity) {
        Log.i(TAG, "showUserCenter asked for");
    }

    public void logLoginFinish(String uid) {
        Log.i(TAG, "logLoginFinish " + uid);
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
        Log.i(TAG, "logSelectServer " + roleLevel + " " + userName + " " + serverId);
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        Log.i(TAG, "logCreateRole " + roleId + " " + roleName + " " + serverId + " " + serverName);
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        Log.i(TAG, "logEnterGame " + roleId + " " + roleName + " " + roleLevel + " " + serverId + " " + serverName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        Log.i(TAG, "logRoleLevel " + roleLevel + " " + serverId);
    }

    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        Log.i(TAG, "invoke " + funcName + (params == null ? "" : " " + params.toJson()));
        SsjjFNParams result = new SsjjFNParams();
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        int code = 0;
        String msg = "";
        if ("checkUpdate".equals(funcName)) {
            code = 1;
        } else if ("hasCutout".equals(funcName)) {
            code = cutout == null ? 1 : 0;
        } else if ("getCutoutSize".equals(funcName)) {
            Rect rect = cutout == null || cutout.getBoundingRects().isEmpty() ? new Rect() : cutout.getBoundingRects().get(0);
            result.put("width", String.valueOf(rect.width()));
            result.put("height", String.valueOf(rect.height()));
        } else if ("getStatusBarHeight".equals(funcName)) {
            int height = insets == null ? 0 : insets.getInsets(WindowInsets.Type.statusBars()).top;
            result.put("height", String.valueOf(height));
        } else if ("checkPermissions".equals(funcName)) {
            for (String permission : String.valueOf(params.getObj("permissions")).split(",")) {
                if (activity.checkSelfPermission(permission.trim()) != PackageManager.PERMISSION_GRANTED) {
                    code = 1;
                    msg = "denied";
                }
            }
        } else if ("showWebView".equals(funcName)) {
            Object url = params.getObj("webUrl");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(url)));
            if (url == null) {
                Log.i(TAG, "showWebView " + params.getObj("webType"));
            } else if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                code = 1;
                msg = "nothing opens this url";
            }
        } else if ("openQRScan".equals(funcName)) {
            code = 1;
            msg = "the SDK stand-in has no QR scanner";
        } else if ("func_logPayFinish".equals(funcName)) {
            SsjjFNProduct product = (SsjjFNProduct) params.getObj("param_pay_productinfo");
            Log.i(TAG, "logPayFinish " + product.uid + " " + product.productId + " " + product.price + " x" + product.productCount);
        } else if (!isSurportFunc(funcName)) {
            code = 1;
            msg = "not supported";
        }
        if (listener != null) {
            listener.onCallback(code, msg, result);
        }
    }
}
