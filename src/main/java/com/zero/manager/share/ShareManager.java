package com.zero.manager.share;

import android.content.Intent;

import com.ssjj.fnsdk.core.share.FNShare;
import com.ssjj.fnsdk.core.share.FNShareItem;
import com.ssjj.fnsdk.core.share.FNShareListener;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.main.BaseManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path reports the share result to Lua as one event, "true" only on success; fail and cancel
 * both send "false".
 */
public class ShareManager extends BaseManager {
    private void uiStartActivity(final Intent intent) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.currentActivity.startActivity(intent);
            }
        });
    }

    /**
     * The result arrives later through the listener, not through a return value.
     */
    private void executeShare(FNShareItem item, List<String> channels) {
        FNShare.getInstance().share(UnityPlayer.currentActivity, channels, item, new FNShareListener() {
            @Override
            public void onSucceed(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SHARE", "true");
            }

            @Override
            public void onFail(FNShareItem fnShareItem, String error) {
                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SHARE", "false");
            }

            @Override
            public void onCancel(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SHARE", "false");
            }
        });
    }

    /**
     * Same as executeShare but for a single channel; the listener behaviour is the same.
     */
    private void executeShareTo(FNShareItem item, String channel) {
        FNShare.getInstance().share(UnityPlayer.currentActivity, channel, item, new FNShareListener() {
            @Override
            public void onSucceed(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SHARE", "true");
            }

            @Override
            public void onFail(FNShareItem fnShareItem, String error) {
                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SHARE", "false");
            }

            @Override
            public void onCancel(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SHARE", "false");
            }
        });
    }

    /**
     * The public share entry points all return "" without reading obj or starting a share, so no
     * EVENT_SHARE is sent for them.
     */
    public String nativeShare(JSONObject obj) throws JSONException {
        return "";
    }

    public String shareText(JSONObject obj) throws JSONException {
        return "";
    }

    public String shareImage(JSONObject obj) throws JSONException {
        return "";
    }

    public String shareLink(JSONObject obj) throws JSONException {
        return "";
    }

    public String shareImageAndText(JSONObject obj) throws JSONException {
        return "";
    }
}
