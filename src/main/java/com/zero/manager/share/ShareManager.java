/*
 * Builds an FNShareItem from JSON fields and shares it through FNShare to one channel or to a list
 * of channels. The outcome is sent back asynchronously as a Lua event EVENT_SHARE carrying "true"
 * on success and "false" on failure or cancel. Each public share method fills its own item fields,
 * then share() reads the channel keys and picks the list or single-channel form. nativeShare skips
 * FNShare and opens the system share sheet instead. Every public method returns "" before the
 * share finishes, so callers must wait for the event.
 */
package com.zero.manager.share;

import android.content.Intent;

import com.ssjj.fnsdk.core.share.FNShare;
import com.ssjj.fnsdk.core.share.FNShareItem;
import com.ssjj.fnsdk.core.share.FNShareListener;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.define.NativeDefine;
import com.zero.main.BaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager extends BaseManager {
    /**
     * Start is posted to the UI thread, so the caller cannot learn whether the intent was handled.
     */
    private void uiStartActivity(final Intent intent) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.currentActivity.startActivity(intent);
            }
        });
    }

    private void executeShare(FNShareItem item, List<String> channels) {
        // The error text from onFail is dropped; Lua receives "false" for both failure and cancel
        // and cannot tell them apart.
        FNShare.getInstance().share(UnityPlayer.currentActivity, channels, item, new FNShareListener() {
            @Override
            public void onSucceed(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SHARE, "true");
            }

            @Override
            public void onFail(FNShareItem fnShareItem, String error) {
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SHARE, "false");
            }

            @Override
            public void onCancel(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SHARE, "false");
            }
        });
    }

    /**
     * Same listener as executeShare; only the single-channel overload of share is called.
     */
    private void executeShareTo(FNShareItem item, String channel) {
        FNShare.getInstance().share(UnityPlayer.currentActivity, channel, item, new FNShareListener() {
            @Override
            public void onSucceed(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SHARE, "true");
            }

            @Override
            public void onFail(FNShareItem fnShareItem, String error) {
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SHARE, "false");
            }

            @Override
            public void onCancel(FNShareItem fnShareItem) {
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SHARE, "false");
            }
        });
    }

    /**
     * A "channels" list goes to executeShare, otherwise the one "channel" to executeShareTo.
     */
    private void share(FNShareItem item, JSONObject obj) throws JSONException {
        // If both keys are present, "channels" wins; if neither is, getString("channel") throws
        // JSONException and no share starts.
        if (obj.has("channels")) {
            JSONArray array = obj.getJSONArray("channels");
            List<String> channels = new ArrayList<>();
            // Example: ["a","b"] becomes a list of two names in the same order; an empty array
            // passes an empty list.
            for (int i = 0; i < array.length(); i++) {
                channels.add(array.getString(i));
            }
            executeShare(item, channels);
        } else {
            executeShareTo(item, obj.getString("channel"));
        }
    }

    /**
     * Hands the text to Android's own share sheet; no EVENT_SHARE is sent.
     */
    public String nativeShare(JSONObject obj) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A missing "text" throws before the intent is started.
        intent.putExtra(Intent.EXTRA_TEXT, obj.getString("text"));
        uiStartActivity(intent);
        return "";
    }

    public String shareText(JSONObject obj) throws JSONException {
        FNShareItem item = new FNShareItem();
        item.text = obj.getString("text");
        share(item, obj);
        return "";
    }

    public String shareImage(JSONObject obj) throws JSONException {
        FNShareItem item = new FNShareItem();
        item.imagePath = obj.getString("imagePath");
        share(item, obj);
        return "";
    }

    /**
     * url, title and text are all required; any missing key throws before sharing.
     */
    public String shareLink(JSONObject obj) throws JSONException {
        FNShareItem item = new FNShareItem();
        item.url = obj.getString("url");
        item.title = obj.getString("title");
        item.text = obj.getString("text");
        share(item, obj);
        return "";
    }

    /**
     * Sets both image and text on one item, so a single share carries both.
     */
    public String shareImageAndText(JSONObject obj) throws JSONException {
        FNShareItem item = new FNShareItem();
        item.imagePath = obj.getString("imagePath");
        item.text = obj.getString("text");
        share(item, obj);
        return "";
    }
}
