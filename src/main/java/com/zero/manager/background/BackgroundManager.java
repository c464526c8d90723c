/*
 * Tracks whether the app is in the foreground in a static flag and tells Lua about each switch.
 * onStart and onStop send EVENT_BACKGROUND_MANAGER_STATUS_CHANGED only when the flag changes, and
 * Lua can read the flag through getApplicationStatus.
 */
package com.zero.manager.background;

import android.os.Bundle;
import android.util.Log;

import com.sy7.UnityUtils;
import com.zero.define.NativeDefine;
import com.zero.main.BaseManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>以下API提供给Lua调用</p>
 * <p>    当前程序是否在前台 "[BackgroundManager] getApplicationStatus"：返回"true"或"false"</p>
 * <p>前后台切换时发送EVENT_BACKGROUND_MANAGER_STATUS_CHANGED事件（第一个参数为是否在前台，第二个参数为切换时间，单位秒）</p>
 */

public class BackgroundManager extends BaseManager {
    public static boolean isForeground = false;
    public static int updateInterval = 5;
    public static boolean updateCheck = false;

    @Override
    public void start(Bundle savedInstanceState) {
        Log.d("BackgroundManager", "start");
        // Marks foreground without sending an event, so the first onStart after start sends
        // nothing.
        isForeground = true;
    }

    @Override
    public void onStart() {
        Log.d("BackgroundManager", "onStart");
        if (isForeground == false) {
            UnityUtils.SendLuaEvent(NativeDefine.EVENT_BACKGROUND_MANAGER_STATUS_CHANGED, String.format("[true,%s]", System.currentTimeMillis() / 1000));
        }
        isForeground = true;
    }

    @Override
    public void onStop() {
        Log.d("BackgroundManager", "onStop");
        if (isForeground) {
            // The payload is an array text such as "[false,<seconds>]": the new state, then the
            // current time in whole seconds since the epoch.
            UnityUtils.SendLuaEvent(NativeDefine.EVENT_BACKGROUND_MANAGER_STATUS_CHANGED, String.format("[false,%s]", System.currentTimeMillis() / 1000));
        }
        isForeground = false;
    }

    public String getApplicationStatus(JSONObject argJsonObject) throws JSONException {
        if (isForeground) {
            return NativeDefine.RESULT_TRUE;
        }
        return NativeDefine.RESULT_FALSE;
    }

}
