/*
 * Forwards game milestones (login, server choice, role creation, entering the game, level-up and
 * gift-code use) from JSON requests to SsjjFNSDK logging calls. Each method first reads every
 * field it needs with getString, which throws JSONException on a missing key, so a request with
 * any absent field logs nothing. Most methods then post the SDK call to the UI thread of
 * UnityPlayer.currentActivity and return "" at once, without waiting for the log to happen.
 * giftCodeActive instead checks that the SDK supports the function and invokes it directly with a
 * listener that warns on failure.
 */
package com.zero.manager.log;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.unity3d.player.UnityPlayer;
import com.zero.main.BaseManager;
import com.zero.tools.ZLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManager extends BaseManager {

    /**
     * Example: {"uid":"123"} posts logLoginFinish("123"); {} throws before anything is posted.
     */
    public String loginFinish(JSONObject obj) throws JSONException {
        final String uid = obj.getString("uid");
        // The returned "" only means the call was queued; the SDK runs it later on the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logLoginFinish(uid);
            }
        });
        return "";
    }

    public String selectServer(JSONObject obj) throws JSONException {
        final String roleLevel = obj.getString("roleLevel");
        final String userName = obj.getString("userName");
        final String serverId = obj.getString("serverId");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
            }
        });
        return "";
    }

    /**
     * All four keys must be present even though only the SDK call uses them.
     */
    public String createRole(JSONObject obj) throws JSONException {
        final String roleId = obj.getString("roleId");
        final String roleName = obj.getString("roleName");
        final String serverId = obj.getString("serverId");
        final String serverName = obj.getString("serverName");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
            }
        });
        return "";
    }

    public String enterGame(JSONObject obj) throws JSONException {
        final String roleId = obj.getString("roleId");
        final String roleName = obj.getString("roleName");
        final String roleLevel = obj.getString("roleLevel");
        final String serverId = obj.getString("serverId");
        final String serverName = obj.getString("serverName");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
            }
        });
        return "";
    }

    /**
     * Sends only level and server; no role id or name reaches the SDK here.
     */
    public String roleLevelUp(JSONObject obj) throws JSONException {
        final String roleLevel = obj.getString("roleLevel");
        final String serverId = obj.getString("serverId");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
            }
        });
        return "";
    }

    /**
     * All seven keys are read before the support check, so a missing key throws even when the SDK
     * would not handle the call.
     */
    public String giftCodeActive(JSONObject obj) throws JSONException {
        final String uid = obj.getString("uid");
        final String roleId = obj.getString("roleId");
        final String roleName = obj.getString("roleName");
        final String roleLevel = obj.getString("roleLevel");
        final String serverId = obj.getString("serverId");
        final String serverName = obj.getString("serverName");
        final String giftCode = obj.getString("giftCode");

        // When the SDK does not report support for "logGiftCodeActive", only a warning is logged
        // and the method still returns "".
        if (SsjjFNSDK.getInstance().isSurportFunc("logGiftCodeActive")) {
            SsjjFNParams params = new SsjjFNParams();
            params.put("uid", uid);
            params.put("roleId", roleId);
            params.put("roleName", roleName);
            params.put("roleLevel", roleLevel);
            params.put("serverId", serverId);
            params.put("serverName", serverName);
            params.put("giftCode", giftCode);

            // Unlike the other methods, this invoke runs on the calling thread rather than being
            // posted to the UI thread.
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "logGiftCodeActive", params, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams params) {
                    // A code of 0 is treated as success and stays silent; any other code is logged
                    // with its message and is not reported back to the caller.
                    if (code != 0) {
                        ZLogger.Warning("code {0} msg {1}", code + "", msg);
                    }
                }
            });
        } else {
            ZLogger.Warning("not isSurpport");
        }
        return "";
    }

}
